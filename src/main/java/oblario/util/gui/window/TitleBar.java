package oblario.util.gui.window;

import java.awt.Color;

import oblario.util.gui.Text;
import oblario.util.gui.WTFrame;
import oblario.util.gui.WindowButton;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;

/**
	A helper class for WTWindow.  This is essentially the panel
	at the top of the Window, with a title and 3 icon buttons
	for minimize, maximize, and close.
	
	@see WTWindow
*/
class TitleBar extends WTFrame
{
	private WTWindow m_oWindow;
	
	private String m_oDisplayText;
	private String m_oIconPath;
	private Text m_oText;
	private WindowButton [] m_oButtons = new WindowButton[3];
	private WTFrame m_oIcon;
	
	/**
	 * Returns the slot of a title button, or -1 when the frame is not one of them.
	 */
	private int getFrameIndex( WTFrame button )
	{
		for( int i = 0; i < m_oButtons.length; i++ )
			if( m_oButtons[i] == button )
				return i;
		return -1;
	}
	
	
	/**
		Constructor.  Pass a parent window, a title string, and a flag
		specifying which title buttons should be displayed.
		
		@see WTWindow
	*/
	TitleBar( WTWindow window, String title, String titleIconPath, int buttons )
	{
		// The bar is 18 pixels high and spans the window's inner width.
		super( window, 0, 0, window.getInnerFrame().getWidth(), 18, STATE_INVISIBLE, HANDLE_MOVE );
		
		m_oWindow = window;
		setTarget( window );
		
		m_oIcon = new WTFrame( this, 0, 0 );
		m_oIcon.setAlign( ALIGN_LEFT | VALIGN_MIDDLE, 2, 0 );
		m_oIcon.setNotifyMouseEvent( false );
		if( ( m_oIconPath = titleIconPath ) != null ) m_oIcon.setBitmap( m_oIconPath );
		
		m_oDisplayText = title;
		m_oText = new Text( this, title );
		m_oText.setBold( true );
		m_oText.setTextColor( Color.white );
		m_oText.setAlign( ALIGN_LEFT | VALIGN_MIDDLE, 2+((titleIconPath==null)?0:20), 0 );
		m_oText.setNotifyMouseEvent( false );

		// All three arrays are indexed together: minimize, maximize, close.
		int [] type = { WindowButton.MINIMIZE, WindowButton.MAXIMIZE, WindowButton.CLOSE };
		int [] val = { WTWindow.WTWINDOWTITLEBUTTON_MINIMIZE, WTWindow.WTWINDOWTITLEBUTTON_MAXIMIZE, WTWindow.WTWINDOWTITLEBUTTON_CLOSE };
		// Offsets from the right edge: close at 2, maximize at 20, minimize at 36, each 16 pixels
		// wide.
		int [] offset = { 36, 20, 2 }; // Get position for buttons in reverse order
		for( int i = 0; i < m_oButtons.length; i++ )
		{
			m_oButtons[i] = new WindowButton( this, type[i] );
			m_oButtons[i].setSize( 16, 14, true );
			m_oButtons[i].setAlign( ALIGN_RIGHT | VALIGN_MIDDLE, offset[i], 0 );
			// Every button is created, but only those whose flag is set in buttons are shown.
			m_oButtons[i].setVisible( ( val[i] & buttons ) != 0 );
			m_oButtons[i].setMouseListener( this );
		}
		
 		onResize(); // update bitmap
	}
	
	
	/**
		Change the text of the title.
		
		@param	title	The new title.
	*/
	void setTitle( String title )
	{
		m_oDisplayText = title;
		m_oText.setText( title );
		onResize();
	}

	/**
		Change the icon
		
		@param	iconPath	The path of the new icon.
	*/
	void setIcon( String iconPath )
	{
		// A null path leaves the current icon unchanged.
		if( iconPath == null ) return;
		
    m_oIcon.setBitmap( m_oIconPath = iconPath );

		m_oText.setAlign( ALIGN_LEFT | VALIGN_MIDDLE, 2+((iconPath==null)?0:20), 0 );

		onResize();
	}
	
	/**
		Update the size and the bitmap to the window's width
	*/
	protected void onResize()
	{
		
		setSize( m_oWindow.getInnerFrame().getWidth(), 18 );
		
		// check text sizes
		String displaytitle = m_oDisplayText;
		int titlewidth = getFontWidth( displaytitle, true ) + 6 + ((m_oIconPath==null)?0:20); // 5 == left line, 1 == right line
		// If the title does not fit beside the buttons, it is trimmed one character at a time and
		// then given an ellipsis.
		if( titlewidth > ( m_oBounds.width - 52 ) ) // 52 == button sizes
		{
			int ellipseWidth = getFontWidth( "...", true );
			
			// Stops at one character, so a very narrow bar still shows a character and the
			// ellipsis.
			while( displaytitle.length() > 1 && 
				   ( 6 + ((m_oIconPath==null)?0:20) + titlewidth > ( m_oBounds.width - 52 - ellipseWidth ) ) )
			{
				displaytitle = displaytitle.substring( 0, displaytitle.length() - 1 );
				titlewidth = getFontWidth( displaytitle, true );
			}
			displaytitle += "...";
		}
		m_oText.setText( displaytitle );
		
		final int STEPS = 64;
		// Paints the gradient right to left in 64 steps of 16-pixel rectangles, brightening toward
		// the right edge beyond the title.
		for( int i = 0; i < STEPS; i++ )
		{
			float per = 1.0f - (i / (STEPS-1f));
			final int nx = (int)(per * (m_oBounds.width - 16));
			// Parts left of the end of the title get colour factor 0, giving a plain dark blue of
			// (0,0,127).
			float color_per = Math.max( 0, (nx - titlewidth) ) / ((float)(m_oBounds.width - titlewidth));
			m_oBitmap.setDrawColor( (int)(color_per*15), (int)(color_per*128), (int)(127+color_per*80) );
			m_oBitmap.drawFillRect( nx, 0, 16, m_oBounds.height );
		}
	}
	
	public void onMouseEvent( WTFrame frame, WTFrameMouseEvent event )
	{
		int index;
		if( event.type == WTFrameMouseListener.WTEVENT_MOUSELEFTBUTTONCLICK &&
			( index = getFrameIndex( frame ) ) > -1 )
		
         switch( index ) // not all possible buttons are usable yet.
         {
             case 2: // close
                 m_oWindow.close();
                 break;
         }
        
		
		else if( frame == this )
		{
			// 6: mouse button pressed on the title bar; the bar comes first within its window, so
			// the drag that follows keeps reaching it, and the window comes to the front
			if( event.type == 6 ) 
			{
				toFront();
				m_oWindow.toFront();
			}
			// Every other event on the bar goes to the base handler, with a press also raising the
			// window first.
			super.onMouseEvent( frame, event );
		}
	}
}
