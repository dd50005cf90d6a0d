package oblario.util.gui;

import java.awt.Color;

import oblario.util.Util;
import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameKeyListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTEvent;

/**
 * Text input field, appropriate for passwords and such.
 */
 
public class TextInput extends MasterFrame implements WTFrameKeyListener, WTFrameFocusListener
{
	//------------------------------------------------------------------//
	// FIELDS 															//
	//------------------------------------------------------------------//
    
    // Password settings
    private boolean m_bPassword = false;
	private int m_iPressedKey = -1;
    
    // Cursor and text input settings
    private int m_iCursorIndex = 0;
    private int m_iMaxLength = -1;
    
    // Selection area
    private int m_iSelectStart = -1;
    private int m_iSelectEnd = -1;
    
	// Blink time
	private long m_lLastBlinkTime = 0L;
	private long m_lLastKeyPressTime = 0L;

    // Actual text string
    private String m_oValue = "";

    // Sub-elements within this frame
	private WTFrame m_oCarat;
	private Text m_oText;
    
	// Flag for mouse correctness
	private boolean m_bMouseClick = false;
	
	//------------------------------------------------------------------//
	// METHODS 															//
	//------------------------------------------------------------------//
    
    
	// -- onKeyEvent() -------------------------------------------------/
	/**
	 * The WTFrame has received a key event.
	 */
	
	public void onKeyEvent(WTFrame f, WTEvent e)
	{
        // Get the key information, ignoring the shift (16) and control (17) keys
        int key = e.getKey();
        // Shift and control only change state. They must not start key repeat or reach updateText.
        if (key == 16 || key == 17)
            return;
		
		// Determine what to do based on the key state        
		switch(e.getKeyState())
		{
			case 1:
				
				// Key down: immediately process the keydown event
				m_lLastKeyPressTime = RunTime;
				m_iPressedKey = key;
				updateText(key);
				break;
				
			case 0:
				
				// Key up: release the pressed key
				if (key == m_iPressedKey)
					m_iPressedKey = -1;
					
				// Process the events
				switch (key)
				{
					// Home and End act on key-up, not key-down, so holding them does not repeat.
					case 36: // Home
					case 35: // End

						// Find the index
						int index = key == 36 ? 0 : m_oValue.length();
						
						// Update the selection
						if (SHIFT_DOWN)
						{
							// Select from the current index to the leftmost or rightmost index; as
							// in shiftCheck, the anchor is the cursor when no selection was started
							if (m_iSelectStart == -1)
								m_iSelectStart = m_iCursorIndex;
							m_iSelectEnd = index;
							// The selection is passed as min and max, so selecting backward works.
							m_oText.selectText(java.lang.Math.min(m_iSelectStart, m_iSelectEnd),
												java.lang.Math.max(m_iSelectStart, m_iSelectEnd));
						}
						else
						{
							// Clear the selection while positioning the cursor
							// at the edge
							m_iSelectStart = m_iSelectEnd = -1;
							m_oText.selectText(-1, -1);
						}
						
						// Position the cursor to the left or right
						positionCursor(index);
						break;
				}
				break;
		}
		
	  // Pass down to anyone that's keyed in
	  if (m_oKeyListener != null)
	    m_oKeyListener.onKeyEvent(this, e);
	}

	// -- setMaxLength() ------------------------------------------------/
	/**
	 * Sets the maximum number of text characters that this field can handle.
	 * By default, there is no character limit. Set to -1 for no limit.
	 * @param iMax  the maximum number of characters in the text field
	 */
	
	public void setMaxLength(int iMax)
	{
		m_iMaxLength = iMax;
	}
	
	// -- Constructor ---------------------------------------------------/
	/**
	 * Creates a new input field with the desired size.
	 * @param oCam  the camera for this frame
	 * @param iX  the left position of this field (0-based)
	 * @param iY  the top position of this field (0-based)
	 * @param iWidth  the desired width of this field in pixels
	 */
	
	public TextInput(WTCamera oCam, int iX, int iY, int iWidth)
	{
		this((Object)oCam, iX, iY, iWidth);
	}

	// -- Constructor ---------------------------------------------------/
	/**
	 * Creates a new input field with the desired size.
	 * @param oFrame  the parent frame for this frame
	 * @param iX  the left position of this field (0-based)
	 * @param iY  the top position of this field (0-based)
	 * @param iWidth  the desired width of this field in pixels
	 */
	
	public TextInput(WTFrame oFrame, int iX, int iY, int iWidth)
	{
		this((Object)oFrame, iX, iY, iWidth);
	}

