package oblario.util;

/**
 * This interface handles the notify method which is called when the load
 * screen has done its thing and the download is complete.
 */
public interface LoadScreenListener
{
	/**
	 * Called from update when every watched object has loaded.
	 */
	void onLoadScreenComplete();
}
