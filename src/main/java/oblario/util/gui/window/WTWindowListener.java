package oblario.util.gui.window;

/**
	Provides a method to handle when events occur on a WTWindow.
	To use a WTWindowListener, implement this interface and register it
	with a WTWindow object. It will automatically be notified of events
	as they occur.
	
	@see WTWindow
*/
public interface WTWindowListener
{
	/**
		Constant denoting that the Window was just closed. This can be
		the result of the close button on the title bar or of the
		<code>close()</code> method in the <code>WTWindow</code> class.
	*/
	public static final int WTWINDOW_CLOSE = 1;
	/**
		Constant denoting that the Window was just maximized. This is
		the result of the <code>maximize()</code> method in the
		<code>WTWindow</code> class.
	*/
	public static final int WTWINDOW_MAXIMIZE = 2;
	/**
		Constant denoting that the Window was just minimized. This is
		the result of the <code>minimize()</code> method in the
		<code>WTWindow</code> class.
	*/
	public static final int WTWINDOW_MINIMIZE = 3;
	/**
		Constant denoting that the Window was just restored.
	*/
	public static final int WTWINDOW_RESTORE = 4;
	
	/**
		Constant denoting that the Window was just made visible with
		<code>setVisible(true)</code>.
	*/
	public static final int WTWINDOW_SHOW = 5;
	/**
		Constant denoting that the Window was just hidden with
		<code>setVisible(false)</code>.
	*/
	public static final int WTWINDOW_HIDE = 6;
	
	/**
		Method that will be called when an event occurs on the
		WTWindow <code>window</code>.
		
		@param	window	The WTWindow instance that the event occurred on.
		@param	event	An integer event ID. Some possibilities are 
						WTWINDOW_CLOSE, WTWINDOW_MAXIMIZE, WTWINDOW_MINIMIZE,
						WTWINDOW_RESTORE, WTWINDOW_SHOW, WTWINDOW_HIDE.
	*/
	public void onWindowEvent( WTWindow window, int event );
}
