/*
 * Callback taking a WTFrame and a boolean telling whether focus is on.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameFocusListener
{
    public void onFocusFrame(WTFrame frame, boolean on);
}
