package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTEvent;

/**
 * The ScrollBar class represents a scroll bar with two scroll buttons and a
 * draggable slider.
 * 
 * <P> This class is created by a ScrollFrame and is not meant to be created
 * directly. For more information see the ScrollFrame documentation.
 *
 * @see ScrollFrame
 **/
class ScrollBar extends WTFrame
{

    /**
     * The ScrollBar type for a vertical bar.
     * 
     * <P> Type: int
     */
    public static final int VERTICAL = 0;

    /**
     * The ScrollBar type for a horizontal bar.
     * 
     * <P> Type: int
     */
    public static final int HORIZONTAL = 1;


    // the scroll buttons
    WindowButton[] m_oScrollButtons = new WindowButton[2];
    
    // the outside bounds of the slider bar and the draggable one within it
    Rectangle m_oSliderBounds = new Rectangle();
    WTFrame m_oSlider;

    // whether we're a vertical or horizontal slider bar
    private int m_iType = ScrollBar.HORIZONTAL;
    private int m_iRepeat = -1; // run time of the last repeated action, -1 when not repeating
    private int m_iAction = 0, m_iMouseDown = ScrollFrame.DIRECTION_NONE;

    private ScrollFrame m_oScrollTarget;
    private Point m_oPagePoint = new Point();

    private int getPageAction(int y)
    {
        // Page down when the pointer is below the slider's bottom edge, page up when it is above
        // its top edge, otherwise the press is on the slider and starts a drag.
        return y > m_oSlider.m_oBounds.y + m_oSlider.m_oBounds.height
            ? ScrollFrame.DIRECTION_PAGEDOWN
            : y < m_oSlider.m_oBounds.y
                ? ScrollFrame.DIRECTION_PAGEUP
                : ScrollFrame.DIRECTION_MOUSEDRAG;
    }

    ScrollBar(ScrollFrame oScrollFrame, int iType)
    {
        // A vertical bar is 16 px wide and as tall as its frame; a horizontal one is 16 px tall
        // and as wide as its frame.
        super(oScrollFrame, iType == ScrollBar.VERTICAL ? 16 : oScrollFrame.getWidth(),
            iType == ScrollBar.VERTICAL ? oScrollFrame.getHeight() : 16);

        m_oScrollTarget = oScrollFrame;
        m_iType = iType;

        // this aligns us to either the bottom or the right, depending on which scrollbar we are
        setAlign((m_iType == ScrollBar.VERTICAL ? ALIGN_RIGHT : ALIGN_LEFT) 
               | (m_iType == ScrollBar.VERTICAL ? VALIGN_TOP : VALIGN_BOTTOM), 0, 0);

        for (int i = 0; i < m_oScrollButtons.length; i++)
        {
            m_oScrollButtons[i] = new WindowButton(this, i == 0 ? ImageConstants.ARROW_UP : ImageConstants.ARROW_DOWN);

            m_oScrollButtons[i].setAlign((m_iType == ScrollBar.VERTICAL ? ALIGN_LEFT :
                i == 0 ? ALIGN_LEFT : ALIGN_RIGHT)
                | (m_iType == ScrollBar.VERTICAL ? (i == 0 ? VALIGN_TOP : VALIGN_BOTTOM) : VALIGN_TOP), 0, 0);

            m_oScrollButtons[i].setMouseListener(this);
        }

        // Created after the buttons, so the buttons are the bar's first children.
        m_oSlider = new WTFrame(this, 16, 40);

        m_oSlider.setState(STATE_UP);

        m_oSlider.setNotifyMouseEvent(false);

        setVisible(false);
        setColor(new Color(150, 150, 150));

        setNotifyRender(true);
    }

