package oblario.util;

import java.awt.EventQueue;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;

import oblario.example.ExampleApplet;
import oblario.util.scene.SceneApplet;
import oblario.webdriver.WT;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTEvent;

/**
 * A test's own applet and page: the page records the functions the applet calls, and the
 * applet's loadAssets runs a test's step. Events go in through the engine's event entry.
 */
public class TestScene extends SceneApplet {
	/**
	 * Run from loadAssets, so a test's step sees the scene built.
	 */
	public Runnable m_oAssets;
	public boolean m_bAssetsLoaded;

	protected void loadAssets() {
		m_bAssetsLoaded = true;
		if (m_oAssets != null)
			m_oAssets.run();
	}

	public static class Page extends ExampleApplet.Page {
		public Vector m_oCalls = new Vector();

		public Page(TestScene applet, String bgColor) {
			super(applet, bgColor);
		}

		public Object call(String name, Object[] args) {
			m_oCalls.addElement(name + ":" + Arrays.asList(args));
			return super.call(name, args);
		}

		public Object eval(String script) {
			m_oCalls.addElement("eval:" + script);
			return null;
		}
	}

	/**
	 * An applet of 640x480 in its page, initialised and loaded as the page's script does.
	 */
	public static TestScene start(final Runnable assets) {
		// One element lets the runnable hand the applet out.
		final TestScene[] applet = new TestScene[1];
		onEdt(new Runnable() { public void run() {
			applet[0] = new TestScene();
			applet[0].m_oAssets = assets;
			// The page sets itself as the applet's stub, so it need not be kept here.
			new Page(applet[0], "#102030");
			// Sized before init, like an applet of 640x480 in a page.
			applet[0].setSize(640, 480);
			applet[0].init();
			applet[0].start();
			applet[0].load(applet[0]);
			// the stage only logs its first render event
			render(applet[0].stage.scene, 0, 0);
		} });
		return applet[0];
	}

	/**
	 * Runs the step on the AWT event thread, where the engine's events and loads run, then lets
	 * the loads it queued finish.
	 */
	public static void onEdt(Runnable step) {
		try {
			EventQueue.invokeAndWait(step);
			// An empty runnable queued after the step runs only after everything the step queued
			// has run.
			EventQueue.invokeAndWait(new Runnable() { public void run() { } });
		} catch (java.lang.reflect.InvocationTargetException e) {
			// Errors, assertion failures among them, are thrown as they are, so the test fails
			// with its own message.
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void mouse(WT wt, int type, int x, int y, int button) {
		// The WTEvent slots, as these helpers fill them: kind, mouse type, x, y, button, key, key
		// state, time and interval.
		wt.dispatchEvent(new WTEvent(WTEvent.MOUSE, type, x, y, button, 0, 0, 0, 0));
	}

	public static void key(WT wt, int key, int state) {
		wt.dispatchEvent(new WTEvent(WTEvent.KEYBOARD, 0, 0, 0, 0, key, state, 0, 0));
	}

	public static void render(WT wt, int time, int interval) {
		wt.dispatchEvent(new WTEvent(WTEvent.RENDER, 0, 0, 0, 0, 0, 0, time, interval));
	}

	/**
	 * A click: the button down and up at a point.
	 */
	public static void click(WT wt, int x, int y) {
		mouse(wt, 2, x, y, 0);
		mouse(wt, 6, x, y, 1);
		mouse(wt, 7, x, y, 0);
	}

	/**
	 * A test that runs with an applet started before each test and unloaded after it.
	 */
	public abstract static class Running {
		protected TestScene m_oApplet;
		protected WT m_oWT;
		protected WTCamera m_oCamera;

		@Before
		public void startApplet() {
			m_oApplet = start(null);
			m_oWT = m_oApplet.stage.scene;
			m_oCamera = m_oApplet.stage.camera.camera;
		}

		@After
		public void unloadApplet() {
			// on the event thread, between two render events
			onEdt(new Runnable() { public void run() { m_oApplet.unload(); } });
		}
	}
}
