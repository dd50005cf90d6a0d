/*
 * Shows the options of a SelectBox as a scrolling list. It is either a drop-down that opens under
 * or over the box and closes once a row is picked, or, when the box has more than one line, a list
 * that stays open and keeps the picked row highlighted. The SelectBox owns the data read here: its
 * values, selected index, number of lines and widths. This class sizes, places and hides itself
 * and passes picks back through setSelectedIndex. A Selector draws the highlight.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import oblario.util.gui.event.WTFrameMouseEvent;

//**************************************************************************
//**
//** OptionsList
//**
//**************************************************************************

class OptionsList extends ScrollFrame
{

	//**********************************************************************
    	//**
    	//** Member variables
    	//**
    	//**********************************************************************

    	SelectBox m_oSelectBox;
	Selector  m_oSelector;

	//**********************************************************************
    	//**
    	//** Constructor
    	//**
    	//**********************************************************************

    	OptionsList( SelectBox oSelectBox )
    	{
		super( oSelectBox.m_oCamera, 0, 0, 0, 0 );
		setBorder( 1, Color.black );
    		setNotifyMouseEvent( false );
		setNotifyFocus( true );
		// Mouse events land on the inner frame, whose local y includes the scroll offset, so
		// onMouseEvent can turn that y straight into a row.
		super.m_oInnerFrame.setMouseListener( this );
		// Each scroll step moves exactly one row.
		setScrollAmount( SelectBox.ROW_HEIGHT );
    		setVisible( false );

    		m_oSelectBox = oSelectBox;
    		// Focus changes on the vertical bar and on each of its arrow buttons go to the
    		// SelectBox rather than to this list.
    		super.m_oBars[ 0 ].setNotifyFocus( true );
    		super.m_oBars[ 0 ].setFocusListener( oSelectBox );
    		for( int iArrowCtr = 0; iArrowCtr < super.m_oBars[ 0 ].m_oScrollButtons.length; iArrowCtr++ )
    		{
    	   		super.m_oBars[ 0 ].m_oScrollButtons[ iArrowCtr ].setNotifyFocus( true );
 		   	super.m_oBars[ 0 ].m_oScrollButtons[ iArrowCtr ].setFocusListener( oSelectBox );
    		}
    		m_oSelector = new Selector( this );
    	}

    	//**********************************************************************
    	//**
    	//** setVisible
    	//**
    	//**********************************************************************

	public void setVisible( boolean bValue )
	{
		super.setVisible( bValue );
		// Hiding needs no resizing or placement, so only showing does the work below.
		if( !bValue ) return;
    		if( m_oSelectBox.m_iNumberOfLines > 1 )
    		{
    			m_oSelector.setHighlight( null, false );
    			Dimension oDimension = super.m_oInnerFrame.getContentDimensions();
   			Dimension oSize = new Dimension( (m_oSelectBox.m_iMaxBoxWidth > 0) ? m_oSelectBox.m_iMaxBoxWidth : m_oSelectBox.m_oBounds.width - 4, (m_oSelectBox.m_iNumberOfLines*SelectBox.ROW_HEIGHT)+2 );

    			// The inner frame loses 16 pixels of width when there are more values than visible
    			// lines, leaving room for the scroll bar; 8 values in a 5-line box narrow it, 5
    			// values do not.
    			super.m_oInnerFrame.setSize( oSize.width - (m_oSelectBox.m_oValues.size() > m_oSelectBox.m_iNumberOfLines ? 16 : 0 ), oDimension.height + 3 );
       			setSize( oSize.width, oSize.height, true );
    			if( m_oSelectBox.m_iSelectedIndex > -1 )
   				m_oSelector.setHighlight( m_oSelectBox.getOption( m_oSelectBox.m_iSelectedIndex ), true );
   	 		super.m_oBars[ 0 ].repositionSlider( true );
    		}
    		else
    		{
    			int iMAXOPTIONS = 11;	// most options shown without scrolling

    			// Height is one row per option, capped at iMAXOPTIONS, plus 2 for the border; 4
    			// options give 4 rows, while 20 options give 11 rows and need scrolling.
    			setSize( (m_oSelectBox.m_iMaxBoxWidth > 0) ? m_oSelectBox.m_iMaxBoxWidth : m_oSelectBox.m_oBounds.width, Math.min( iMAXOPTIONS, m_oSelectBox.getOptionCount() )*SelectBox.ROW_HEIGHT + 2 );
	    		Dimension oDim = super.m_oInnerFrame.getContentDimensions();
	    		super.m_oInnerFrame.setSize( m_oBounds.width - (m_oSelectBox.getOptionCount() > iMAXOPTIONS ? 16 : 0), oDim.height + 2 );
   	 		super.m_oBars[ 0 ].repositionSlider( true );

    			if( m_oSelectBox.m_iSelectedIndex > -1 )
    		   		m_oSelector.setHighlight( m_oSelectBox.getOption( m_oSelectBox.m_iSelectedIndex ), true );

			//
			// Drop the list below the box, or above it if it would run off the bottom

			Point oPoint = m_oSelectBox.getAbsolutePosition();
   			setAbsolutePosition(	oPoint.x,
   						(
   							oPoint.y + m_oSelectBox.m_oBounds.height + m_oBounds.height < m_oWT.getHeight() ?
   								oPoint.y + m_oSelectBox.m_oBounds.height
   							:
   								oPoint.y - m_oBounds.height
   						) );
   			toFront();
   			// With fewer than iMAXOPTIONS options every row fits, so the scroll bar is hidden.
   			if( m_oSelectBox.getOptionCount() < iMAXOPTIONS )
    				super.m_oBars[ 0 ].setVisible( false );
		}
	}

	//**********************************************************************
    	//**
    	//** onMouseEvent
    	//**
    	//**********************************************************************

	public void onMouseEvent( WTFrame oFrame, WTFrameMouseEvent oInfo )
	{

		// Clamps the pointer's y to the last visible pixel in inner-frame terms; the inner frame's
		// y is negative by the scroll offset, so with y -40 and height 100 the limit is 137, and a
		// press on the border below the rows still maps to a visible row.
		int iMouseY = Math.min( oInfo.localY, -super.m_oInnerFrame.m_oBounds.y + m_oBounds.height - 3 );
		switch( oInfo.type )
		{
			// On type 6 the row under the pointer becomes the selection; the drop-down then
			// closes, while a multi-line list stays open and moves its highlight.
			case 6:
				// The row is the local y divided by the row height.
				m_oSelectBox.setSelectedIndex( iMouseY / SelectBox.ROW_HEIGHT );
				if( m_oSelectBox.m_iNumberOfLines <= 1 )
					setVisible( false );
				else
					m_oSelector.setHighlight( m_oSelectBox.getOption( m_oSelectBox.getSelectedIndex() ), true );
				break;

			// Types 2 and 4 only matter for the drop-down: 2 highlights the row under the pointer
			// and 4 clears the highlight.
			case 2:
				if( m_oSelectBox.m_iNumberOfLines <= 1 )
   					m_oSelector.setHighlight( m_oSelectBox.getOption( iMouseY / SelectBox.ROW_HEIGHT ), true );
				break;

			case 4:
				if( m_oSelectBox.m_iNumberOfLines <= 1 )
   					m_oSelector.setHighlight( null, false );
				break;
		}

	}
}
