/*
 * Checks WTFrame on a running test scene: the colour each state draws, placement and alignment,
 * clipped drawing of children, stacking order, mouse routing, handle dragging, focus moves and the
 * built-in image set. Each test runs its steps through onEdt and drives the scene with TestScene's
 * static mouse, key, click and render helpers. Frames made with frame() report mouse events to
 * this class, and each test that needs them wires the focus and resize callbacks itself. All three
 * callbacks append "name event" strings to m_oEvents, and the tests compare the whole log through
 * the Vector's toString form.
 */
package oblario.util.gui;

import static org.junit.Assert.*;
import static oblario.util.TestScene.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

import org.junit.Test;

import oblario.util.TestScene;
import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.util.gui.event.WTFrameResizeListener;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;

// Frames, their input, and the built-in images.
public class WTFrameTest extends TestScene.Running implements WTFrameMouseListener, WTFrameFocusListener, WTFrameResizeListener {
	/**
	 * Event log filled by the three callbacks. JUnit 4 makes a new instance for each test method,
	 * so each test starts with it empty, and tests clear it between phases so only the next step's
	 * events are compared.
	 */
	Vector m_oEvents = new Vector();

	/**
	 * e.type is appended as a number, so expected log entries read like "front 2".
	 */
	public void onMouseEvent(WTFrame frame, WTFrameMouseEvent e) { m_oEvents.addElement(frame.getName() + " " + e.type); }
	public void onFocusFrame(WTFrame frame, boolean on) { m_oEvents.addElement(frame.getName() + (on ? " focus" : " blur")); }
	public void onResizeFrame(WTFrame frame) { m_oEvents.addElement(frame.getName() + " resized"); }

	/**
	 * Builds a named frame under either a parent frame or a camera; any other parent type fails
	 * the cast. Only mouse events are hooked up here, so a test that needs focus or resize events
	 * must set those listeners itself.
	 */
	WTFrame frame(Object parent, String name, int x, int y, int w, int h) {
		WTFrame frame = parent instanceof WTFrame ? new WTFrame((WTFrame) parent, x, y, w, h) : new WTFrame((WTCamera) parent, x, y, w, h);
		frame.setName(name);
		frame.setMouseListener(this);
		return frame;
	}

	/**
	 * Masks off the top byte so pixels compare as 0xRRGGBB values, whatever alpha is stored there.
	 */
	static int rgb(WTBitmap bitmap, int x, int y) {
		return bitmap.getPixel(x, y) & 0xFFFFFF;
	}

	void step(Runnable steps) {
		onEdt(steps);
	}

