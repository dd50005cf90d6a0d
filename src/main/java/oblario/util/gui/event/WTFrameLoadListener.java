/*
 * Callback that receives the WTFrame whose load has just finished.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameLoadListener
{
    public void onLoadFrame(WTFrame frame);
}
