package oblario.util.gui;

import java.awt.Color;
import java.awt.Point;

import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;

//**************************************************************************
//**
//** CheckboxFrame
//**
//**************************************************************************

/**
 * CheckboxFrame creates a checkbox with text next to it. Clicking on
 * either toggles the checked state. To get the Text object or
 * checkbox ImageButton, just call {@link #getDescription()} or {@link #getCheckbox()}.
 *
 * <P><B>Usage</B>
 *
 * <PRE>
 * class ClassName
 * {
 *     CheckboxFrame m_oCheckbox;
 *
 *     ClassName( WTCamera oCamera )
 *      {
 *         m_oCheckbox = new CheckboxFrame( oCamera, ui_x, ui_y, "Description" );
 *      }
 *
 *      void ui_check()
 *      {
 *             m_oCheckbox.setChecked( true );
 *      }
 *
 * } </PRE>
 */

public class CheckboxFrame extends WTFrame
{

	//**********************************************************************
	//**
	//** Member variables
	//**
	//**********************************************************************

	private ImageButton	m_oCheckbox;
	private Text		m_oDescription;

	//**********************************************************************
	//**
	//** getDescription
	//**
	//**********************************************************************
	/** Returns Text object that describes what the checkbox is. */

	public Text getDescription()								{ return (m_oDescription); 		}

	//**********************************************************************
	//**
	//** setChecked
	//**
	//**********************************************************************
	/** Operates just like ImageButton.setChecked. */

	public void setChecked( boolean bCheck )							{ m_oCheckbox.setChecked( bCheck );		}

	//**********************************************************************
	//**
	//** Constructor
	//**
	//**********************************************************************
	/** Constructs a CheckboxFrame with the given {@link oblario.webdriver.WTCamera} as the parent, (x,y) as
	where to place it in relation to the parent, and sets its associated description */

	public CheckboxFrame( WTCamera oCamera, int iX, int iY, String sDescription )		{ this( oCamera, new Point( iX, iY ), sDescription ); }

	//**********************************************************************
	//**
	//** Constructor
	//**
	//**********************************************************************
	/** Constructs a CheckboxFrame with the given {@link WTFrame} as the parent, (x,y) as
	where to place it in relation to the parent, and sets its associated description */

	public CheckboxFrame( WTFrame oFrame, int iX, int iY, String sDescription )		{ this( oFrame, new Point( iX, iY ), sDescription ); }

	//**********************************************************************
	//**
	//** Constructor
	//**
	//**********************************************************************
	/** Creates CheckboxFrame and immediately positions it. */

	private CheckboxFrame( Object oParent, Point oPosition, String sDescription )
    	{
    		// Starts at zero size; fitWindowContents at the end of the constructor grows the frame
    		// around the checkbox and the text.
    		super( oParent, oPosition.x, oPosition.y, 0, 0, STATE_INVISIBLE, HANDLE_NONE );

		//
		// An intermediate frame so as to make contrast between the image and the rest of
		// the frame

		WTFrame oFrame = new WTFrame( this, 0, 0, 13, 13, STATE_DOWN, HANDLE_NONE );
		// The white inner color stays behind the checkbox bitmaps, whose blank states are keyed
		// out in magenta, so the box shows white when unchecked.
		oFrame.setInnerColor( Color.white );
		// Mouse events from the backing frame are turned off so clicks reach this frame's
		// onMouseEvent, which does the toggling.
		oFrame.setNotifyMouseEvent( false );

		//
		// Initialize images for checkbox

		WTBitmap pbBitmaps[] = new WTBitmap[4];
		// Four bitmaps, one per ImageButton.IMAGESTATE_x index. Only the down slot gets the
		// checkmark; normal, over and locked stay blank, so hovering never shows a check.
		for( int iCtr = 0; iCtr < pbBitmaps.length; iCtr++ )
		{
			pbBitmaps[ iCtr ] = (iCtr == ImageButton.IMAGESTATE_DOWN)
								? WTFrameImages.getBitmap( super.m_oWT, ImageConstants.CHECKMARK, false )
								: super.m_oWT.createBlankBitmap( 13, 13 );
			if( iCtr != ImageButton.IMAGESTATE_DOWN )
			{
				// Keying and filling the blank bitmap with the same color makes it fully
				// transparent.
				pbBitmaps[ iCtr ].setColorKey( 255, 0, 255 );
				pbBitmaps[ iCtr ].setColor( 255, 0, 255 );
			}
		}

		//
		// The checkbox button

		m_oCheckbox = new ImageButton( this, (String)null, 4 );
		m_oCheckbox.setToggle( true );
		// The button does not report mouse events itself; setToggle still matters because
		// ImageButton.setChecked is what swaps the images.
		m_oCheckbox.setNotifyMouseEvent( false );
		m_oCheckbox.setImages( pbBitmaps );

		//
		// Add the description

		m_oDescription = new Text( this, sDescription );
		// The text is placed beside the checkbox and then moved down 2 more pixels, which lines it
		// up with the 13-pixel box.
		m_oDescription.setPositionRelativeTo( m_oCheckbox, POSITION_RIGHT, PADDING );
		m_oDescription.moveBy( 0, 2 );
		// Clicks on the text go to this frame as well, so clicking either the box or the text
		// toggles.
		m_oDescription.setNotifyMouseEvent( false );

		// This must come last, after all the children exist, or the frame stays at zero size.
		fitWindowContents();
    	}

	//**********************************************************************
	//**
	//** isChecked
	//**
	//**********************************************************************
	/** Operates just like {@link ImageButton#isChecked()}. */

	public boolean isChecked() 									{ return (m_oCheckbox.isChecked() );	}

	//**********************************************************************
	//**
	//** getCheckbox
	//**
	//**********************************************************************
	/** Returns the checkbox ImageButton object. */

	public ImageButton getCheckbox() { return( m_oCheckbox ); }

	//**********************************************************************
	//**
	//** method: onMouseEvent
	//**
	//**********************************************************************

    	public void onMouseEvent( WTFrame oFrame, WTFrameMouseEvent oInfo )
    	{
    		// ImageButton also toggles on a click. The toggle is done here
    		// because the button's own notification is off.
    		if( oInfo.type == WTEVENT_MOUSELEFTBUTTONCLICK )
    			m_oCheckbox.setChecked( !m_oCheckbox.isChecked() );
    	}

}
