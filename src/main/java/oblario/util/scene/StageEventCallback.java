package oblario.util.scene;

/* package: oblario.util.scene */

public interface StageEventCallback {
	void onExitFullscreen();	//	fired when leaving full screen mode
	void onResizeStage();		//	fired when frame is resized - rect changed
}
