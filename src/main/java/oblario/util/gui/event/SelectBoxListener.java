/*
 * Callback that receives the SelectBox whose item has just changed.
 */
package oblario.util.gui.event;

import oblario.util.gui.SelectBox;

public interface SelectBoxListener
{
    public void onItemChange(SelectBox sbox);
}
