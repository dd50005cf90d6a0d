/*
 * Callbacks through which a WTMLReader asks for frames to be created, passes a loaded master
 * bitmap, and reports completion.
 */
package oblario.util.file;

import java.util.Hashtable;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTBitmap;

public interface WTMLListener
{
    public WTFrame onCreateObject(String name, Hashtable attributes);

    public void onLoadMasterBitmap(WTBitmap bitmap, WTFrame frame, Hashtable attributes);

    public void onLoadComplete(WTMLReader reader);
}