	private TextInput(Object oParent, int iX, int iY, int iWidth)
	{
		// Initialize the background
		super(oParent, iX, iY, iWidth, 22);

		// Set the background up
		this.setState(STATE_DOWN);

		// Set the inner padding and the inside border view
		this.setInnerPadding(2,2);

        // Set the color of the inner frame
        super.m_oInnerFrame.setColor(Color.white);
		
		// All inputs receive focus and mouse events
		super.m_oInnerFrame.setNotifyFocus(true);
		super.m_oInnerFrame.setNotifyMouseEvent(true);

		// Set the events
		super.m_oInnerFrame.setKeyListener(this);
		super.m_oInnerFrame.setFocusListener(this);
		super.m_oInnerFrame.setMouseListener(this);
		
		// Create the text box, and add to the text group. Left align it
        m_oText = new Text(this, null);
        m_oText.setPosition(1, 4);
        m_oText.setNotifyMouseEvent(false);
        
		// Draws the blinking carat at 2 pixels from the left
		m_oCarat = new WTFrame(this, 2, 1, 1, 16);
        m_oCarat.setColor(Color.black);
		m_oCarat.setVisible(false);
		
		// Receive events
		this.setNotifyRender(true);
	}
	
	
	// -- getMouseCursorIndex() -----------------------------------------/
	
	private int getMouseCursorIndex(int iX)
	{
		// Adjust to the local position
		iX -= m_oText.m_oBounds.x;
		
		// Check which letter is near the mouse
		String sText = m_bPassword ? getPassword() : m_oValue;
		int iClosest = sText.length();
		int iWidth = 0;
		// Returns the character before the first prefix whose width reaches x. If no prefix
		// reaches x, the index is the end of the text, which is 0 for an empty field.
		for (int t = 0; t < sText.length(); t++)
		{
			// Password fields measure the asterisks that are shown, not the hidden text.
			iWidth = getFontWidth(sText.substring(0, t));
			
			// Is this the newest closest character?
			if (iWidth >= iX)
				return Math.max(0, t - 1);
		}
		
		// Also return 0 when this field is empty
		return iClosest;
	}
	
	
	// -- onFocusFrame() ------------------------------------------------/
	/**
	 * The WTFrame has received focus.
	 * If the mouse is clicking on this frame, no text is selected.
	 * Otherwise, all the text in the field is selected.
	 */
	
	public void onFocusFrame(WTFrame f, boolean bOnFocus)
	{
		// A key held while the focus leaves is released here, as its key-up goes elsewhere
		if (!bOnFocus)
		{
			m_oText.selectText(false);
			m_iPressedKey = -1;
		}
		else if (!m_bMouseClick)
			selectAll();
		
		// Clear the mouse check
		m_bMouseClick = false;
		
		// Turn the blink on immediately
		m_lLastBlinkTime = RunTime;
		m_oCarat.setVisible(bOnFocus);
	}
    
	
	// -- setPassword() -------------------------------------------------/
	/**
	 * Makes this input field a password field. When this option is enabled,
	 * the characters are always displayed as '*' symbols.
	 * @param bOn  the password state for this field
	 */
	
	public void setPassword(boolean bOn)
	{
		m_bPassword = bOn;
		// Show the text already set in the new form
		setText(m_oValue);
	}
	

    // -- updateText() --------------------------------------------------/
    
	private void updateText(int iKey)
	{
		// Set the blink to start at on
		m_lLastBlinkTime = RunTime;
		m_oCarat.setVisible(true);
		
		// Process the key
		String oAdd;
        switch (iKey)
        {
			case 37: // Left arrow
                // Move left one character
				shiftCheck(-1);
				positionCursor(m_iCursorIndex - 1);
				return; // don't update text
			
			case 39: // Right arrow
				// Move the cursor position
				shiftCheck(1);
				positionCursor(m_iCursorIndex + 1);
				return; // don't update text
				
			case 8: // Backspace

				// Only move the cursor back if the selection is greater than zero
				if (m_iCursorIndex > 0)
				{
					// Check if there is a selected block, If so, remove it
					// and don't back up the cursor
	                if (!checkSelect(m_iSelectStart < m_iSelectEnd, -1))
	                	m_iCursorIndex--;

	                // Update the string with the deleted character
	                m_oValue = m_oValue.length() > 1 ?
	                					m_oValue.substring(0, m_iCursorIndex) + m_oValue.substring(m_iCursorIndex+1) :
	                					"";
				}
				break;

            case 46: // Delete
            	
            	// Always remove selected text (if any)
            	checkSelect(m_iSelectStart < m_iSelectEnd, -1);
            	
            	// Remove the text at the cursor index
        		if (m_iCursorIndex < m_oValue.length())
        		{
	                // Update the string with the deleted character
	                m_oValue = m_oValue.length() > 1 ?
										m_oValue.substring(0, m_iCursorIndex) + m_oValue.substring(m_iCursorIndex+1) :
										"";
        		}
                break;
        			
            default:
            	
            	// Get the press value based on the key press
            	char iAdd = Util.getKeyPressValue(iKey, SHIFT_DOWN);
            	// Zero means the key produces no character, and then nothing changes.
            	oAdd = iAdd == (char)0 ? "" : "" + iAdd;
            	if (oAdd.length() == 0)
            		return;

                // Remove any selection area text; the cursor moves back only from the end of a
                // forward selection
                checkSelect(m_iSelectStart < m_iSelectEnd, 0);

            	// Make sure we can add this content to the line
            	if (m_iMaxLength == -1 || (m_iMaxLength > -1 && m_oValue.length() < m_iMaxLength))
            	{
	                // Insert at the current cursor position
	            	m_oValue = m_oValue.length() > 0 ?
	            	(m_oValue.substring(0, m_iCursorIndex) + oAdd + m_oValue.substring(m_iCursorIndex)) :
	            	oAdd;
	            	
	                // Position after the char we just inserted
	            	m_iCursorIndex++;
	            	// A collapsed selection sits at the cursor, so a later shift press starts from
	            	// here.
	            	m_iSelectEnd = m_iSelectStart = m_iCursorIndex;
            	}

            	// Cursor handled by this method
        		break;
        }
		
		// Set the new text string to the display widget
		this.setText(m_oValue);
	}
	

