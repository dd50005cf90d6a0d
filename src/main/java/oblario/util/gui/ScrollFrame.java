package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import oblario.util.gui.event.WTFrameLoadListener;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;

/** A frame whose contents are placed in an inner frame that can be scrolled
 * vertically with a scroll bar. Children added to a ScrollFrame are added to
 * the inner frame. If you set a scroll amount greater than -1, scroll positions
 * snap to multiples of that many pixels.
 *
 * <P>You can also tell the ScrollFrame to resize its inner frame to
 * fit its contents, with optional padding.
 *
 * <P>ScrollFrame also lets you scroll to a particular child with a
 * call to setScrollTo(), as well as scroll to the top or end of the
 * current contents.
 **/
public class ScrollFrame extends WTFrame implements WTFrameLoadListener
{
    /**
     * The scroll direction indicating no scroll.
     * 
     * <P> Type: int
     * <P> Value: 0
     * 
     * @see ScrollBar
     */
    public static final int DIRECTION_NONE = 0;

    /**
     * The scroll direction indicating upward scroll.
     * 
     * <P> Type: int
     * <P> Value: 1
     * 
     * @see ScrollBar
     */
    public static final int DIRECTION_UP = 1;

    /**
     * The scroll direction indicating downward scroll.
     * 
     * <P> Type: int
     * <P> Value: 2
     * 
     * @see ScrollBar
     */
    public static final int DIRECTION_DOWN = 2;

    /**
     * The scroll direction indicating a "page up" effect.
     * 
     * <P> Type: int
     * <P> Value: 3
     * 
     * @see ScrollBar
     */
    public static final int DIRECTION_PAGEUP = 3;

    /**
     * The scroll direction indicating a "page down" effect.
     * 
     * <P> Type: int
     * <P> Value: 4
     * 
     * @see ScrollBar
     */
    public static final int DIRECTION_PAGEDOWN = 4;

    /**
     * The scroll direction indicating a scroll along the path followed by the mouse
     * cursor on a dragged scroll bar slider.
     * <P> Type: int
     * <P> Value: 5
     * 
     * @see ScrollBar
     */
    public static final int DIRECTION_MOUSEDRAG = 5;


    /**
     * The inner frame is the contents (or in lists, the rows) of the ScrollFrame.
     * <P> Type: WTFrame
     */
    protected WTFrame m_oInnerFrame;

    /**
     * Array of the scroll bars the ScrollFrame uses. A ScrollFrame supports only one scroll bar.
     *  
     * <P> Type: ScrollBar[]
     */
    protected ScrollBar[] m_oBars;

    // how much to scroll if any (-1 is calculated relative to
    // inner frame's height)
    int m_iScrollAmt = -1;
    // padding between contents and the edge of the scrollframe
    Dimension m_oPadding = new Dimension(0, 0);

    /**
     * Scrolls to the end of the ScrollFrame's inner frame.
     * 
     * <P> Returns: void 
     */
    public void end()
    {
        // show() clamps this, so any value at or below the minimum lands at the end.
        show(new Point(0, -m_oInnerFrame.m_oBounds.height));
    }

    /**
     * Scrolls its contents to show a WTFrame that the caller specifies, if that object is a child of
     * this ScrollFrame.
     * 
     * <P> Parameters:
     * <BR>oChild - a WTFrame that is a child of this ScrollFrame
     * <P> Returns: void 
     */
    public void setScrollTo(WTFrame oChild)
    {
        // The offset is negative, which moves the child up to the top of the frame, within the
        // clamp.
        show(new Point(0, m_oInnerFrame.getAbsolutePosition().y -
               oChild.getAbsolutePosition().y));
    }

    /**
     * Sets padding for the ScrollFrame's contents. By default, <CODE>hPadding</CODE> and
     * <CODE>vPadding</CODE> are <CODE>0</CODE>.
     * 
     * <P> Parameters:
     * <BR>hPadding - int width for horizontal padding, in pixels
     * <BR>vPadding - int height for vertical padding, in pixels 
     * <P> Returns: void 
     */
    public void setContentPadding(int hPadding, int vPadding)
    {
        m_oPadding.setSize(hPadding, vPadding);
    }

    /**
     * Constructs a ScrollFrame on the given camera.
     * 
     * <P> Parameters:
     * <BR>oCamera - the WTCamera the ScrollFrame is shown on
     * <BR>iX, iY - int position of the ScrollFrame
     * <BR>iWidth, iHeight - int size of the ScrollFrame
     * <P> Returns: constructs ScrollFrame object
     */
    public ScrollFrame(WTCamera oCamera, int iX, int iY,
        int iWidth, int iHeight)
    {
        this((Object) oCamera, iX, iY, iWidth, iHeight);
    }

