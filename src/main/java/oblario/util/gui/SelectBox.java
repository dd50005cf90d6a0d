package oblario.util.gui;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

import oblario.util.gui.event.SelectBoxListener;
import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTCamera;

/**
 * The SelectBox class represents a dropdown list component
 * from which the user can select a choice.
 **/
public class SelectBox extends MasterFrame implements WTFrameFocusListener
{

	/** 
	 * Height of the closed box, in pixels.
	 * 
	 * <P> Type: int
	 * <P> Value: 22
	 */
	public static final int BOX_HEIGHT = 22;

	
	/** 
	 * Height of each option row, in pixels.
	 * 
	 * <P> Type: int
	 * <P> Value: 16
	 */
	public static final int ROW_HEIGHT = 16;

	
	/**
	 * m_iSelectedIndex is -1 while there are no options. A non-positive m_iMaxBoxWidth sizes the
	 * box to fit the option text.
	 */
	int m_iNumberOfLines = 1, m_iSelectedIndex = -1, m_iMaxBoxWidth = -1;
	
	/**
	 * The text color for the options, and the color of the selected option.
	 * <P> Type: java.awt.Color
	 */
	Color m_oTextColor, m_oSelectedTextColor;


	/**
	 * The Text objects for each option, the option values, and the registered listeners.
	 * <P> Type: Vector
	 */
	Vector m_oChoices = new Vector(), m_oValues = new Vector(), m_oListeners = new Vector();

	private WindowButton m_oDropDownButton;
	private OptionsList m_oOptionsList;
	private Text m_oCurrentOption;
	
	/**
	 * Add a SelectBoxListener alert receiver of changes in selection.
	 * 
	 * <P> Parameters:
	 * <BR>oListener - a SelectBoxListener object
	 * <P> Returns: void
	 */
	public void addBoxListener(SelectBoxListener oListener)
	{
		if (!m_oListeners.contains(oListener))
		{
			m_oListeners.addElement(oListener);
		}
	}

	/**
	 * Sets the box width used when options are added, instead of fitting it to each
	 * option's text. The box never becomes narrower than it already is.
	 * 
	 * <P> Parameters:
	 * <BR>iWidth - an int width in pixels
	 * <P> Returns: void
	 */
	public void setMaxBoxWidth(int iWidth)
	{
		m_iMaxBoxWidth = iWidth;

		// refresh the options list when it is shown inline
		if (m_iNumberOfLines > 1)
		{
			m_oOptionsList.setVisible(true);
			fitWindowContents();
		}
	}

	/**
	 * Constructs a SelectBox on the given camera.
	 * 
	 * <P> Parameters:
	 * <BR>oCamera - the WTCamera the SelectBox is shown on
	 * <BR>iX, iY - int position of the SelectBox
	 * <P> Returns: 
	 * <BR>constructs SelectBox object
	 */
	public SelectBox(WTCamera oCamera, int iX, int iY)
	{
		this(oCamera, new Point(iX, iY));
	}
	
	/**
	 * Constructs a SelectBox as a child of the given frame.
	 * 
	 * <P> Parameters:
	 * <BR>oParent - the parent WTFrame
	 * <BR>iX, iY - int position of the SelectBox
	 * <P> Returns: constructs SelectBox object
	 */
	public SelectBox(WTFrame oParent, int iX, int iY)
	{
		this(oParent, new Point(iX, iY));
	}
	
	private SelectBox(Object oParent, Point oPosition)
	{
		// this sets the size of the component when empty
		super(oParent, oPosition.x, oPosition.y, 50, BOX_HEIGHT);

		super.setState(STATE_DOWN);
		super.setInnerPadding(2, 2);
		super.setNotifyFocus(true);
		super.m_oInnerFrame.setColor(Color.white);
		super.m_oInnerFrame.setNotifyMouseEvent(false);


		// text of the currently selected option
		m_oCurrentOption = new Text(this, null);
		m_oCurrentOption.setNotifyMouseEvent(false);
		m_oCurrentOption.setPosition(2, 4);

		m_oDropDownButton = new WindowButton(this, ImageConstants.ARROW_DOWN);
		m_oDropDownButton.setSize(16, BOX_HEIGHT - 4, true);
		m_oDropDownButton.setAlign(ALIGN_RIGHT | VALIGN_TOP, 0, 0);
		m_oDropDownButton.setMouseListener(this);
		m_oDropDownButton.setNotifyFocus(true);
		m_oDropDownButton.setFocusListener(this);

		m_oOptionsList = new OptionsList(this);

		setVisible(false);

		
		setColorScheme(Color.white, Color.black, new Color(0, 0, 127), Color.black, Color.white);
	}

