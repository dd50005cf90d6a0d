package oblario.util.scene;

import java.applet.Applet;
import java.awt.Color;

import netscape.javascript.JSObject;

import oblario.webdriver.WT;
import oblario.webdriver.wt3dLib;

/**
  * <p>The base Applet for use with Stage class enabled scenes.</p>
  * <p>This fires appropriate events based on the loading of assets. Subclasses
  * need only override the abstract method "loadAssets" to populate the 
  * StageObjecst.</p>
  *<p>This class also helps to create an integrated look and feel between the
  * Java class and the JavaScript and HTML.</p>
  *
  * eval( "statements" );
  *<p>eval() runs JavaScript statements in the HTML page where the applet
  * is embedded.</p>
  *
  */
public abstract class SceneApplet extends Applet {
	public JSObject HTMLPage = null;
	public static Color BGColorRGB = Color.white;
	public Stage stage;
	
	/**
	 * Only BrowserUsed gets an initial value; the three paths stay null until init runs.
	 */
	public static String IMAGES_PATH, AUDIO_PATH, MODELS_PATH, BrowserUsed = "";
	private static long startTime;
	public SceneApplet(){ super(); }
	protected abstract void loadAssets();
	/**
	 * Constructing wt3dLib throws, or fails to link, when the native Web Driver library is absent,
	 * which reports Java support as unavailable.
	 */
	public boolean canRunJava() {
		try {
			new wt3dLib();
			return true;
		} catch ( Exception | LinkageError e ) {
			return false;
		}
	}

	public void setCookie( String key, String value ){
		String[] params = { key, value };
		HTMLPage.call( "setCookie", params );
	}

	public void load(Object dispatcher ) {
		outLoadTime("Start");
		WT wt = wt3dLib.getWT(dispatcher);
		stage = new Stage( wt, BGColorRGB );
		// An error in a subclass's loadAssets is printed and the stage still starts, so a partial
		// scene renders rather than none.
		try {
			loadAssets();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		stage.start();
		outLoadTime("Assets loaded.");
	}

	public void unload(){
		try{
			stage.destroy();
			stage = null;
		}catch( Exception e ){ e.printStackTrace(); }
	}
	public String getCookie( String key ){
		String[] params = { key };
		String result = (String)HTMLPage.call( "getCookie", params );
		// The page script returns the string "undefined" for a missing key, which is turned into
		// null here.
		if ( result != null && result.equals("undefined"))
			result = null;
		return result;
	}
	/**
	 * Resets the shared start time used by outLoadTime, so load timings are measured from applet
	 * start.
	 */
	public void start() { startTime = System.currentTimeMillis(); }

	public static void outLoadTime( String msg ){
		System.out.println( msg + ": " + ( System.currentTimeMillis() - startTime) + " ms." );
	}

	public void init() {
		// Any failure, for example no JavaScript access or a bgColor not in a decodable "#rrggbb"
		// form, leaves the remaining fields at their defaults; white is used as the background.
		try{
			IMAGES_PATH = (getParameter( "images_path" ) == null ) ? "images/" : getParameter( "images_path" );
			MODELS_PATH = (getParameter( "models_path" ) == null ) ? "models/" : getParameter( "models_path" );
			AUDIO_PATH = (getParameter( "audio_path" ) == null ) ? "audio/" : getParameter( "audio_path" );
			HTMLPage = JSObject.getWindow(this);
			JSObject Document = (JSObject)HTMLPage.getMember("document");
			String col = (String)Document.getMember("bgColor");
			BGColorRGB = new Color( Integer.decode(col).intValue() );
			JSObject Navigator = (JSObject)HTMLPage.getMember("navigator");
			BrowserUsed = (String)Navigator.getMember( "appVersion" );
		}catch( Exception e ){/* ignored */}
		setBackground(BGColorRGB);
	}

	public void openWindow( String url ){
		openWindow( url, null, null );
	}

	public void openWindow( String url, String title, String params ){
		// 5: the scene is running full screen
		if(stage.scene.getInitStatus(5))
			stage.exitFullscreen();
		// Opening through setTimeout with delay 0 lets the call return before the browser opens
		// the window. A null title becomes the JavaScript literal null.
		Object args[] = { "window.open( '" + jsEscape(url) +"', " + ((title==null)?null:("'"+jsEscape(title)+"'")) + ((params==null)?"":(" , '"+jsEscape(params)+"'")) + ");" , "0" };
		HTMLPage.call( "setTimeout", args );
	}

	// Escapes a value for use inside a single-quoted JavaScript string.
	private static String jsEscape( String s ){
		if( s == null ) return null;
		// Backslashes are escaped first so the backslashes added before quotes are not doubled.
		return s.replace( "\\", "\\\\" ).replace( "'", "\\'" );
	}

	public void eval( String expression ) {
		try{
			HTMLPage.eval( expression );
		}catch( Exception e ) { /* ignored */ }
	}

}
