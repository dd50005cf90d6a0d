/*
 * Callback that receives the WTFrame that has just been resized.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameResizeListener
{
    public void onResizeFrame(WTFrame frame);
}