	/**
	 * Called when the focus of the drop-down button changes; shows or hides the
	 * options list when the list is not shown inline.
	 */
	public void onFocusFrame(WTFrame oTarget, boolean bFocus)
	{
		// Inline lists are never toggled by focus. Losing the button's focus with nothing focused
		// is also ignored, which keeps the list open.
		if (m_iNumberOfLines > 1 || (WTFrame.focusedFrame == null && oTarget == m_oDropDownButton))
		{
			return;
		}

		m_oOptionsList.setVisible(bFocus);
	}

	protected void onDestroy()
	{
		// Cleared on destroy; any later call on this box throws NullPointerException.
		m_oChoices = null;
		m_oValues = null;
		m_oListeners = null;
	}

	/**
	 * Clear all the options objects from this SelectBox object.
	 * 
	 * <P> Returns: void
	 */
	public void removeAllOptions()
	{
		while(!m_oChoices.isEmpty())
		{
			removeOptionAt(0);
		}
	}

	/**
	 * Tells whether this SelectBox has an option with the given value.
	 * 
	 * <P> Parameters:
	 * <BR>sOption - the option value to look for
	 * <P> Returns: boolean
	 */
	public boolean contains(String sOption)
	{
		// Compares values as passed in, not the shortened display text.
		return m_oValues.contains(sOption);
	}

	// only in closed state
	protected void onFocus(boolean bFocus)
	{
		if (m_iNumberOfLines > 1)
		{
			return;
		}

		// Focus only closes the list; opening it is handled by the button.
		if (!bFocus)
		{
			m_oOptionsList.setVisible(bFocus);
		}
	}


	Text getOption(int iIndex)
	{
		return (Text) m_oChoices.elementAt(iIndex);
	}

	/**
	 * Sets the color scheme for the SelectBox object.
	 * 
	 * <P> Parameters:
	 * <BR>oInnerBoxColor - java.awt.Color for the inside color of the SelectBox component
	 * against which the options contrast
	 * <BR>oInnerBoxBorder - java.awt.Color for the border of the options list (Can be <CODE>null</CODE>.)
	 * <BR>oSelectorColor - java.awt.Color for the selector bar color for the active option
	 * <BR>oTextColor - java.awt.Color for the text options not selected
	 * <BR>oSelectedTextColor - java.awt.Color for the active option text
	 * <P> Returns: void
	 */
	public void setColorScheme(Color oInnerBoxColor, Color oInnerBoxBorder, Color oSelectorColor, Color oTextColor, Color oSelectedTextColor)
	{
		m_oOptionsList.setInnerColor(oInnerBoxColor);
		super.m_oInnerFrame.setColor(oInnerBoxColor);

		m_oOptionsList.m_oSelector.setColor(oSelectorColor);
		m_oOptionsList.setBorder(oInnerBoxBorder == null ? 0 : 1, oInnerBoxBorder);

		m_oTextColor = oTextColor;
		m_oSelectedTextColor = oSelectedTextColor;


		for (int i = 0; i < m_oChoices.size(); i++)
		{
			Text t = (Text) m_oChoices.elementAt(i);

			t.setTextColor(m_oTextColor);
		}

		// Reapplies the selected colour to the highlighted row after every row was reset above.
		m_oOptionsList.m_oSelector.setHighlight(m_oOptionsList.m_oSelector.m_oSelectedText,
			m_oOptionsList.m_oSelector.m_oSelectedText != null);
	}

