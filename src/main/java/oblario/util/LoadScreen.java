package oblario.util;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
	This class displays a loading screen which can be shown and hidden and
	moved to the top again after a creation.
	The screen may automatically hide itself.
 */
public class LoadScreen implements WTOnLoadEvent
{
	private boolean m_bVisible = true;
	private boolean m_bAutoHide = true;
	private boolean m_bLoaded;
	  
	private int m_iUpdateTime = 100;
	private int m_iLastUpdate = 0;
	private int m_iAnimateDotTime = 0;
	private int m_iAnimateMsgTime = 0;
	private int m_iCurrentDot = -1;
	private int m_iCurrentMsgState = -1;

	private Dimension m_oSize = new Dimension();
	private Dimension m_oNewSize = new Dimension();

	private Color m_oColor;

	private Vector m_oObjects = new Vector();

	private WT m_oWT;
	private WTCamera m_oCamera;
	private WTDrop m_oMaster; // master parent drop
	private WTDrop m_oImageDrop; // drop for message image
	private WTBitmap m_oData; // bitmap containing all data
	private WTBitmap m_oScreen; // backdrop
	private WTBitmap m_oImage; // part of screen containing image message (transparent)
	
	private WTOnLoadEvent m_oNotify;
	private LoadScreenListener m_oListener;
	
public LoadScreen(WTCamera camera, String name, LoadScreenListener l, Color col)
{
	m_oCamera = camera;
	m_oWT = camera.getCreator();
	m_oListener = l;
	m_oSize.setSize(m_oWT.getWidth(), m_oWT.getHeight());

          // Set up master
	m_oMaster = camera.addDrop(m_oScreen = m_oWT.createBlankBitmap(m_oSize.width, m_oSize.height), true);
	
	// The message image is 128x150 and centered, so its top-left corner is half its size (64, 75)
	// left of and above the window center.
	m_oImageDrop = m_oMaster.addDrop(m_oImage = m_oWT.createBlankBitmap(128, 150));
	m_oImageDrop.setPosition(m_oSize.width / 2 - 64, m_oSize.height / 2 - 75);

	// Magenta is the color key, so filling the image with it makes the whole message drop
	// transparent.
	m_oImage.setColorKey(255, 0, 255);
	m_oImage.setColor(255, 0, 255);

          // Load data
	(m_oData = m_oWT.createBitmap(name)).setOnLoad(this);
	m_oData.setColorKey(255, 0, 255);

	setColor(col);
}

public void onLoadComplete(WTObject object)
{
	// update returns early until the data is loaded, so the first full draw happens here.
	update(null);
	m_oWT.exec();
	m_bLoaded = true;
	if (m_oNotify != null) 
        	m_oNotify.onLoadComplete(object);
}

public void setOnLoad(WTOnLoadEvent e)
{
	m_oNotify = e;
}

public void setColor(Color col)
{
	m_oColor = col != null? col : Color.white;	

	m_oScreen.setColor(m_oColor.getRed(), m_oColor.getGreen(), m_oColor.getBlue());

	update(null);
}

public void setVisible(boolean b)
{
	m_bVisible = b;

	m_oMaster.setVisible(b);
	
	update(null);
}

/**
 * The bitmaps are destroyed and the fields cleared, so no other method may be called afterward.
 */
public final void destroy()
{	
          // Remove visuals
	m_oCamera.removeDrop(m_oMaster);

          // Destroy bitmaps
	m_oImage.destroy();
	m_oData.destroy();
	m_oScreen.destroy();

          // Destroy references
	m_oWT = null;
	m_oCamera = null;
	m_oNotify = null;

	m_oScreen = null;
	m_oData = null;
	m_oImage = null;
	m_oImageDrop = null;
	m_oMaster = null;
	
	m_oObjects.removeAllElements();
}

public void setUpdateTime(int ms) 
{
	m_iUpdateTime = ms;
}

public final void update(WTEvent event)
{
	// Nothing is drawn until the data bitmap has loaded, because every frame is copied out of it.
	if (!m_bVisible || !m_oData.isLoaded())
		return;

          // Always bring master to top.
	m_oMaster.bringToFront();
	// A null event forces a redraw: the time is set one interval past the last update, so only
	// real events are throttled by m_iUpdateTime.
	int iTime = event == null? m_iUpdateTime + m_iLastUpdate : event.getTime();
	if (event != null && iTime - m_iLastUpdate <= m_iUpdateTime) 
		return;
	  
               // Audjust settings
	m_iLastUpdate = iTime;

	m_oNewSize.setSize(m_oWT.getWidth(), m_oWT.getHeight());
	// On a window resize the backdrop bitmap is rebuilt at the new size and the message is
	// centered again.
	if (!m_oNewSize.equals(m_oSize))
	{
		m_oSize.setSize(m_oNewSize);

                     // Create a screen the size of the main window.
		m_oScreen.destroy();
		m_oMaster.attach(m_oScreen = m_oWT.createBlankBitmap(m_oSize.width, m_oSize.height));
		m_oMaster.setSize(m_oSize.width, m_oSize.height);
		m_oScreen.setColor(m_oColor.getRed(), m_oColor.getGreen(), m_oColor.getBlue());

		m_oImageDrop.setPosition(m_oSize.width / 2 - 64, m_oSize.height / 2
				- 75);
          }

          // Clear message drop
	m_oImage.setColor(255, 0, 255);

          // Update progress
	if (!m_oObjects.isEmpty())
          {
	        // Copy old progress
		m_oImage.copyRect(m_oData, 0, !m_oColor.equals(Color.white) ? 0 : 128, 128, 128, 64, 0, 79, 128, 64);

               // Determine percentage of done-ness
		float doneness = 0;
		for (int i = 0; i < m_oObjects.size(); i++)
			doneness += ((WTObject) m_oObjects.elementAt(i)).isLoaded() ? 1
					: 0;
		// Counts objects, not bytes: two of four loaded gives 0.5 whatever their sizes.
		float percent = doneness / m_oObjects.size();

               // Overload this method for your own loading wills
		drawPercent(percent);

		// The bar is at most 97 pixels wide; at 50 percent it is 48.
		int fillWidth = (int) (percent * 97);
		m_oImage.copyRect(m_oData, 0, 272, 156, fillWidth, 30, 16, 110, fillWidth, 30);

               // When we're done
		if (percent == 1)
		{
                   	// Notify listeners
			if (m_oListener != null) 
				m_oListener.onLoadScreenComplete();
			if (m_bAutoHide) 
                        	setVisible(false);
			m_oObjects.removeAllElements();
		}

          }

          // Copy OblaRio logo
	m_oImage.copyRect(m_oData, 0, !m_oColor.equals(Color.white) ? 0 : 128, 0, 128, 128, 0, 0, 128, 128);
          
          // Copy moving loader dots
          {
          	int[][] pos = {
          			{57, 1},
	         		{79, 4},
	          		{97, 17},
	         		{109, 35},
	         		{112, 56},
	         		{109, 78},
	         		{97, 96},
	         		{78, 109},
	         		{56, 112},
	         		{33, 109},
	         		{15, 95},
	         		{4,  78},
	         		{0,  57},
	         		{4,  34},
	          		{16, 17},
	          		{35, 5}
	          };
          	if (iTime - m_iAnimateDotTime > 200)
          	{
          		m_iAnimateDotTime = iTime;
         		// One more dot every 200 ms, wrapping after 16 so the ring starts empty again.
         		m_iCurrentDot = (m_iCurrentDot + 1) % pos.length;
          	}
          	// Dots 0 to m_iCurrentDot are drawn, and their sprites sit in a 4 by 4 grid of
          	// 16-pixel cells starting at x 256.
          	for (int i = 0; i < m_iCurrentDot + 1; i++) 
          		m_oImage.copyRect(m_oData, 0, 256 + i % 4 * 16, i / 4 * 16, 16, 16, pos[i][0], pos[i][1], 16, 16);
          }

          // animate a text
          {
              	int msgStates = 9;
              	if (iTime - m_iAnimateMsgTime > 50)
              	{
              		m_iAnimateMsgTime = iTime;
                    	// The nine states make a cycle: state 0 draws nothing, and states 1 to 8
                    	// give frames 0,1,2,3,3,2,1,0 and back again.
                    	m_iCurrentMsgState = (m_iCurrentMsgState + 1) % msgStates;
                }
                if (m_iCurrentMsgState > 0)
	          {
                	int frame = m_iCurrentMsgState > msgStates / 2? msgStates / 2 -
	              		(m_iCurrentMsgState - msgStates / 2) : m_iCurrentMsgState - 1;
	              	// Frames 0 to 3 are 64x32 cells in a 2 by 2 grid starting at (256, 64).
	              	m_oImage.copyRect(m_oData, 0, 256 + frame % 2 * 64, 64 + frame / 2 * 32, 64, 32, 33, 81, 64, 32);
	          }
          }
}

public final boolean isLoaded()
{
	return m_bLoaded;
}

/**
	Method is called when the an update of the load percentage is required.
	The bitmap can be altered in here to create the desired affect.
 */
public void drawPercent(float percent)
{
	 m_oScreen.setTextColor(255, 0, 0);
	 m_oScreen.setTextBkColor(0,0,0);
	 m_oScreen.setTextHeight(10);
}

public void setAutoHide(boolean b)
{
	m_bAutoHide = b;
}

public final boolean isVisible()
{
	return m_bVisible;
}

/**
	Adds a reference to an object which must be loaded before the visual will disappear.
 */
public void watchObject(WTObject object)
{
	// Duplicates are ignored so that each object counts once toward the percentage.
	if (!m_oObjects.contains(object))
		m_oObjects.addElement(object);
	// A hidden screen shows itself again only when the object still has to load; it is listed
	// first, so the redraw that showing makes counts it.
	if (!m_bVisible && !object.isLoaded()) 
		setVisible(true);
}

}
