package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser page (no browser on these machines): the page's window object, through
 * which an applet calls the page's functions and reads its members.
 */
public abstract class JSObject {
	public abstract Object call(String methodName, Object[] args);

	public abstract Object eval(String script);

	public abstract Object getMember(String name);

	/**
	 * The page that holds the applet is its AppletContext: that context when it is a JSObject,
	 * else null (outside a page).
	 */
	public static JSObject getWindow(Applet applet) {
		Object page = applet.getAppletContext();
		return page instanceof JSObject ? (JSObject) page : null;
	}
}
