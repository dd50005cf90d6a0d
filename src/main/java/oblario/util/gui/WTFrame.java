package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameKeyListener;
import oblario.util.gui.event.WTFrameLoadListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.util.gui.event.WTFrameResizeListener;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/** 
 *  A rectangular frame object that can be used for a background, display window, button image, etc. 
 *  It encapsulates basic properties and methods of a Camera bitmap/drop, including:
 *  <ul>
 *		<li> <b>Position:</b> x, y coordinates </li>
 *		<li> <b>Size:</b> width and height dimensions </li>
 *		<li> <b>Anchor:</b> alignment on the parent window camera and auxiliary padding</li>
 *		<li> <b>Bitmap:</b> background, images </li>
 *		<li> <b>Color:</b> background color, borders </li>
 *		<li> <b>Depth:</b> front/back </li>
 *		<li> <b>Mouse:</b> mouse over, down, up and click notifications</li>
 *		<li> <b>Dragging:</b> drag handles, attach to target frame </li>
 *	</ul>
 *	In addition, it includes structured events that provide notification of mouse, keyboard and animation
 *	events:
 *	<ul>
 *		<li> <b>WTFrameFocusListener:</b> keyboard focus control and notification </li>
 *		<li> <b>WTFrameMouseListener:</b> mouse status events and absolute mouse coordinates </li>
 *		<li> <b>WTFrameKeyListener:</b> keyboard status </li>
 *		<li> <b>WTFrameLoadListener:</b> bitmap load completion </li>
 *		<li> <b>WTFrameResizeListener:</b> resized events </li>
 *	</ul>
 *	Applications can register a frame for rendering events using setNotifyRender().
 *	<p>
 *  WTFrame maintains relationships between parent and child frames. When a parent frame
 *	is passed into the constructor, the new frame is added to the parent's collection and
 *	rendered into the blit bitmap of its top-level frame. Top-level frames own a camera drop.
 */
public class WTFrame implements WTFrameConstants, WTFrameMouseListener, WTOnLoadEvent {
	/**
	* Current camera trigger event time.
	*/
	public static int RunTime = 0;
	
	/**
	* Shift-key handler flag.
	*/
	public static boolean SHIFT_DOWN = false;	
	
	/**
	* Control-key handler flag.
	*/
	public static boolean CTRL_DOWN = false;
	
	/**
	* Current absolute mouse coordinates.
	*/
	public static Point AbsolutePoint = new Point(0,0);
	
	protected Rectangle 		m_oBounds 	= new Rectangle();
	protected WT 				m_oWT;
	protected WTFrame		 	m_oParent;
	protected WTCamera 			m_oCamera;
	protected WTDrop 			m_oDrop;
	protected WTBitmap 			m_oBitmap;
	static WTFrame 					focusedFrame;
	
	Color m_oColor = Color.gray;		
	Color m_oInnerColor = new Color(BG_COLOR,BG_COLOR,BG_COLOR);
	Color m_oBorderColor = Color.black;
	
	/**
	* Keyboard listener.
	*/
	WTFrameKeyListener m_oKeyListener;	
	
	private static final int MOUSE_NONE = 0;
	private static final int MOUSE_OVER = 2;
	private static final int MOUSE_DOWN = 4;
	private static final int MOUSE_CURSOR = 8;
	private static final int MOUSE_DRAG = 16;
	
	private static int mouseFocusParentIndex = -1;
	private static int focusParentIndex = 0;
	private static int focusIndex = -1;	
	private static Vector parentWindows = new Vector();
	private static Vector focusCollection = new Vector();
	private static Vector renderCollection = new Vector();
	private static FontMetrics font = Toolkit.getDefaultToolkit().getFontMetrics(new Font("Dialog",Font.PLAIN,12));
	private static FontMetrics bold = Toolkit.getDefaultToolkit().getFontMetrics(new Font("Dialog",Font.BOLD,12));
	private int m_iMouseStatus 		= 0;
	private int m_iState 			= -1;
	private int m_iHandle 			= 0;
	private int m_iMouseFocusChildIndex = -1;
	private int m_iAlign 			= ALIGN_NONE;
	private int m_iBorderThickness 	= 0;
	private boolean m_bVisible		= true;
	private boolean m_bFrontDrop	= true;
	private boolean m_bLoaded 			= true;
	private boolean m_bProcessMouseEvents = true;
	private boolean m_bRedraw = false;
	private boolean m_bReturn = true;
	private Object m_oUserData;
	private String m_oFilePath;
	private String m_oName = "";
	private Point m_oClickPoint = new Point();
	private Point m_oClickPosition;
	private Point m_oTempPoint = new Point();
	private Dimension m_oPadding = new Dimension();
	private Dimension m_oBitmapSize = new Dimension();
	private Rectangle m_oTempRect = new Rectangle();
	private Color m_oBlitColorKey = Color.magenta;
	private Color m_oColorKey = Color.magenta;
	private Vector m_oChildren = new Vector();
	private Vector m_oLoadListeners = new Vector();
	private Hashtable m_oBitmapList = new Hashtable();
	private WTFrameMouseEvent m_oMouseEvent = new WTFrameMouseEvent();
	private WTBitmap m_oBlitBitmap;
	private WTBitmap m_oBGBitmap;
	private WTFrame m_oTarget;
	private WTFrameMouseListener m_oMouseListener;
	private WTFrameFocusListener m_oFocusListener;
	private WTFrameResizeListener m_oResizeListener;
	private ContextMenu m_oContext;
	
	/**
	* Anonymous top-level frame constructor. It creates a default top-level frame
	* with specific bounds. 
	* @param camera The parent camera
	* @param w The width
	* @param h The height
	* @see #onMouseEvent
	* @see #onResize
	* @see #onLoad	
	* @see #onKeyboardEvent
	* @see #onFocus
	* @see #onDestroy
	*/
	public WTFrame(WTCamera camera, int w, int h) {
		this(camera, 0, 0, w, h, STATE_INVISIBLE, HANDLE_NONE);
	}	
		
	/**
	* Default top-level frame constructor. It creates a default top-level frame
	* with specific bounds. 
	* @param camera The parent camera
	* @param x The x-coordinate
	* @param y The y-coordinate
	* @param w The width
	* @param h The height
	* @see #onMouseEvent
	* @see #onResize
	* @see #onLoad	
	* @see #onKeyboardEvent
	* @see #onFocus
	* @see #onDestroy
	*/
	public WTFrame(WTCamera camera, int x, int y, int w, int h) {
		this(camera, x, y, w, h, STATE_INVISIBLE, HANDLE_NONE);
	}
	
	/**
	* Default top-level frame constructor. It creates a default top-level frame
	* with specific handle and size properties. 
	* @param camera The parent camera
	* @param x The x-coordinate
	* @param y The y-coordinate
	* @param w The width
	* @param h The height
	* @param state One of the state constants of this class
	* @param handle One of the handle constants of this class
	* @see #setState
	* @see #setHandle
	* @see #onMouseEvent
	* @see #onResize
	* @see #onLoad	
	* @see #onKeyboardEvent
	* @see #onFocus
	* @see #onDestroy
	*/
	public WTFrame(WTCamera camera, int x, int y, int w, int h, int state, int handle) {
		this((Object) camera, x, y, w, h, state, handle);
	}
	
	/**
	* Frame construction given an image file path.
	* @param camera The parent camera
	* @param filePath The bitmap file path
	* @see #setState
	* @see #setHandle
	* @see #onMouseEvent
	* @see #onResize
	* @see #onLoad	
	* @see #onKeyboardEvent
	* @see #onFocus
	* @see #onDestroy
	*/
	public WTFrame(WTCamera camera, String filePath) {
		this((Object) camera, 0,0,0,0,STATE_INVISIBLE,HANDLE_NONE);
		setBitmap(filePath);
	}
	
	/**
	* Frame construction given a reference into a master sprite bitmap.
	* @param camera The parent camera
	* @param masterBitmap A reference to the master bitmap
	* @param bounds The frame bounding bounds
	* @see #setState
	* @see #setHandle
	* @see #onMouseEvent
	* @see #onResize
	* @see #onLoad	
	* @see #onKeyboardEvent
	* @see #onFocus
	* @see #onDestroy
	*/
	public WTFrame(WTCamera camera, WTBitmap masterBitmap, Rectangle bounds) {
		this((Object) camera, 0,0,0,0,STATE_USER,HANDLE_NONE);
		setBitmap(masterBitmap, bounds);
	}
	
	/**
	* Child frame construction given an image file path.
	* @param parent The parent frame
	* @param filePath The bitmap file path
	* @see #setBitmap (String filePath)
	*/
	public WTFrame(WTFrame parent, String filePath) {
		this((Object) parent, 0,0,0,0,STATE_INVISIBLE,HANDLE_NONE);
		setBitmap(filePath);
	}
	
