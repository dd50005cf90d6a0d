package oblario.util.gui.window;

import oblario.util.gui.MasterFrame;
import oblario.util.gui.WTFrame;
import oblario.webdriver.WTCamera;

/**
	A standard window of the type seen in Windows.
	It will contain a title bar with buttons, such as close, minimize,
	maximize, by default.
	
	WTWindows can be fun toys, but be careful!  They can be obtrusive.
	
	@see WTWindowListener
	@see TitleBar
	@see MasterFrame
*/
public class WTWindow extends MasterFrame
{
	/**
		This constant is a bit flag that can be "or"ed with another
		bit flag to denote that a title button should be displayed
		for closing the window.
	*/
	public static final int WTWINDOWTITLEBUTTON_CLOSE = 1;
	/**
		This constant is a bit flag that can be "or"ed with another
		bit flag to denote that a title button should be displayed
		for maximizing the window.
	*/
	public static final int WTWINDOWTITLEBUTTON_MAXIMIZE = 2;
	/**
		This constant is a bit flag that can be "or"ed with another
		bit flag to denote that a title button should be displayed
		for minimizing the window.
	*/
	public static final int WTWINDOWTITLEBUTTON_MINIMIZE = 4;
	
	
	/**
	 * Content area under the title bar; children are added here through getAddToFrame.
	 */
	protected WTFrame m_oArea;
	private TitleBar m_oTitle;
	private WTWindowListener m_oListener;
	
	
	public void maximize()
	{
		notifyListener( WTWindowListener.WTWINDOW_MAXIMIZE );
	}
	
	public void close()
	{
		// Hidden before the listener is told, so the listener first receives HIDE, then CLOSE.
		setVisible( false );
		notifyListener( WTWindowListener.WTWINDOW_CLOSE );
	}
	
	public WTWindow( WTCamera camera, String title, String titleIconPath, int titleButtons, int x, int y, int width, int height )
	{
		this( (Object)camera, title, titleIconPath, titleButtons, x, y, width, height );
	}
	
	public WTWindow( WTFrame frame, String title, String titleIconPath, int titleButtons, int x, int y, int width, int height )
	{
		this( (Object)frame, title, titleIconPath, titleButtons, x, y, width, height );
	}
	
	private WTWindow( Object parent, String title, String titleIconPath, int titleButtons, int x, int y, int width, int height )
	{
		super( parent, x, y, width, height );
		m_oTitle = new TitleBar( this, title, titleIconPath, titleButtons );
		
		// Starts 2 pixels below the title bar and fills the rest of the inner frame.
		m_oArea = new WTFrame( this, 0, m_oTitle.getHeight() + 2, m_oInnerFrame.getWidth(), m_oInnerFrame.getHeight() - m_oTitle.getHeight() - 2 );
		m_oArea.setResizeListener( this );
	}
	
	protected WTFrame getAddToFrame()
	{
		// While the constructor is still building the title bar, m_oArea is null and children go
		// to the base frame.
		if( m_oArea != null ) return m_oArea;
		else return super.getAddToFrame();
	}
	
	public void setVisible( boolean on )
	{
		super.setVisible( on );
		notifyListener( on ? WTWindowListener.WTWINDOW_SHOW : 
							 WTWindowListener.WTWINDOW_HIDE );
	}
	
	public void setTitleIconPath( String path )
	{
		m_oTitle.setIcon( path );
	}
	
	public void setTitle( String title )
	{
		m_oTitle.setTitle( title );
	}
	
	public void fitWindowContents()
	{
		// The resize listener is removed for the fit, so onResizeFrame does not resize the area
		// back to the inner frame.
		m_oArea.setResizeListener( null );
		m_oArea.fitWindowContents();
		
		// add room for the window border around the content area
		setSize( m_oArea.getWidth() + 8 + 5,
				 	m_oArea.getHeight() + 8 + m_oArea.getY() + 5, true );
		m_oArea.setResizeListener( this );
	}
	
	public void setPosition( int x, int y )
	{
		// Clamps the window to the screen, with the top-left corner preferred when the window is
		// larger than the screen.
		super.setPosition( Math.max( 0, Math.min( m_oWT.getWidth() - m_oBounds.width, x ) ),
						   Math.max( 0, Math.min( m_oWT.getHeight() - m_oBounds.height, y ) ) );
	}
	
	
	public void minimize()
	{
		notifyListener( WTWindowListener.WTWINDOW_MINIMIZE );
	}
	
	private void notifyListener( int event )
	{
		if( m_oListener != null ) m_oListener.onWindowEvent( this, event );
	}
	
	/**
		Set a WTWindowListener listener object to be automatically
		notified of window events as they occur.  Pass <code>null</code>
		to remove a WTWindowListener listener object.
		
		@param	listener	A WTWindowListener instance.
		@see WTWindowListener
	*/
	public void setWindowListener( WTWindowListener listener )
	{
		m_oListener = listener;
	}
	
	public void onResizeFrame( WTFrame frame )
	{
		// Keeps the content area sized to the inner frame below the title bar.
		if( frame == m_oArea )
		m_oArea.setSize( m_oInnerFrame.getWidth(), 
                   		 m_oInnerFrame.getHeight() - m_oTitle.getHeight() - 2 );
   	else super.onResizeFrame( frame );
	}
}
