/*
 * Drives the window classes on the event thread against the running test scene's camera and checks
 * their geometry, title-bar behaviour and listener calls. The test class registers itself as the
 * window listener. Each window event therefore lands as an Integer in the shared event list, next
 * to strings from frame listeners, and the assertions read that list in order. Icons and pictures
 * come from temporary orange PNGs made by the image helper.
 */
package oblario.util.gui.window;

import static org.junit.Assert.*;
import static oblario.util.TestScene.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

import oblario.util.TestScene;
import oblario.util.gui.MasterFrame;
import oblario.util.gui.Text;
import oblario.util.gui.WTFrame;
import oblario.util.gui.WindowButton;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.webdriver.WT;
import oblario.webdriver.WTCamera;

// Master frames, windows and the About window.
public class WindowTest extends TestScene.Running implements WTWindowListener {
	/**
	 * Shared by every listener in a test: window event codes as Integers and frame mouse events as
	 * strings, in arrival order.
	 */
	Vector m_oEvents = new Vector();

	public void onWindowEvent(WTWindow window, int event) { m_oEvents.addElement(Integer.valueOf(event)); }

	/**
	 * Writes a w by h solid orange PNG to a temporary file, deleted when the JVM exits, so its
	 * path can serve as an icon or picture.
	 */
	static File image(int w, int h) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.orange);
		g.fillRect(0, 0, w, h);
		File file = File.createTempFile("window", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return file;
	}

	@Test
	public void masterFramesPadAndFit() {
		onEdt(new Runnable() { public void run() {
			MasterFrame master = new MasterFrame(m_oCamera, 0, 0, 100, 60);
			// The default inner padding is 4 on each side, so 100-8 by 60-8 gives 92 by 52.
			assertEquals(new java.awt.Rectangle(4, 4, 92, 52), master.getInnerFrame().getBounds());
			master.setInnerPadding(6, 7);
			// Padding of 6 and 7 is taken off both sides, giving 88 by 46.
			assertEquals(new java.awt.Rectangle(6, 7, 88, 46), master.getInnerFrame().getBounds());
			// A frame created on the master is parented to the master's inner frame, not to the
			// master itself.
			WTFrame child = new WTFrame(master, 10, 5, 30, 20);
			assertSame(master.getInnerFrame(), child.getParent());
			// The child reaches x 10+30=40 and y 5+20=25, and fitting adds the padding on both
			// sides, giving 52 by 39.
			master.fitWindowContents();
			assertEquals(40 + 12, master.getWidth());
			assertEquals(25 + 14, master.getHeight());
		} });
	}

	@Test
	public void windowsHaveATitleBar() throws Exception {
		final String icon = image(16, 16).getPath();
		onEdt(new Runnable() { public void run() {
			WTWindow window = new WTWindow(m_oCamera, "A title far too long for this narrow window", icon, WTWindow.WTWINDOWTITLEBUTTON_CLOSE, 10, 10, 150, 100);
			window.setWindowListener(WindowTest.this);
			// The title bar is the inner frame's second child.
			TitleBar bar = (TitleBar) window.getInnerFrame().getChildren()[1];
			Text title = null;
			int shownButtons = 0;
			WTFrame[] parts = bar.getChildren();
			for (int i = 0; i < parts.length; i++) {
				if (parts[i] instanceof Text)
					title = (Text) parts[i];
				if (parts[i] instanceof WindowButton && parts[i].isVisible())
					shownButtons++;
			}
			assertTrue(title.getText().endsWith("..."));
			assertTrue(title.getText().startsWith("A title"));
			// The shortened title, plus 20 px to spare, fits inside the bar's width minus 52 px.
			assertTrue(WTFrame.getFontWidth(title.getText(), true) + 20 < bar.getWidth() - 52);
			// Only the close flag was passed, so only one button shows.
			assertEquals(1, shownButtons);
			window.setTitle("Short");
			assertEquals("Short", title.getText());
			// children go to the area below the title bar
			WTFrame content = new WTFrame(window, 0, 0, 40, 40);
			assertEquals(bar.getHeight() + 2, content.getParent().getY());

			// dragging the title bar moves the window, kept on the screen
			mouse(m_oWT, 6, 60, 20, 1);
			// Moving 40 right and 30 down from the press takes the window from (10,10) to (50,40).
			mouse(m_oWT, 2, 100, 50, 1);
			assertEquals(50, window.getX());
			assertEquals(40, window.getY());
			// Dragging far past the top left stops the window at (0,0) rather than at negative
			// coordinates.
			mouse(m_oWT, 2, -200, -200, 1);
			assertEquals(0, window.getX());
			assertEquals(0, window.getY());
			mouse(m_oWT, 7, -200, -200, 0);

			// Maximize, minimize, setVisible and the close click each reach the listener, and the
			// click adds two codes, so five are recorded.
			window.maximize();
			window.minimize();
			window.setVisible(true);
			// the close button hides the window, then closes it
			int closeX = window.getX() + 4 + bar.getWidth() - 2 - 8;
			// Aims inside the close button: the window's left plus the 4 px padding reaches the
			// bar, then steps back 2 and 8 from its right edge, at 4 + 8 below the window's top.
			click(m_oWT, closeX, window.getY() + 4 + 8);
			assertFalse(window.isVisible());
			assertEquals("[2, 3, 5, 6, 1]", m_oEvents.toString());
		} });
		onEdt(new Runnable() { public void run() { } });
	}

	@Test
	public void pressingATitleBarRaisesItsWindow() {
		onEdt(new Runnable() { public void run() {
			final WTWindow back = new WTWindow(m_oCamera, "Back", null, 0, 10, 10, 150, 100);
			WTWindow front = new WTWindow(m_oCamera, "Front", null, 0, 60, 60, 150, 100);
			back.setColor(Color.red);
			front.setColor(Color.blue);
			// addNotify on a host AWT frame makes the applet displayable, so its canvas can be
			// painted into the off-screen image.
			java.awt.Frame host = new java.awt.Frame();
			host.add(m_oApplet);
			host.addNotify();
			m_oApplet.setBounds(0, 0, 640, 480);
			m_oApplet.validate();
			BufferedImage screen = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
			// the overlap is the front window's until the back one's title bar is pressed
			mouse(m_oWT, 6, 20, 18, 1);
			mouse(m_oWT, 7, 20, 18, 0);
			render(m_oWT, 0, 30);
			// Pixel (157,100) lies inside both windows, 3 px from the back window's right edge at
			// 160, so red there shows the back window is now on top.
			m_oApplet.getComponent(0).paint(screen.getGraphics());
			host.dispose();
			// the back window's border is drawn over the front window
			assertEquals(0xFF0000, screen.getRGB(157, 100) & 0xFFFFFF);
			new WTFrame(back, 0, 0, 140, 70).setMouseListener(new WTFrameMouseListener() {
				public void onMouseEvent(WTFrame frame, WTFrameMouseEvent e) { m_oEvents.addElement("back " + e.type); }
			});
			// (120,90) is in the overlap, and the back window's content frame receiving event 3
			// shows input now goes to the raised window.
			mouse(m_oWT, 2, 120, 90, 0);
			assertTrue(m_oEvents.toString(), m_oEvents.contains("back 3"));
		} });
	}

	@Test
	public void aboutWindowsLayOutOnceLoadedAndClose() throws Exception {
		final String picture = image(40, 30).getPath();
		File text = File.createTempFile("about", ".txt");
		text.deleteOnExit();
		Files.write(text.toPath(), "Version one\nBy us".getBytes("UTF-8"));
		final String description = text.getPath();
		final AboutWindow[] about = new AboutWindow[1];
		// The About window reads its picture and text through the engine, whose reads are queued
		// on the event thread, so layout is checked in a later task.
		onEdt(new Runnable() { public void run() {
			about[0] = new AboutWindow(m_oCamera, "About", null, picture, description, 200);
			about[0].setWindowListener(WindowTest.this);
			assertFalse(about[0].isVisible());
		} });
		onEdt(new Runnable() { public void run() {
			AboutWindow window = about[0];
			window.setVisible(true);
			render(m_oWT, 0, 30);
			// The window is centred on the 640 px wide screen.
			assertTrue(window.isVisible());
			// centred, with the image, a divider, the text and the OK button under it
			assertEquals(320 - window.getWidth() / 2, window.getX());
			WTFrame area = window.getInnerFrame().getChildren()[0];
			WTFrame[] parts = area.getChildren();
			Text words = null;
			WindowButton ok = null;
			for (int i = 0; i < parts.length; i++) {
				if (parts[i] instanceof Text)
					words = (Text) parts[i];
				if (parts[i] instanceof WindowButton)
					ok = (WindowButton) parts[i];
			}
			// Each line of the text file comes back ending in a newline, the last one included.
			assertEquals("Version one\nBy us\n", words.getText());
			// The text starts after a 10 px margin, the 40 px picture, a 10 px gap, the 2 px
			// divider and another 10 px gap: 72.
			assertEquals(10 + 40 + 10 + 2 + 10, words.getX());
			assertTrue(ok.getY() > words.getY() + words.getHeight());
			assertTrue(window.getHeight() > ok.getY() + ok.getHeight());
			java.awt.Point at = ok.getAbsolutePosition();
			// Clicks 5 px inside the OK button's top-left corner, in screen coordinates.
			click(m_oWT, at.x + 5, at.y + 5);
			assertFalse(window.isVisible());
			// the layout re-applied the hidden state once both files had loaded
			assertEquals("[6, 5, 6, 1]", m_oEvents.toString());
		} });
	}
}
