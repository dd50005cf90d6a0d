package oblario.util.gui;

import oblario.util.gui.event.WTFrameResizeListener;
import oblario.webdriver.WTCamera;

//**************************************************************************
//**
//** MasterFrame
//**
//**************************************************************************
/** A frame that holds its children in a padded inner frame and sizes itself
around that inner frame.
*/

public class MasterFrame extends WTFrame implements WTFrameResizeListener
{

	//**********************************************************************
    	//**
    	//** Member variables
	//**
	//**********************************************************************

    	protected WTFrame m_oInnerFrame;

	//**********************************************************************
    	//**
    	//** Constructors
    	//**
    	//**********************************************************************
    	/** Constructs this MasterFrame with the given {@link oblario.webdriver.WTCamera} as the parent and the given size */

    	public MasterFrame( WTCamera oCamera, int iLeft, int iTop, int iWidth, int iHeight )	{ this( (Object)oCamera, iLeft, iTop, iWidth, iHeight ); }

    	//**********************************************************************
    	//**
    	//** Constructors
    	//**
    	//**********************************************************************
    	/** Constructs this MasterFrame with the given {@link WTFrame} as the parent and the given size */

    	public MasterFrame( WTFrame oFrame, int iLeft, int iTop, int iWidth, int iHeight )	{ this( (Object)oFrame, iLeft, iTop, iWidth, iHeight ); }

    	//**********************************************************************
    	//**
    	//** Constructor
    	//**
    	//**********************************************************************

    	protected MasterFrame( Object oParent, int iLeft, int iTop, int iWidth, int iHeight )
    	{
		// The frame starts at the requested size; the inner frame is then fitted to it.
		super( oParent, iLeft, iTop, iWidth, iHeight, STATE_UP, HANDLE_NONE );

    		//
    		// Note: you may want your InnerFrame to just take everything. If you do, you still
    		// need to set the resize listener to MasterFrame and resize the inner frame accordingly.

    		m_oInnerFrame = new WTFrame( this, 4, 4 );
		// The inner frame is inset by 4 on each side, which is the padding default setInnerPadding
		// mentions.
		m_oInnerFrame.setAlign( ALIGN_LEFT | VALIGN_TOP, 4, 4 );
		m_oInnerFrame.setResizeListener( this );
		// Called again after the inner frame exists so that it is sized to fit.
		setSize( iWidth, iHeight, true );

    	}

    	//**********************************************************************
    	//**
    	//** setInnerPadding
    	//**
    	//**********************************************************************
    	/** Modifies the weight between the add-to frame and the parent frame. In other words,
    	    this controls how far the outer shell is from the inner content. The default is (4,4). */

    	public void setInnerPadding( int iWidth, int iHeight )
    	{
		m_oInnerFrame.setAlign( ALIGN_LEFT | VALIGN_TOP, iWidth, iHeight );
		// Resizing at the same size re-applies the new padding to the inner frame.
		setSize( m_oBounds.width, m_oBounds.height, true );
    	}

    	//**********************************************************************
    	//**
    	//** getAddToFrame
    	//**
    	//**********************************************************************
    	/** Returns the frame that all the children get added to. */

    	protected WTFrame getAddToFrame()					{ return( m_oInnerFrame != null ? m_oInnerFrame : this ); }

    	//**********************************************************************
    	//**
    	//** fitWindowContents
    	//**
    	//**********************************************************************
    	/** Fits the window to contain the frame contents.  This is usually
    	    called after all frames have been added to the window. */

    	public void fitWindowContents()
    	{
		m_oInnerFrame.fitWindowContents();
		// The outer size is the inner size plus the offset on both sides; for example, an inner
		// size of 100x50 at (4,4) gives 108x58.
		setSize(	m_oInnerFrame.m_oBounds.width + (m_oInnerFrame.m_oBounds.x*2),
				m_oInnerFrame.m_oBounds.height + (m_oInnerFrame.m_oBounds.y*2), true );
	}

	//**********************************************************************
    	//**
    	//** getInnerFrame
    	//**
    	//**********************************************************************
    	/** Returns this frame's inner frame. */

	public WTFrame getInnerFrame()						{ return( m_oInnerFrame ); }

	//**********************************************************************
    	//**
    	//** onResize
    	//**
    	//**********************************************************************
    	/** Called internally when this MasterFrame is resized.  Resizes the inner frame so it
	fits this frame, keeping its padding on each side. */

    	protected void onResize()
    	{
		// The reverse of fitWindowContents: the inner frame shrinks by twice its offset.
		m_oInnerFrame.setSize(m_oBounds.width - (m_oInnerFrame.m_oBounds.x*2), m_oBounds.height - (m_oInnerFrame.m_oBounds.y*2));
    	}

	//**********************************************************************
    	//**
    	//** method: WTFrameResizeListener.onResizeFrame
    	//**
    	//**********************************************************************

	public void onResizeFrame( WTFrame oFrame )
	{
		// Grows this frame when the inner frame resizes. No resize-flag argument is passed here,
		// unlike fitWindowContents.
		setSize(	m_oInnerFrame.m_oBounds.width + (m_oInnerFrame.m_oBounds.x*2),
				m_oInnerFrame.m_oBounds.height + (m_oInnerFrame.m_oBounds.y*2) );

	}
}
