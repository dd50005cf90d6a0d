package oblario.util.gui;

import java.awt.Color;
import java.util.Vector;

import oblario.util.Util;
import oblario.webdriver.WTCamera;

/**
 * Creates a text field that can be automatically sized around the content.
 * Text can be selected, changed, colored, etc. 
 */
 
public class Text extends WTFrame
{
	//------------------------------------------------------------------//
	// TYPES 															//
	//------------------------------------------------------------------//
	
	// Text raster height and padding between lines
    public final static int TEXT_HEIGHT = 11;
    public final static int TEXT_PADDING = 2;
    
	//------------------------------------------------------------------//
	// FIELDS 															//
	//------------------------------------------------------------------//

	// Text line width
	private int m_iMaxLineWidth = -1;
	
	// Index of the highlighted, selected text
	private int m_iStartHighlight = -1;
	private int m_iEndHighlight = -1;

	// True if the text is link
	private boolean m_bIsLink = false;

	// True if the text is drawn bold
	private boolean m_bBold = false;
	
	// The original text string and the color used to render the text
	private String m_oText = "";
	private Color m_oBGColor;
	private Color m_oTextColor = Color.black;
	
	// Lines of text
	private Vector m_oLines = new Vector();
	
	//------------------------------------------------------------------//
	// METHODS															//
	//------------------------------------------------------------------//

	// -- setText() -----------------------------------------------------/
	//
	/**
	 * Sets a new text string for this text box
	 */
	
	public void setText(String oText)
	{
		this.setText(oText, m_iMaxLineWidth);
	}
	
	// -- setText() -----------------------------------------------------/
	//
	/**
	 * Sets a new text string for the text box with the desired line width
	 */
	
