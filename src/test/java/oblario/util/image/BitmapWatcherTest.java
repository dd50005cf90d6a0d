/*
 * Checks that the bitmap watcher turns image files into engine bitmaps with the same pixels. It
 * also checks that pixels a decoder pushes land where the rectangle and scan width put them, and
 * that unreadable files still finish as blank bitmaps. The convert helper builds each watcher on
 * the event thread and waits for its single load notification.
 */
package oblario.util.image;

import static org.junit.Assert.*;
import static oblario.util.TestScene.*;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

import oblario.util.TestScene;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;

// PNG, GIF and JPEG files turned into engine bitmaps.
public class BitmapWatcherTest {
	/**
	 * Builds a watcher on the event thread and returns it once its listener has fired exactly
	 * once, with the same bitmap the watcher holds.
	 */
	static BitmapWatcher convert(final WT wt, final String path) throws InterruptedException {
		final Vector told = new Vector();
		final BitmapWatcher[] watcher = new BitmapWatcher[1];
		onEdt(new Runnable() { public void run() {
			watcher[0] = new BitmapWatcher(wt, path);
			watcher[0].setLoadListener(new BitmapLoadListener() {
				public void onLoadBitmap(WTBitmap bitmap) { told.addElement(bitmap); }
			});
		} });
		// Polls up to 250 times, 20 ms apart, about 5 s in all, until the first notification.
		for (int i = 0; i < 250 && told.isEmpty(); i++)
			Thread.sleep(20);
		// Waits 100 ms more, so that a second notification would raise the count to 2.
		Thread.sleep(100);
		assertEquals(1, told.size());
		assertTrue(watcher[0].isLoaded());
		assertSame(told.firstElement(), watcher[0].getBitmap());
		return watcher[0];
	}

	@Test
	public void convertsImageFilesToTheSamePixels() throws Exception {
		TestScene applet = TestScene.start(null);
		BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
		// Red is x*36 up to 216, green y*60 up to 240 and blue (x+y)*20 up to 200, so no channel
		// spills into the next.
		for (int y = 0; y < 5; y++)
			for (int x = 0; x < 7; x++)
				image.setRGB(x, y, (x * 36) << 16 | (y * 60) << 8 | (x + y) * 20);
		String[] formats = { "png", "gif", "jpg" };
		for (int f = 0; f < formats.length; f++) {
			File file = File.createTempFile("watched", "." + formats[f]);
			file.deleteOnExit();
			ImageIO.write(image, formats[f], file);
			// Pixels are compared with the file as read back, since GIF and JPEG encoding change
			// them.
			BufferedImage expected = ImageIO.read(file);
			BitmapWatcher watcher = convert(applet.stage.scene, file.getPath());
			WTBitmap bitmap = watcher.getBitmap();
			assertEquals(7, bitmap.getWidth());
			assertEquals(5, bitmap.getHeight());
			// Each of the four bytes, alpha included, must match exactly, except that JPEG at f 2
			// may differ by up to 8.
			for (int y = 0; y < 5; y++)
				for (int x = 0; x < 7; x++)
					for (int shift = 0; shift < 32; shift += 8)
						assertEquals(formats[f] + " at " + x + "," + y, expected.getRGB(x, y) >> shift & 0xFF, bitmap.getPixel(x, y) >> shift & 0xFF, f == 2 ? 8 : 0);
			if (f > 0)
				continue;
			// a decoder may hand on a 2x2 block whose buffer rows are 3 entries apart
			watcher.setPixels(1, 1, 2, 2, ColorModel.getRGBdefault(), new int[] { 0xFF000001, 0xFF000002, 0, 0xFF000003, 0xFF000004, 0 }, 0, 3);
			byte[] grey = { 0, 10, 20, 30, 40 };
			// Indices 1, 2, 3 and 4 map through the five-entry grey palette to 10, 20, 30 and 40
			// at (4,1), (5,1), (4,2) and (5,2).
			watcher.setPixels(4, 1, 2, 2, new IndexColorModel(8, 5, grey, grey, grey), new byte[] { 1, 2, 0, 3, 4, 0 }, 0, 3);
			watcher.imageComplete(ImageConsumer.STATICIMAGEDONE);
			assertEquals(4, bitmap.getPixel(2, 2) & 0xFFFFFF);
			assertEquals(3, bitmap.getPixel(1, 2) & 0xFF);
			assertEquals(30, bitmap.getPixel(4, 2) & 0xFF);
			assertEquals(40, bitmap.getPixel(5, 2) & 0xFF);
		}
		String[] broken = { "missing.png", "target/undecodable.png" };
		new File("target").mkdirs();
		Files.write(new File(broken[1]).toPath(), "not an image".getBytes());
		for (int i = 0; i < broken.length; i++) {
			// A missing file and bytes that are not an image both end as a 1 by 1 bitmap, still
			// announced once.
			WTBitmap blank = convert(applet.stage.scene, broken[i]).getBitmap();
			assertEquals(1, blank.getWidth());
			assertEquals(1, blank.getHeight());
		}
		applet.unload();
	}
}
