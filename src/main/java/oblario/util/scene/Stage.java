/*
 * Builds a 3D stage on the web driver with a camera, an ambient light and a directional light, and
 * routes the driver's mouse, render and keyboard events through one StageEvents object. Keyboard
 * and mouse events go to the GUI package first, which may consume them, and then to the
 * application's WTEventCallback. Bitmaps are cached by path, and the load listeners queued for a
 * path each fire once when the bitmap with that name finishes loading. destroy tears down the GUI,
 * the actions and every StageObject before shutting the driver down.
 */
package oblario.util.scene;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import oblario.util.action.Action;
import oblario.util.gui.WTFrame;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;
import oblario.webdriver.WTStage;

public class Stage implements WTOnLoadEvent,WTConstants{

	/**
	 * Shared by every Stage: the clamped, smoothed length of the last frame in milliseconds and
	 * the running sum of those lengths.
	 */
	public static int RENDER_INTERVAL = 0, RUN_TIME = 0;
	public static boolean SHIFT_DOWN, CTRL_DOWN;
	public WT scene;
	public WTStage wtstage;
	public Camera camera;
	public Light directional, ambient;

	/**
	 * The first render event only logs the load time and is not added to RUN_TIME.
	 */
	boolean firstRender = false;
	/**
	 * The last accepted frame interval and a count of jumps seen in a row; see onRenderEvent.
	 */
	int m_iAnomalyCount = 0, m_iLastRenderInterval;
	long resizeCheckTime = 0;
	/**
	 * Bitmaps keyed by file path, so repeated createBitmap calls for one path share one bitmap.
	 */
	private Hashtable resourceList = new Hashtable();
	private Vector stageObjects = new Vector();
	private Vector loadingObjects = new Vector();
	/**
	 * Holds the last width and height read from the driver, which getWidth and getHeight refresh
	 * on each call.
	 */
	Dimension size =  new Dimension();
	/**
	 * The static block below clears these when the GUI or action package is absent, and every call
	 * into those packages checks them.
	 */
	static boolean GUIp = true, Actionp = true;
	
	// A GUI or action package missing from the deployment fails to link, and is then left out.
	static{
		try{
			WTFrame.processRenderEvent(null,null);
		}catch( Exception | LinkageError e ){ GUIp = false; }
		try{
			Action.processRenderEvent(null,null);
		}catch( Exception | LinkageError e ){ Actionp = false; }
	}
	

	public Stage( WT driver, Color backgroundColor ) {
		super();
		scene = driver;
		scene.designedForVersion("2");
		wtstage = scene.createStage();

		// wtstage must exist first, because the Camera constructor creates its driver camera from
		// it and reads the stage size.
		camera = new Camera( this );

		// light type 0: ambient
		ambient = new Light( this, 0 );
		ambient.light.setColor( 60, 60, 60 );

		// light type 3: directional
		directional = new Light( this, 3 );
		directional.light.setColor( 255, 255, 255 );

		directional.group.setPosition( 0,0,-2 );

		scene.setNotifyMouseEvent( 1 );
		scene.setNotifyRenderEvent( true );
		scene.setNotifyKeyboardEvent( true );
		StageEvents se = new StageEvents();
		scene.setOnMouseEvent( se );
		scene.setOnRenderEvent( se );
		scene.setOnKeyboardEvent( se );

		wtstage.setBGColor(
			backgroundColor.getRed(),
			backgroundColor.getGreen(),
			backgroundColor.getBlue()
			);
	}

	public void add(StageObject o) {
		// The object leaves its previous parent first, and the contains check keeps the list free
		// of duplicates.
		if( o.parent != null )
			o.parent.remove( o, false );
		if ( !stageObjects.contains(o) )
			stageObjects.addElement(o);
		wtstage.addObject( o.group );
	}

