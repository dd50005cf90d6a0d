/*
 * Checks LoadScreen against a sprite sheet made on the fly, recording each drawn percentage and
 * the completion in events. Each test watches bitmaps and files created by the same WT engine,
 * drives update with null or with render events, and compares the recorded sequence. Steps run
 * through onEdt, whose extra pass lets queued loads finish. Load states therefore differ inside a
 * step and after it.
 */
package oblario.util;

import static org.junit.Assert.*;
import static oblario.util.TestScene.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTFile;

// The loading screen.
public class LoadScreenTest {
	/**
	 * Reads a private field of LoadScreen. The screen under test is an anonymous subclass, so the
	 * field is looked up on the class one level above the object's own.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getSuperclass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	final Vector events = new Vector();
	/**
	 * Set inside the event-thread step and read by the test thread afterwards.
	 */
	final LoadScreen[] screen = new LoadScreen[1];

	/**
	 * A screen on a blank sprite sheet, transparent but for the progress bar, that records the
	 * percentages it draws and its completion.
	 */
	File startScreen(final TestScene applet) throws Exception {
		BufferedImage sheet = new BufferedImage(384, 192, BufferedImage.TYPE_INT_RGB);
		Graphics g = sheet.getGraphics();
		g.setColor(Color.magenta);
		g.fillRect(0, 0, 384, 192);
		g.setColor(Color.red);
		// The bar graphic is 97 pixels wide on the magenta sheet, the width the half-way pixel
		// check relies on.
		g.fillRect(272, 156, 97, 30);
		final File file = File.createTempFile("loadscreen", ".png");
		file.deleteOnExit();
		ImageIO.write(sheet, "png", file);
		onEdt(new Runnable() { public void run() {
			screen[0] = new LoadScreen(applet.stage.camera.camera, file.getPath(), new LoadScreenListener() {
				public void onLoadScreenComplete() { events.addElement("complete"); }
			}, Color.white) {
				public void drawPercent(float percent) {
					super.drawPercent(percent);
					events.addElement(Float.valueOf(percent));
				}
			};
			// Still unloaded here: the sheet has loaded only once the step returns and onEdt's
			// second pass has run.
			assertFalse(screen[0].isLoaded());
		} });
		return file;
	}

	@Test
	public void showsProgressAndHidesWhenAllHaveLoaded() throws Exception {
		final TestScene applet = TestScene.start(null);
		final WT wt = applet.stage.scene;
		final File file = startScreen(applet);
		assertTrue(screen[0].isLoaded());
		assertTrue(screen[0].isVisible());
		final WTBitmap image = (WTBitmap) field(screen[0], "m_oImage");
		// The screen bitmap takes the applet's 640 pixel width.
		assertEquals(640, ((WTBitmap) field(screen[0], "m_oScreen")).getWidth());
		onEdt(new Runnable() { public void run() {
			WTFile pending = wt.readFile(file.getPath());
			screen[0].watchObject(wt.createBlankBitmap(1, 1));
			screen[0].watchObject(pending);
			// The same file is watched twice. With the blank bitmap loaded, 0.5 means one of two
			// objects, so the duplicate counts once instead of making it one of three.
			screen[0].watchObject(pending);
			screen[0].update(null);
			assertEquals("[0.5]", events.toString());
			// the bar is 97 pixels at most, 48 at half way
			assertEquals(0xFFFF0000, image.getPixel(16 + 47, 110));
			// 97 times 0.5 is 48.5, cut to 48 red pixels. So x 16 + 47 is the bar's last pixel,
			// and 16 + 48 still shows the sheet's magenta.
			assertEquals(0xFFFF00FF, image.getPixel(16 + 48, 110));
			// events closer than the update time are skipped
			screen[0].update(new WTEvent(WTEvent.RENDER, 0, 0, 0, 0, 0, 0, 100000, 30));
			// This event comes 50 ms after the previous one, so only the first of the two adds a
			// 0.5.
			screen[0].update(new WTEvent(WTEvent.RENDER, 0, 0, 0, 0, 0, 0, 100050, 30));
			assertEquals("[0.5, 0.5]", events.toString());
		} });
		onEdt(new Runnable() { public void run() {
			screen[0].update(null);
		} });
		// The file finished loading between the steps, so this update draws 1.0, then reports
		// completion and hides.
		assertEquals("[0.5, 0.5, 1.0, complete]", events.toString());
		assertFalse(screen[0].isVisible());
		onEdt(new Runnable() { public void run() {
			screen[0].setVisible(true);
			applet.setSize(800, 600);
			screen[0].update(null);
		} });
		WTDrop message = (WTDrop) field(screen[0], "m_oImageDrop");
		// At 800 by 600 the message sits at the centre less 64 and 75: 400 - 64 = 336 and 300 - 75
		// = 225.
		assertEquals(400 - 64, message.getX());
		assertEquals(300 - 75, message.getY());
		// The screen bitmap is rebuilt to the new 600 pixel height.
		assertEquals(600, ((WTBitmap) field(screen[0], "m_oScreen")).getHeight());
		screen[0].destroy();
		applet.unload();
	}

	@Test
	public void showsAgainForWhatItWatchesAfterHiding() throws Exception {
		final TestScene applet = TestScene.start(null);
		final WT wt = applet.stage.scene;
		final File file = startScreen(applet);
		onEdt(new Runnable() { public void run() {
			screen[0].watchObject(wt.createBlankBitmap(1, 1));
			screen[0].update(null);
			// With its only watched bitmap loaded, the screen completes and hides.
			assertFalse(screen[0].isVisible());
			events.clear();
			screen[0].watchObject(wt.createBlankBitmap(1, 1));
			screen[0].watchObject(wt.readFile(file.getPath()));
			// Watching again shows the screen and draws at once. 0.5 is one of the two new
			// objects, so the earlier bitmap no longer counts; with it, two of three would give
			// about 0.67.
			assertTrue(screen[0].isVisible());
			assertEquals("[0.5]", events.toString());
		} });
		onEdt(new Runnable() { public void run() {
			screen[0].update(null);
		} });
		assertEquals("[0.5, 1.0, complete]", events.toString());
		assertFalse(screen[0].isVisible());
		screen[0].destroy();
		applet.unload();
	}
}