	@Test
	public void statesDrawTheirPixels() {
		step(new Runnable() { public void run() {
			WTFrame f = frame(m_oCamera, "f", 0, 0, 10, 8);
			// Each row is a state, an x, a y and the colour expected at that pixel after setState;
			// the rows run in turn on the same frame.
			int[][] samples = { { 0, 1, 1, 0xBFBFBF }, { 1, 0, 0, 0xDFDFDF }, { 1, 9, 7, 0 }, { 1, 2, 2, 0xBFBFBF },
				{ 2, 0, 0, 0 }, { 2, 1, 1, 0x7F7F7F }, { 3, 0, 0, 0x7F7F7F }, { 3, 9, 7, 0xFFFFFF },
				{ 4, 0, 0, 0xFFFFFF }, { 4, 9, 7, 0x7F7F7F }, { 5, 3, 3, 0xFF00FF }, { 6, 1, 1, 0 }, { 6, 8, 6, 0xDFDFDF } };
			for (int i = 0; i < samples.length; i++) {
				f.setState(samples[i][0]);
				assertEquals("state " + samples[i][0], samples[i][3], rgb(f.getBitmap(), samples[i][1], samples[i][2]));
			}
			f.setInnerColor(Color.yellow);
			assertEquals(0xFFFF00, rgb(f.getBitmap(), 5, 5));
			f.setColor(Color.red);
			// setColor moves the frame to state 8, and the colour reaches the far corner at (9, 7)
			// of the 10 by 8 frame.
			assertEquals(8, f.getState());
			assertEquals(0xFF0000, rgb(f.getBitmap(), 9, 7));
			// With a 2-pixel border, (1, 1) lies in the border and (2, 2) is the first inner
			// pixel, which keeps the yellow set earlier.
			f.setBorder(2, Color.blue);
			assertEquals(0x0000FF, rgb(f.getBitmap(), 1, 1));
			assertEquals(0xFFFF00, rgb(f.getBitmap(), 2, 2));
			// a background bitmap is tiled, the last tiles cut
			WTBitmap tile = m_oWT.createBlankBitmap(3, 2);
			// The tile is blue with one red pixel at its origin, so red marks the top-left corner
			// of each tile.
			tile.setColor(0, 0, 255);
			tile.setDrawColor(255, 0, 0);
			tile.drawPixel(0, 0);
			f.setBackground(tile);
			// Tiles start at the frame's origin with a 3 by 2 period: (3, 2) and (9, 6) both map
			// to tile pixel (0, 0), red, and (4, 2) maps to (1, 0), blue. Column 9 is the
			// one-pixel-wide cut of the last tile.
			assertEquals(0xFF0000, rgb(f.getBitmap(), 3, 2));
			assertEquals(0xFF0000, rgb(f.getBitmap(), 9, 6));
			assertEquals(0x0000FF, rgb(f.getBitmap(), 4, 2));
			// a bitmap region of a master, and the frame takes its size
			WTFrame part = new WTFrame(m_oCamera, tile, new Rectangle(0, 0, 2, 1));
			// A frame built from a master region is in state 7 and takes the region's size.
			assertEquals(7, part.getState());
			assertEquals(new Rectangle(0, 0, 2, 1), part.getBounds());
			assertEquals(0x0000FF, rgb(part.getBitmap(), 1, 0));
			// a supplied bitmap is left as it is when its frame turns to a colour
			WTFrame shared = new WTFrame(m_oCamera, 0, 0, 4, 4);
			shared.setBitmap(tile);
			// The colour is drawn into the frame's own bitmap: the tile keeps its blue while the
			// frame reads green.
			shared.setColor(Color.green);
			assertEquals(0x0000FF, rgb(tile, 1, 0));
			assertEquals(0x00FF00, rgb(shared.getBitmap(), 1, 0));
		} });
	}