	/**
	* Anonymous child frame constructor. It creates a default child frame
	* with specific bounds. 
	* @param frame The parent frame
	* @param w The width
	* @param h The height
	* @see #onMouseEvent
	* @see #onResize
	* @see #onLoad	
	* @see #onKeyboardEvent
	* @see #onFocus
	* @see #onDestroy
	*/
	public WTFrame(WTFrame frame, int w, int h) {
		this(frame, 0, 0, w, h, STATE_INVISIBLE, HANDLE_NONE);
	}
		
	/**
	* Default child frame constructor. It creates a default child frame
	* with specific bounds. 
	* @param frame The parent frame
	* @param x The x-coordinate
	* @param y The y-coordinate
	* @param w The width
	* @param h The height
	* @see #onMouseEvent
	* @see #onResize
	* @see #onLoad	
	* @see #onKeyboardEvent
	* @see #onFocus
	* @see #onDestroy
	*/
	public WTFrame(WTFrame frame, int x, int y, int w, int h) {
		this(frame, x, y, w, h, STATE_INVISIBLE, HANDLE_NONE);
	}
		
	/**
	* Default child frame constructor. 
	* @param frame The parent frame
	* @param x The x-coordinate
	* @param y The y-coordinate
	* @param w The width
	* @param h The height
	* @param state One of the state constants of this class
	* @param handle One of the handle constants of this class
	* @see #setState
	* @see #setHandle
	* @see #onMouseEvent
	* @see #onResize
	* @see #onLoad	
	* @see #onKeyboardEvent
	* @see #onFocus
	* @see #onDestroy
	*/
	public WTFrame(WTFrame frame, int x, int y, int w, int h, int state, int handle) {
		this((Object) frame, x, y, w, h, state, handle);
	}
	
	/**
	* Frame construction given a reference into a master sprite bitmap.
	* @param frame The parent frame
	* @param masterBitmap A reference to the master bitmap
	* @param bounds The frame bounding bounds
	* @see #setState
	* @see #setHandle
	* @see #onMouseEvent
	* @see #onResize
	* @see #onLoad	
	* @see #onKeyboardEvent
	* @see #onFocus
	* @see #onDestroy
	*/
	public WTFrame(WTFrame frame, WTBitmap masterBitmap, Rectangle bounds) {
		this((Object) frame, 0,0,0,0,STATE_USER,HANDLE_NONE);
		setBitmap(masterBitmap, bounds);
	}
	
	/*//////////////////////////////////////////////////////////////////////////////////////////////*/	
	
	protected WTFrame(Object parent, int x, int y, int w, int h, int state, int handle) {
		// A null parent leaves the frame without camera, WT or bounds setup; most other methods
		// then fail on the null camera or WT.
		if (parent == null)
			return;
			
		m_oCamera = parent instanceof WTCamera ? (WTCamera) parent : ((WTFrame) parent).m_oCamera;
		m_oWT = parent instanceof WTCamera ? m_oCamera.getCreator() : ((WTFrame) parent).m_oWT;
			
		m_oBounds.setBounds(x,y,w,h);
		// setParent runs before setState because setState resizes m_oDrop, which only exists once
		// a top-level frame has been added to its camera.
		setParent(parent instanceof WTFrame ? (WTFrame) parent : null);
		setState(state);
		setHandle(handle);
		// A child defaults to dragging its parent, a top-level frame to dragging itself (setTarget
		// maps null to this).
		setTarget(m_oParent);
	}
	
	/**
	* Resets this frame's parent. Here, "null" parents refer to top-level
	* frames and rendering drops.
	* @param parent The new parent, or null
	*/
	public void setParent(Object parent) {
		if (parent != null && ((!(parent instanceof WTFrame) && !(parent instanceof WTCamera)) || (parent == m_oParent)))
			return;
			
		if (m_oParent == null) {
			if (m_oDrop != null) {
				// A top-level frame owns a drop and blit bitmap; both are released before the
				// frame moves, since child frames render into their top parent's blit bitmap
				// instead.
				m_oCamera.removeDrop(m_oDrop);
				if (m_oBlitBitmap != null) {
					m_oBlitBitmap.destroy();
				}
				m_oBlitBitmap = null;
				m_oDrop = null;
			}
		}
		else {
			m_oParent.requestRedraw();
		}
		
		// The frame is unlinked from whichever list currently holds it before being inserted into
		// the new one, so it never appears in two hierarchies.
		Vector collection = m_oParent == null ? parentWindows : m_oParent.m_oChildren;
		if (collection.contains(this))
			collection.removeElement(this);
		
		if (parent instanceof WTCamera || parent == null) {
			// The new drop starts on an empty bitmap; update() attaches the real frame or blit
			// bitmap on the next redraw.
			m_oDrop = m_oCamera.addDrop(m_oWT.createBlankBitmap(0,0), m_bFrontDrop);
			// Insertion at index 0 puts the new frame in front, matching the front-first order
			// used by mouse dispatch and setSortIndex.
			parentWindows.insertElementAt(this,0);
			m_oParent = null;
			if (m_iState != -1)
				setState(m_iState);
		}
		else {
			// The subclass may redirect children to another frame through getAddToFrame, so the
			// stored parent can differ from the one passed in.
			m_oParent = ((WTFrame) parent).getAddToFrame();	
			m_oParent.m_oChildren.insertElementAt(this,0);
		}
		
		rePosition();
		requestRedraw();
	}

	/**
	* Returns the frame that new children are added to.
	* @return This frame
	*/
	protected WTFrame getAddToFrame() {
		return this;
	}
	
	/**
	* System callback for WTOnLoadEvent. This method is called when the frame bitmap file path
	* completes loading.
	* @param bitmap The bitmap that has finished loading.
	*/
	public void onLoadComplete(WTObject bitmap) {
		// The bitmap's name is compared with the path saved in assignBitmap, so a load finishing
		// for a bitmap that has since been replaced is ignored.
		if (bitmap.getName().equals(m_oFilePath)) {
			m_bLoaded = true;
			if (m_oColorKey != null)
				m_oBitmap.setColorKey(m_oColorKey.getRed(), m_oColorKey.getGreen(), m_oColorKey.getBlue());
			// In STATE_USER the frame takes the bitmap's own size; in any other state the bitmap
			// is fitted to the existing bounds.
			Dimension size = m_iState == STATE_USER ? new Dimension(m_oBitmap.getWidth(), m_oBitmap.getHeight()) : m_oBounds.getSize();
			setSize(size.width, size.height, true);
			// Load listeners fire once: each is removed after being called, so it must be
			// registered again for a later load.
			while (!m_oLoadListeners.isEmpty()) {
				((WTFrameLoadListener) m_oLoadListeners.firstElement()).onLoadFrame(this);
				m_oLoadListeners.removeElementAt(0);
			}
			onLoad();
		}
	}
	
	/*
	* Subclass load callback
	*/
	protected void onLoad() { }
	
	/**
	* Registers a WTFrameLoadListener to receive WTFrame load notifications.
	* @param listener The listener
	* @see #removeLoadListener
	*/
	public void addLoadListener(WTFrameLoadListener listener) {
		m_oLoadListeners.addElement(listener);
	}
	
	/**
	* Removes a WTFrameLoadListener after unregistering for WTFrame load 	
	* notifications.
	* @param listener The listener
	* @see #addLoadListener
	*/
	public void removeLoadListener(WTFrameLoadListener listener) {
		m_oLoadListeners.removeElement(listener);
	}
		
	/**
	* Returns the load status.
	* @return A boolean indicating the current load status
	*/
	public boolean isLoaded() {
		return m_bLoaded;
	}
	
	/**
	* Creates and caches a bitmap for a path.
	* @param filePath The path of the file
	* @return The new, cached bitmap
	*/
	protected WTBitmap createBitmap(String filePath) {		
		if (filePath == null)
			return null;
		// Bitmaps are cached per path for this frame only; a second call with the same path reuses
		// the first object instead of loading again.
		WTBitmap bitmap = (WTBitmap) m_oBitmapList.get(filePath);
		if (bitmap == null) {
			m_oBitmapList.put(filePath, bitmap = m_oWT.createBitmap(filePath));
			bitmap.setName(filePath);
		}
		return bitmap;
	}
	
	/**
	* Sets the frame bitmap file path.
	* @param filePath The bitmap file path
	* @see #setBitmap (WTBitmap bitmap)
	*/
	public void setBitmap(String filePath) {
		setBitmap(createBitmap(filePath));
	}
	
