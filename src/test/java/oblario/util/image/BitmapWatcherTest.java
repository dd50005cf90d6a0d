package oblario.util.image;

import static org.junit.Assert.*;
import static oblario.util.TestScene.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

import oblario.util.TestScene;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;

// Job 14: PNG, GIF and JPEG files turned into engine bitmaps.
public class BitmapWatcherTest {
	static WTBitmap convert(final WT wt, final String path) throws InterruptedException {
		final Vector told = new Vector();
		final BitmapWatcher[] watcher = new BitmapWatcher[1];
		onEdt(new Runnable() { public void run() {
			watcher[0] = new BitmapWatcher(wt, path);
			watcher[0].setLoadListener(new BitmapLoadListener() {
				public void onLoadBitmap(WTBitmap bitmap) { told.addElement(bitmap); }
			});
		} });
		for (int i = 0; i < 250 && told.isEmpty(); i++)
			Thread.sleep(20);
		Thread.sleep(100);
		assertEquals(1, told.size());
		assertTrue(watcher[0].isLoaded());
		assertSame(told.firstElement(), watcher[0].getBitmap());
		return watcher[0].getBitmap();
	}

	@Test
	public void convertsImageFilesToTheSamePixels() throws Exception {
		TestScene applet = TestScene.start(null);
		BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 5; y++)
			for (int x = 0; x < 7; x++)
				image.setRGB(x, y, (x * 36) << 16 | (y * 60) << 8 | (x + y) * 20);
		String[] formats = { "png", "gif", "jpg" };
		for (int f = 0; f < formats.length; f++) {
			File file = File.createTempFile("watched", "." + formats[f]);
			file.deleteOnExit();
			ImageIO.write(image, formats[f], file);
			BufferedImage expected = ImageIO.read(file);
			WTBitmap bitmap = convert(applet.stage.scene, file.getPath());
			assertEquals(7, bitmap.getWidth());
			assertEquals(5, bitmap.getHeight());
			for (int y = 0; y < 5; y++)
				for (int x = 0; x < 7; x++)
					for (int shift = 0; shift < 32; shift += 8)
						assertEquals(formats[f] + " at " + x + "," + y, expected.getRGB(x, y) >> shift & 0xFF, bitmap.getPixel(x, y) >> shift & 0xFF, f == 2 ? 8 : 0);
		}
		WTBitmap blank = convert(applet.stage.scene, "missing.png");
		assertEquals(1, blank.getWidth());
		assertEquals(1, blank.getHeight());
		applet.unload();
	}
}
