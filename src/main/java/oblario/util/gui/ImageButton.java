package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTObject;

//**************************************************************************
//**
//** ImageButton
//**
//**************************************************************************

public class ImageButton extends WTFrame
{

	//**********************************************************************
	//**
	//** Member variables
	//**
	//**********************************************************************

	public static final int IMAGESTATE_NORMAL		= 0;
	/**
	 * The four state values double as indexes into m_oBitmaps, so an image array needs at least
	 * four entries before the higher states can be shown.
	 */
	public static final int IMAGESTATE_OVER		= 1;
	public static final int IMAGESTATE_DOWN		= 2;
	public static final int IMAGESTATE_LOCKED		= 3;

	private boolean m_bIsToggle				= false;
	private boolean m_bChecked				= false;
	private boolean m_bLocked				= false;
	/**
	 * Index of the bitmap still loading. It is -1 when nothing is loading and equals
	 * m_oBitmaps.length once loading has finished.
	 */
	private int  m_iCurrentBitmapIndex		= -1;
	private int  m_iState					= IMAGESTATE_NORMAL;

	WTBitmap  m_oBitmaps[];
	private Dimension m_oImageSize;

	//**********************************************************************
	//**
	//** notifyMouseListener
	//**
	//**********************************************************************

	void notifyMouseListener( int iEvent )		{ if( !m_bLocked ) super.notifyMouseListener( iEvent ); }

	//**********************************************************************
	//**
	//** Constructor
	//**
	//**********************************************************************
	/** Creates and attaches this ImageButton to the oParent WTFrame.*/

	public ImageButton( WTFrame oParent, String sFilename, int iNumImageStates )
	{
		this( (Object)oParent, sFilename, iNumImageStates );
	}

	//**********************************************************************
	//**
	//** Constructor
	//**
	//**********************************************************************
	/** Creates this ImageButton and attaches it to the oParent WTCamera. */

	public ImageButton( WTCamera oParent, String sFilename, int iNumImageStates )
	{
		this( (Object)oParent, sFilename, iNumImageStates );
	}

	//**********************************************************************
	//**
	//** Constructor
	//**
	//**********************************************************************

	ImageButton( Object oParent, String sFilename, int iNumImageStates )
	{
		super( oParent, 0, 0, 0, 0, STATE_INVISIBLE, HANDLE_NONE );
		if( sFilename != null ) setImages( sFilename, iNumImageStates );
	}

	//**********************************************************************
	//**
	//** Constructor
	//**
	//**********************************************************************
	/** Creates ImageButton and attaches it to the given pbMasterBitmap using
	    different rectangel sources. */

	public ImageButton(	WTFrame oParent, WTBitmap pbMasterBitmap, Rectangle oChildSource,
						Dimension oImageDimension, int iNumImageStates )
	{
		// No file is given here, so the images come from the master bitmap sliced on the next
		// line.
		this( (Object)oParent, null, 0 );
		setImages( pbMasterBitmap, oChildSource, oImageDimension, iNumImageStates );
	}

	//**********************************************************************
	//**
	//** Constructor
	//**
	//**********************************************************************
	/** Creates ImageButton and attaches it to the given pbMasterBitmap using
	    different rectangel sources. */

	public ImageButton(	WTCamera oParent, WTBitmap pbMasterBitmap, Rectangle oChildSource,
						Dimension oImageDimension, int iNumImageStates )
	{
		this( (Object)oParent, null, 0 );
		setImages( pbMasterBitmap, oChildSource, oImageDimension, iNumImageStates );

	}

	//**********************************************************************
	//**
	//** setLocked
	//**
	//**********************************************************************
	/** Locked prevents updating the button until setLocked( false )
	    is called. */

	public void setLocked( boolean bLocked )
	{
		// This assigns the flag and then tests it. Unlocking goes back to the down or normal image
		// depending on m_bChecked.
		if( (m_bLocked = bLocked) )
			setImageState( IMAGESTATE_LOCKED );
		else if( m_bChecked )
			setImageState( IMAGESTATE_DOWN );
		else
			setImageState( IMAGESTATE_NORMAL );
	}

