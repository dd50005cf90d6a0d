package oblario.util.gui;

import java.awt.Color;

//**************************************************************************
//**
//** MenuListing
//**
//**************************************************************************

class MenuListing extends WTFrame
{

	//**********************************************************************
    	//**
    	//** Member variables
    	//**
    	//**********************************************************************

    	int m_iID;
	/**
	 * Read directly by ContextMenu.isListingChecked.
	 */
	boolean m_bChecked = false;
	Text m_oText;
	WindowButton m_oIcon;
	private String m_oIconPath;

	//**********************************************************************
    	//**
    	//** setChecked
    	//**
    	//**********************************************************************
    	/** Checks the listing by showing or hiding the checkmark icon. Does nothing for
    	    separators and listings with their own icon. */

    	void setChecked( boolean bCheck )
    	{
		// Separators have no icon, and listings with a custom icon keep it always shown, so
		// neither can be checked.
		if( m_oText == null || m_oIconPath != null ) return;
		m_oIcon.setVisible( (m_bChecked = bCheck) );
    		m_oIcon.setState( bCheck ? STATE_DOWNSOFT : STATE_INVISIBLE );

    	}

    	//**********************************************************************
    	//**
    	//** Constructor
    	//**
    	//**********************************************************************

    	MenuListing( ContextMenu oParent, String sText, int iID, String sBitmapPath )
    	{
		super( oParent, 0, 0, oParent.m_oBounds.width, 19 );
		// A null text makes a separator, with no text, icon or ID. Every method checks m_oText for
		// this.
		if( sText == null ) return;
		m_iID = iID;
		(m_oText = new Text( this, sText )).setNotifyMouseEvent( false );
		m_oText.setPosition( 21, 4 );
		m_oIcon = new WindowButton( this, 0, 0, 19, 19, null );
		if( (m_oIconPath = sBitmapPath) != null )
			m_oIcon.setBitmap( m_oIconPath );
		else
		{
			m_oIcon.setBitmap( WTFrameImages.getBitmap( super.m_oWT, ImageConstants.CHECKMARK, false ) );
			// A checkmark listing shows the checkmark on light gray and stays hidden until it is
			// checked.
			m_oIcon.setInnerColor( Color.lightGray );
		}
		m_oIcon.setVisible( (m_oIconPath != null) );			// if the user happens to use icons
		m_oIcon.setState( (m_oIconPath != null) ? STATE_INVISIBLE : STATE_DOWNSOFT );
		m_oIcon.setNotifyMouseEvent( false );
    	}

    	//**********************************************************************
    	//**
    	//** setHighlight
    	//**
    	//**********************************************************************
    	/** Called from ContextMenu.onMouseEvent.  This is open for
    	    customization. The default here is to recolor the background to dark blue and
    	    the icon, if shown, to the mouse-over state. */

    	void setHighlight( boolean bValue )
    	{
		if( m_oText == null ) return;
		m_oText.selectText( bValue );
		if( bValue )
			setColor( new Color( 0, 0,132 ) );
		else
			setState( STATE_INVISIBLE );
		m_oIcon.setState( m_bChecked ? STATE_DOWNSOFT : (bValue && m_oIconPath != null) ? STATE_OVER : STATE_INVISIBLE );
    	}

	//**********************************************************************
    	//**
    	//** onResize
    	//**
    	//**********************************************************************

  	protected void onResize()
  	{
  		if( m_oText == null )
  		{
  			// Draws a two-pixel etched line (gray over white) across the separator whenever it is
  			// resized.
  			for( int iCtr = 0; iCtr < 2; iCtr++ )
  			{
  				super.m_oBitmap.setDrawColor( (iCtr == 0) ? 132 : 255, (iCtr == 0) ? 132 : 255, (iCtr == 0) ? 132 : 255 );
  		    		super.m_oBitmap.drawLine( 1, 3+iCtr, super.m_oBounds.width-2, 3+iCtr );
  			}
  		}
  	}

}
