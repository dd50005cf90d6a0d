/*
 * Callback that receives a WTFrame together with the WTEvent for a key.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTEvent;

public interface WTFrameKeyListener
{
    public void onKeyEvent(WTFrame frame, WTEvent event);
}
