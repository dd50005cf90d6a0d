package oblario.webdriver;

/**
 * Stand-in for the Web Driver engine: receives the mouse, render and keyboard events of a WT.
 */
public interface WTEventCallback {
	void onMouseEvent(WTEvent event);
	void onRenderEvent(WTEvent event);
	void onKeyboardEvent(WTEvent event);
}