	/**
	 * Return the String value of the currently-selected option.
	 * 
	 * <P> Returns: String
	 */
	public String getSelectedValue()
	{
		// Throws when there are no options, since the index is then -1.
		return (String) m_oValues.elementAt(m_iSelectedIndex);
	}

	/**
	 * Gets the String value for the option at the given index.
	 * 
	 * <P> Parameters:
	 * <BR>iIndex - the position of the option (choice) to get
	 * <P> Returns: String
	 */
	public String getOptionAt(int iIndex)
	{
		return (String) m_oValues.elementAt(iIndex);
	}

	/**
	 * Accesses the internal ScrollFrame used for the options list, along with its properties.
	 * 
	 * <P> Returns: ScrollFrame for the option box
	 */
	public ScrollFrame getOptionBox()
	{
		return m_oOptionsList;
	}

	/**
	 * Selects the option at the specified position and changes
	 * the displayed string.
	 * 
	 * <P> Parameters:
	 * <BR>iIndex - an int for the index position of the option you want displayed
	 * <P> Returns: void
	 */
	public void setSelectedIndex(int iIndex)
	{
		setSelectedIndex(iIndex, true);
	}


    /**
     * @param bNotify if <CODE>false</CODE>, will prevent SelectBoxListener notification upon update
     */

    public void setSelectedIndex(int iIndex, boolean bNotify)
    {
        // Clamps into range, e.g. 9 with 3 options selects 2; with no options the index is always
        // -1.
        iIndex = m_oChoices.isEmpty() ? -1 : Math.max(0, Math.min(m_oChoices.size() - 1, iIndex));

        // Listeners are not told about the first selection made from the empty state.
        boolean bChange = iIndex != m_iSelectedIndex,
                bNotifyListener = m_iSelectedIndex != -1 && bNotify;

        m_iSelectedIndex = iIndex;

		if (iIndex == -1)
		{
			m_oCurrentOption.setText("");
		}
		else
		{
            if (bChange)
            {
			    m_oCurrentOption.setText(((Text) m_oChoices.elementAt(iIndex)).getText());

                setVisible(true);

                if (bNotifyListener)
                {
                    for (int j = 0; j < m_oListeners.size(); j++)
                    {
                        ((SelectBoxListener) m_oListeners.elementAt(j)).onItemChange(this);
                    }
                }
            }
        }

		// keep an inline options list shown
		if (m_iNumberOfLines > 1 && !m_oOptionsList.isVisible())
		{
			m_oOptionsList.setVisible(true);
		}
	}

	/**
	 * Gets the index, starting at 0, for the currently displayed value of the component.
	 * 
	 * <P> Returns: int
	 */
	public int getSelectedIndex()
	{
		return m_iSelectedIndex;
	}

	/**
	 * Removes the given option string from the SelectBox object, if present.
	 * 
	 * <P> Parameters:
	 * <BR>sOption - the string of the option to remove
	 * <P> Returns: void
	 */
	public void removeOption(String sOption)
	{
		// An unknown value gives -1, which removeOptionAt ignores.
		removeOptionAt(m_oValues.indexOf(sOption));
	}

	/**
	 * Sets the number of lines; with more than one line the options list is shown
	 * inline instead of as a dropdown.
	 * 
	 * <P> Parameters:
	 * <BR>iLines - int number of lines
	 * <P> Returns: void
	 */
	public void setSize(int iLines)
	{
		m_iNumberOfLines = iLines;

		if (iLines > 1)
		{
			// the dropdown parts are not needed when the list is shown inline
			m_oOptionsList.setParent(this);
			m_oDropDownButton.setVisible(false);
			m_oCurrentOption.setVisible(false);
			m_oOptionsList.setPosition(0, 0);
			m_oOptionsList.setVisible(true);
			fitWindowContents();

			// cover content changes
			setVisible(isVisible());
		}
	}

	/**
	 * Stop updating registered SelectBoxListener listener objects when the user selects an option.
	 * 
	 * <P> Parameters:
	 * <BR>oListener - a SelectBoxListener alert receiver of changes in selection
	 * <P> Returns: void
	 */
	public void removeBoxListener(SelectBoxListener oListener)
	{
		m_oListeners.removeElement(oListener);
	}