	/**
	* Sets a frame bitmap from a region of a master sprite bitmap. The region
	* is copied into a new bitmap.
	* <p>
	* <code>
	* WTBitmap sprite = (WTBitmap) getSpriteBitmap(); <br>
	* WTFrame frame = new WTFrame (...);<br>
	* frame.setBitmap(sprite, new Rectangle(0,0,110,130)); // copy the upper area<br>
	* frame.setBitmap(sprite, new Rectangle(10,160,110,230)); // copy the lower area</code>
	* <p>
	* The setBitmap(WTBitmap bitmap) method can be called directly to avoid copying sprite
	* data if this is not needed.
	* @param masterBitmap A reference to the master bitmap
	* @param bounds The portion of the master bitmap to use as data content for <b>this</b> frame
	* @see #setBitmap (WTBitmap bitmap)
	*/
	public void setBitmap(WTBitmap masterBitmap, Rectangle bounds) {
		setBitmap(createBitmapFromMaster(masterBitmap, bounds));
	}

	/**
	* Creates a new bitmap from a given master bitmap.
	* @param masterBitmap The master bitmap
	* @param bounds The clipping bounds
	* @return The new bitmap, or null if <b>masterBitmap</b> or
	* <b>bounds</b> is null
	* @see WTBitmap
	* @see WTObject#getCreator
	* @see WT#createBlankBitmap
	*/
	static public final WTBitmap createBitmapFromMaster(WTBitmap masterBitmap, Rectangle bounds) {
		if (masterBitmap == null || bounds == null)
			return null;
		// The copy is created by the master's own WT object, so it belongs to the same world as
		// the master even when this frame's WT differs.
		WTBitmap bitmap = masterBitmap.getCreator().createBlankBitmap(bounds.width, bounds.height);
		bitmap.copyRect(masterBitmap, 0, bounds.x, bounds.y, bounds.width, bounds.height);
		return bitmap;
	}
	
	/**
	* Sets the frame bitmap. A null bitmap resets the frame to a blank state.
	* <p>
	* This method lets applications share bitmap data loaded elsewhere:
	* <p>
	* <code>
	WTFrame frameOne = new WTFrame (parent, 0,0,100,100);	<br>
	frameOne.setBitmap("/test/image.jpg");	<br>
	// make a new frame using bitmap data from frameOne<br>
	WTFrame frameTwo = new WTFrame (parent, 100,100,100,100);	<br>
	frameTwo.setBitmap(frameOne.getBitmap());</code>
	* @param bitmap The bitmap, or null to create a blank frame.
	* @see #setBitmap (String filePath)
	*/
	public void setBitmap(WTBitmap bitmap) {
		m_oBitmap = bitmap;
		assignBitmap(bitmap, STATE_USER);
	}
	
	/**
	* Sets the frame background image file, tiled across the frame.
	* @param filePath The bitmap file path
	* @see #setBackground (WTBitmap bitmap)
	*/
	public void setBackground(String filePath) {
		setBackground(createBitmap(filePath));
	}
	
	/**
	* Sets the frame background bitmap, tiled across the frame.
	* @param bitmap The background bitmap to set
	* @see #setBackground (String filePath)
	*/
	public void setBackground(WTBitmap bitmap) {
		m_oBGBitmap = bitmap;
		assignBitmap(bitmap, STATE_BACKGROUND);
	}
	
	/*
	* Assigns the frame bitmap.
	*/
	private void assignBitmap(WTBitmap bitmap, int state) {
		// A null bitmap falls back to the blank STATE_INVISIBLE, which makes setState create a
		// fresh blank bitmap of the frame's size.
		if (bitmap == null) {
			m_oBitmap = null;
			setState(STATE_INVISIBLE);
		}
		else {
			m_iState = state;
			m_oFilePath = bitmap.getName();
			m_bLoaded = false;
			// An already loaded bitmap is handled synchronously; otherwise this frame is
			// registered and onLoadComplete runs when the load finishes.
			if (bitmap.isLoaded())
				onLoadComplete(bitmap);
			else
				bitmap.setOnLoad(this);
		}
	}
	
	/**
	* Dispatches a mouse event to all top-level frames of the given camera and
	* their children. The absolute mouse coordinates are stored in AbsolutePoint.
	* @param camera The WT Camera associated with this window
	* @param event The WTEvent object to be processed
	* @return true if a frame took the event
	*/
	static public boolean processMouseEvent(WTCamera camera, WTEvent event) {
		AbsolutePoint.move(event.getX(), event.getY());
		return processMouseEvent(camera, event.getButtonState(), event.getType()) > -1;
	}
	
	/**
	 * parentWindows is ordered front first, so the first top-level frame that takes the event wins
	 * and frames behind it are not tested.
	 */
	static private int processMouseEvent(WTCamera camera, int buttonState, int eventType) {
		for (int i = 0; i < parentWindows.size(); i++) {
			WTFrame frame = (WTFrame) parentWindows.elementAt(i);
			if (frame.m_oCamera == camera && (frame.updateMouse(AbsolutePoint.x, AbsolutePoint.y, buttonState, eventType))) {
				// A top-level frame behind the new winner that previously held mouse focus is sent
				// a full mouse-out with its children.
				if (mouseFocusParentIndex > i && mouseFocusParentIndex < parentWindows.size())
					((WTFrame) parentWindows.elementAt(mouseFocusParentIndex)).mouseOut(true);
				// The remembered index is the position in parentWindows, so any reordering of that
				// list between events makes it point at a different frame.
				return mouseFocusParentIndex = i;
			}
		}
		// a click outside every frame removes the keyboard focus
		if (eventType == 6 && focusedFrame != null)
			focusedFrame.notifyFocus(false);
		return -1;
	}
	
	/**
	* System callback for WTFrameMouseListener. This method is called on all WTEvent mouse
	* events.
	* @param frame The frame on which the event invoked.
	* @param event The WTFrameMouseEvent instance
	* @see WTFrameMouseEvent
	*/
	public void onMouseEvent(WTFrame frame, WTFrameMouseEvent event) {
		switch (event.type) {		
			case 6:
				// drag handle: remember where the drag started
				switch (m_iHandle) {
					case HANDLE_MOVE:
						m_oClickPoint.move(event.absoluteX, event.absoluteY);
						m_oClickPosition = m_oTarget.getAbsolutePosition();
					break;
				}
			break;
			case WTEVENT_MOUSELEFTBUTTONDRAG:
				// drag handle: move the target along with the mouse
				switch (m_iHandle) {
					case HANDLE_MOVE:
						m_oTarget.setAbsolutePosition(m_oClickPosition.x + event.absoluteX - m_oClickPoint.x, m_oClickPosition.y + event.absoluteY - m_oClickPoint.y);
					break;
				}
			break;
		}
	}
	
	/**
	* Sets the destination target frame for this frame
	* @param target The drag target frame. If null, this
	* frame becomes it's own target.
	*/
	public void setTarget(WTFrame target) {
		m_oTarget = target == null ? this : target;
	}
	
	/**
	* Sets the mouse listener for this frame.
	* @param listener The mouse listener
	* @see WTFrameMouseListener
	*/
	public void setMouseListener(WTFrameMouseListener listener) {
		m_oMouseListener = listener;
	}
	
	void notifyMouseListener(int event) {
		m_oMouseEvent.type = event;
		onMouseEvent(this, m_oMouseEvent);
		if (m_oMouseListener != null)
			m_oMouseListener.onMouseEvent(this, m_oMouseEvent);
	}
	
	/**
	* Enables or disables mouse notifications to this frame.
	* @param on Whether to enable notifications
	*/
	public void setNotifyMouseEvent(boolean on) {
		m_bProcessMouseEvents = on;
	}
	
