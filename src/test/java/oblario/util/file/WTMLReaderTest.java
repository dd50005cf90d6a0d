/*
 * Loads WTML pages through WTMLReader and checks the frames they build, the listener callbacks and
 * the page functions their handlers call. The test class is every listener at once and writes what
 * it hears into m_oHeard, while TestScene.Page records each page function call and eval. The first
 * test reads a page from the test resources with a generated three-colour sprite sheet. The second
 * writes a small page whose frames have no id. Each test builds the reader on the event thread,
 * lets loads finish over further passes, then inspects frames and sends input through the engine.
 */
package oblario.util.file;

import static org.junit.Assert.*;
import static oblario.util.TestScene.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

import oblario.util.TestScene;
import oblario.util.gui.CheckboxFrame;
import oblario.util.gui.ContextMenu;
import oblario.util.gui.ImageButton;
import oblario.util.gui.MasterFrame;
import oblario.util.gui.ScrollFrame;
import oblario.util.gui.SelectBox;
import oblario.util.gui.Text;
import oblario.util.gui.TextInput;
import oblario.util.gui.WTFrame;
import oblario.util.gui.WindowButton;
import oblario.util.gui.event.ContextMenuOperator;
import oblario.util.gui.event.SelectBoxListener;
import oblario.util.gui.event.WTFrameLoadListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;

// WTML pages.
public class WTMLReaderTest implements WTMLListener, WTFrameMouseListener, WTFrameLoadListener, ContextMenuOperator, SelectBoxListener {
	TestScene m_oApplet;
	Vector m_oHeard = new Vector();

	/**
	 * Records the tag name, here Custom, and returns a 5 by 5 frame on the camera for the reader
	 * to use.
	 */
	public WTFrame onCreateObject(String name, Hashtable attributes) {
		m_oHeard.addElement("create " + name);
		return new WTFrame(m_oApplet.stage.camera.camera, 0, 0, 5, 5);
	}

	public void onLoadMasterBitmap(WTBitmap bitmap, WTFrame frame, Hashtable attributes) {
		m_oHeard.addElement("master " + frame.getName());
	}

	public void onLoadComplete(WTMLReader reader) { m_oHeard.addElement("complete"); }
	public void onMouseEvent(WTFrame frame, WTFrameMouseEvent e) { if (e.type == 20) m_oHeard.addElement("click " + frame.getName()); }
	public void onLoadFrame(WTFrame frame) { m_oHeard.addElement("load " + frame.getName()); }
	public void onContextOperation(WTFrame frame, int id) { m_oHeard.addElement("context " + frame.getName() + " " + id); }
	public void onItemChange(SelectBox box) { m_oHeard.addElement("change " + box.getSelectedValue()); }

	/**
	 * Keeps the text before each call's first colon, which is the function name for name:[args]
	 * calls and eval for eval:script records alike.
	 */
	static Vector calledFunctions(TestScene.Page page) {
		Vector names = new Vector();
		for (int i = 0; i < page.m_oCalls.size(); i++) {
			String call = (String) page.m_oCalls.elementAt(i);
			names.addElement(call.substring(0, call.indexOf(':')));
		}
		return names;
	}