	@Test
	public void placesFramesAndDrawsChildrenClipped() {
		step(new Runnable() { public void run() {
			WTFrame top = frame(m_oCamera, "top", 0, 0, 50, 30);
			top.setAlign(WTFrame.ALIGN_RIGHT | WTFrame.VALIGN_BOTTOM, 5, 6);
			// The asserted values fit a 640 by 480 area: the right edge gives 640 - 50 - 5 = 585
			// and the bottom gives 480 - 30 - 6 = 444.
			assertEquals(585, top.getX());
			assertEquals(444, top.getY());
			top.setAlign(WTFrame.ALIGN_CENTER | WTFrame.VALIGN_MIDDLE, 5, 0);
			// When centred, the offsets are still added: (640 - 50) / 2 + 5 = 300 and (480 - 30) /
			// 2 + 0 = 225.
			assertEquals(300, top.getX());
			assertEquals(225, top.getY());
			// a new drop depth keeps the frame's place
			top.setFrontDrop(false);
			assertEquals(300, top.getDrop().getX());
			top.setColor(Color.white);
			WTFrame child = frame(top, "child", 0, 0, 20, 20);
			child.setColor(Color.green);
			child.setAlign(WTFrame.ALIGN_RIGHT | WTFrame.VALIGN_TOP, 1, 2);
			// Aligned inside the 50-wide parent: 50 - 20 - 1 = 29, and y is the top offset of 2.
			assertEquals(29, child.getX());
			assertEquals(2, child.getY());
			WTFrame inner = frame(child, "inner", 15, 15, 10, 10);
			inner.setColor(Color.red);
			WTFrame beside = frame(top, "beside", 0, 0, 5, 5);
			beside.setPositionRelativeTo(child, WTFrame.POSITION_LEFT | WTFrame.POSITION_BELOW, 3);
			// Left of and below the child with a gap of 3: x = 29 - 5 - 3 = 21 and y = 2 + 20 + 3
			// = 25.
			assertEquals(29 - 8, beside.getX());
			assertEquals(2 + 20 + 3, beside.getY());
			beside.setPositionRelativeTo(child, WTFrame.POSITION_ABOVE, 1);
			// With ABOVE alone, x stays at the child's 29 and y = 2 - 5 - 1 = -4.
			assertEquals(29, beside.getX());
			assertEquals(2 - 6, beside.getY());
			// The absolute position adds up each ancestor's place: top at (300, 225), child at
			// (29, 2) and inner at (15, 15).
			assertEquals(new java.awt.Point(300 + 29 + 15, 225 + 2 + 15), inner.getAbsolutePosition());
			render(m_oWT, 0, 30);
			WTBitmap blit = top.getBlitBitmap();
			assertEquals(0x00FF00, rgb(blit, 29, 2));
			// The inner frame's top-left pixel, in top's coordinates, is at (29 + 15, 2 + 15).
			assertEquals(0xFF0000, rgb(blit, 29 + 15, 2 + 15));
			// the inner frame is cut at its parent's edge
			assertEquals(0xFFFFFF, rgb(blit, 29 + 15, 2 + 21));
			// hidden children are not drawn
			child.setVisible(false);
			// Hiding the parent also makes isVisible false for the descendant.
			assertFalse(inner.isVisible());
			render(m_oWT, 0, 30);
			assertEquals(0xFFFFFF, rgb(top.getBlitBitmap(), 29, 2));
			child.setVisible(true);
			// the child in front is drawn last
			beside.setPosition(25, 0);
			beside.setColor(Color.black);
			child.toFront();
			render(m_oWT, 0, 30);
			assertEquals(0x00FF00, rgb(top.getBlitBitmap(), 29, 2));
			child.toBack();
			render(m_oWT, 0, 30);
			assertEquals(0x000000, rgb(top.getBlitBitmap(), 29, 2));

			// fitting to the visible children, with the resize listener told
			top.setResizeListener(WTFrameTest.this);
			top.fitWindowContents();
			// The fit spans from the origin to the farthest edge of a visible child: the child
			// ends at 29 + 20 = 49 and 2 + 20 = 22, and beside, ending at 30 and 5, lies inside
			// that.
			assertEquals(49, top.getWidth());
			assertEquals(22, top.getHeight());
			assertEquals("[top resized]", m_oEvents.toString());
			// setSize adds no entry to the log; here only the fit told the listener.
			top.setSize(10, 10);
			assertEquals("[top resized]", m_oEvents.toString());

			// destroyAll also detaches nested frames, whose getWT then returns null.
			WTFrame.destroyAll(m_oCamera);
			assertNull(child.getWT());
			assertNull(inner.getWT());
		} });
	}

	@Test
	public void aDestroyedChildLeavesTheScreen() {
		step(new Runnable() { public void run() {
			WTFrame top = frame(m_oCamera, "top", 0, 0, 40, 20);
			top.setColor(Color.white);
			// These are two 20-wide halves: (30, 10) lies in the right one and (10, 10) in the
			// left one.
			frame(top, "left", 0, 0, 20, 20).setColor(Color.green);
			WTFrame right = frame(top, "right", 20, 0, 20, 20);
			right.setColor(Color.red);
			render(m_oWT, 0, 30);
			assertEquals(0xFF0000, rgb(top.getBlitBitmap(), 30, 10));
			right.destroy();
			render(m_oWT, 0, 30);
			// After destroy and a new render, the parent's white shows again where the right child
			// was, while its sibling still draws.
			assertEquals(0xFFFFFF, rgb(top.getBlitBitmap(), 30, 10));
			assertEquals(0x00FF00, rgb(top.getBlitBitmap(), 10, 10));
		} });
	}