	private boolean updateMouse(int x, int y, int buttonState, int eventType) {
		// A frame outside the pointer with no child holding mouse focus and no pending over/drag
		// status can skip all work; any of those conditions forces processing so that out and up
		// notifications still arrive.
		if (m_iMouseFocusChildIndex == -1 && !m_oBounds.contains(x, y) && m_iMouseStatus == MOUSE_NONE)
			return false;
						
		// While this frame is dragging, children are not offered the event, so the drag keeps all
		// moves even when the pointer passes over a child.
		if ((m_iMouseStatus & MOUSE_DRAG) == MOUSE_NONE && m_bVisible) {
			for (int i = 0; i < m_oChildren.size(); i++) {
				// Children hold coordinates relative to this frame, so the point is shifted by
				// this frame's origin before testing them.
				if (((WTFrame) m_oChildren.elementAt(i)).updateMouse(x - m_oBounds.x, y - m_oBounds.y, buttonState, eventType)) {
					mouseOut(false);
					// Children are ordered front first, so a higher old focus index is a frame
					// behind the new one; it gets a full mouse-out so it does not stay
					// highlighted.
					if (m_iMouseFocusChildIndex > i)
						((WTFrame) m_oChildren.elementAt(m_iMouseFocusChildIndex)).mouseOut(true);
					m_iMouseFocusChildIndex = i;
					// A false return lets the event fall through to frames further back.
					return m_bReturn;
				}
			}
		}
			
		m_iMouseFocusChildIndex = -1;
		
		if (m_iMouseStatus == MOUSE_NONE && (!m_bVisible || !m_bProcessMouseEvents))
			return false;
			
		// A child is only hit inside the visible part of its parent: the parent's clipping
		// rectangle is converted from client coordinates into this frame's coordinate space.
		if (m_oParent != null) {
			Point p = m_oParent.getClientPosition();
			BoundsRect r = m_oParent.getClippingRect();
			m_oTempRect.setBounds(r.x - p.x, r.y - p.y, r.right - r.x, r.bottom - r.y);
			// A drag in progress keeps receiving events even when the pointer leaves the parent's
			// clip area.
			if ((m_iMouseStatus & MOUSE_DRAG) == MOUSE_NONE && !m_oTempRect.contains(x, y)) {
				mouseOut(true);
				return false;
			}
		}
	
		m_oMouseEvent.setValues(AbsolutePoint.x, AbsolutePoint.y, x - m_oBounds.x, y - m_oBounds.y, buttonState, eventType);
				
		boolean inside = m_oBounds.contains(x,y);
		if (!inside && (m_iMouseStatus & MOUSE_DRAG) == MOUSE_NONE) {
			mouseOut(false);
			return false;
		}
		
		// button held while dragging: drag event, otherwise a plain move
		if ((m_iMouseStatus & MOUSE_DRAG) != 0 && buttonState == 1)
			notifyMouseListener(WTEVENT_MOUSELEFTBUTTONDRAG);
		else if (buttonState == 0)
			notifyMouseListener(2);
		
		// button released while dragging: treat as mouse up
		if ((m_iMouseStatus & MOUSE_DRAG) != 0 && buttonState == 0)
			eventType = 7;
		
		if (inside) {
			if ((m_iMouseStatus & MOUSE_OVER) == 0) {
				m_iMouseStatus |= MOUSE_OVER;
				// Entering while a drag is active reports 6 rather than 3, so re-entering the
				// pressed frame shows it as down again.
				notifyMouseListener((m_iMouseStatus & MOUSE_DRAG) == 0 ? 3 : 6);
			}
		}
		else {
			if ((m_iMouseStatus & MOUSE_DRAG) != 0 && m_iHandle == HANDLE_NONE)
				mouseOut(false);
		}
				
		switch (eventType) {
			case 5:
			case 6:
				m_iMouseStatus |= MOUSE_DRAG;
				if (focusCollection.contains(this))
					toFront();
				notifyMouseListener(eventType);
				if (focusedFrame != this)
					if (focusCollection.contains(this)) {
						focusIndex = focusCollection.indexOf(this);
						notifyFocus(true);
					}
					else if (focusedFrame != null)	
						focusedFrame.notifyFocus(false);
			break;
			case 7:
				if ((m_iMouseStatus & MOUSE_DRAG) != 0) {
					m_iMouseStatus = MOUSE_NONE;
					// The full-screen status is sampled before the up notification; if a listener
					// switches full-screen mode the final over/out notification becomes out (4)
					// instead of over (3).
					boolean fullscreen = m_oWT.getInitStatus(5);
					notifyMouseListener(7);
					// A click is only reported when the release happens inside the frame's
					// own bounds.
					if (m_oBounds.contains(x, y)) {
						notifyMouseListener(WTEVENT_MOUSELEFTBUTTONCLICK);
						// The pointer is still over the frame, so a later move out reports out (4).
						if (isVisible() && m_oWT.getInitStatus(5) == fullscreen)
							m_iMouseStatus |= MOUSE_OVER;
						notifyMouseListener((m_iMouseStatus & MOUSE_OVER) != 0 ? 3 : 4);
					}
				}
			break;
			case 10:
				showContextMenu();
				notifyMouseListener(10);
			break;
		}
		
		return m_bReturn;
	}
	
	/**
	* Performs a mouse click. The mouse down and mouse up states do not have to be initiated
	* to perform a click, it can be software caused.
	*/
	public void mouseClick() {
		notifyMouseListener(WTEVENT_MOUSELEFTBUTTONCLICK);
	}	
	
	/**
	* Performs a mouse down. The up state is not sent.
	*/
	public void mouseDown() {
		notifyMouseListener(6);
	}	
	
	/**
	* Sends a mouse up.
	*/
	public void mouseUp() {
		notifyMouseListener(7);
	}	
	
	/**
	* Sends a mouse over to the window.
	*/
	public void mouseOver() {
		notifyMouseListener(3);
	}	
	
	/**
	* Sends a mouse out to the window.
	*/
	public void mouseOut() {
		notifyMouseListener(4);
	}
	
	/**
	* Sets or clears the return value for this
	* window. This will determine if an enclosed
	* window gets the mouse events.
	* @param toggle Whether to enable the return value
	*/
	public void setMouseReturnValue(boolean toggle) {
		m_bReturn = toggle;
	}
	
	private void mouseOut(boolean callChildren) {
		if ((m_iMouseStatus & MOUSE_OVER) != MOUSE_NONE) {
			m_iMouseStatus &= ~MOUSE_OVER;
			notifyMouseListener(4);
		}
		if (callChildren) {
			for (int i = 0; i < m_oChildren.size(); i++)
				((WTFrame) m_oChildren.elementAt(i)).mouseOut(true);
		}
	}
	
	/**
	* Returns the topmost parent for this frame. If no parent
	* exists, this frame is returned.
	* @return The top-level window
	*/
	public WTFrame getTopParent() {
		WTFrame frame = this;
		while (frame.m_oParent != null)
			frame = frame.m_oParent;
		return frame;
	}
	
	/**
	* Sets the visibility.
	* @param on Whether the frame is visible
	*/
	public void setVisible(boolean on) {
		if (m_oParent == null)
			m_oDrop.setVisible(on);
		m_bVisible = on;
		requestRedraw();
		if (!on)
			m_iMouseStatus = MOUSE_NONE;
	}	
	
	/**
	* Returns current visibility.
	* @return Whether the frame is visible
	*/
	public boolean isVisible() {
		boolean visible = m_bVisible;
		WTFrame parent = m_oParent;
		
		if (visible)
			while (parent != null && (visible = parent.m_bVisible))
				parent = parent.m_oParent;

		return visible;
	}
	
	/**
	* Sets or clears this frame's rendering depth.
	* @param on Whether to set or unset the front drop.
	*/
	public void setFrontDrop(boolean on) {
		m_bFrontDrop = on;
		// The drop is made again at the new depth with its visibility, place and size, even when
		// toFront finds the frame first already and changes nothing.
		resetDrop();
		toFront();
	}

	/**
	* Gets this frame's rendering depth.
	* @return The depth boolean
	*/
	public boolean isFrontDrop() {
		return m_bFrontDrop;
	}
	
	/**
	* Pushes this window to the top of it's heirarchy.
	* @see #toBack
	*/
	public void toFront() {
		setSortIndex(0);
	}
	
	/*
	* Recreates the top-level window's drop.
	*/
	private void resetDrop() {
		if (m_oDrop != null) {
			m_oCamera.removeDrop(m_oDrop);
			WTBitmap bm = m_oBlitBitmap == null ? m_oBitmap : m_oBlitBitmap;
			(m_oDrop = m_oCamera.addDrop(bm, m_bFrontDrop)).setVisible(m_bVisible);
			m_oDrop.setPosition(m_oBounds.x, m_oBounds.y);
			m_oDrop.setSize(m_oBounds.width, m_oBounds.height);
		}
	}
	
	/**
	* Pushes this window to the bottom of it's heirarchy.
	* @see #toFront
	*/
	public void toBack() {
		setSortIndex(10000000);
	}
	
	/**
	* Sets this frame's sort index. A sort index of zero will place the window at
	* the top of it's heirarchy.
	* @param index The depth
	*/
	public void setSortIndex(int index) {
		Vector collection = m_oParent == null ? parentWindows : m_oParent.m_oChildren;
		if (collection.indexOf(this) == index)
			return;
	
		// The index is clamped to the list size, so toBack's large value simply means last.
		index = Math.max(0, Math.min(collection.size() - 1, index));
		
		collection.removeElement(this);
		collection.insertElementAt(this, index);
		// For top-level frames every drop is recreated from the back of the list forward, relying
		// on later added drops being drawn above earlier ones.
		for (int i = collection.size() - 1; i >= 0; i--) { 
			if (m_oParent == null)
				((WTFrame) collection.elementAt(i)).resetDrop();
			else
				((WTFrame) collection.elementAt(i)).requestRedraw();
		}
	}
	