	/**
	 * Removes the option at the specified position.
	 * 
	 * <P> Parameters:
	 * <BR>iIndex - the position of the option in this SelectBox
	 * <P> Returns: void
	 */
	public void removeOptionAt(int iIndex)
	{
		// Out-of-range indexes are ignored without an error.
		if (iIndex < 0 || iIndex >= m_oValues.size())
		{
			return;
		}

		if (iIndex == m_iSelectedIndex)
		{
			m_oOptionsList.m_oSelector.setHighlight(null, false);
			// No option has this index, so selecting the first remaining option below shows it
			// and tells the listeners even when the removed option was the first.
			m_iSelectedIndex = -2;
		}


		// remove the text object
		((Text) m_oChoices.elementAt(iIndex)).destroy();
		m_oChoices.removeElementAt(iIndex);
		m_oValues.removeElementAt(iIndex);

		// lay out the remaining rows again
		for (int i = 0; i < m_oChoices.size(); i++)
		{
			((WTFrame) m_oChoices.elementAt(i)).setPosition(2, 4 + i * ROW_HEIGHT);
		}

		// select the first remaining option, if any
		setSelectedIndex(m_oChoices.isEmpty() ? -1 : 0);
	}

	/**
	 * Toggles the dropdown options list when the drop-down button is pressed.
	 * 
	 * <P> Returns: void
	 */
	public void onMouseEvent(WTFrame oTarget, WTFrameMouseEvent oMouseEvent)
	{
		switch(oMouseEvent.type)
		{
			case 6 :
				if (m_iNumberOfLines <= 1)
				{
					m_oOptionsList.setVisible(!m_oOptionsList.isVisible());
				}
				break;
		}
	}

	
	
	
	
	
	/**
	 * Gets the number of options for this SelectBox object.
	 * 
	 * <P> Returns: int
	 */
	public int getOptionCount()
	{
		return m_oValues.size();
	}


	/**
	 * Adds an option choice to a SelectBox object.
	 * 
	 * <P> Parameters:
	 * <BR>sOption - String choice to add to the SelectBox
	 * <P> Returns: void
	 */
	public void addOption(String sOption)
	{
		// add the value to the value string choices array
		m_oValues.addElement(sOption);

		// The box only ever grows. The fitted width is the text plus the button plus a 10 px
		// margin.
		int iNewWidth = Math.max(m_iMaxBoxWidth > 0 ?
			m_iMaxBoxWidth : WTFrame.getFontWidth(sOption) + m_oDropDownButton.m_oBounds.width + 10, m_oBounds.width);

		// shorten text that doesn't fit and end it with "..."
		if (WTFrame.getFontWidth(sOption) > iNewWidth - m_oDropDownButton.m_oBounds.width - 6)
		{
			// Drops characters until the text with "..." fits in the space beside the button; 6 px
			// is the margin.
			while (sOption.length() > 0 && WTFrame.getFontWidth(sOption + "...")
				> iNewWidth - m_oDropDownButton.m_oBounds.width - 6)
			{
				sOption = sOption.substring(0, sOption.length() - 1);
			}

			sOption += "...";
		}

		// create the text object shown for the option
		Text oText = new Text(m_oOptionsList, sOption);
		oText.setTextColor(m_oTextColor);
		oText.setNotifyMouseEvent(false);

		// Rows are ROW_HEIGHT apart, 4 px below the top, e.g. the third row sits at y = 36.
		oText.setPosition(2, 4 + m_oChoices.size() * ROW_HEIGHT);

		m_oChoices.addElement(oText);

		super.setSize(iNewWidth, m_oBounds.height, true);

		// The first option added becomes the selection, without notifying listeners.
		if (m_iSelectedIndex == -1)
		{
			setSelectedIndex(m_oChoices.size() - 1);
		}

        if (m_iNumberOfLines > 1)
        {
            m_oOptionsList.setVisible(true);
        }
	}


}