	//**********************************************************************
	//**
	//** isChecked
	//**
	//**********************************************************************
	/** Returns whether the button is checked.  The default is  <br>
	    FALSE.<br><br>

	    See {@link #onMouseEvent(WTFrame, WTFrameMouseEvent)} for usage of this. */

	public boolean isChecked()									{ return( m_bChecked );			}
	protected void onDestroy()									{ m_oBitmaps = null;				}

	//**********************************************************************
	//**
	//** setColorKey
	//**
	//**********************************************************************
	/** Sets the color key for all image bitmaps and for this frame.  Does
	    nothing if no images are set. */

	public void setColorKey( Color oColor )
	{
		if( m_oBitmaps == null ) return;
		// Every element must be non-null, or this throws.
		for( int iCtr = 0; iCtr < m_oBitmaps.length; iCtr++ )
			m_oBitmaps[ iCtr ].setColorKey( oColor.getRed(), oColor.getGreen(), oColor.getBlue() );
		super.setColorKey( oColor );
	}

	//**********************************************************************
	//**
	//** setImageState
	//**
	//**********************************************************************
	/** Forces the button to revert to whichever image was set from the bitmap's
	    index.  Use the static IMAGESTATE_x numbers to set the state.<br><br>

	    The order in which the image bitmaps are stored are in the following
	    order: 0:inactive, 1:mouse-over, 2:down/checked, 3:locked/disabled. */

	public void setImageState( int iState )
	{
		if( m_oBitmaps != null )
			setBitmap( m_oBitmaps[ (m_iState = iState) ] );
	}

	//**********************************************************************
	//**
	//** isLocked
	//**
	//**********************************************************************
	/** Returns whether this ImageButton is locked. */

	public boolean isLocked()									{ return( m_bLocked );			}

	//**********************************************************************
	//**
	//** getImages
	//**
	//**********************************************************************
	/** Returns all bitmaps inside a {@link WTBitmap} array, or null if no
	    images are set. */

	public WTBitmap[] getImages()									{ return( m_oBitmaps ); 		}

	//**********************************************************************
	//**
	//** setImages
	//**
	//**********************************************************************
	/** Sets all ImageButton states by iterating through the ImageButton.IMAGESTATE_
	    enumeration (0,1,2,3) and takes the bitmap path that you pass in and creates
	    an array of bitmaps according to the file naming convention: <br><br>

	    sFilename_<Image Number (00, 01, 02...)>.gif <br><br>

	    Another words, in your directory, you have: <br>

	    quit_00.gif<br>
		quit_01.gif<br>
		quit_02.gif<br>

		setImages( "quit.gif", 3 ) will do just fine here. <br><br>

		This naming convention comes handy when you create images for interface
		artists.   Bitmaps that couldn't be loaded are replaced with blank ones;
		if none could be loaded, the frame shows a busted image.  <br><br>
	*/

	public void setImages( String sFilename, int iNumImageStates )
	{
		if( sFilename == null )
		{
			m_oBitmaps = null;
			// A null name clears the images.
			setState( STATE_INVISIBLE );
			return;
		}
		m_oBitmaps = new WTBitmap[ iNumImageStates ];
		// Works with either slash; the +1 gives 0 when there is no slash. The name must contain a
		// dot, or substring throws.
		int iLastSlashPos = Math.max( sFilename.lastIndexOf( "\\" ), sFilename.lastIndexOf( "/" ) ) + 1;
		String sPath = sFilename.substring( 0, iLastSlashPos );
		String sName = sFilename.substring( iLastSlashPos, sFilename.lastIndexOf( "." ) );
		String sExt = sFilename.substring( sFilename.lastIndexOf( "." ) );

		for( int iCtr = 0; iCtr < m_oBitmaps.length; iCtr++ )
			m_oBitmaps[ iCtr ] = createBitmap( sPath+sName+"_0"+iCtr+sExt );
		m_oImageSize = null;
		// Starts the load tracking in onLoadComplete at the first bitmap.
		m_iCurrentBitmapIndex  = 0;
		setImageState( ImageButton.IMAGESTATE_NORMAL );
	}