	// -- getPassword() -------------------------------------------------/
	
	private String getPassword()
	{
		if (m_oValue == null)
			return "";
			
        String oPassword = "";
        // One asterisk per character, so widths and cursor positions match the masked display.
        for (int t = 0; t < m_oValue.length(); t++)
        	oPassword += "*";
        return oPassword;
	}
	
	
	// -- checkSelect() -------------------------------------------------/
	
	private boolean checkSelect(boolean bReplaceSelection, int iOffsetAdd)
	{
		// If there is a selection, then we must handle it
        if (m_iSelectStart != m_iSelectEnd)
        {
        	// Remove the selection from the main string
        	m_oValue = m_oValue.substring(0, java.lang.Math.min(m_iSelectStart, m_iSelectEnd)) +
        				m_oValue.substring(java.lang.Math.max(m_iSelectStart, m_iSelectEnd)+iOffsetAdd);
        	
        	// The cursor moves back by the selection length only when asked to. Backspace and
        	// delete pass false.
        	m_iCursorIndex -= bReplaceSelection ? java.lang.Math.abs(m_iSelectStart - m_iSelectEnd) : 0;
        	m_iSelectStart = m_iSelectEnd = -1;
        	m_oText.selectText(-1, -1);
        	return true;
        }
        
        return false;
	}
	
	// -- setTextColor() ------------------------------------------------/
	/**
	 * Changes the text color property
	 * @param oColor  the color for the text within the field
	 */
	
	public void setTextColor(Color oColor)
	{
		m_oText.setTextColor(oColor);
	}
	
	// -- positionCursor() ----------------------------------------------/
    
	// Adjusts the cursor to the desired index
	private void positionCursor(int iIndex)
	{
		// Position the cursor
		positionCursor(iIndex, iIndex);
	}
	
	// Adjusts the cursor to the desired index
	private void positionCursor(int iShiftStart, int iShiftEnd)
	{
		String sText = m_bPassword ? getPassword() : m_oValue;
		
		// Make sure the cursor stays within the range
		m_iCursorIndex = java.lang.Math.max(0, java.lang.Math.min(sText.length(), iShiftEnd));
		
		// Set the new position of the carat
		m_oCarat.setPosition(m_oText.getX() +
			getFontWidth(sText.substring(0, m_iCursorIndex)), 1);
		
		// Only show the carat while the field has focus
		m_oCarat.setVisible(super.m_oInnerFrame.hasFocus());
		
		// Shift the text left or right if the carat is outside the inner frame
		int iPos = m_oCarat.getX() + 1;
		// When the caret leaves the visible area, the text scrolls. Left edge: shift so the caret
		// lands about 4 pixels in. Right edge: shift so it lands 2 pixels before the edge.
		if (iPos <= 1 || iPos >= super.m_oInnerFrame.getWidth())
		{
		    // Check which delta position
            int iDelta = iPos <= 1 ? -iPos + 4 : super.m_oInnerFrame.getWidth() - iPos - 2;
			m_oText.moveBy(iDelta, 0);
			
			// Move the cursor back based on the adjust
			m_oCarat.setPosition(m_oText.getX() +
				getFontWidth(sText.substring(0, m_iCursorIndex)), 1);
		}
	}
    
    
    // -- setCursorColor() ----------------------------------------------/
	/**
	 * Changes the cursor color property
	 * @param oColor  the color for the cursor within the input field
	 */
    
