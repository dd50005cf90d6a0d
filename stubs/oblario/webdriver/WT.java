package oblario.webdriver;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Stand-in for the Web Driver engine: the world of one applet. It creates the engine objects,
 * reads files and bitmaps in tasks queued on the AWT event thread, fires render events about
 * every 30 ms once started and, given an AWT Container, shows a window in it.
 */
public class WT {
	private Container m_oContainer;
	private WTCanvas m_oCanvas;
	private Vector m_oStages = new Vector();
	private boolean m_bFullscreen;
	private int m_iWidth, m_iHeight;
	private boolean m_bNotifyMouse, m_bNotifyRender, m_bNotifyKeyboard;
	private WTEventCallback m_oOnMouse, m_oOnRender, m_oOnKeyboard;
	private Timer m_oTimer;
	private long m_lStartTime, m_lLastRender;

	WT(Object dispatcher) {
		if (dispatcher instanceof Container) {
			m_oContainer = (Container) dispatcher;
			m_oCanvas = new WTCanvas(this);
			m_oContainer.setLayout(new BorderLayout());
			m_oContainer.add(m_oCanvas, BorderLayout.CENTER);
			m_oContainer.validate();
		}
	}

	public void designedForVersion(String version) {
	}

	public WTStage createStage() {
		WTStage stage = new WTStage(this);
		m_oStages.addElement(stage);
		return stage;
	}

	public WTGroup createGroup() {
		return new WTGroup(this);
	}

	public WTGroup createGroupFromFile(String path) {
		return new WTGroup(this);
	}

	public WTModel createModel(String path) {
		return new WTModel(this);
	}

	public WTActor createActor(String path) {
		return new WTActor(this);
	}

	public WTModel createBox(float w, float h, float d) {
		return new WTModel(this);
	}

	public WTLight createLight(int type) {
		return new WTLight(this, type);
	}

	public WTBitmap createBlankBitmap(int w, int h) {
		return new WTBitmap(this, w, h, true);
	}

	/**
	 * An empty path gives an empty bitmap, loaded at once; any other is read and decoded later,
	 * on the AWT event thread.
	 */
	public WTBitmap createBitmap(String path) {
		WTBitmap bitmap = new WTBitmap(this, 0, 0, path.equals(""));
		if (!path.equals(""))
			queueRead(path, bitmap);
		return bitmap;
	}

	public WTFile readFile(String path) {
		return readFile(path, 0);
	}

	public WTFile readFile(String path, int mode) {
		WTFile file = new WTFile(this);
		queueRead(path, file);
		return file;
	}

	/**
	 * Reads the file, relative to the working directory, in a task on the AWT event thread;
	 * a file that can't be read gives null data.
	 */
	private static void queueRead(final String path, final WTObject object) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				byte[] data;
				try {
					data = Files.readAllBytes(Paths.get(path));
				} catch (IOException e) {
					data = null;
				}
				object.load(data);
			}
		});
	}

	/**
	 * The window's size: the resolution in full screen, else the container's, else 640x480.
	 */
	public int getWidth() {
		return m_bFullscreen ? m_iWidth : m_oContainer == null ? 640 : m_oContainer.getWidth();
	}

	public int getHeight() {
		return m_bFullscreen ? m_iHeight : m_oContainer == null ? 480 : m_oContainer.getHeight();
	}

	public boolean setResolution(int w, int h) {
		m_bFullscreen = true;
		m_iWidth = w;
		m_iHeight = h;
		return true;
	}

	public boolean setResolution(int w, int h, int bpp) {
		return setResolution(w, h);
	}

	public void restoreResolution() {
		m_bFullscreen = false;
	}

	/**
	 * Status 5: running full screen.
	 */
	public boolean getInitStatus(int status) {
		return status == 5 && m_bFullscreen;
	}

	public void setNotifyMouseEvent(int on) { m_bNotifyMouse = on != 0; }
	public void setNotifyRenderEvent(boolean on) { m_bNotifyRender = on; }
	public void setNotifyKeyboardEvent(boolean on) { m_bNotifyKeyboard = on; }
	public void setOnMouseEvent(WTEventCallback callback) { m_oOnMouse = callback; }
	public void setOnRenderEvent(WTEventCallback callback) { m_oOnRender = callback; }
	public void setOnKeyboardEvent(WTEventCallback callback) { m_oOnKeyboard = callback; }

	/**
	 * Delivers an event to its callback while its notification is on: the entry of the render
	 * timer, the window and tests.
	 */
	public void dispatchEvent(WTEvent event) {
		if (event.m_iKind == WTEvent.MOUSE && m_bNotifyMouse && m_oOnMouse != null)
			m_oOnMouse.onMouseEvent(event);
		else if (event.m_iKind == WTEvent.RENDER && m_bNotifyRender && m_oOnRender != null)
			m_oOnRender.onRenderEvent(event);
		else if (event.m_iKind == WTEvent.KEYBOARD && m_bNotifyKeyboard && m_oOnKeyboard != null)
			m_oOnKeyboard.onKeyboardEvent(event);
	}

	/**
	 * Starts the render timer.
	 */
	public void start() {
		m_lStartTime = m_lLastRender = System.currentTimeMillis();
		m_oTimer = new Timer(30, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				long now = System.currentTimeMillis();
				dispatchEvent(new WTEvent(WTEvent.RENDER, 0, 0, 0, 0, 0, 0, (int) (now - m_lStartTime), (int) (now - m_lLastRender)));
				m_lLastRender = now;
				exec();
			}
		});
		m_oTimer.start();
	}

	public void focus() {
		if (m_oCanvas != null)
			m_oCanvas.requestFocus();
	}

	/**
	 * Repaints the window now.
	 */
	public void exec() {
		Graphics g = m_oCanvas == null ? null : m_oCanvas.getGraphics();
		if (g != null) {
			m_oCanvas.paint(g);
			g.dispose();
		}
	}

	void paint(Graphics g, int w, int h) {
		for (int i = 0; i < m_oStages.size(); i++)
			((WTStage) m_oStages.elementAt(i)).paint(g, w, h);
	}

	/**
	 * Stops the timer and the events and closes the window.
	 */
	public void shutdown() {
		if (m_oTimer != null)
			m_oTimer.stop();
		m_oOnMouse = m_oOnRender = m_oOnKeyboard = null;
		if (m_oContainer != null)
			m_oContainer.remove(m_oCanvas);
	}

	public void debugWindow(boolean on) {
	}

	public void outDebugString(String message) {
		System.out.println(message);
	}
}