	//**********************************************************************
	//**
	//** setImages
	//**
	//**********************************************************************
	/** Sets the bitmap array to use.  The array index corresponds to the
	    enumerations IMAGESTATE_x. */

	public void setImages( WTBitmap pbBitmapArray[] )
	{
		if( pbBitmapArray == null )
		{
			m_oBitmaps = null;
			setState( STATE_INVISIBLE );
			return;
		}
		// The array is kept as given, not copied. Tracking from the file loader is not reset.
		m_oBitmaps = pbBitmapArray;
		setImageState( ImageButton.IMAGESTATE_NORMAL );
	}

	//**********************************************************************
	//**
	//** setImages
	//**
	//**********************************************************************
	/** Slices pbMasterBitmap into iNumImages images of oImageSize starting  <br>
	    at oSource.  See {@link #createImageArray(WTBitmap, Rectangle, Dimension, int)}. */

	public void setImages(	WTBitmap pbMasterBitmap, Rectangle oSource,
	                		Dimension oImageSize, int iNumImages )
	{
		m_oBitmaps = ImageButton.createImageArray( pbMasterBitmap, oSource, oImageSize, iNumImages );
		setImageState( IMAGESTATE_NORMAL );
	}

	//**********************************************************************
	//**
	//** createImageArray
	//**
	//**********************************************************************
	/** Creates an array of iNumImages bitmaps of oImageSize copied from pbMasterBitmap,  <br>
	    starting at the top-left corner of oRegion.  Each following image is
	    taken one image width further right if oRegion is wider than one image,
	    and one image height further down if oRegion is taller than one image.
	    The source bitmap, pbMasterBitmap, is left unchanged.  Returns null if
	    any of pbMasterBitmap, oRegion or oImageSize is null.
	*/

	public static final WTBitmap[] createImageArray(	WTBitmap pbMasterBitmap, Rectangle oRegion,
													Dimension oImageSize, int iNumImages )
	{
		if( pbMasterBitmap == null || oRegion == null || oImageSize == null )
			return( null );
		WTBitmap oFrames[] = new WTBitmap[ iNumImages ];

		// When the region matches the image size in one dimension, the offset in that dimension is
		// 0. For example, a region of 60x20 with 20x20 images gives an offset of (20,0), a
		// horizontal strip.
		Point oOffset = new Point(  (oRegion.width == oImageSize.width) ? 0 : oImageSize.width,
								  (oRegion.height == oImageSize.height) ? 0 : oImageSize.height  );
		for( int iFrameCtr = 0; iFrameCtr < oFrames.length; iFrameCtr++ )
		{
			oFrames[ iFrameCtr ] = pbMasterBitmap.getCreator().createBlankBitmap( oImageSize.width, oImageSize.height );
			// The source is not bounds-checked, so the region must hold iNumImages images.
			oFrames[ iFrameCtr ].copyRect( pbMasterBitmap, 0, oRegion.x+(iFrameCtr*oOffset.x), oRegion.y+(iFrameCtr*oOffset.y), oImageSize.width, oImageSize.height );
		}
		return( oFrames );
	}

	//**********************************************************************
	//**
	//** setToggle
	//**
	//**********************************************************************
	/** Sets whether the button appears in toggled mode.  The default is  <br>
	    FALSE.<br><br>

	    See {@link #onMouseEvent(WTFrame, WTFrameMouseEvent)} for usage of this. */

	public void setToggle( boolean bIsToggle )						{ m_bIsToggle = bIsToggle; 	}

	//**********************************************************************
	//**
	//** setChecked
	//**
	//**********************************************************************
	/** Sets the checked state and shows the down image when checked, the
	    normal image otherwise. */