	public void destroy() {
		if(GUIp)WTFrame.destroyAll(camera.camera);
		if(Actionp)Action.destroyAll( scene );
		// Destroys from the front until empty; an object's destroy takes it out of the list
		// through remove, and it is removed by identity in case a subclass's destroy did not.
		while ( !stageObjects.isEmpty() ) {
			StageObject o = (StageObject) stageObjects.firstElement();
			o.destroy();
			stageObjects.removeElement(o);
		}
		stageObjects = null;
		resourceList = null;
		loadingObjects = null;
		scene.shutdown();
		scene = null;
		System.out.println("Stage.destroy completed!");
	}

	/**
	 * The view and the frames change only when the driver accepted the new resolution, and the
	 * driver's answer is passed back.
	 */
	private boolean changeResolution( int w, int h, boolean change ) {
		if(change) {
			camera.setViewRect(0,0,w,h);
			resize();
		}
		return change;
	}

	public boolean fullscreen( int w, int h ) {
		return changeResolution( w,h,scene.setResolution(w,h) );
	}

	public boolean fullscreen( int w, int h, int bpp ) {
		return changeResolution( w,h,scene.setResolution(w,h,bpp) );
	}

	public void exitFullscreen() {
		scene.restoreResolution();
		if (stageCallback != null)
			stageCallback.onExitFullscreen();
		resize();
	}

	/**
	 * GUI frames are repositioned, then the camera is stretched over the driver's current size,
	 * which also refreshes size.
	 */
	void resize() {
		if(GUIp)WTFrame.processFramePositions( camera.camera );
		camera.setViewRect( 0,0, getWidth(), getHeight() );
		if (stageCallback != null)
			stageCallback.onResizeStage();
	}

	/**
	 * Returns a copy, so callers may add or remove objects while walking it.
	 */
	public StageObject[] getChildren() {
		StageObject[] array = new StageObject[stageObjects.size()];
		stageObjects.copyInto(array);
		return array;
	}

	public void start() { scene.focus(); scene.start(); }

	WTEventCallback callback;
	public void setWTEventCallback( WTEventCallback calls ) { callback = calls; }

	public void setLightsOn( boolean on ) {
		ambient.light.setColor( (on?60:0), (on?60:0), (on?60:0) );
		directional.light.setColor( (on?255:0), (on?255:0), (on?255:0) );
	}

	public Dimension getSize() { return size; }

	public int getHeight() { return size.height = scene.getHeight(); }

	/**
	 * Returns null for a null path. A path without .wpg or .wjp gets a blank driver bitmap, but it
	 * is still named and cached under that path so onLoadComplete can find it. Each call with
	 * notify queues another listener, even for a bitmap already in the cache.
	 */
	public WTBitmap createBitmap(String filePath, WTOnLoadEvent notify){
		if(filePath==null)	return null;
		WTBitmap bm = (WTBitmap) resourceList.get(filePath);
		if( bm == null ) {
			bm = scene.createBitmap(
				(isWTBitmap(filePath)?filePath:"")
				);
			bm.setName( filePath );
			resourceList.put( filePath, bm );
		}
		if( notify != null ) {
			loadingObjects.addElement( new LoadListener( notify, filePath ) );
			bm.setOnLoad( this );
		}
		return bm;
	}

	private boolean isWTBitmap( String filePath ){
		// This is a substring test, so an empty path or a path with .wpg or .wjp anywhere in it
		// counts.
		return ( filePath != null && ( filePath.equals("") || ( (filePath.indexOf( ".wpg" )> -1 ) || filePath.indexOf( ".wjp") > -1 ) ) );
	}
		
	public void onLoadComplete( WTObject obj ) {
		System.out.println("Stage has Loaded: " + obj.getName() +
		". There are " + loadingObjects.size() + " listeners."
		);
		// The bitmap is looked up in the cache by the loaded object's name, which createBitmap set
		// to the file path.
		WTBitmap bitmap = (WTBitmap)resourceList.get(obj.getName());
		for( int i=0; i < loadingObjects.size(); i++ ) {
			LoadListener ll = (LoadListener) loadingObjects.elementAt(i);
			if ( ll.filePath.equals(obj.getName()) ) {
				System.out.println("Calling onLoadComplete(): "+ll.listener);
				ll.listener.onLoadComplete( bitmap );
				loadingObjects.removeElement( ll );
				// Removing an entry shifts the later ones down, so the scan restarts at index 0
				// after the loop's increment; each listener for this path fires once.
				i = -1;
			}
		}
	}
	class LoadListener {
		LoadListener(WTOnLoadEvent listen, String path ){
			listener = listen;
			filePath = path;
		}
		WTOnLoadEvent listener;
		String filePath;
	}