	/**
	* Sets the border thinkness. Specify zero to indicate none. Any previously set
	* window bitmap will be overriden.
	* @param thickness The border thickness
	* @param borderColor The outside border color
	*/
	public void setBorder(int thickness, Color borderColor) {
		m_iBorderThickness = thickness;
		m_oBorderColor = borderColor == null ? m_oColor : borderColor;
		setState(STATE_BORDER);
	}
	
	/**
	* Sets the inner color for this frame.
	* @param color The inner color
	*/
	public void setInnerColor(Color color) {
		m_oInnerColor = color;
		setState(m_iState);		
	}
	
	/**	
	* Sets the color for this frame's bitmap and switches to the color state.
	* @param color The color
	*/
	public void setColor(Color color) {
		m_oColor = color;
		setState(STATE_COLOR);
	}
	
	/**
	* Sets the frame state and redraws the frame bitmap for it.
	* @param state One of the state constants of this class
	* @see #setHandle
	*/
	public void setState(int state) { 
		// The frame bitmap is recreated whenever the bounds no longer match its size, except in
		// STATE_USER, where a supplied bitmap is kept as is.
		boolean differentSize = !m_oBitmapSize.equals(m_oBounds.getSize());
		// A bitmap supplied in STATE_USER may be shared with another frame or held in the path
		// cache, so leaving STATE_USER neither destroys nor draws over it: a new bitmap is made.
		boolean supplied = m_iState == STATE_USER && state != STATE_USER;
		if (m_oBitmap != null && state != STATE_USER && differentSize && !supplied)
			m_oBitmap.destroy();
		if (m_oBitmap == null || ((state != STATE_USER && (differentSize || supplied)))) {
			m_oBitmap = m_oWT.createBlankBitmap(m_oBounds.width, m_oBounds.height);
			m_oBitmapSize.setSize(m_oBounds.width, m_oBounds.height); 
		}
		
		m_iState = state;
		
		switch (state) {
			case STATE_PLAIN:
				m_oBitmap.setColor(BG_COLOR,BG_COLOR,BG_COLOR);
			break;
			case STATE_UP:
			case STATE_DOWN:
				drawFrameState(state == STATE_UP, false);
			break;
			case STATE_DOWNSOFT:
				drawBorder(0, 0, m_oBounds.width, m_oBounds.height, false, false);
			break;
			case STATE_OVER:
				drawBorder(0, 0, m_oBounds.width, m_oBounds.height, false, true);
			break;
			case STATE_INVISIBLE:
				// blank: filled with the transparent color key
				m_oBitmap.setColorKey(m_oColorKey.getRed(), m_oColorKey.getGreen(), m_oColorKey.getBlue());
				m_oBitmap.setColor(m_oColorKey.getRed(), m_oColorKey.getGreen(), m_oColorKey.getBlue());
			break;
			case STATE_INNERWINDOW:
				drawFrameState(false, true);
			break;
			case STATE_COLOR:
				m_oBitmap.setColor(m_oColor.getRed(), m_oColor.getGreen(), m_oColor.getBlue());
			break;
			case STATE_BACKGROUND:
				// background: tile the background bitmap across the frame
				if (m_oBGBitmap.isLoaded()) {
					int w = m_oBGBitmap.getWidth();
					int h = m_oBGBitmap.getHeight();
					
					// Tiles are rounded up so a partial last row and column are covered; for
					// example a 100x50 frame with a 32x32 tile needs 4 by 2 tiles, and the last
					// column copies only 100 - 3*32 = 4 pixels.
					int xTiles = (int) Math.ceil((float) m_oBounds.width / w);
					int yTiles = (int) Math.ceil((float) m_oBounds.height / h);
					
					for (int j = 0; j < yTiles; j++)
						for (int i = 0; i < xTiles; i++) {
							int blitW, blitH;
							m_oBitmap.copyRect(m_oBGBitmap, 0, 0, 0, blitW = Math.min(m_oBounds.width - i * w,w), blitH = Math.min(m_oBounds.height - j * h,h), i * w, j * h, blitW, blitH);
						}
				}
			break;
			case STATE_BORDER:
				// border: border color with the inner color filled inside
				m_oBitmap.setColor(m_oBorderColor.getRed(), m_oBorderColor.getGreen(), m_oBorderColor.getBlue());
				// The inner area is only filled when it keeps a positive size; for example
				// thickness 3 needs bounds larger than 6 in both directions.
				if (m_oBounds.width > m_iBorderThickness * 2 && m_oBounds.height > m_iBorderThickness * 2) {
					m_oBitmap.setDrawColor(m_oInnerColor.getRed(), m_oInnerColor.getGreen(), m_oInnerColor.getBlue());
					m_oBitmap.drawFillRect(m_iBorderThickness, m_iBorderThickness, m_oBounds.width - m_iBorderThickness * 2, m_oBounds.height - m_iBorderThickness * 2);
				}
			break;
		}
		// A top-level frame's drop follows the bitmap size; children have no drop and only mark
		// their top parent for redraw.
		if (m_oParent == null) {
			m_oDrop.setSize(m_oBounds.width, m_oBounds.height);
		}
		
		requestRedraw();
	}
	
	protected void requestRedraw() {
		// Only the top-level frame carries the redraw flag; redrawAllWindows then redraws its
		// whole hierarchy at once.
		getTopParent().m_bRedraw = true;
	}
	
	/**
	* Sets the drop color key used to suppress updates to the drop
	* @param color The color
	*/
	public void setColorKey(Color color) {
		m_oColorKey = color;
		if (color == null)
			m_oBitmap.unsetColorKey();
		else
			m_oBitmap.setColorKey(color.getRed(), color.getGreen(), color.getBlue());
		setState(m_iState);
	}
	
	/**
	* Set the blit bitmap color key used to suppress updates when blitting the drop into
	* the main camera bitmap. A color key set for the drop rendering system cannot be 
	* used here.
	* @param color The color key
	*/
	public void setBlitColorKey(Color color) {
		// Before the first redraw with children there is no blit bitmap; the key is remembered
		// for when update makes it.
		m_oBlitColorKey = color;
		if (m_oBlitBitmap == null)
			return;
		m_oBlitBitmap.setColorKey(m_oBlitColorKey.getRed(), m_oBlitColorKey.getGreen(), m_oBlitColorKey.getBlue());
		requestRedraw();
	}
	
	/**
	 * The returned point is a shared field, overwritten by the next call on this frame; callers
	 * must read it before calling again.
	 */
	private Point getClientPosition() {
		m_oTempPoint.move(0,0);		
		if (m_oParent != null) {	
			Point position = m_oParent.getClientPosition();
			m_oTempPoint.move(position.x + m_oBounds.x, position.y + m_oBounds.y);
		}
		return m_oTempPoint;
	}
	
	private class BoundsRect {
		int x, y, right, bottom;
		BoundsRect(int x, int y, int right, int bottom) {
			set(x, y, right, bottom);
		}
		void set(int x, int y, int right, int bottom) {
			this.x = x; this.y = y; this.right = right; this.bottom = bottom;
		}
	}
	
	private BoundsRect m_oTempBounds = new BoundsRect(0,0,0,0);
	
	/**
	 * The result is this frame's rectangle in top-level client coordinates, cut down to every
	 * ancestor's visible area; like getClientPosition it reuses one object per frame.
	 */
	private BoundsRect getClippingRect() {
		if (m_oParent == null) {
			m_oTempBounds.set(0, 0, m_oBounds.width, m_oBounds.height);
			return m_oTempBounds;
		}
		Point position = getClientPosition();
		BoundsRect clip = m_oParent.getClippingRect();
		m_oTempBounds.set(position.x, position.y, position.x + m_oBounds.width, position.y + m_oBounds.height);
		if (m_oTempBounds.x < clip.x)
			m_oTempBounds.x = clip.x;
		if (m_oTempBounds.y < clip.y)
			m_oTempBounds.y = clip.y;
		if (m_oTempBounds.right > clip.right)
			m_oTempBounds.right = clip.right;
		if (m_oTempBounds.bottom > clip.bottom)
			m_oTempBounds.bottom = clip.bottom;
		return m_oTempBounds;
	}
	
