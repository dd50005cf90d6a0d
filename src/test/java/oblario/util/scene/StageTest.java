/*
 * Tests the stage's handling of engine events and bitmaps, each on a freshly started test scene.
 * Render events advance run time with a smoothed interval and now and then check the applet's
 * size. Mouse and key events reach GUI frames before the application callback, and unload tears
 * down frames, objects and the canvas. Bitmaps are shared by path, and every load listener is
 * told. The recording helper logs application events and stage callbacks into one list that the
 * assertions read.
 */
package oblario.util.scene;

import static org.junit.Assert.*;
import static oblario.util.TestScene.*;

import java.awt.Rectangle;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.junit.Test;

import oblario.util.TestScene;
import oblario.util.action.Action;
import oblario.util.gui.WTFrame;
import oblario.util.gui.event.WTFrameKeyListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

// The stage's events and its bitmaps.
public class StageTest {
	/**
	 * Application and frame events and stage callbacks as strings, in arrival order.
	 */
	final Vector m_oEvents = new Vector();

	/**
	 * Starts a scene and records application mouse types, application key codes, exit from full
	 * screen and resizes; render events are ignored.
	 */
	TestScene startRecording() {
		final TestScene applet = TestScene.start(null);
		applet.stage.setWTEventCallback(new WTEventCallback() {
			public void onMouseEvent(WTEvent e) { m_oEvents.addElement("app mouse " + e.getType()); }
			public void onKeyboardEvent(WTEvent e) { m_oEvents.addElement("app key " + e.getKey()); }
			public void onRenderEvent(WTEvent e) { }
		});
		applet.stage.setStageCallback(new StageEventCallback() {
			public void onExitFullscreen() { m_oEvents.addElement("exit"); }
			public void onResizeStage() { m_oEvents.addElement("resize"); }
		});
		return applet;
	}

	@Test
	public void renderEventsAdvanceTimeAndCheckTheSize() {
		final TestScene applet = startRecording();
		final WT wt = applet.stage.scene;
		onEdt(new Runnable() { public void run() {
			final WTFrame corner = new WTFrame(applet.stage.camera.camera, 0, 0, 50, 50);
			// After the resize to 800 by 600 this frame ends at (750,550), flush with the
			// bottom-right corner.
			corner.setAlign(0x40 | 4, 0, 0);
			render(wt, 1000, 30);
			render(wt, 1030, 30);
			// Run time before the two spikes, which add 30 + 150 = 180.
			int runTime = Stage.RUN_TIME;
			// one spike is smoothed to the last interval, a second one is capped at 150
			render(wt, 1430, 400);
			// A 400 ms jump after 30 ms intervals is taken as the previous 30 ms.
			assertEquals(30, Stage.RENDER_INTERVAL);
			// A second 400 ms in a row counts as 150.
			render(wt, 1830, 400);
			assertEquals(150, Stage.RENDER_INTERVAL);
			assertEquals(runTime + 180, Stage.RUN_TIME);
			// Both GUI frames and actions get the render's time of 1830.
			assertEquals(1830, WTFrame.RunTime);
			assertEquals(1830, Action.RunTime);

			applet.setSize(800, 600);
			// Renders, at most 20 times, until the size check has seen the new size and fired
			// resize.
			for (int i = 0; i < 20 && !m_oEvents.contains("resize"); i++)
				render(wt, 2000, 30);
			assertEquals(new Rectangle(0, 0, 800, 600), applet.stage.camera.viewRect);
			assertEquals(750, corner.getX());
			assertEquals(550, corner.getY());
			// the next check comes after more than 500 ms of run time
			applet.setSize(640, 480);
			m_oEvents.clear();
			int events = 0;
			// The counter rises only when a render runs, so it ends at the number of renders: 16
			// renders of 30 ms make 480 ms, and the 17th makes 510, past 500.
			while (m_oEvents.isEmpty() && events++ < 40)
				render(wt, 2000, 30);
			assertEquals(17, events);
			assertEquals(640, applet.stage.camera.viewRect.width);
		} });
		applet.unload();
	}