    // translates a mouse drag into the scroll position and slider position
    private void scroll(int iX, int iY)
    {
        // Maps the slider's top edge, clamped to the track, onto the scroll range; the pointer
        // holds the slider by its middle. With a 100 px frame over 300 px of contents, a 200 px
        // track, a 40 px slider and a top at track offset 80, the offset is (100 - 300) * 80 / 160
        // = -100. A slider exactly as tall as the track divides by zero.
        m_oPagePoint.move(0, (int) ((float)(m_oScrollTarget.m_oBounds.height -
            m_oScrollTarget.m_oInnerFrame.m_oBounds.height)
            * (Math.max(m_oSliderBounds.y, Math.min(m_oSliderBounds.y + m_oSliderBounds.height -
            m_oSlider.m_oBounds.height, iY - m_oSlider.m_oBounds.height / 2)) - m_oSliderBounds.y)
            / (m_oSliderBounds.height - m_oSlider.m_oBounds.height)));

        m_oScrollTarget.show(m_oPagePoint);

        // The slider gets the same clamp as the scroll offset, so it never leaves the track.
        m_oSlider.setPosition(0, m_oSliderBounds.y + Math.max(0,
            Math.min(m_oSliderBounds.height - m_oSlider.m_oBounds.height,
            iY - m_oSliderBounds.y - m_oSlider.m_oBounds.height / 2)));
    }

    void repositionSlider(boolean bResize)
    {
        // the slider track lies between the two scroll buttons
        Dimension oTopButton = new Dimension(m_oScrollButtons[0].getWidth(),
            m_oScrollButtons[0].getHeight()),
            oBottomButton = new Dimension(m_oScrollButtons[1].getWidth(),
            m_oScrollButtons[1].getHeight()),
            oMax = new Dimension(Math.max(oTopButton.width, oBottomButton.width),
            Math.max(oTopButton.height, oBottomButton.height));

        // For a vertical bar the track starts below the taller button and spans the parent's
        // height minus both button heights.
        m_oSliderBounds.setBounds(m_iType == ScrollBar.VERTICAL ? 0 : oMax.width,
            m_iType == ScrollBar.VERTICAL ? oMax.height : 0,
            m_iType == ScrollBar.VERTICAL ? oMax.width :
                super.m_oParent.getWidth() - (oTopButton.width + oBottomButton.width),
            m_iType == ScrollBar.VERTICAL ? super.m_oParent.getHeight() - 
                (oTopButton.height + oBottomButton.height) : oMax.height);

        Rectangle oInnerBounds = m_oScrollTarget.m_oInnerFrame.m_oBounds;

        // A positive value is how far the contents, less the padding, overrun the frame; zero or
        // less hides the bar.
        int iMin = oInnerBounds.height - m_oScrollTarget.m_oPadding.height - m_oScrollTarget.m_oBounds.height;

        // update the bar to reflect the change
        setVisible(iMin > 0);

        // update the slider to reflect the change
        if (iMin > 0)
        {
            // this makes max scroll = total height, since oInnerBounds.y can never be positive
            iMin += m_oScrollTarget.m_oPadding.height;

            // just resize the slider bar to reflect the new
            // size of the frame we're controlling
            if (m_oSlider.getState() != STATE_USER && bResize)
            {
                // The slider's share of the track matches the visible share of the contents, e.g.
                // 100 / 300 of a 200 px track gives 66 px. Skipped while the slider is in
                // STATE_USER.
                m_oSlider.setSize(m_oSliderBounds.width,
                    (int) ((float) m_oScrollTarget.m_oBounds.height /
                    oInnerBounds.height * m_oSliderBounds.height));
            }


            // While dragging, scroll() has already placed the slider under the pointer, so it is
            // not moved here.
            if (m_iMouseDown != ScrollFrame.DIRECTION_MOUSEDRAG)
            {

                // force the slider to appropriate position to reflect the new size
                // of the contents
                m_oSlider.setPosition(0, (int) (m_oSliderBounds.y + (float)
                    oInnerBounds.y / iMin * (m_oSlider.m_oBounds.height - m_oSliderBounds.height)));
            }

            // update the size of the scrollbar itself (contains the slider)
            if (bResize)
            {
                // The bar is resized to the full height of the frame that owns it.
                this.setSize(m_oSliderBounds.width, super.m_oParent.m_oBounds.height, true);
            }
           
        }
    }

