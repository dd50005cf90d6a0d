package oblario.util.gui.window;

import oblario.util.gui.Text;
import oblario.util.gui.WTFrame;
import oblario.util.gui.WindowButton;
import oblario.util.gui.event.WTFrameLoadListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTFile;
import oblario.webdriver.WTObject;

/**
 *  Simple app "About" dialog window with text and image support.
 *  <p>
 *  To display the About dialog, make sure it's visible
 *  by sending <code>setVisible( true );</code> to it.
*/
public class AboutWindow extends WTWindow implements WTFrameLoadListener
{
	/**
	 * Set once the layout has run, so positionElements lays out only once.
	 */
	private boolean m_bPosition = false;
	private WTFrame m_oImage;
	private WTFrame m_oLine;
	private Text m_oDescription;
	private WindowButton m_oOK;
	private WTFile m_oFile;


    public void onLoadComplete(WTObject object)
    {
        // 131074: the loaded object is a file
        if( object.getObjectType() == 131074 )
        
			positionElements();
        
        else super.onLoadComplete( object );
    }

    /**
        Constructor.  Pass a reference to a Camera and String variables for
        the noted properties.
    **/	
	public AboutWindow( WTCamera camera, String title, 
														  String titleIconPath, 
														  String imagePath, 
														  String descriptionPath,
                              int maxLineWidth )
	{
		// The starting size of 10 by 10 is a placeholder; fitWindowContents resizes the window
		// after loading.
		super( camera, title, titleIconPath, 
				WTWINDOWTITLEBUTTON_CLOSE, 0, 0, 10, 10 );
		
    setAlign( ALIGN_CENTER | VALIGN_MIDDLE, 0, 0 );
    
		// The image loads asynchronously, and its load callback also triggers layout.
		m_oImage = new WTFrame( this, imagePath );
      m_oImage.addLoadListener( this );
      m_oImage.setPosition( 10, 5 );
      
		// A two-pixel-wide vertical divider; its height is set after the window is fitted.
		m_oLine = new WTFrame( this, 0, 5, 2, 10 );
		
		m_oDescription = new Text( this, null );
      m_oDescription.setMaxLineWidth( maxLineWidth );
		
		m_oOK = new WindowButton( this, 0, 0, 75, 22, "OK" );
		m_oOK.setMouseListener( this );

     // The file load callback triggers positionElements(), so the
     // file is requested after the other elements have been created.
     m_oFile = m_oWT.readFile( descriptionPath );
     m_oFile.setOnLoad( this );
		
 		setVisible( false );
		setNotifyFocus( true );  
	}
	
	public void setVisible( boolean on )
	{
		super.setVisible( on );
		
		if( on )
		{
			focus();
			toFront();
			reAlign();
		}
	}
	
	/**
	 * Keeps a visible About window in front, taking focus back whenever it loses it.
	 */
	protected void onFocus( boolean on )
	{
		if( !on && isVisible() )
		{
			toFront();
			focus();
		}
	}
	
	private void positionElements()
	{
      // Layout needs both the image and the description file, and either may finish loading first.
      if (  m_oFile.isLoaded() && m_oImage.isLoaded() && !m_bPosition )
		{
        m_bPosition = true;
			
			// STATE_USER: the image was loaded successfully
			if( m_oImage.getState() == STATE_USER )
				m_oLine.setPositionRelativeTo( m_oImage, POSITION_RIGHT, 10 );
			else
				m_oLine.setVisible( false );
			
			m_oDescription.setPositionRelativeTo( m_oLine, POSITION_RIGHT, 10 );
			
			// read in the file
			String description = "";
			
           // Each line is joined with a trailing newline, so the text always ends with one.
           while( !m_oFile.eof() )
		      description += m_oFile.readLine() + "\n";

			m_oDescription.setText( description );	
			m_oOK.setPositionRelativeTo( m_oDescription, POSITION_BELOW, 5 );			
			// Centres the button under the description, for example widths 300 and 75 give a shift
			// of 150 - 37 = 113.
			m_oOK.moveBy( (m_oDescription.getWidth() / 2) - (m_oOK.getWidth() / 2), 0 );
			
			fitWindowContents();
			
			// fill in the line bitmap
			m_oLine.setSize( 2, super.m_oArea.getHeight() );			
			// The divider is painted only after fitWindowContents, so it spans the fitted content
			// height.
			WTBitmap bm = m_oLine.getBitmap();
			bm.setColor( 255, 255, 255 );
			bm.setDrawColor( 128, 128, 128 );
			bm.drawLine( 0,0, 0,m_oLine.getHeight() );
			
			// Re-applying the current visibility brings a shown window to the front and re-aligns
			// it after its size changes.
			setVisible( isVisible() );
		}
	}
	
	public void onMouseEvent( WTFrame frame, WTFrameMouseEvent event )
	{
		if( frame == m_oOK )
		{
			// Only a left-button click closes the dialog; other events on the button are ignored.
			if( event.type == WTFrameMouseListener.WTEVENT_MOUSELEFTBUTTONCLICK )       
         
			close();
		}
	}
	
	public void onLoadFrame( WTFrame frame )
	{
		positionElements();
	}
}