	private void update() {
		boolean blit = true;
		if (m_oParent == null) {
			boolean differentSize = m_oBlitBitmap != null && !new Dimension(m_oBlitBitmap.getWidth(), m_oBlitBitmap.getHeight()).equals(m_oBounds.getSize());
			// A top-level frame with no children shows its own bitmap directly; only with children
			// is a blit bitmap built to compose them.
			blit = !m_oChildren.isEmpty();
			if (m_oBlitBitmap != null && differentSize) {
				m_oBlitBitmap.destroy();
				m_oBlitBitmap = null;
			}
			if (blit) {
				if (m_oBlitBitmap == null)
					m_oBlitBitmap = m_oWT.createBlankBitmap(m_oBounds.width, m_oBounds.height);
				// The blit bitmap is cleared to its color key each redraw so areas no frame covers
				// come out transparent.
				m_oBlitBitmap.setColorKey(m_oBlitColorKey.getRed(), m_oBlitColorKey.getGreen(), m_oBlitColorKey.getBlue());
				m_oBlitBitmap.setColor(m_oBlitColorKey.getRed(), m_oBlitColorKey.getGreen(), m_oBlitColorKey.getBlue());
			}
			m_oDrop.attach(blit ? m_oBlitBitmap : m_oBitmap);
			if (blit)
				m_oDrop.setSize(m_oBounds.width, m_oBounds.height);
		}
		
		// An unloaded bitmap stops the redraw for this frame and all its children until the load
		// completes and requests another redraw.
		if (!m_oBitmap.isLoaded())
			return;
		
		Point position = getClientPosition();
		BoundsRect destination = getClippingRect();
		m_oTempRect.setBounds(destination.x - position.x, destination.y - position.y, destination.right - destination.x, destination.bottom - destination.y);
		// The blit is skipped when the clipped rectangle is empty, which happens once a child lies
		// fully outside its ancestors.
		if (blit && m_oTempRect.width > 0 && m_oTempRect.height > 0 && isVisible())
			getTopParent().m_oBlitBitmap.copyRect(m_oBitmap, 0, m_oTempRect.x, m_oTempRect.y, m_oTempRect.width, m_oTempRect.height, destination.x, destination.y, destination.right - destination.x, destination.bottom - destination.y);
				
		// Children are drawn back to front (the list is front first), so the frame at index 0 ends
		// up on top.
		for (int i = m_oChildren.size() - 1; i >= 0; i--) {
			((WTFrame) m_oChildren.elementAt(i)).update();
		}
	}
	
	private void drawFrameState(boolean up, boolean inner) {		
		if (m_oBounds.width > 5 && m_oBounds.height > 5) {
			// Up and down states swap the light and dark edges to give a raised or pressed bevel;
			// frames 5 pixels or less in either size are left undrawn.
			int color = up ? 0 : 255;
			m_oBitmap.setColor(color, color, color);			
			color = up ? 223 : inner ? 127 : 0;
			m_oBitmap.setDrawColor(color, color, color);
			m_oBitmap.drawFillRect(0,0,m_oBounds.width - 1,m_oBounds.height - 1);			
			color = up ? 127 : 223;
			m_oBitmap.setDrawColor(color, color, color);
			m_oBitmap.drawFillRect(1,1,m_oBounds.width - 2,m_oBounds.height - 2);		
			color = up ? 255 : inner ? 0 : 127;
			m_oBitmap.setDrawColor(color, color, color);
			m_oBitmap.drawFillRect(1,1,m_oBounds.width - 3,m_oBounds.height - 3);
			m_oBitmap.setDrawColor(m_oInnerColor.getRed(), m_oInnerColor.getGreen(), m_oInnerColor.getBlue());
			m_oBitmap.drawFillRect(2,2,m_oBounds.width - 4,m_oBounds.height - 4);
		}
	}
	
	private void drawBorder(int x, int y, int w, int h, boolean hardBorder, boolean reverse) {
		// Below 6 pixels in either direction there is no room for the bevel plus an inner area, so
		// nothing is drawn.
		if (w < 6 || h < 6)
			return;
			
		m_oBitmap.setDrawColor(reverse ? 127 : 255, reverse ? 127 : 255, reverse ? 127 : 255);
		m_oBitmap.drawFillRect(x,y,w,h);		
		m_oBitmap.setDrawColor(reverse ? 255 : 127, reverse ? 255 : 127, reverse ? 255 : 127);
		m_oBitmap.drawFillRect(x,y,w - 1,h - 1);
		if (hardBorder) {
			m_oBitmap.setDrawColor(223, 223, 223);
			m_oBitmap.drawFillRect(x + 1,y + 1,w - 2,h - 2);		
			m_oBitmap.setDrawColor(0, 0, 0);
			m_oBitmap.drawFillRect(x + 1,y + 1,w - 3,h -3);
		}
		m_oBitmap.setDrawColor(m_oInnerColor.getRed(), m_oInnerColor.getGreen(), m_oInnerColor.getBlue());
		m_oBitmap.drawFillRect(x + (hardBorder ? 2 : 1),y + (hardBorder ? 2 : 1),w - (hardBorder ? 4 : 2),h - (hardBorder ? 4 : 2));
	}
	
	/**
	* Sets the handle state.
	* @param handle The handle
	* <p>
	* Possible handle values are:
	* <ul>
	*	<li><b>HANDLE_DRAG_ALL:</b> click anywhere to drag target frame</li>
	*	<li><b>HANDLE_NONE:</b> no dragging of any kind</li>
	* </ul>
	* @see #setState
	*/
	public void setHandle(int handle) {
		m_iHandle = handle;
	}
	
	/**
	* Sets the frame position.
	* @param x The x-coordinate
	* @param y The y-coordinate
	*/
	public void setPosition(int x, int y) {
		m_oBounds.x = x;
		m_oBounds.y = y;
		if (m_oParent == null)
			m_oDrop.setPosition(x, y);
		else
			requestRedraw();
	}
	
	/**
	* Moves the frame offset.
	* @param x The x-advance
	* @param y The y-advance
	*/
	public void moveBy(int x, int y) {
		setPosition(m_oBounds.x + x, m_oBounds.y + y);
	}
	
	/**
	* Sets the absolute frame position.
	* @param x The absolute x-coordinate
	* @param y The absolute y-coordinate
	*/
	public void setAbsolutePosition(int x, int y) {
		Point parentAbsPosition = m_oParent == null ? new Point(0,0) : m_oParent.getAbsolutePosition();
		setPosition(x - parentAbsPosition.x, y - parentAbsPosition.y);
	}
	
	/**
	* Sets the frame position relative to another frame. The alignment flags place this
	* frame left of, right of, above or below the source frame.
	* @param src The anchor source frame
	* @param alignment A combination of the relative position flags
	* @param padding Padding space to add to the conditions above
	* @see #setAlign
	* @see #setState
	*/
	public void setPositionRelativeTo(WTFrame src, int alignment, int padding) {
		// The position flags place this frame left or right of src, and above or below it;
		// padding is the gap between them. Positions are taken from src's bounds, so both frames
		// should share a parent.
		setPosition(src.m_oBounds.x + ((alignment & POSITION_LEFT) != 0 ? - (m_oBounds.width + padding) : ((alignment & POSITION_RIGHT) != 0 ? src.m_oBounds.width + padding : 0)), src.m_oBounds.y + ((alignment & POSITION_BELOW) != 0 ? src.m_oBounds.height + padding : ((alignment & POSITION_ABOVE) != 0 ? - (m_oBounds.height + padding) : 0)));
	}
	
	/**
	* Returns this frame's absolute position.
	* @return The absolute position
	*/
	public Point getAbsolutePosition() {
		Point point = new Point(0,0);
		WTFrame parentFrame = this;
		do {
			point.translate(parentFrame.m_oBounds.x, parentFrame.m_oBounds.y);
		}
		while ((parentFrame = parentFrame.m_oParent) != null);
		return point;
	}
	
	/**
	* Sets the frame alignment and padding relative to the parent frame, or to
	* the WT window for top-level frames.
	* @param align A combination of the alignment flags of this class. 
	* @param x The horizontal padding
	* @param y The vertical padding
	* @see #reAlign
	* @see #setState
	*/
	public void setAlign(int align, int x, int y) {
		m_iAlign = align;
		m_oPadding = new Dimension(x, y);
		rePosition();
	}
	
	/**
	* Performs realigment based on existing parameters.
	* @see #setAlign
	*/
	public void reAlign() {
		setAlign(m_iAlign, m_oPadding.width, m_oPadding.height);
	}
	
	private void rePosition() {
		Point position = new Point(m_oBounds.x, m_oBounds.y);
		// Top-level frames align within the WT window, children within their parent's size.
		Dimension parentDimension = m_oParent == null ? new Dimension(m_oWT.getWidth(), m_oWT.getHeight()) : new Dimension(m_oParent.m_oBounds.width, m_oParent.m_oBounds.height);
		
		// horizontal: center, left or right
		if ((m_iAlign & ALIGN_CENTER) != 0)
			position.x = parentDimension.width / 2 - m_oBounds.width / 2 + m_oPadding.width;
		else if ((m_iAlign & ALIGN_LEFT) != 0)
			position.x = m_oPadding.width;
		else if ((m_iAlign & ALIGN_RIGHT) != 0)
			position.x = parentDimension.width - m_oBounds.width - m_oPadding.width;
		
		// vertical: middle, top or bottom
		if ((m_iAlign & VALIGN_MIDDLE) != 0) 
			position.y = parentDimension.height / 2 - m_oBounds.height / 2 + m_oPadding.height;
		else if ((m_iAlign & VALIGN_TOP) != 0)
			position.y = m_oPadding.height;
		else if ((m_iAlign & VALIGN_BOTTOM) != 0)
			position.y = parentDimension.height - m_oBounds.height - m_oPadding.height;
			
		setPosition(position.x, position.y);
	}
	
