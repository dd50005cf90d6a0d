package oblario.util.gui;

/**
 * Highlight bar drawn behind the selected option in a SelectBox's options list.
 */
class Selector extends WTFrame
{
	Text m_oSelectedText;
	/**
	 * Creates a hidden Selector as a child of the given frame.
	 * 
	 * <P> Parameters:
	 * <BR>oParent - the parent WTFrame
	 */
	Selector(WTFrame oParent)
	{
		super(oParent, 0, 0);

		// hide until we need it
		setVisible(false);
		setNotifyMouseEvent(false);
	}

	/**
	 * Highlights the given option text, or clears the current highlight.
	 * 
	 * <P> Parameters:
	 * <BR>oFrame - the option text to highlight - <CODE>null</CODE>
	 * clears the highlight
	 * <BR>bActive - whether the highlight is shown
	 * <P> Returns: void 
	 */
	public void setHighlight(Text oFrame, boolean bActive)
	{
		if (m_oSelectedText != null)
		{
			// The grandparent is the OptionsList, through its inner frame, whose SelectBox holds
			// the text colours.
			m_oSelectedText.setTextColor(((OptionsList) super.m_oParent.m_oParent).m_oSelectBox.m_oTextColor);
			m_oSelectedText = null;
		}

		if (oFrame == null)
		{
			// The previous selection is already null here, so nothing else gets highlighted.
			oFrame = m_oSelectedText;
			bActive = false;
		}

		setVisible(bActive);

		// Only a shown highlight colours its text, as only that one is remembered and restored
		if (oFrame != null && bActive)
		{
			oFrame.setTextColor(((OptionsList) super.m_oParent.m_oParent).m_oSelectBox.m_oSelectedTextColor);
		}

		if (bActive)
		{
			m_oSelectedText = oFrame;

			// place the bar just around the option text
			setPosition(oFrame.m_oBounds.x - 1, oFrame.m_oBounds.y - 3);

			// make it span the whole width of the options box
			setSize(super.m_oParent.m_oBounds.width - 1, SelectBox.ROW_HEIGHT);


			// draw a dotted outline around the bar
			super.m_oBitmap.setDrawColor(255, 255, 128);

			// Steps by height minus 1, so only the top and bottom rows are dotted. A 1 px tall
			// bitmap would step by 0 and never end.
			for (int j = 0; j < super.m_oBitmap.getHeight(); j += super.m_oBitmap.getHeight() - 1)
			{
				for (int i = 0; i < super.m_oBitmap.getWidth(); i += 2)
				{
					super.m_oBitmap.drawFillRect(i, j, 1, 1);
				}
			}

			// The same pattern on the left and right columns; a 1 px wide bitmap would likewise
			// never end.
			for (int j = 0; j < super.m_oBitmap.getWidth(); j += super.m_oBitmap.getWidth() - 1)
			{
				for (int i = 0; i < super.m_oBitmap.getHeight(); i += 2)
				{
					super.m_oBitmap.drawFillRect(j, i, 1, 1);
				}
			}
		}
	}
}