	@Test
	public void mouseEventsGoToTheFrontFrame() {
		step(new Runnable() { public void run() {
			// The two frames overlap on (50..99, 50..99); front was made later and receives the
			// events there.
			WTFrame back = frame(m_oCamera, "back", 0, 0, 100, 100);
			WTFrame front = frame(m_oCamera, "front", 50, 50, 100, 100);
			mouse(m_oWT, 2, 60, 60, 0);
			mouse(m_oWT, 6, 60, 60, 1);
			mouse(m_oWT, 2, 70, 75, 1);
			mouse(m_oWT, 7, 70, 75, 0);
			mouse(m_oWT, 2, 10, 10, 0);
			// The whole sequence is compared in order; the events at (10, 10) go to back, which
			// front does not cover.
			assertEquals("[front 2, front 3, front 6, front 21, front 2, front 7, front 20, front 3, front 4, back 2, back 3]", m_oEvents.toString());
			m_oEvents.clear();
			back.toFront();
			mouse(m_oWT, 2, 60, 60, 0);
			assertEquals("[back 2]", m_oEvents.toString());
			// A sort index on back puts front ahead of it again, as the next log shows.
			back.setSortIndex(1);
			m_oEvents.clear();
			mouse(m_oWT, 2, 61, 61, 0);
			assertEquals("[front 2, front 3]", m_oEvents.toString());
			// hidden frames and frames not taking mouse events are passed over
			mouse(m_oWT, 2, 300, 300, 0);
			m_oEvents.clear();
			front.setNotifyMouseEvent(false);
			mouse(m_oWT, 2, 62, 62, 0);
			assertEquals("[back 2, back 3]", m_oEvents.toString());
			front.setNotifyMouseEvent(true);
			front.setVisible(false);
			m_oEvents.clear();
			mouse(m_oWT, 2, 130, 130, 0);
			// (130, 130) lies outside back, yet with front hidden the log holds one back entry, of
			// type 4.
			assertEquals("[back 4]", m_oEvents.toString());
		} });
	}

	@Test
	public void handlesDragTheirTarget() {
		step(new Runnable() { public void run() {
			WTFrame window = frame(m_oCamera, "window", 10, 10, 100, 100);
			WTFrame bar = frame(window, "bar", 0, 0, 100, 10);
			bar.setHandle(WTFrame.HANDLE_MOVE);
			// The bar covers (10..109, 10..19) on screen. Event 6 at (20, 15) and then event 2 at
			// (30, 30) shift the window by (10, 15), from (10, 10) to (20, 25).
			mouse(m_oWT, 6, 20, 15, 1);
			mouse(m_oWT, 2, 30, 30, 1);
			assertEquals(20, window.getX());
			assertEquals(25, window.getY());
			// After event 7, further moves leave the window where it is.
			mouse(m_oWT, 7, 30, 30, 0);
			mouse(m_oWT, 2, 40, 40, 0);
			assertEquals(20, window.getX());
			// without a handle nothing moves
			bar.setHandle(WTFrame.HANDLE_NONE);
			mouse(m_oWT, 6, 30, 30, 1);
			mouse(m_oWT, 2, 50, 50, 1);
			assertEquals(20, window.getX());
			mouse(m_oWT, 7, 50, 50, 0);
		} });
	}