	public void setChecked( boolean bChecked )
	{
		// Assigns the flag and then picks the down or normal image.
		setImageState( (m_bChecked = bChecked) ? ImageButton.IMAGESTATE_DOWN : ImageButton.IMAGESTATE_NORMAL );
	}

	//**********************************************************************
	//**
	//** method: onLoadComplete
	//**
	//**********************************************************************

	public void onLoadComplete( WTObject oObject )
	{
		//
		// The bitmaps load one after another.  Once the last one has loaded,
		// replace any that failed with blank bitmaps of the loaded size and
		// show the image for the current state

		if( m_oBitmaps != null && m_iCurrentBitmapIndex > -1 && m_iCurrentBitmapIndex < m_oBitmaps.length &&
			oObject.getName().equals( m_oBitmaps[ m_iCurrentBitmapIndex ].getName() ) )
		{
			// The size of the first bitmap that loads without error becomes the size used for the
			// blank replacements.
			if( m_oBitmaps[ m_iCurrentBitmapIndex ].getErrorNumber() == 0 && m_oImageSize == null )
				m_oImageSize = new Dimension(  m_oBitmaps[ m_iCurrentBitmapIndex ].getWidth(), m_oBitmaps[ m_iCurrentBitmapIndex ].getHeight() );

			// Post-increment: the test uses the index just loaded, so this branch runs when the
			// last bitmap finishes.
			if( m_iCurrentBitmapIndex++ >= m_oBitmaps.length-1 )
			{
				if( m_oImageSize == null )
				{
					// No bitmap loaded, so the frame falls back to STATE_INVISIBLE.
					System.out.println( oObject.getName()+": is a busted image.  Check file path." );
					setState( STATE_INVISIBLE );
					return;
				}
				for( int iFrameCtr = 0; iFrameCtr < m_oBitmaps.length; iFrameCtr++ )
				{
					if( m_oBitmaps[ iFrameCtr ].getErrorNumber() != 0 )
					{
						WTBitmap oBitmap = super.m_oWT.createBlankBitmap( m_oImageSize.width, m_oImageSize.height );
						// Replacements are transparent magenta, which keeps them invisible.
						oBitmap.setColorKey( 255, 0, 255 );
						oBitmap.setColor( 255, 0, 255 );
						oBitmap.setName( m_oBitmaps[ iFrameCtr ].getName() );
						m_oBitmaps[ iFrameCtr ] = oBitmap;
					}
				}
				// Moves the index past the end so later load events for these names go to super.
				m_iCurrentBitmapIndex = m_oBitmaps.length;
				setBitmap( m_oBitmaps[ m_iState ] );
			}
			else
			setBitmap( m_oBitmaps[ m_iCurrentBitmapIndex ] );
		}
		else
			super.onLoadComplete( oObject );
	}

	//**********************************************************************
	//**
	//** method: onMouseEvent
	//**
	//**********************************************************************

    public void onMouseEvent( WTFrame oFrame, WTFrameMouseEvent oInfo )
    {
    	if( m_bLocked ) return;

		switch( oInfo.type )
		{
			case 3:
				// A checked toggle keeps the down image, so hover and release do not undo the
				// check.
				if( !m_bIsToggle || !m_bChecked )
					setImageState( ImageButton.IMAGESTATE_OVER );
				break;

        		case 6:
				if( !m_bIsToggle || !m_bChecked )
					setImageState( ImageButton.IMAGESTATE_DOWN );
				break;

			case 4:
				if( !m_bIsToggle || !m_bChecked )
					setImageState( ImageButton.IMAGESTATE_NORMAL );
				break;

        		//
        		// This is here for toggling the button. You may want to do
        		// something more here for your application if the button
        		// IsToggle is also defined.

			case WTEVENT_MOUSELEFTBUTTONCLICK:
				// Only toggle buttons change their checked state on a click; plain buttons only
				// change images.
				if( m_bIsToggle ) setChecked( !m_bChecked );
				break;

			default:
				break;
		}
	}

}