    /**
     * Constructs a ScrollFrame as a child of the given frame.
     * 
     * <P> Parameters:
     * <BR>oParent - the parent WTFrame
     * <BR>iX, iY - int position of the ScrollFrame
     * <BR>iWidth, iHeight - int size of the ScrollFrame
     * <P> Returns: constructs ScrollFrame object
     */
    public ScrollFrame(WTFrame oParent, int iX, int iY, int iWidth, int iHeight)
    {
        this((Object) oParent, iX, iY, iWidth, iHeight);
    }

    private ScrollFrame(Object oParent, int iX, int iY,
        int iWidth, int iHeight)
    {
        // The inner frame is created after this call, so until then getAddToFrame() returns this
        // ScrollFrame.
        super(oParent, iX, iY, iWidth, iHeight, STATE_INVISIBLE, HANDLE_NONE);

        // Leaves 16 px on each axis, the thickness of a scroll bar.
        m_oInnerFrame = new WTFrame(this, super.m_oBounds.width - 16, super.m_oBounds.height -
            16);

        m_oBars = new ScrollBar[1];

        m_oBars[0] = new ScrollBar(this, ScrollBar.VERTICAL);
    }

    /**
     * Sets the background color of the ScrollFrame's scroll bar.
     * 
     * <P> Parameters:
     * <BR>oColor - the new background color for the ScrollFrame's scroll bar
     * <P> Returns: void
     */
    public void setScrollbarBGColor(Color oColor)
    {
        m_oBars[0].setColor(oColor);
    }

    /** Returns the frame children are added to: the inner frame once it and the
     * scroll bar exist, otherwise this ScrollFrame.
     */
    protected WTFrame getAddToFrame()
    {
        // Until the inner frame and the bar exist, children such as the bar itself attach to this
        // frame, not the inner one.
        return (m_oInnerFrame != null && m_oBars[0] != null ? m_oInnerFrame : this);
    }

    /**
     * Scrolls the inner frame of the ScrollFrame in the given direction and repositions
     * the scroll slider.
     * 
     * <P> Parameters:
     * <BR>iDirection - int one of the DIRECTION_ values; <CODE>DIRECTION_NONE</CODE> does
     * nothing, and other values not handled here only keep the current position
     * <P> Returns: void 
     */
    public void scroll(int iDirection)
    {
    	if (iDirection == ScrollFrame.DIRECTION_NONE)
    	{
    		return;
    	}

    	Point oScrollToPoint = new Point(m_oInnerFrame.m_oBounds.getLocation());
    	
    	switch(iDirection)
    	{
			case ScrollFrame.DIRECTION_UP :
			case ScrollFrame.DIRECTION_DOWN :
	    		// A positive offset moves the contents down, so UP adds. By default one step is 7%
	    		// of the content height, e.g. 21 px for 300 px of contents.
	    		oScrollToPoint.y += (m_iScrollAmt == -1 ? 
	    			(int)(m_oInnerFrame.m_oBounds.height * 0.07f) :
				 m_iScrollAmt) * (iDirection == ScrollFrame.DIRECTION_UP ? 1 : -1);
				 
				break;

	    	case ScrollFrame.DIRECTION_PAGEUP :
	    	case ScrollFrame.DIRECTION_PAGEDOWN :
	    		// A page is 85% of the visible height, so part of the previous page stays in view.
	    		oScrollToPoint.y += 
	    			(int)(super.m_oBounds.height * 0.85f) 
	    				* (iDirection == ScrollFrame.DIRECTION_PAGEUP ? 1 : -1);
				break;	    				    				
    	}

    	show(oScrollToPoint);
    }

    // moves the inner frame to the given position, clamped to the scrollable range
    void show(Point oTarget)
    {
        // Copied because the caller's point is rounded and clamped below.
        oTarget = new Point(oTarget);

        // constrained scroll
        if (m_iScrollAmt > -1)
        {
            // Rounds down with floor, so negative offsets go further down, e.g. -25 with a step of
            // 10 gives -30. A step of 0 gives NaN, which casts to 0.
            oTarget.x = (int) (Math.floor((float) oTarget.x / m_iScrollAmt) * m_iScrollAmt);
            oTarget.y = (int) (Math.floor((float) oTarget.y / m_iScrollAmt) * m_iScrollAmt);
        }

        // Offsets range from iMin, the contents' bottom aligned with the frame, to 0, their top.
        // When the contents are shorter than the frame the offset is always 0.
        int iMin = super.m_oBounds.height - m_oInnerFrame.m_oBounds.height;

        m_oInnerFrame.setPosition(oTarget.x, Math.min(0, Math.max(iMin, oTarget.y)));

        m_oBars[0].repositionSlider(false);
    }