    public void onRenderEvent(WTEvent oRenderEvent)
    {
        // m_iRepeat is -1 while no scroll action is repeating
        if (m_iRepeat == -1 || !isVisible())
        {
            return;
        }

        // A held action repeats every 250 ms. setAction() sets m_iRepeat to 0, so the first step
        // fires on the next render.
        if (WTFrame.RunTime - m_iRepeat > 250)
        {

            switch(m_iAction)
            {
                // page up or down is re-evaluated against the last pointer position
                case ScrollFrame.DIRECTION_PAGEUP :
                case ScrollFrame.DIRECTION_PAGEDOWN :
                    // Paging stops by itself once the slider reaches the pointer, because
                    // getPageAction() then returns DIRECTION_MOUSEDRAG, which scroll() leaves
                    // unchanged.
                    m_iAction = getPageAction(m_oPagePoint.y);
                    break;
            
            }
            // When the action is DIRECTION_NONE the repeat is switched off before the final
            // scroll(), which then does nothing.
            m_iRepeat = m_iAction == ScrollFrame.DIRECTION_NONE ? -1 : WTFrame.RunTime;
            m_oScrollTarget.scroll(m_iAction);
        }
    }


    public void onMouseEvent(WTFrame oTarget, WTFrameMouseEvent oMouseEvent)
    {
        if (oTarget == this)
        {
            switch(oMouseEvent.type)
            {
                case 4 :
                    // Event 4 clears a page action but not a drag, so a drag keeps going while the
                    // pointer is outside the bar.
                    if (m_iMouseDown != ScrollFrame.DIRECTION_MOUSEDRAG)
                    {
                        m_iMouseDown = ScrollFrame.DIRECTION_NONE;
                        setAction(m_iMouseDown);
                    }
                    break;

                case 5 :
                case 6 :
                    // Only the first press picks a mode; later events keep the mode until it is
                    // cleared.
                    if (m_iMouseDown == ScrollFrame.DIRECTION_NONE)
                    {
                        setAction(m_iMouseDown = getPageAction(oMouseEvent.localY));
                        m_oPagePoint.move(oMouseEvent.localX, oMouseEvent.localY);
                    }

                    if (m_iMouseDown  == ScrollFrame.DIRECTION_MOUSEDRAG)
                    {
                        scroll(oMouseEvent.localX, oMouseEvent.localY);
                    }
                    break;

                case 7 :
                    m_iMouseDown = ScrollFrame.DIRECTION_NONE;
                    setAction(m_iMouseDown);
                    break;

                case WTEVENT_MOUSELEFTBUTTONDRAG :
                    switch(m_iMouseDown)
                    {
                        case ScrollFrame.DIRECTION_PAGEDOWN :
                        case ScrollFrame.DIRECTION_PAGEUP :
                            // The pointer is saved so that repeats can re-test it against the
                            // slider in onRenderEvent.
                            m_oPagePoint.move(oMouseEvent.localX, oMouseEvent.localY);
                            m_iAction = getPageAction(oMouseEvent.localY);

                            // A running repeat keeps its timer, so moving the pointer does not add
                            // extra scroll steps.
                            if (m_iRepeat == -1)
                            {
                                m_iRepeat = 0;
                            }
                            break;

                        case ScrollFrame.DIRECTION_MOUSEDRAG :
                            scroll(oMouseEvent.localX, oMouseEvent.localY);
                            break;
                    }
                    break;
            }
        }
        else if (oTarget instanceof WindowButton)
        {
            switch(oMouseEvent.type)
            {
                case 4 :
                case 6 :
                case 7 :
                    // On a button, event 6 starts a line scroll, with button 0 scrolling up and
                    // button 1 down. Events 4 and 7 stop it.
                    setAction(oMouseEvent.type == 6 ?
                        (((WindowButton) oTarget).getType() == ImageConstants.ARROW_UP ?
                            ScrollFrame.DIRECTION_UP : ScrollFrame.DIRECTION_DOWN) : 
                        ScrollFrame.DIRECTION_NONE);
                    break;
            }

        }
    }


    private void setAction(int iAction)
    {
        // A drag scrolls directly from pointer movement and never goes through the timed repeat.
        if (iAction == ScrollFrame.DIRECTION_MOUSEDRAG)
        {
            return;
        }

        m_iRepeat = 0;
        m_iAction = iAction;
    }

}
