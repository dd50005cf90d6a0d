/*
 * Runs a small scene in a desktop window. main puts the applet in an AWT frame and builds a Page
 * that is at once the applet's stub, its context and the page's window object. That Page answers
 * page-function calls from in-memory tables. loadAssets creates a box that Move3D slides back and
 * forth without end, and a window holding a line of text and an OK button whose clicks come back
 * to onMouseEvent. main creates the Page before calling init, start and load, so the stub is
 * already in place while they run.
 */
package oblario.example;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import netscape.javascript.JSObject;

import oblario.util.Vector3D;
import oblario.util.action.Move3D;
import oblario.util.gui.Text;
import oblario.util.gui.WTFrame;
import oblario.util.gui.WindowButton;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.util.gui.window.WTWindow;
import oblario.util.scene.SceneApplet;
import oblario.util.scene.StageObject;

/**
 * A short example: a box moved back and forth, and a window that its OK button closes. main does
 * the web page's part: it holds the applet in a frame and answers its calls to the page.
 */
public class ExampleApplet extends SceneApplet implements WTFrameMouseListener {
	WTWindow m_oWindow;
	StageObject m_oBox;

	protected void loadAssets() {
		m_oBox = new StageObject(stage);
		m_oBox.setModel(stage.scene.createBox(.5f, .5f, .5f));
		Move3D move = new Move3D(m_oBox.group);
		// The box goes from x -1 to x 1 at y 0 and z 2 over 2000 ms, with no start delay and no
		// hold at the far end. The arguments follow the order ActionTest uses: repeat -1 keeps it
		// running, and true sends it back each time.
		move.setProperties(new Vector3D(-1, 0, 2), new Vector3D(1, 0, 2), 2000, 0, 0, -1, true);
		move.play();

		m_oWindow = new WTWindow(stage.camera.camera, "Example", null, WTWindow.WTWINDOWTITLEBUTTON_CLOSE, 40, 40, 240, 120);
		Text text = new Text(m_oWindow, "A box moves behind this window.");
		text.setPosition(8, 8);
		WindowButton ok = new WindowButton(m_oWindow, 0, 0, 75, 22, "OK");
		// The 0,0 given to the constructor is replaced here: the button goes below the text with a
		// gap of 12.
		ok.setPositionRelativeTo(text, WTFrame.POSITION_BELOW, 12);
		// Only this button reports to the applet, so onMouseEvent sees its events alone.
		ok.setMouseListener(this);
	}

	/**
	 * Any left click on the OK button closes the window; other event types are ignored.
	 */
	public void onMouseEvent(WTFrame frame, WTFrameMouseEvent event) {
		if (event.type == WTEVENT_MOUSELEFTBUTTONCLICK)
			m_oWindow.close();
	}

	/**
	 * A page object with members, such as the document or the navigator.
	 */
	public static class PageObject extends JSObject {
		/**
		 * Member values by name; getMember gives null for a name never put here, as Hashtable.get
		 * does.
		 */
		public Hashtable m_oMembers = new Hashtable();

		public Object getMember(String name) { return m_oMembers.get(name); }

		/**
		 * Every function call on a plain page object returns null; Page overrides this for the
		 * window's functions.
		 */
		public Object call(String name, Object[] args) { return null; }

		/**
		 * Prints the script instead of running it and returns null; TestScene.Page overrides it to
		 * record the script.
		 */
		public Object eval(String script) {
			System.out.println("eval: " + script);
			return null;
		}
	}

	/**
	 * The web page: the applet's stub and context, and its window object with the page's
	 * functions setCookie, getCookie, setTimeout and eval.
	 */
	public static class Page extends PageObject implements AppletStub, AppletContext {
		/**
		 * Applet parameters, read through getParameter once this page is the applet's stub.
		 */
		public Hashtable m_oParameters = new Hashtable();
		/**
		 * Cookie store for setCookie and getCookie, kept only in memory for the life of the page.
		 */
		public Hashtable m_oCookies = new Hashtable();
		Applet m_oApplet;

		public Page(Applet applet, String bgColor) {
			m_oApplet = applet;
			// document carries the colour given to the constructor and navigator the running Java
			// version, both reached through getMember on this page.
			PageObject document = new PageObject(), navigator = new PageObject();
			document.m_oMembers.put("bgColor", bgColor);
			navigator.m_oMembers.put("appVersion", System.getProperty("java.version"));
			m_oMembers.put("document", document);
			m_oMembers.put("navigator", navigator);
			// Makes this page the applet's stub, so the applet's getParameter and getAppletContext
			// are answered by the methods below.
			applet.setStub(this);
		}

		public Object call(String name, Object[] args) {
			// setCookie stores args[1] under args[0], and Hashtable throws NullPointerException if
			// either is null. getCookie gives the string "undefined" for an unknown name rather
			// than null.
			if (name.equals("setCookie"))
				m_oCookies.put(args[0], args[1]);
			else if (name.equals("getCookie"))
				return m_oCookies.containsKey(args[0]) ? m_oCookies.get(args[0]) : "undefined";
			else if (name.equals("eval"))
				return eval((String) args[0]);
			else
				System.out.println(name + ": " + args[0]);
			// setCookie and any unknown function give null. Unknown functions are only printed
			// with their first argument, so they need at least one.
			return null;
		}

		public String getParameter(String name) { return (String) m_oParameters.get(name); }
		/**
		 * The page is also its own context, so status text and stream calls land here.
		 */
		public AppletContext getAppletContext() { return this; }
		public boolean isActive() { return true; }
		/**
		 * A desktop run has no document or code base; both are null.
		 */
		public URL getDocumentBase() { return null; }
		public URL getCodeBase() { return null; }
		public void appletResize(int width, int height) { }
		public AudioClip getAudioClip(URL url) { return null; }
		public Image getImage(URL url) { return null; }
		public Applet getApplet(String name) { return null; }
		/**
		 * No other applets are listed: each call returns a fresh empty Vector's elements.
		 */
		public Enumeration getApplets() { return new Vector().elements(); }
		public void showDocument(URL url) { }
		public void showDocument(URL url, String target) { }
		public void showStatus(String status) { System.out.println(status); }
		public void setStream(String key, InputStream stream) { }
		public InputStream getStream(String key) { return null; }
		public Iterator getStreamKeys() { return new Vector().iterator(); }
	}

	public static void main(String[] args) {
		final ExampleApplet applet = new ExampleApplet();
		// Creating the page attaches it as the stub before init runs.
		Page page = new Page(applet, "#336699");
		page.m_oParameters.put("images_path", "images/");
		Frame frame = new Frame("oblario.util example");
		frame.add(applet);
		frame.setSize(640, 480);
		frame.setVisible(true);
		// Closing the frame unloads the applet before the process exits.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.unload();
				System.exit(0);
			}
		});
		// This is the same init, start, load order that TestScene.start uses; load receives the
		// applet itself.
		applet.init();
		applet.start();
		applet.load(applet);
	}
}