    /**
     * Scrolls the inner frame of the ScrollFrame to the very start.
     * 
     * <P> Returns: void 
     */
    public void home()
    {
        show(new Point(0, 0));
    }

    /**
     * Fits the inner frame to its contents, still accommodating
     * your padding value of the contents.
     * 
     * <P> Returns: void 
     */
    public void fitWindowContents()
    {
        // get the dimensions of the window's contents
        Dimension oContentSize = m_oInnerFrame.getContentDimensions();

        m_oInnerFrame.setSize(oContentSize.width + m_oPadding.width, oContentSize.height +
            m_oPadding.height);

        // fit slider bar to contents
        m_oBars[0].repositionSlider(true);

        if (!m_oBars[0].isVisible())
        {
            // With no bar there is no scrolling, so the contents are placed at the top, offset by
            // the padding.
            m_oInnerFrame.setPosition(m_oInnerFrame.m_oBounds.x, m_oPadding.height);        }
    }

    /**
     * Sets the constant (non-default) amount, in pixels, by which the ScrollFrame's inner
     * frame scrolls when a scroll event occurs.
     *
     * <P> Parameters:
     * <BR>iScrollAmt - int an integer value for the scroll amount in pixels
     * <P> Returns: void 
     */
    public void setScrollAmount(int iScrollAmt)
    {
        m_iScrollAmt = iScrollAmt;
    }

    /**
     * Sets custom bitmap images for the scroll buttons, scroll slider, and scroll background.
     * Use <CODE>null</CODE> for any argument whose images you do not want to change.
     * 
     * <P> Parameters:
     * <BR>topButtonPath - path to the top scroll button image
     * <BR>bottomButtonPath - path to the bottom scroll button image
     * <BR>sliderPath - path to the slider image
     * <BR>BGPath - path to the scroll bar background image
     * <P> Returns: void
     */
    public void setScrollbarBitmaps(String topButtonPath, String bottomButtonPath,
            String sliderPath, String BGPath)
    {
        String[] paths = new String[] { topButtonPath, bottomButtonPath };

        for (int i = 0; i < paths.length; i++)
        {
            if (paths[i] != null)
            {
                // Listening for the load lets the track be resized once the new button size is
                // known.
                m_oBars[0].m_oScrollButtons[i].setImages(paths[i], 3);
                m_oBars[0].m_oScrollButtons[i].addLoadListener(this);
            }
        }

        if (sliderPath != null)
        {
            m_oBars[0].m_oSlider.setBitmap(sliderPath);
        }

        if (BGPath != null)
        {
            m_oBars[0].setBackground(BGPath);
        }
    }

    /**
     * Sets scroll buttons, scroll slider, and scroll background from bitmap objects.
     * The button bitmap arrays are always applied; use <CODE>null</CODE> for the slider
     * or background bitmap to leave it unchanged.
     *
     * <P> Parameters:
     * <BR>topButton - bitmap array for the top scroll button image, for all states
     * <BR>bottomButton - bitmap array for the bottom scroll button image, for all states
     * <BR>slider - a <CODE>WTBitmap</CODE> object for the slider
     * <BR>background - a <CODE>WTBitmap</CODE> object for the scroll bar background
     * <P> Returns: void
     */
    public void setScrollbarBitmaps( WTBitmap[] topButton,
            WTBitmap[] bottomButton, WTBitmap slider, WTBitmap background) {
        WTBitmap[][] paths = new WTBitmap[][] { topButton, bottomButton };

        for (int i = 0; i < paths.length; i++)
        {
            // Unlike the path version there is no null check here, and no load listener, so the
            // track is not refitted.
            m_oBars[0].m_oScrollButtons[i].setImages(paths[i]);
        }

        if (slider != null)
        {
            m_oBars[0].m_oSlider.setBitmap(slider);
        }

        if (background != null)
        {
            m_oBars[0].setBackground(background);
        }

    }

    /**
     * Called when a scroll button bitmap is loaded.
     *
     * @param oFrame the frame that was loaded
     */
    public void onLoadFrame(WTFrame oFrame)
    {
      // Refits the track to the new button size.
      m_oBars[0].repositionSlider(true);
    }
}
