/*
 * Callback through which BitmapWatcher hands over its finished bitmap, or a blank 1x1 one on
 * failure.
 */
package oblario.util.image;

import oblario.webdriver.WTBitmap;

public interface BitmapLoadListener {
	void onLoadBitmap(WTBitmap bm);
}
