package oblario.webdriver;

/**
 * Stand-in for the Web Driver engine's native library; it never fails to load.
 */
public class wt3dLib {
	public wt3dLib() {
	}

	/**
	 * The world of a dispatcher; an AWT Container gets a window painted by the stand-in.
	 */
	public static WT getWT(Object dispatcher) {
		return new WT(dispatcher);
	}
}