	@Test
	public void focusFollowsClicksAndTab() {
		step(new Runnable() { public void run() {
			// The three frames sit side by side, 100 pixels apart, and do not overlap.
			WTFrame a = frame(m_oCamera, "a", 0, 0, 50, 50);
			WTFrame b = frame(m_oCamera, "b", 100, 0, 50, 50);
			WTFrame c = frame(m_oCamera, "c", 200, 0, 50, 50);
			WTFrame[] frames = { a, b, c };
			for (int i = 0; i < frames.length; i++) {
				frames[i].setNotifyFocus(true);
				frames[i].setFocusListener(WTFrameTest.this);
			}
			// with no frame focused yet, Tab tries every frame, the last one too
			a.setVisible(false);
			b.setVisible(false);
			key(m_oWT, 9, 1);
			key(m_oWT, 9, 0);
			render(m_oWT, 0, 30);
			assertTrue(c.hasFocus());
			c.blur();
			render(m_oWT, 0, 30);
			a.setVisible(true);
			b.setVisible(true);
			c.setVisible(false);
			// (110, 10) lies in b; c is hidden, so the next Tab from b has to wrap past it.
			click(m_oWT, 110, 10);
			// focus changes arrive with the next render event
			assertNull(WTFrame.getFocusedFrame());
			render(m_oWT, 0, 30);
			assertTrue(b.hasFocus());
			m_oEvents.clear();
			key(m_oWT, 9, 1);
			key(m_oWT, 9, 0);
			render(m_oWT, 0, 30);
			// the hidden frame is skipped
			assertTrue(a.hasFocus());
			// The old frame's blur is logged before the new frame's focus.
			assertEquals("[b blur, a focus]", m_oEvents.toString());
			// Going back from a reaches b, the frame before it.
			WTFrame.focusPreviousFrame(m_oWT);
			render(m_oWT, 0, 30);
			assertTrue(b.hasFocus());
			// a click outside every frame leaves none focused
			click(m_oWT, 400, 400);
			render(m_oWT, 0, 30);
			assertNull(WTFrame.getFocusedFrame());
			b.focus();
			render(m_oWT, 0, 30);
			// Both focus and blur wait for a render, so each one is followed by a render.
			b.blur();
			render(m_oWT, 0, 30);
			assertNull(WTFrame.getFocusedFrame());
			// on a page's new frames, the previous frame from none is the last
			WTFrame.destroyAll(m_oCamera);
			// d and e get no focus listener; only hasFocus is checked.
			WTFrame d = frame(m_oCamera, "d", 0, 0, 50, 50), e = frame(m_oCamera, "e", 100, 0, 50, 50);
			d.setNotifyFocus(true);
			e.setNotifyFocus(true);
			WTFrame.focusPreviousFrame(m_oWT);
			render(m_oWT, 0, 30);
			assertTrue(e.hasFocus());
		} });
	}

	@Test
	public void builtInImages() {
		step(new Runnable() { public void run() {
			// Each row is an image type, a width and a height.
			int[][] sizes = { { 0, 8, 4 }, { 1, 8, 4 }, { 2, 5, 7 }, { 11, 17, 17 }, { 12, 9, 18 } };
			for (int i = 0; i < sizes.length; i++) {
				WTBitmap image = WTFrameImages.getBitmap(m_oWT, sizes[i][0], false);
				assertEquals(sizes[i][1], image.getWidth());
				assertEquals(sizes[i][2], image.getHeight());
			}
			// Every type from 0 to 17 except 9 yields a locked image; type 9 gives none, and it
			// gives none unlocked either.
			for (int type = 0; type <= 17; type++)
				if (type != 9)
					assertNotNull("type " + type, WTFrameImages.getBitmap(m_oWT, type, true));
			assertNull(WTFrameImages.getBitmap(m_oWT, 9, false));
			// the up arrow's tip, black, or gray when locked
			assertEquals(0, rgb(WTFrameImages.getBitmap(m_oWT, 0, false), 3, 0));
			assertEquals(0x808080, rgb(WTFrameImages.getBitmap(m_oWT, 0, true), 3, 0));
			// The corner pixel beside the tip reads 0xBFBFBF.
			assertEquals(0xBFBFBF, rgb(WTFrameImages.getBitmap(m_oWT, 0, false), 0, 0));
		} });
	}
}