	@Test
	public void buildsFramesAndHandsOnEvents() throws Exception {
		m_oApplet = TestScene.start(null);
		final WT wt = m_oApplet.stage.scene;
		TestScene.Page page = (TestScene.Page) m_oApplet.HTMLPage;
		// A 30 by 10 sheet of red, green and blue 10 pixel blocks, used for the sprite image
		// button.
		BufferedImage sprites = new BufferedImage(30, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = sprites.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 10, 10);
		g.setColor(Color.green);
		g.fillRect(10, 0, 10, 10);
		g.setColor(Color.blue);
		g.fillRect(20, 0, 10, 10);
		new File("target").mkdirs();
		ImageIO.write(sprites, "png", new File("target/wtml-sprites.png"));
		final WTMLReader[] reader = new WTMLReader[1];
		onEdt(new Runnable() { public void run() {
			// The reader is made on the event thread, and the file loads it starts finish in later
			// passes.
			reader[0] = new WTMLReader(m_oApplet.stage.camera.camera, m_oApplet.HTMLPage, WTMLReaderTest.this, "src/test/resources/page.wtml");
			reader[0].setEventListeners(WTMLReaderTest.this, WTMLReaderTest.this, WTMLReaderTest.this, WTMLReaderTest.this);
		} });
		onEdt(new Runnable() { public void run() { } });
		WTMLReader r = reader[0];
		assertNull(r.getFrame("commented"));
		WTFrame root = r.getFrame("root");
		// Root's bounds are 10,20 and 200 by 150, and its bitmap's first pixel is blue.
		assertEquals(new java.awt.Rectangle(10, 20, 200, 150), root.getBounds());
		assertEquals(0xFF0000FF, root.getBitmap().getPixel(0, 0));
		Text title = (Text) r.getFrame("title");
		assertSame(root, title.getParent());
		assertEquals("Hello there, WTML page", title.getText());
		// wrapped at the line width into three lines
		assertEquals(3 * Text.TEXT_HEIGHT + 2 * Text.TEXT_PADDING, title.getHeight());
		assertTrue(((CheckboxFrame) r.getFrame("check")).isChecked());
		assertEquals("Remember me", ((CheckboxFrame) r.getFrame("check")).getDescription().getText());
		assertSame(root, r.getFrame("check").getParent());
		assertTrue(r.getFrame("name") instanceof TextInput);
		assertEquals("O K", ((WindowButton) r.getFrame("ok")).getText());
		assertEquals(7, ((WindowButton) r.getFrame("close")).getType());
		WTBitmap[] images = ((ImageButton) r.getFrame("sprite")).getImages();
		assertEquals(3, images.length);
		// The sheet is cut into three 10 pixel images. images[1] covers x 10 to 19, so its pixel
		// (9,9) is green, and images[2] starts on blue.
		assertEquals(0xFF00FF00, images[1].getPixel(9, 9));
		assertEquals(0xFF0000FF, images[2].getPixel(0, 0));
		SelectBox choice = (SelectBox) r.getFrame("choice");
		assertEquals(2, choice.getOptionCount());
		assertEquals("two", choice.getSelectedValue());
		assertSame(root, choice.getParent());
		assertEquals(0xFFFF0000, r.getFrame("picture").getBitmap().getPixel(0, 0));
		assertNotNull(r.getFrame("custom"));
		assertTrue(r.getFrame("scroll") instanceof ScrollFrame);
		assertEquals(200, r.getFrame("content").getHeight());
		MasterFrame master = (MasterFrame) r.getFrame("master");
		assertSame(master.getInnerFrame(), r.getFrame("inner").getParent());
		// The master frame's inner frame sits at 6,7 and is the parent of the frames declared in
		// it.
		assertEquals(6, master.getInnerFrame().getX());
		assertEquals(7, master.getInnerFrame().getY());
		// the frame after the master frame is a top-level one again
		WTFrame after = r.getFrame("after");
		assertNull(after.getParent());
		assertEquals(640 - 10 - 5, after.getX());
		assertFalse(after.isVisible());
		assertTrue(after.isFrontDrop());
		assertTrue(r.getFrame("menu") instanceof ContextMenu);
		// choosing the selected option is reported too
		assertEquals("[change two, create Custom, complete, master sprite, load sprite, load picture]", m_oHeard.toString());
		Vector called = calledFunctions(page);
		// Each image frame's onload calls its page function.
		assertTrue(called.toString(), called.containsAll(java.util.Arrays.asList(new String[] { "spriteLoaded", "pictureLoaded" })));
		assertTrue(page.m_oCalls.contains("eval:note('script ran')"));
		assertTrue(page.m_oCalls.contains("eval:pageLoaded()"));

		page.m_oCalls.clear();
		m_oHeard.clear();
		onEdt(new Runnable() { public void run() {
			// 200,160 lies inside root, which spans x 10 to 209 and y 20 to 169.
			click(wt, 200, 160);
		} });
		// Root's press handler runs, then its click handler.
		assertEquals("[pressed, clicked]", calledFunctions(page).toString());
		// the handler gets the reader, the frame and the event
		assertTrue(((String) page.m_oCalls.lastElement()).startsWith("clicked:[" + r + ", " + root + ", "));
		assertEquals("[click root]", m_oHeard.toString());
		// z-index 0 put the root, with its title, in front of the custom frame made after it
		m_oHeard.clear();
		onEdt(new Runnable() { public void run() {
			// 22,32 is 12,12 inside root, over the title, and only the title hears the click.
			click(wt, 22, 32);
		} });
		assertEquals("[click title]", m_oHeard.toString());
		page.m_oCalls.clear();
		m_oHeard.clear();
		onEdt(new Runnable() { public void run() {
			// a right click opens the menu; a click on its first entry chooses it
			mouse(wt, 10, 200, 160, 0);
			render(wt, 0, 30);
			ContextMenu menu = (ContextMenu) reader[0].getFrame("menu");
			assertTrue(menu.isVisible());
			click(wt, menu.getX() + 10, menu.getY() + 4 + 5);
			render(wt, 0, 30);
			assertFalse(menu.isVisible());
		} });
		assertTrue(m_oHeard.toString(), m_oHeard.contains("context root 1"));
		assertTrue(calledFunctions(page).contains("chosen"));
		// The chosen handler gets the entry id 1 as its last argument.
		assertTrue(page.m_oCalls.toString(), page.m_oCalls.toString().indexOf(", 1]") > -1);
		page.m_oCalls.clear();
		m_oHeard.clear();
		onEdt(new Runnable() { public void run() {
			((SelectBox) reader[0].getFrame("choice")).setSelectedIndex(0);
		} });
		// A selection made in code is reported to both the listener and the page's changed
		// function.
		assertEquals("[change one]", m_oHeard.toString());
		assertEquals("[changed]", calledFunctions(page).toString());
		m_oApplet.unload();
	}

