package oblario.util.gui;

import java.util.Vector;

import oblario.util.gui.event.ContextMenuOperator;
import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTCamera;

//**************************************************************************
//**
//** ContextMenu
//**
//**************************************************************************

/**
 * A Context menu is a list of items that pops up for a watched frame.  ContextMenu uses {@link ContextMenuOperator} to
 * notify message back.
 */

public class ContextMenu extends MasterFrame implements WTFrameFocusListener
{

	//**********************************************************************
	//**
	//** Member variables
	//**
	//**********************************************************************

	private Vector 		m_oListings;
	/**
	 * The frame the menu is open for. It is handed to the operator on selection and cleared
	 * afterwards.
	 */
	private WTFrame 	m_oWatchFrame;
	private ContextMenuOperator 	m_oOperator;

	//**********************************************************************
    	//**
    	//** Constructor
    	//**
    	//**********************************************************************
    	/** Creates a ContextMenu on the given camera and uses operator for ContextMenuOperator callback. */

    	public ContextMenu( WTCamera oCamera, ContextMenuOperator oOperator )
    	{
    		// Starts at zero size; organize() fits the frame to the listings as they are added.
    		super( oCamera, 0, 0, 0, 0 );
    		m_oListings = new Vector();
    		m_oOperator = oOperator;
    		// Hidden until watch() gives it a frame and it takes focus.
    		setVisible( false );
    		setNotifyFocus( true );
    	}

    	//**********************************************************************
    	//**
    	//** setListingChecked
    	//**
    	//**********************************************************************
    	/** Checks the iIndex'th item according to bCheck. */

    	public void setListingChecked( int iIndex, boolean bCheck )						{ ((MenuListing)m_oListings.elementAt( iIndex )).setChecked( bCheck ); 	}

    	//**********************************************************************
    	//**
    	//** onFocusFrame
    	//**
    	//**********************************************************************
    	/** Called when one of the ContextMenu items gets focus. Calls operator.onContextOperation() */

    	public void onFocusFrame( WTFrame oFrame, boolean bFocus )
    	{
    		if( bFocus && oFrame instanceof MenuListing )
    		{
    			MenuListing oListing = (MenuListing)oFrame;
    			// A listing with no text is a separator. Focusing it keeps the menu open and sends
    			// no operation.
    			if( oListing.m_oText == null )
    			{
			    setVisible( true );
    				return;
    			}
    			m_oOperator.onContextOperation( m_oWatchFrame, oListing.m_iID );
    			// The watched frame is cleared before hiding, so a later selection cannot report a
    			// stale frame.
    			m_oWatchFrame = null;
 			setVisible( false );
    		}
    	}

    	//**********************************************************************
    	//**
    	//** onFocus
    	//**
    	//**********************************************************************
    	/** Does the bulk of the minimum work for making sure that the ContextMenu is in
    	    a decent position upon calling focus(). */

    	protected void onFocus( boolean bFocus )
    	{
    		// Losing focus hides the menu, so clicking anywhere else dismisses it.
    		setVisible( bFocus );
    		if( bFocus )
    		{
    			toFront();
    			// Clamps the menu so its right and bottom edges stay on screen; for example, a
    			// 100-wide menu at x=750 on an 800-wide view moves to x=700.
    			setPosition( Math.min(	AbsolutePoint.x, m_oWT.getWidth() - m_oBounds.width ),
    							Math.min(	AbsolutePoint.y, m_oWT.getHeight() - m_oBounds.height ) );
    		}
    	}

    	//**********************************************************************
    	//**
    	//** watch
    	//**
    	//**********************************************************************
    	/** Remembers the frame the menu operates on and shows the menu if it is not null. */

    	void watch( WTFrame oFrame )
    	{
    		m_oWatchFrame = oFrame;
    		// Passing null only forgets the frame and does not hide a menu that is already
    		// showing.
    		if( oFrame != null )
    			focus();
    	}

    	//**********************************************************************
    	//**
    	//** organize
    	//**
    	//**********************************************************************
    	/** Organizes the listings in order to make them line up properly with the right icons. */

    	private void organize()
    	{
    		//
    		// Find maximum width of the texts

    		int iMaxWidth = 0;
    		// Separators are skipped, so only real labels decide the width.
    		for( int iCtr = 0; iCtr < m_oListings.size(); iCtr++ )
    		{
    			MenuListing oListing = (MenuListing)m_oListings.elementAt( iCtr );
    			if( oListing.m_oText != null )
    				iMaxWidth = Math.max(	iMaxWidth, oListing.m_oText.m_oBounds.width );
    		}

    		//
    		// Set width of each listing to this maximum

    		for( int iCtr = 0, iY = 0, iHeight = 0; iCtr < m_oListings.size(); iCtr++ )
    		{
    			MenuListing oListing = (MenuListing)m_oListings.elementAt( iCtr );
    			// Each listing is 32 pixels wider than the widest text, leaving room for the
    			// 19-pixel icon and the text offset of 21. Separators are 9 pixels tall and text
    			// rows are 19; the third argument marks separators.
    			oListing.setSize( 32 + iMaxWidth, iHeight = (oListing.m_oText == null) ? 9 : 19, oListing.m_oText == null );
    			oListing.setPosition( 0, iY );
    			iY += iHeight;
    		}
    		// Runs after every addListing, so the menu always matches its listings.
    		fitWindowContents();
    	}

    	//**********************************************************************
    	//**
    	//** isListingChecked
    	//**
    	//**********************************************************************
    	/** Just returns whether the iIndex'th item is checked. */

    	public boolean isListingChecked( int iIndex )								{ return( ((MenuListing)m_oListings.elementAt( iIndex )).m_bChecked ); 		}

    	//**********************************************************************
    	//**
    	//** method: onMouseEvent
    	//**
    	//**********************************************************************

    	public void onMouseEvent( WTFrame oFrame, WTFrameMouseEvent oInfo )
    	{
    		if( oFrame instanceof MenuListing )
    		{
    			MenuListing oListing = (MenuListing)oFrame;
    			// Separators never highlight.
    			if( oListing.m_oText == null )
    				return;

    			switch( oInfo.type )
    			{
    				// Type 3 turns the highlight on; types 4 and 6 turn it off, the same codes
    				// ImageButton uses for its over, normal and down images.
    				case 3:
    					oListing.setHighlight( true );
					break;

				case 4:
				case 6:
					oListing.setHighlight( false );
					break;
    			}
    		}
    	}

    	//**********************************************************************
    	//**
    	//** addListing
    	//**
    	//**********************************************************************
    	/** Adds an item to ContextMenu where sText is the menu item name and tells
    	    the ContextMenuOperator to communicate back with iID. */

    	public void addListing( String sText, int iID )								{ addListing( sText, iID, null );	}

    	//**********************************************************************
    	//**
    	//** addListing
    	//**
    	//**********************************************************************
    	/** Adds an icon item to ContextMenu using the bitmap, sBitmapPath, for the icon and the name
    	    of sText. */

    	public void addListing( String sText, int iID, String sBitmapPath )
    	{
    		MenuListing oListing = new MenuListing( this, sText, iID, sBitmapPath );
    		oListing.setMouseListener( this );
    		oListing.setNotifyFocus( true );
    		oListing.setFocusListener( this );
    		m_oListings.addElement( oListing );
    		// Lays out all listings again on each add, which costs O(n) per add.
    		organize();
    	}

}