	@Test
	public void mouseAndKeysReachFramesFirst() {
		final TestScene applet = startRecording();
		final WT wt = applet.stage.scene;
		onEdt(new Runnable() { public void run() {
			WTFrame frame = new WTFrame(applet.stage.camera.camera, 0, 0, 100, 100);
			frame.setMouseListener(new WTFrameMouseListener() {
				public void onMouseEvent(WTFrame f, WTFrameMouseEvent e) { m_oEvents.addElement("frame mouse " + e.type); }
			});
			frame.setKeyListener(new WTFrameKeyListener() {
				public void onKeyEvent(WTFrame f, WTEvent e) { m_oEvents.addElement("frame key " + e.getKey()); }
			});
			// The point lies in the frame, which receives it as type 3 and keeps it from the
			// application.
			mouse(wt, 2, 50, 50, 0);
			assertTrue(m_oEvents.contains("frame mouse 3"));
			assertFalse(m_oEvents.contains("app mouse 2"));
			// Outside every frame, the application gets the event.
			mouse(wt, 2, 300, 300, 0);
			assertTrue(m_oEvents.contains("app mouse 2"));

			// Keys 17 and 16 are the AWT codes for Ctrl and Shift, and their pressed state is kept
			// in static flags.
			key(wt, 17, 1);
			key(wt, 16, 1);
			assertTrue(Stage.CTRL_DOWN && Stage.SHIFT_DOWN);
			key(wt, 17, 0);
			assertFalse(Stage.CTRL_DOWN);
			// Escape leaves full screen only in full screen
			key(wt, 27, 1);
			// Escape outside full screen goes on to the application as a normal key.
			assertFalse(m_oEvents.contains("exit"));
			assertEquals("app key 27", m_oEvents.lastElement());
			// In full screen the view and the engine's status 5 follow the new resolution.
			assertTrue(applet.stage.fullscreen(1024, 768, 32));
			assertEquals(1024, applet.stage.camera.viewRect.width);
			assertTrue(wt.getInitStatus(5));
			key(wt, 27, 1);
			assertTrue(m_oEvents.contains("exit"));
			// Escape restores the earlier view width of 640.
			assertFalse(wt.getInitStatus(5));
			assertEquals(640, applet.stage.camera.viewRect.width);

			frame.setNotifyFocus(true);
			frame.focus();
			// After the focus request and a render, key 65 (A) reaches the focused frame and
			// nothing else is recorded.
			render(wt, 0, 30);
			m_oEvents.clear();
			key(wt, 65, 1);
			assertEquals("[frame key 65]", m_oEvents.toString());
		} });
		applet.unload();
	}

	@Test
	public void lightsAndDestroy() {
		TestScene applet = startRecording();
		Stage stage = applet.stage;
		// Turning lights off sets the ambient and directional colours to zero, and turning them on
		// gives ambient green 60 and directional red 255.
		stage.setLightsOn(false);
		assertEquals(0, stage.ambient.light.getColor()[0]);
		assertEquals(0, stage.directional.light.getColor()[2]);
		stage.setLightsOn(true);
		assertEquals(60, stage.ambient.light.getColor()[1]);
		assertEquals(255, stage.directional.light.getColor()[0]);
		WTFrame frame = new WTFrame(stage.camera.camera, 0, 0, 10, 10);
		StageObject object = new StageObject(stage);
		// Unload detaches GUI frames from the engine, destroys scene objects and removes the
		// canvas.
		applet.unload();
		assertNull(frame.getWT());
		assertNull(object.group);
		assertEquals(0, applet.getComponentCount());
	}

	@Test
	public void aDestroyedObjectLeavesTheStageBeforeUnload() {
		TestScene applet = TestScene.start(null);
		StageObject gone = new StageObject(applet.stage), kept = new StageObject(applet.stage);
		gone.destroy();
		// Destroy takes the object out of the stage's children at once, and unload later destroys
		// the ones kept.
		assertFalse(java.util.Arrays.asList(applet.stage.getChildren()).contains(gone));
		assertTrue(java.util.Arrays.asList(applet.stage.getChildren()).contains(kept));
		applet.unload();
		assertNull(applet.stage);
		assertNull(kept.group);
		assertEquals(0, applet.getComponentCount());
	}

	@Test
	public void bitmapsAreKeptByPathAndTellEachListener() throws Exception {
		final TestScene applet = TestScene.start(null);
		// The .wpg name holds PNG data, which the stage reads through the engine.
		File file = File.createTempFile("stage", ".wpg");
		file.deleteOnExit();
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(2, 1, 0xFF0000);
		ImageIO.write(image, "png", file);
		final String path = file.getPath();
		final Vector told = new Vector();
		final WTBitmap[] bitmaps = new WTBitmap[3];
		onEdt(new Runnable() { public void run() {
			for (int i = 0; i < 2; i++) {
				final int listener = i;
				// Both requests for one path get one bitmap, and no listener runs during this
				// task, as the check after the loop shows.
				bitmaps[i] = applet.stage.createBitmap(path, new WTOnLoadEvent() {
					public void onLoadComplete(WTObject o) { told.addElement(listener + " " + o.getName() + " " + ((WTBitmap) o).getWidth()); }
				});
			}
			assertTrue(told.isEmpty());
			// A third request with no listener still returns the shared bitmap.
			bitmaps[2] = applet.stage.createBitmap(path, null);
		} });
		assertSame(bitmaps[0], bitmaps[1]);
		assertSame(bitmaps[0], bitmaps[2]);
		// Once the task is done both listeners are told, in request order, with the path as the
		// name and a width of 3.
		assertEquals("[0 " + path + " 3, 1 " + path + " 3]", told.toString());
		// The red pixel set at (2,1) reads back with full alpha.
		assertEquals(0xFFFF0000, bitmaps[0].getPixel(2, 1));
		// A null path gives no bitmap.
		assertNull(applet.stage.createBitmap(null, null));
		// a file the engine does not read itself gives an empty bitmap, loaded at once
		told.clear();
		applet.stage.createBitmap("picture.png", new WTOnLoadEvent() {
			public void onLoadComplete(WTObject o) { told.addElement(o.getName()); }
		});
		assertEquals("[picture.png]", told.toString());
		applet.unload();
	}
}