	/**
	* Queries the frame system to realign all frames. This call is necessary
	* when the camera viewport size changes.
	* <p>
	* A resize notification occurs when onResize is called.
	* @param camera The parent camera
	* @see #processRenderEvent
	*/
	static public void processFramePositions(WTCamera camera) {
		if (parentWindows == null)
			return;
			
		for (int i = 0; i < parentWindows.size(); i++) {
			WTFrame f = (WTFrame) parentWindows.elementAt(i);
			if (f.m_oCamera == camera) {
				f.notifyResize();
			}
		}
	}
	
	/**
	* Resets the size of the frame without notifying resize handlers.
	* @param w The new width
	* @param h The new height
	* @see #setSize (int w, int h, boolean callResize)
	*/
	public void setSize(int w, int h) {
		setSize(w, h, false);
	}
	
	/**
	* Resets the size of the frame.
	* @param w The new width
	* @param h The new height
	* @param callResize Whether to notify external resize handlers
	* @see #setAlign
	*/
	public void setSize(int w, int h, boolean callResize) {
		m_oBounds.width = w;
		m_oBounds.height = h;
		setState(m_iState);
		if (callResize)
			notifyResize();
	}
	
	/**
	* Sets the resize listener to be notified when a resize event occurs.
	* @param listener The listener
	* @see #notifyResize
	*/
	public void setResizeListener(WTFrameResizeListener listener) {
		m_oResizeListener = listener;
	}
	
	private void notifyResize() {
		rePosition();
		onResize();
		if (m_oResizeListener != null)
			m_oResizeListener.onResizeFrame(this);
		// Children are resized after their parent so their alignment uses the parent's new size.
		for (int i = 0; i < m_oChildren.size(); i++)
			((WTFrame) m_oChildren.elementAt(i)).notifyResize();
	}
	
	protected void onResize() { }
	
	/**
	* Resizes the primary window based on the contents of it's children.
	* @see #getContentDimensions
	*/
	public void fitWindowContents() {
		Dimension dim = getContentDimensions();
		setSize(dim.width, dim.height, true);
	}
	
	/**
	* Returns the overall dimension of all visible child frames.
	* @return The content dimensions
	* @see #fitWindowContents
	*/
	public Dimension getContentDimensions() {
		Dimension dimension = new Dimension();
		for (int i = 0; i < m_oChildren.size(); i++) {
			WTFrame c = ((WTFrame) m_oChildren.elementAt(i));
			if (c.m_bVisible) {
				dimension.width = Math.max(dimension.width, c.m_oBounds.x + c.m_oBounds.width);
				dimension.height = Math.max(dimension.height, c.m_oBounds.y + c.m_oBounds.height);
			}
		}
		return dimension;
	}
	
	/**
	* Whether to have the event model invoke the onRenderEvent callback.
	* @param on Whether to notify the render event
	* @see #onRenderEvent
	*/
	public void setNotifyRender(boolean on) {
		if (on) {
			if (!renderCollection.contains(this))
				renderCollection.addElement(this);
		}
		else
			renderCollection.removeElement(this);	
	}
		
	/**
	* Handles a render event: redraws the frames of the camera that requested it,
	* calls onRenderEvent on the frames registered with setNotifyRender, and
	* delivers pending focus notifications.
	* @param camera The WTCamera object for which events are being received 
	* @param event The render event
	* @return Always false
	* @see #setNotifyRender
	* @see #onRenderEvent
	* @see WTEvent
	*/
	static public boolean processRenderEvent(WTCamera camera, WTEvent event) {
		if (camera == null)
			return false;
		
		RunTime = event.getTime();
		redrawAllWindows(camera);
		
		for (int i = 0; i < renderCollection.size(); i++){
			WTFrame frame = ((WTFrame) renderCollection.elementAt(i));
			if (camera == frame.m_oCamera)
				frame.onRenderEvent(event);
		}
		
		// handlers may queue further focus changes, so always restart from the first entry
		for (int i = 0; i < RenderFocusFrame.size(); i ++){
			// Each handled frame is removed and the index reset to -1, so the loop restarts from
			// the first queued entry until the queue is empty; entries added by focus handlers
			// during delivery are also drained in this same pass.
			WTFrame frame = ((WTFrame) RenderFocusFrame.elementAt(i));
			frame.handleNotifyFocus();
			RenderFocusFrame.removeElement(frame);
			i = -1;
		}
		
		return false;
	}
	
	public static void redrawAllWindows(WTCamera camera) {
		for (int i = 0; i < parentWindows.size(); i++){
			WTFrame frame = (WTFrame) parentWindows.elementAt(i);
			if (frame.m_oCamera == camera && frame.m_bRedraw) {
				frame.m_bRedraw = false;
				// The flag is cleared before update so a redraw requested during it is kept for
				// the next render event.
				frame.update();
			}
		}
	}
			
	/**
	* Called on every render event when enabled with setNotifyRender. Time based
	* rendering should be invoked here.
	* @param event The WTEvent object being processed
	* @see #setNotifyRender
	*/
	protected void onRenderEvent(WTEvent event) { }
	
	/**
	* Processes a keyboard event.
	* @param camera the WTCamera object for which events are being received
	* @param event The WTEvent object being processed
	* @see #processMouseEvent 	
	*/
	static public boolean processKeyboardEvent(WTCamera camera, WTEvent event) {
		int key = event.getKey();
		int state = event.getKeyState();
		
		switch (key) {
			case 16:
				// shift
				SHIFT_DOWN = state == 1;
			break;
			case 17:
				// control
				CTRL_DOWN = state == 1;
			break;
			case 9:
				// tab released: move focus to the next frame
				if (state == 0)
					focusNextFrame(camera);
			break;
		}
		if (focusedFrame != null && focusedFrame.m_oCamera == camera) {
			focusedFrame.onKeyboardEvent(event);
			if (focusedFrame.m_oKeyListener != null) {
				focusedFrame.m_oKeyListener.onKeyEvent(focusedFrame, event);
			}
			return true;
		}
		return false;
	}
	
	/**
	* Sets the key listener.
	* @param listener The key listener
	*/
	public void setKeyListener(WTFrameKeyListener listener) {
		m_oKeyListener = listener;
	}
	
	/*
	* Subclass key callback.
	*/
	protected void onKeyboardEvent(WTEvent event) { }
	
	/**
	* Gives keyboard focus to the next focusable WT frame. Focus is queued in the
	* order that frames were registered with setNotifyFocus.
	* @param camera The camera for which to search siblings
	* @see #focusPreviousFrame 	
	*/
	static public void focusNextFrame(WTCamera camera) {
		if (focusCollection.isEmpty())
			return;
		// The search covers every other entry once, wrapping around; starting at -1 it tries every
		// entry from index 0.
		int end = Math.max(focusIndex, 0) + focusCollection.size();
		for (int i = focusIndex + 1; i < end; i++) {
			int index = i % focusCollection.size();
			WTFrame frame = (WTFrame) focusCollection.elementAt(index);
			if (frame.m_oCamera == camera && frame.isVisible()) {
				focusIndex = index;
				frame.notifyFocus(true);
				return;
			}
		}
	}
	
	/**
	* Gives keyboard focus to the previous focusable WT frame. Focus is queued in 
	* the order that frames were registered with setNotifyFocus.
	* @param wt The WT world for which to search siblings
	* @see #focusNextFrame 	
	*/
	static public void focusPreviousFrame(WT wt) {
		// Unlike focusNextFrame this does not guard an empty list; with no entries the loop does
		// not run at all. Starting at -1 it tries every entry from the last.
		int end = focusIndex - focusCollection.size();
		for (int i = Math.max(focusIndex - 1, -1); i > end; i--) {
			// Java's % keeps the sign of the dividend, so the size is added and the remainder
			// taken again to map negative indices into range; for example -1 with 5 entries gives
			// 4.
			int index = (i % focusCollection.size() + focusCollection.size()) % focusCollection.size();
			WTFrame frame = (WTFrame) focusCollection.elementAt(index);
			if (frame.m_oWT == wt && frame.isVisible()) {
				focusIndex = index;
				frame.notifyFocus(true);
				return;
			}
		}
	}
	