	private StageEventCallback stageCallback;
	public void setStageCallback( StageEventCallback calls ) { stageCallback = calls; }

	public void out( String msg ) {
		scene.debugWindow(true);
		scene.outDebugString( msg );
	}

	public int getWidth() { return size.width = scene.getWidth(); }
	private class StageEvents implements WTEventCallback {
		public void onExceptionEvent( WTEvent e ) {}
		/**
		 * GUI frames see keys first, and a key they consume skips both the modifier flags and the
		 * application callback.
		 */
		public void onKeyboardEvent( WTEvent event ) {
			int state = event.getKeyState();
			int key = event.getKey();
			if(GUIp){
				if(WTFrame.processKeyboardEvent(camera.camera,event)) return;
			}
			// key state 1: key pressed
			switch( key ) {
				case 17 :	// control
					CTRL_DOWN = (state == 1);
					break;
				case 16 :	// shift
					SHIFT_DOWN = (state == 1);
					break;
				case 27 :	// escape leaves full screen mode
					// Only a press leaves full screen, and only while init status 5 reports full
					// screen mode.
					if( state == 1 ) {
						if(scene.getInitStatus(5)) 
							exitFullscreen();
					}
				default:
			}
			if( callback != null )
				callback.onKeyboardEvent( event );
		}

		public void onRenderEvent( WTEvent e ) {
			if( !firstRender ){
				firstRender = true;
				SceneApplet.outLoadTime("First WTRenderEvent");
				return;
			}
			// Intervals are capped at 150 ms.
			RENDER_INTERVAL = Math.min( e.getInterval(), 150 );
			// A single jump of more than 10 ms above the last accepted interval is replaced by
			// that interval, and a second jump in a row is accepted. With a last interval of 20, a
			// 40 gives 20 and sets the count to 1; the next 40 is kept and resets the count.
			if( RENDER_INTERVAL > m_iLastRenderInterval + 10 && m_iAnomalyCount++ == 0 ) {
				RENDER_INTERVAL = m_iLastRenderInterval;
			} else {
				m_iLastRenderInterval = RENDER_INTERVAL;
				m_iAnomalyCount = 0;
			}
			RUN_TIME += RENDER_INTERVAL;
		
			try{
				// Size is checked at most once per 500 ms of accumulated render time.
				if ( RUN_TIME - resizeCheckTime > 500L ) {
					resizeCheckTime = RUN_TIME;				
					// size.width is read before getWidth() refreshes it, so this compares the old
					// value against the new one, and resize then rereads both.
					if( (size.width != getWidth()) || (size.height != getHeight()) )
						resize();
				}
				// The application callback runs before actions and GUI frames, and an exception
				// from any of them is printed so the next frame still runs.
				if (callback != null) callback.onRenderEvent(e);
				if( Actionp ) Action.processRenderEvent( scene, e );
				if( GUIp ) WTFrame.processRenderEvent( camera.camera, e );
			} catch( Exception ex ) {ex.printStackTrace();}
		}
		public void onMouseEvent( WTEvent event ) {
			try{
				// A mouse event consumed by a GUI frame never reaches the application callback.
				if(GUIp)if( WTFrame.processMouseEvent( camera.camera, event ) )
					return;
				if (callback != null) callback.onMouseEvent(event);
			}catch(Exception e){ e.printStackTrace(); }
		}
	}
	/**
	 * Takes the driver object off the stage and the StageObject out of the children list.
	 */
	public void remove(StageObject object ) {
		stageObjects.removeElement( object );
		wtstage.removeObject( object.group );
	}
}