    public void setCursorColor(Color oColor)
    {
        m_oCarat.setColor(oColor);
    }
    
	// -- getText() -----------------------------------------------------/
	/**
	 * Gets the internal text string from this input
	 */
	
	public String getText()
	{
		return m_oValue == null ? "":m_oValue;
	}
		
	// -- setText() -----------------------------------------------------/
	/**
	 * Sets the string into this input
	 */
	
	public void setText(String sValue)
	{
		// Check for the full length of the line
		if (m_iMaxLength > -1 && sValue.length() > m_iMaxLength)
            sValue = sValue.substring(0, m_iMaxLength);
		
		// Set the new text into the field
        m_oValue = sValue;
        m_oText.setText(m_bPassword ? getPassword() : m_oValue);
        
        // Reposition the cursor (-10 moves it to the end of the text)
        positionCursor(m_iCursorIndex == -10 ? m_oValue.length() : m_iCursorIndex);
	}

	// -- selectAll() ---------------------------------------------------/
	
    private void selectAll()
    {
		// Select the entire text object
        m_iSelectStart = 0;
		// A very large x always runs past the last character, so this gives the text length.
		m_iSelectEnd = getMouseCursorIndex(1000000);
		positionCursor(m_iSelectEnd);
        m_oText.selectText(true);
    }

	
	// -- shiftCheck() --------------------------------------------------/
	
    private void shiftCheck(int iDelta)
    {
        // The moved-to index stays within the text, as the cursor does
        int iIndex = java.lang.Math.max(0, java.lang.Math.min(m_oValue.length(), m_iCursorIndex + iDelta));

        // Check for a selection area as long as the shift is down
        if (WTFrame.SHIFT_DOWN)
        {
        	// The anchor is set only once, on the first shifted move, and later moves extend from
        	// it.
        	if (m_iSelectStart == -1)
        		m_iSelectStart = m_iCursorIndex;
        				
        	// Update the selection length
        	m_iSelectEnd = iIndex;
            m_oText.selectText(java.lang.Math.min(m_iSelectStart, m_iSelectEnd),
            					java.lang.Math.max(m_iSelectStart, m_iSelectEnd));
        }
        else
        {
        	// Stop the selection and reset the diff
        	if (m_iSelectStart != m_iSelectEnd)
        	{
        		m_iSelectStart = m_iSelectEnd = -1;
        		m_oText.selectText(-1, -1);
        	}
        	
        	// Set the first position
        	m_iSelectEnd =
        	m_iSelectStart = iIndex;
        }
    }

	
	
	// -- onRenderEvent() -----------------------------------------------/
	
	protected void onRenderEvent(WTEvent e)
	{
		// Only process the render if the field has focus
		if (!super.m_oInnerFrame.hasFocus())
			return;
		
		// Switch the carat state every 500ms
		if (RunTime - m_lLastBlinkTime >= 500L)
		{
			m_lLastBlinkTime = RunTime;
			m_oCarat.setVisible(!m_oCarat.isVisible());
		}
		
		// Wait for 500 ms then process repeat key event
		if (m_iPressedKey > -1 && RunTime - m_lLastKeyPressTime > 500L)
	        updateText(m_iPressedKey);
	}
	
	
	// -- onMouseEvent() ------------------------------------------------/
    /**
     * An event has occurred that involves mouse actions on the inner frame.
     * Selects all the text, places the cursor, or extends the selection
     * depending on the event type.
     */
	
	public void onMouseEvent(WTFrame f, WTFrameMouseEvent e)
	{
	    if(f != super.m_oInnerFrame)
	        return;
	        
		// Select the text based on the event
		switch (e.type)
		{
		    // 5 selects all, 6 places the cursor, and a drag extends the selection from the
		    // anchor set by 6.
		    case 5:
				m_bMouseClick = true;
		        selectAll();
		        break;
		        
		    case 6:

				// Flag that we have gotten to the mouse
				m_bMouseClick = true;
				
		        // Clear previous selection, set position
				m_oText.selectText(false);
				int iIndex = getMouseCursorIndex(e.localX);
				m_iSelectStart = m_iSelectEnd = iIndex;
		        positionCursor(iIndex);
		        break;
		        
			case WTEVENT_MOUSELEFTBUTTONDRAG:
		        m_iSelectEnd = getMouseCursorIndex(e.localX);
		        positionCursor(m_iSelectEnd);
		        m_oText.selectText(java.lang.Math.min(m_iSelectStart, m_iSelectEnd),
		        					java.lang.Math.max(m_iSelectStart, m_iSelectEnd));
		        break;
		        
		}
	}
}