	/**
	* Gives keyboard focus to this frame. 
	* @see #blur
	*/
	public void focus() {
		notifyFocus(true);
	}
	
	/**
	* Removes keyboard focus from this frame.
	* @see #focus
	*/
	public void blur() {
		if (focusedFrame == this) {
			notifyFocus(false);
		}
	}
	
	private boolean m_bFocusStatus = false;
	private static Vector RenderFocusFrame = new Vector();

	// focus changes are queued and delivered on the next render event
	void notifyFocus(boolean on) {
		// Only one frame holds focus: giving focus here first queues a blur for the currently
		// focused frame, so the blur is delivered before this frame's focus on the next render
		// event.
		if (focusedFrame != null && focusedFrame != this)
			focusedFrame.notifyFocus(false);
			
		// The status is only recorded and queued; focusedFrame is not changed until
		// handleNotifyFocus runs during processRenderEvent, so hasFocus() stays stale until then.
		m_bFocusStatus = on;	
		RenderFocusFrame.addElement(this);
	}
		
	private void handleNotifyFocus() {
		onFocus(m_bFocusStatus);
		if (m_oFocusListener != null)
			m_oFocusListener.onFocusFrame(this, m_bFocusStatus);
		// focusedFrame is updated only here, after the callbacks, so onFocus and the listener
		// still see the previous focused frame through getFocusedFrame().
		focusedFrame = m_bFocusStatus ? this : null;
	}
	
	/**
	* Returns the currently focused frame.
	* @return The focused frame, or null if no frame is focused
	*/
	static public WTFrame getFocusedFrame() {
		return focusedFrame;
	}
	
	/**
	* Returns whether this frame has focus.
	* @return A boolean indicating the focus state
	*/
	public boolean hasFocus() {
		return focusedFrame == this;
	}
	
	/*
	* Subclass focus callback
	*/
	protected void onFocus(boolean on) { }
	
	/**
	* Sets the focus listener for this frame.
	* @param listener The listener
	*/
	public void setFocusListener(WTFrameFocusListener listener) {
		m_oFocusListener = listener;
	}
		
	/**
	* Enables or disables keyboard focus for this frame.
	* @param on Whether to set focus notifications on
	*/
	public void setNotifyFocus(boolean on) {
		// Removing first keeps each frame in the list only once; registering again moves it to the
		// end of the tab order.
		focusCollection.removeElement(this);
		if (on)
			focusCollection.addElement(this);
		else
			RenderFocusFrame.removeElement(this);
	}
	
	/**
	* Sets the parent context menu
	* @param menu The context menu
	* @see ContextMenu
	*/
	public void setContextMenu(ContextMenu menu) {
		m_oContext = menu;
	}
	
	/**
	* Shows the currently set context menu.
	*/
	public void showContextMenu() {
		if (m_oContext != null)
			m_oContext.watch(this);
	}
	
	/**
	* Returns the frame name.
	* @return The frame name
	*/
	public String getName() {
		return m_oName;
	}
	
	/**
	* Sets the frame name.
	* @param name The name
	*/
	public void setName(String name) {
		m_oName = name;
	}
	
	/**
	* Returns user data that was set using setUserData().
	* @return The user data
	* @see WTFrame#setUserData
	*/
	public Object getUserData() {
		return m_oUserData;
	}
	
	/**
	* Allows a data object to be associated with this frame.
	* <p>
	* User-set data persists in the WTFrame until the next 
	* call to setUserData() is made.
	* @see WTFrame#getUserData
	* @param data The data to set
	*/
	public void setUserData(Object data) {
		m_oUserData = data;
	}
	
	/**
	* Returns the parent frame
	* @return The parent frame
	*/
	public WTFrame getParent() {
		return m_oParent;
	}
	
	/**
	* Gets the bounding bounds.
	* @return The frame bounds
	*/
	public Rectangle getBounds() {
		return m_oBounds;
	}
	
	/**
	* Returns the x-coordinate of this frame.
	* @return The x-coordinate
	*/
	public int getX() {
		return m_oBounds.x;
	}
	
	/**
	* Returns the y-coordinate of this frame.
	* @return The y-coordinate
	*/
	public int getY() {
		return m_oBounds.y;
	}
	
	/**
	* Gets the frame width. This value can be altered by calling setSize(int,int).
	* @return The frame width
	*/
	public int getWidth() {
		return m_oBounds.width;
	}	
	
	/**
	* Gets the frame height. This value can be altered by calling setSize(int,int).
	* @return The frame height
	*/
	public int getHeight() {
		return m_oBounds.height;
	}
		
	/**
	* Returns the frame bitmap.
	* @return The frame bitmap
	*/
	public WTBitmap getBitmap() {
		return m_oBitmap;
	}
	
	/**
	* Returns the topmost parent blit bitmap.
	* @return The blit bitmap
	*/
	public WTBitmap getBlitBitmap() {
		return getTopParent().m_oBlitBitmap;
	}		
	
	/**
	* Returns the WTDrop object associated with this frame. Top-level
	* windows are the only ones to have drops.
	* @return The frame drop
	*/
	public WTDrop getDrop() {
		return m_oDrop;
	}	
	
	/**
	* Returns this frame's WT object.
	* @return This frame's WT object
	*/
	public WT getWT() {
		return m_oWT;
	}
	
	/**
	* Returns the current frame state. 
	* @return The current state
	* @see #setState
	*/
	public int getState() {
		return m_iState;
	}	
	
	/**
	* Returns array of child windows.
	* @return The children array
	*/
	public WTFrame[] getChildren() {
		WTFrame[] children = new WTFrame[m_oChildren.size()];
		m_oChildren.copyInto(children);
		return children;
	}
	
	/**
	* Returns the width of a string.
	* @param text The text string
	* @return The string width
	* @see #getFontWidth (String text, boolean bold)
	*/
	static public int getFontWidth(String text) {
		return getFontWidth(text, false);
	}
	
	/**
	* Returns the width of a string.
	* @param text The text string
	* @param bold Calculate with style set to bold
	* @return The string width
	*/
	static public int getFontWidth(String text, boolean bold) {
		// Widths are measured with 12 point Dialog metrics from the AWT toolkit, not with the
		// fonts WT draws with.
		return bold ? WTFrame.bold.stringWidth(text) : font.stringWidth(text);
	}
	
	/**
	* Destroys all top-level frames of a camera and their hierarchies.
	* @param camera The camera for which to destroy parent frames
	* @see #destroy
	*/
	static public void destroyAll(WTCamera camera) {
		// destroy removes the frame from parentWindows, so the scan restarts from the start after
		// each removal.
		for (int i = 0; i < parentWindows.size(); i++) {
			WTFrame frame = (WTFrame) parentWindows.elementAt(i);
			if (frame.m_oCamera == camera) {
				frame.destroy();
				i = -1;
			}
		}
		focusedFrame = null;
		// The next Tab starts from the first frame again, as on a new page.
		focusIndex = -1;
				
		System.gc();
	}
	
	/*
	* Destroys this frame and its children, and frees its bitmaps and drop.
	*/
	public void destroy() {
		
		// Each child removes itself from m_oChildren when destroyed, so the loop always takes the
		// first remaining entry.
		while (!m_oChildren.isEmpty()) {
			((WTFrame) m_oChildren.firstElement()).destroy();
		}
		
		Vector collection = m_oParent == null ? parentWindows : m_oParent.m_oChildren;
		collection.removeElement(this);
		// The parent is drawn again without this frame, as when a child moves to another parent.
		if (m_oParent != null)
			m_oParent.requestRedraw();
		
		// Bitmaps in STATE_USER or STATE_BACKGROUND came from the caller or the path cache and are
		// not destroyed here; only bitmaps the frame created itself are.
		if (m_oBitmap != null && m_iState != STATE_USER && m_iState != STATE_BACKGROUND)
			m_oBitmap.destroy();
		if (m_oDrop != null) {
			m_oCamera.removeDrop(m_oDrop);
			if (m_oBlitBitmap != null) {
				m_oBlitBitmap.destroy();
			}
			m_oBlitBitmap = null;
		}
		m_oDrop = null;
		
		// The fields are cleared, so any later call on this frame other than getters of plain
		// values fails with a null reference.
		m_oChildren = null;
		
		m_oCamera = null;
		m_oWT = null;
		m_oTarget = null;
		m_oParent = null;
				
		m_oBitmapList.clear();
		m_oBitmapList = null;
		
		focusCollection.removeElement(this);
		renderCollection.removeElement(this);
		RenderFocusFrame.removeElement(this);
				
		onDestroy();
	}
	
	protected void onDestroy() { }
	
	/**
	* Causes the application debugger to be opened.
	*/
	public void out(String msg) {
		m_oWT.debugWindow(true);
	}
}
