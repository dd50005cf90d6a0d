/*
 * Checks the scene applet through the test scene. Starting runs the given asset loader, sets the
 * static paths and colour from the page and adds the engine's canvas, and unloading drops the
 * stage and that canvas. It also checks what the applet sends to the page through the test page's
 * recorded calls, including how quotes and backslashes are escaped in window.open scripts.
 */
package oblario.util.scene;

import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

import oblario.util.TestScene;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;

// The applet's start and stop, and its calls to the page.
public class SceneAppletTest {
	@Test
	public void startsLoadsAndUnloads() throws Exception {
		final int[] renders = new int[1];
		TestScene applet = TestScene.start(new Runnable() { public void run() { } });
		assertEquals("images/", SceneApplet.IMAGES_PATH);
		assertEquals("models/", SceneApplet.MODELS_PATH);
		assertEquals("audio/", SceneApplet.AUDIO_PATH);
		assertEquals(new Color(0x102030), SceneApplet.BGColorRGB);
		assertEquals(new Color(0x102030), applet.getBackground());
		// The test page reports the Java version as the browser.
		assertEquals(System.getProperty("java.version"), SceneApplet.BrowserUsed);
		assertTrue(applet.m_bAssetsLoaded);
		assertTrue(applet.canRunJava());
		assertEquals(640, applet.stage.getWidth());
		applet.stage.setWTEventCallback(new WTEventCallback() {
			public void onMouseEvent(WTEvent e) { }
			public void onKeyboardEvent(WTEvent e) { }
			public void onRenderEvent(WTEvent e) { renders[0]++; }
		});
		// the stage has started: its render events arrive
		for (int i = 0; i < 100 && renders[0] == 0; i++)
			Thread.sleep(20);
		// Polls up to 100 times, 20 ms apart, while the engine's render timer ticks about every 30
		// ms.
		assertTrue(renders[0] > 0);
		// The single component is the engine's canvas, which unload removes.
		assertEquals(1, applet.getComponentCount());
		applet.unload();
		assertNull(applet.stage);
		assertEquals(0, applet.getComponentCount());
	}

	@Test
	public void readsParametersAndSurvivesBadPages() {
		TestScene applet = new TestScene();
		TestScene.Page page = new TestScene.Page(applet, "red");
		page.m_oParameters.put("images_path", "img/");
		page.m_oParameters.put("audio_path", "snd/");
		// These static fields keep their values from earlier tests, so they are set first to see
		// what init changes.
		SceneApplet.BGColorRGB = Color.white;
		SceneApplet.BrowserUsed = "";
		applet.init();
		assertEquals("img/", SceneApplet.IMAGES_PATH);
		// With no models_path parameter the default stays.
		assertEquals("models/", SceneApplet.MODELS_PATH);
		assertEquals("snd/", SceneApplet.AUDIO_PATH);
		// a bgColor that can't be decoded leaves white, and the navigator is not read
		assertEquals(Color.white, applet.getBackground());
		assertEquals("", SceneApplet.BrowserUsed);
		assertSame(page, applet.HTMLPage);
	}

	@Test
	public void loadStartsTheStageWhenLoadAssetsThrows() {
		TestScene applet = TestScene.start(new Runnable() { public void run() { throw new IllegalStateException("no assets"); } });
		// The flag is set and the stage started even though the loader threw.
		assertTrue(applet.m_bAssetsLoaded);
		assertNotNull(applet.stage);
		assertEquals(1, applet.getComponentCount());
		applet.unload();
	}

	@Test
	public void callsThePage() {
		final TestScene applet = TestScene.start(null);
		TestScene.Page page = (TestScene.Page) applet.HTMLPage;
		applet.setCookie("name", "value");
		assertEquals("value", applet.getCookie("name"));
		assertNull(applet.getCookie("missing"));
		// The Java literal is it's followed by one backslash. In the single-quoted script string
		// the quote becomes \' and the backslash becomes \\, and the script is sent through
		// setTimeout with a delay of 0.
		applet.openWindow("http://host/it's\\");
		assertEquals("setTimeout:[window.open( 'http://host/it\\'s\\\\', null);, 0]", page.m_oCalls.lastElement());
		final boolean[] exited = new boolean[1];
		applet.stage.setStageCallback(new StageEventCallback() {
			public void onExitFullscreen() { exited[0] = true; }
			public void onResizeStage() { }
		});
		TestScene.onEdt(new Runnable() { public void run() {
			// Opening a window while in full screen first leaves full screen, so the exit callback
			// runs and status 5 turns false.
			assertTrue(applet.stage.fullscreen(800, 600));
			assertEquals(800, applet.stage.getWidth());
			applet.openWindow("page.html", "it's", "width=10");
		} });
		assertTrue(exited[0]);
		assertFalse(applet.stage.scene.getInitStatus(5));
		// The window name is escaped the same way as the address.
		assertEquals("setTimeout:[window.open( 'page.html', 'it\\'s' , 'width=10');, 0]", page.m_oCalls.lastElement());
		applet.eval("alert(1)");
		assertEquals("eval:alert(1)", page.m_oCalls.lastElement());
		applet.unload();
	}
}
