/*
 * Callback handed the calling WTFrame and an integer context menu index.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface ContextMenuOperator 
{
    public void onContextOperation(WTFrame caller, int contextMenuIndex);
}