	@Test
	public void framesWithoutAnIdHandOnTheirEvents() throws Exception {
		m_oApplet = TestScene.start(null);
		final WT wt = m_oApplet.stage.scene;
		TestScene.Page page = (TestScene.Page) m_oApplet.HTMLPage;
		new File("target").mkdirs();
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", new File("target/wtml-plain.png"));
		// Two frames at 200,10 and at 10,10; only the second, which has no id, has an image and
		// handlers.
		java.nio.file.Files.write(new File("target/no-id.wtml").toPath(), ("<WTFrame id=\"named\" x=\"200\" y=\"10\" width=\"20\" height=\"20\"/>\n"
			+ "<WTFrame x=\"10\" y=\"10\" width=\"80\" height=\"40\" src=\"target/wtml-plain.png\" onmouseclick=\"clicked()\" onload=\"loaded()\"/>\n"
			// a master bitmap loaded at once, and options with closing tags
			+ "<MasterBitmap id=\"blank\" src=\"\"/><WTFrame x=\"300\" y=\"300\" masterbitmap=\"blank\"/>\n"
			+ "<SelectBox id=\"box\" x=\"400\" y=\"10\"><Option value=\"a\"></Option><Option value=\"b\"></Option></SelectBox>\n").getBytes());
		final WTMLReader[] reader = new WTMLReader[1];
		onEdt(new Runnable() { public void run() {
			reader[0] = new WTMLReader(m_oApplet.stage.camera.camera, m_oApplet.HTMLPage, WTMLReaderTest.this, "target/no-id.wtml");
			reader[0].setEventListeners(WTMLReaderTest.this, WTMLReaderTest.this, WTMLReaderTest.this, WTMLReaderTest.this);
		} });
		onEdt(new Runnable() { public void run() { } });
		// Only the image frame's onload has run; nothing has been clicked yet.
		assertEquals("[loaded]", calledFunctions(page).toString());
		// Options written with closing tags still count as two.
		assertEquals(2, ((SelectBox) reader[0].getFrame("box")).getOptionCount());
		onEdt(new Runnable() { public void run() {
			// 11,11 falls inside the 80 by 40 frame at 10,10.
			click(wt, 11, 11);
		} });
		assertEquals("[loaded, clicked]", calledFunctions(page).toString());
		// Here the master bitmap is heard before complete, unlike in the first page, and the
		// frames without an id report empty names.
		assertEquals("[master , complete, load , click ]", m_oHeard.toString());
		m_oApplet.unload();
	}
}
