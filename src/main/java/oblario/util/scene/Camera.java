package oblario.util.scene;

import java.awt.Rectangle;

import oblario.webdriver.WTCamera;

/**
  *	A StageObject holding the WTCamera that renders a Stage.
  *
  */

public class Camera extends StageObject {
	public WTCamera camera;
	/**
	 * DefaultFOV is about 28.65, which is 0.5 radian expressed in degrees.
	 */
	private float FOV = DefaultFOV;

	/**
	  * This method shrinks or expands the frame of the camera. It only 
	  *	changes what is drawn, not the underlying visible polygons.
	  * @param	x	The left edge of the camera frame.
      * @param	y	The top edge of the camera frame.
	  * @param width The width of the camera frame.
	  * @param height The height of the camera frame.
      */
	public void setViewRect(int x, int y, int width, int height) {
		viewRect.setBounds(x, y, width, height);
		camera.setViewRect( x, y, width, height );
	}

	public Camera( Stage creator ) {
		super( creator );
		// The WTCamera lives inside this object's group, so moving the group moves the camera.
		camera = stage.wtstage.createCamera();
		group.addObject(camera);
		
		// The view starts out covering the whole stage; Stage.resize resets it when the stage size
		// changes.
		setViewRect(0, 0, stage.getWidth(), stage.getHeight() );
		
		group.setPosition( 0, 0, -2 );
	}

	protected void onDestroy() {
		camera = null;
	}

	/**
	  * The Field of View is the angle formed by the frustum of the 
	  *	perspective.
      */

	public float getFOV() {
		return FOV;
	}

	/**
	  * The Field of View is the angle formed by the frustum of the 
	  *	perspective.
      */

	public void setFOV( float angle ) {
		FOV = angle;
		camera.setFieldOfView( FOV );
	}

	public Rectangle viewRect = new Rectangle();
	public final static float DefaultFOV = 28.64789F;
}