	public void setText(String oText, int ilineWidth)
	{
		// cache the max line width setting
		m_iMaxLineWidth = ilineWidth;
		// A null string is stored as empty, so m_oText is never null after this call.
		oText = oText == null ? "" : oText;
		
		// Nothing to do if the text is still empty
		boolean sameText = oText == m_oText || oText.equals(m_oText);
		// Only an unchanged empty string returns early; unchanged non-empty text is re-laid out
		// and redrawn, which is what the color, bold, link and selection setters rely on.
		if (m_oText.equals("") && sameText)
			return;

		// Copy the text and clear the current list
		m_oText = oText;
		// Lines are rebuilt from scratch on every call, so a layout never keeps stale lines.
		m_oLines.removeAllElements();
		
		// Only split when there are newlines or the text is wider than the limit
		if (m_oText.indexOf("\n") != -1 ||
			(m_iMaxLineWidth > 0 && getFontWidth(m_oText, m_bBold) > m_iMaxLineWidth))
		{
			// Start the parse
			int iAt = -1;
			int iLastAt = 0;
			int iLeading = 0;
		    while (iAt < m_oText.length())
		    {
		        // Find the next space and newline
		        // (don't check next space if leading line exceeds limit)
		        int iNextNewlineAt = m_oText.indexOf("\n", iAt);
		        // A newline is the break point only while the text before it fits. Otherwise the
		        // next space is used, so an over-long first line still wraps at words.
		        int iNextSpaceAt = (iNextNewlineAt != -1 && (m_iMaxLineWidth == -1 || getFontWidth(m_oText.substring(iLeading, iNextNewlineAt), m_bBold) < m_iMaxLineWidth)) ?
		        					m_oText.indexOf("\n", iAt) :
		        					m_oText.indexOf(" ", iAt+1);

		        // If no leading space, add the last word to the end of the line
		        if (iNextSpaceAt == -1)
		            iNextSpaceAt = m_oText.length()-1;

		        // Move to the next point
		        iAt = iNextSpaceAt;

		        // Check if the line ends with a newline
		        if(m_oText.charAt(iNextSpaceAt) == '\n')
		        {
		            // Add the current line
		            String sNewLine = m_oText.substring(iLeading, iNextSpaceAt);
		            m_oLines.addElement(sNewLine);
		            iAt = iNextSpaceAt + 1;
		            iLeading = iAt;
		        }
		        else if ((m_iMaxLineWidth > -1 &&
		        		  getFontWidth(m_oText.substring(iLeading, iNextSpaceAt), m_bBold) > m_iMaxLineWidth))
		        {
		        	// Go back to the last stopping point
		            int iEnd = iNextSpaceAt;
		            // A fallback to the previous break point is used only when one exists on this
		            // line and that shorter piece fits. A single word wider than the limit is then
		            // kept and cut by characters below.
		            if (iLeading != iLastAt && 				// the first line is too tall, have
		            	getFontWidth(oText.substring(iLeading, iLastAt), m_bBold) < m_iMaxLineWidth)// to let it go!
		            {
		            	iEnd = iLastAt;
		            }
		            
		            // Are we over?
		            boolean bSplit = false;
		            boolean bOver =  getFontWidth(m_oText.substring(iLeading, iEnd), m_bBold) > m_iMaxLineWidth;
		            if (bOver)
		            {
		            	bSplit = true;
		            	
		            	// Cut the line so that it fits the available space
		            	if (bSplit)
		            	{
				            // Character cut: the end backs up to one before the first prefix that
				            // overflows, so the kept piece fits.
				            for (int t = iLastAt; t < iEnd; t++)
				            {
				                // Split if this line is too long
				            	int iWidth = getFontWidth(m_oText.substring(iLeading, t), m_bBold);
				                if (iWidth > m_iMaxLineWidth)
				                {
				                    iEnd = (t-1);
				                    break;
				                }
				            }
		            	}
		            }

		            // Add the new line
		            m_oLines.addElement(m_oText.substring(iLeading, iEnd));
		            // After a character cut the next line starts at the cut character itself.
		            // After a word break it skips the separating space.
		            iAt = bSplit ? iEnd:iEnd+1;
		            iLeading = iAt;
		        }
		    
		        // Remember the last stopping point
		        iLastAt = iAt;
		        
		        // Stop once we get to the end
		        if (iAt == m_oText.length()-1)
		        	break;
		    }

		    // Add the last of the body after the last split
		    m_oLines.addElement(m_oText.substring(iLeading));
		}
		else
			m_oLines.addElement(oText);
		
		// Measure the widest line
	    int imaxWidth = 0;
		// The frame width is the widest line, not the wrap limit, so short text gets a narrow
		// frame.
		for (int t = 0; t < m_oLines.size(); t++)
			imaxWidth = java.lang.Math.max(imaxWidth, getFontWidth((String)m_oLines.elementAt(t), m_bBold));
		

		// Size to the widest line and fit the height to the lines
		setSize(imaxWidth, m_oLines.size() * TEXT_HEIGHT + (m_oLines.size()-1)*TEXT_PADDING, true);
		
		// Setup the bitmap font then write the text 
		m_oBitmap.setTextFace("MS Sans Serif");
		m_oBitmap.setTextHeight(8);
		m_oBitmap.setTextBold(m_bBold ? 1:0);
		
		// Index in the text where each line starts, used to map the global highlight range onto
		// each line. Each line is found from the end of the one before, so the spaces and
		// newlines dropped at breaks are counted.
		int iRot = 0;
		for (int t = 0; t < m_oLines.size(); t++)
		{
		    // Check for highlight
		    int iThisOffset = t * (TEXT_HEIGHT+TEXT_PADDING) - 2;
		    String sLine = (String)m_oLines.elementAt(t);
		    iRot = m_oText.indexOf(sLine, iRot);
		    int iLineStart = -1;
		    int iLineEnd = 0;
	    	for (int i = 0; i < sLine.length(); i++)
	    	{
	    		// See if this character is highlighted
	    		if (iRot + i >= m_iStartHighlight && iRot + i < m_iEndHighlight)
	    		{
	    			// Records the first and last highlighted character of this line. If nothing is
	    			// highlighted both stay clamped to 0, so only the first and last parts below
	    			// draw anything.
	    			if (iLineStart == -1)
	    			{
	    				iLineStart = i;
	    			}
	    			
	    			iLineEnd = i+1;
	    		}
	    	}
	    	
	    	// Set the draw start and end
		    int[][] aiDraw = new int[][] { { 0, Math.max(0, iLineStart) },
		    								{ Math.max(0, iLineStart), Math.max(0, iLineEnd) },
		    								{ Math.max(0, iLineEnd), sLine.length() } };
		    									
	    	// Render the line in three parts: before, inside and after the highlight
	    	boolean bHighlight;
	    	Color oFG, oBG;
	    	// Each part is drawn at the width of the text before it, so the three parts join
	    	// without gaps.
	    	for (int i = 0; i < aiDraw.length; i++)
	    	{
	    		bHighlight = i == 1;
	    		oBG = bHighlight ?
	    				new Color(0, 0, 127) :
	    				getState() == STATE_COLOR ? // Color state uses the frame color
	    					super.m_oColor :
	    						Color.magenta;
			    		
	    		oFG = bHighlight ? Color.white : (m_bIsLink ? Color.blue:m_oTextColor);
	    		
    			// Underline links, and nothing else
    			m_oBitmap.setTextProperties(0, 0, m_bIsLink ? 1 : 0);

    			// Set the colors and write this part of the line
    			m_oBitmap.setTextBkColor(oBG.getRed(), oBG.getGreen(), oBG.getBlue());
    			m_oBitmap.setTextColor(oFG.getRed(), oFG.getGreen(), oFG.getBlue());
    			int iAtX = i > 0 ? getFontWidth(sLine.substring(0, aiDraw[i-1][1]), m_bBold) : 0;
    			// The ampersand is doubled because the text drawing call treats a single one as
    			// special. Drawing a literal one needs "&&".
    			m_oBitmap.drawText(iAtX, iThisOffset, Util.replace(sLine.substring(aiDraw[i][0], aiDraw[i][1]), "&", "&&"));
	    	}
		    
			// Add the line to the rotating total
			iRot += sLine.length();
		}
		
		// Request a redraw
	    requestRedraw();
	}
	
