package oblario.webdriver;

/**
 * Stand-in for the Web Driver engine (no native engine on these machines): told when a file or
 * bitmap has finished loading.
 */
public interface WTOnLoadEvent {
	void onLoadComplete(WTObject object);
}
