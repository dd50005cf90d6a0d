/*
 * Mouse callback receiving a WTFrameMouseEvent; listeners compare its type field with the left
 * click and drag codes.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTConstants;

public interface WTFrameMouseListener extends WTConstants
{
	public static final int WTEVENT_MOUSELEFTBUTTONCLICK = 20;
	public static final int WTEVENT_MOUSELEFTBUTTONDRAG  = 21;

    public void onMouseEvent(WTFrame frame, WTFrameMouseEvent event);
}