	// -- getText() -----------------------------------------------------/
	//
	/**
	 * Gets the internal text representation from this frame
	 */
	
	public String getText()
	{
		return m_oText;
	}

	// -- setMaxLineWidth() ---------------------------------------------/
	//
	/**
	 * Sets the line where the text needs to wrap.
	 */
	
	public void setMaxLineWidth(int iWidth)
	{
		setText(m_oText, iWidth);
	}
	
	//----------------------------------------------------------------//
	// CONSTRUCTORS													  //
	//----------------------------------------------------------------//
	
	// -- Constructor ---------------------------------------------------/
	/**
	 * Builds a new text item.
	 * The text's position starts at 0,0. Text has no alignment settings. 
	 * @param oCam  the camera object
	 * @param sText  the text string to put in the box
	 */
	
	public Text(WTCamera oCam, String sText)
	{
		this((Object)oCam, sText);
	}

	// -- Constructor ---------------------------------------------------/
	/**
	 * Builds a new text item.
	 * The text's position starts at 0,0. Text has no alignment settings. 
	 * @param oFrame the parent frame object
	 * @param sText  the text string to put in the box
	 */
	
	public Text(WTFrame oFrame, String sText)
	{
		this((Object)oFrame, sText);
	}
	
	private Text(Object oObj, String sText)
	{
		// The frame starts as an 11 by 11 square, and setText resizes it to the laid-out text.
		super(oObj, 0, 0, TEXT_HEIGHT, TEXT_HEIGHT, STATE_INVISIBLE, HANDLE_NONE);
		
		// Set the text string
		setText(sText);
	}

	//----------------------------------------------------------------//
	// OVERRIDES													  //
	//----------------------------------------------------------------//
	
    // --- setColor() ---------------------------------------------------/
    /**
     * Changes the frame color and redraws the text.
     * @param oColor the color of the frame
     */
    
    public void setColor(Color oColor)
    {
    	// Set the frame color
        super.setColor(oColor);
        
        // Redraw the text
        setText(m_oText);
    }

    // --- setBold() ----------------------------------------------------/
	/**
	 * Turns the bold state of the text on or off
	 * @param bOn  true to turn the bold state on
	 */
	
	public void setBold(boolean bOn)
	{
		// Set the bold state and redraw the text
		m_bBold = bOn;
		setText(m_oText);
	}

    // --- setTextColor() -----------------------------------------------/
    /**
     * Changes the text color property
     * @param oColor the color of the text
     */
    
    public void setTextColor(Color oColor)
    {
    	// Set the text color
        m_oTextColor = oColor;
        
        // Redraw the text
        setText(m_oText);
    }
    
    // --- setLink() ----------------------------------------------------/
	/**
	 * Turns the text into a link (underline and color)
	 * @param bOn  true to turn the link state on
	 */
	
	public void setLink(boolean bOn)
	{
		// Set the link state and redraw the text
		m_bIsLink = bOn;
		setText(m_oText);
	}
	
	// --- selectText() -------------------------------------------------/
	/**
	 * Selects the entire text item
	 * @param bOn  true to select the text
	 */
	
	public void selectText(boolean bOn)
	{
		// Selecting everything uses the full stored length. Clearing uses -1 to -1, which matches
		// no character.
		selectText(bOn ? 0 : -1, bOn ? m_oText.length() : -1);
	}
	
	// --- selectText() -------------------------------------------------/
	/**
	 * Selects a portion of this text item specified by a start and end index
	 * @param iStart  the starting character index (0-based)
	 * @param iEnd  the ending character index
	 */
	
	public void selectText(int iStart, int iEnd)
	{
		// Store the start and end positions
		m_iStartHighlight = iStart;
		// The end is capped to the text length, so a larger request is reduced to the end of the
		// text. The start is not checked.
		m_iEndHighlight = java.lang.Math.min(iEnd, m_oText == null ? 0:m_oText.length());
		
		// Set the text to update the colors
		this.setText(m_oText);
	}
}
