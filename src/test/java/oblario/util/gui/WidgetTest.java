/*
 * Checks the widgets built on WTFrame, namely image buttons, checkboxes, window buttons, text,
 * text input, select boxes, scroll frames and context menus, by sending them the engine's mouse,
 * key, click and render events through TestScene's helpers inside onEdt. The class is also the
 * select box listener and the context menu operator. Both callbacks append to m_oEvents, which the
 * tests compare whole as a string. Image buttons read PNG files that the test first writes under
 * target/buttons, and pixel checks go through rgb and shows.
 */
package oblario.util.gui;

import static org.junit.Assert.*;
import static oblario.util.TestScene.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

import oblario.util.TestScene;
import oblario.util.gui.event.ContextMenuOperator;
import oblario.util.gui.event.SelectBoxListener;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;

// The toolkit's widgets, driven by the engine's mouse and key events.
public class WidgetTest extends TestScene.Running implements SelectBoxListener, ContextMenuOperator {
	/**
	 * Log of listener calls; each test method gets a new instance, so the log starts empty.
	 */
	Vector m_oEvents = new Vector();

	public void onItemChange(SelectBox box) { m_oEvents.addElement("change " + box.getSelectedValue()); }
	public void onContextOperation(WTFrame frame, int id) { m_oEvents.addElement("operation " + frame.getName() + " " + id); }

	/**
	 * Masks off the top byte so pixels compare as 0xRRGGBB values.
	 */
	static int rgb(WTBitmap bitmap, int x, int y) {
		return bitmap.getPixel(x, y) & 0xFFFFFF;
	}

	/**
	 * Whether any pixel of the bitmap has the colour.
	 */
	static boolean shows(WTBitmap bitmap, Color color) {
		// Compares the low 24 bits of each pixel with those of the colour, so alpha on either side
		// is ignored. It returns at the first match, and returns false for an empty bitmap.
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (rgb(bitmap, x, y) == (color.getRGB() & 0xFFFFFF))
					return true;
		return false;
	}

	static void writeImage(String path, Color color) throws Exception {
		// A 12 by 10 image in one solid colour, the size the button test expects.
		BufferedImage image = new BufferedImage(12, 10, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 12, 10);
		// Creates the parent folders first, so the write also works in a fresh target folder.
		new File(path).getParentFile().mkdirs();
		ImageIO.write(image, "png", new File(path));
	}

	@Test
	public void imageButtonsShowTheirStates() throws Exception {
		// go_00, go_02 and go_03 exist and go_01 is removed, so the second of the four images
		// fails to load. Given go.png and 4, the button reads the files by their two-digit index,
		// as the red images[0] shows.
		writeImage("target/buttons/go_00.png", Color.red);
		writeImage("target/buttons/go_02.png", Color.blue);
		writeImage("target/buttons/go_03.png", Color.gray);
		new File("target/buttons/go_01.png").delete();
		// A one-slot array carries the button out of the first block, because the anonymous class
		// can only write through a final reference.
		final ImageButton[] made = new ImageButton[1];
		onEdt(new Runnable() { public void run() {
			made[0] = new ImageButton(m_oCamera, "target/buttons/go.png", 4);
			made[0].setPosition(10, 10);
		} });
		// the images load one after another
		onEdt(new Runnable() { public void run() { } });
		final ImageButton button = made[0];
		onEdt(new Runnable() { public void run() {
			WTBitmap[] images = button.getImages();
			assertEquals(12, button.getWidth());
			assertSame(images[0], button.getBitmap());
			assertEquals(0xFF0000, rgb(images[0], 0, 0));
			// the image that failed is replaced by a transparent one of the same size
			assertEquals(12, images[1].getWidth());
			// 0xFF00FF at (5, 5) is what the replacement image holds.
			assertEquals(0xFF00FF, rgb(images[1], 5, 5));
			// The image shown follows the events: event 2 over the button gives image 1, event 6
			// gives image 2, event 7 returns to image 1, and event 2 away from the button gives
			// image 0.
			mouse(m_oWT, 2, 15, 15, 0);
			assertSame(images[1], button.getBitmap());
			mouse(m_oWT, 6, 15, 15, 1);
			assertSame(images[2], button.getBitmap());
			mouse(m_oWT, 7, 15, 15, 0);
			assertSame(images[1], button.getBitmap());
			mouse(m_oWT, 2, 100, 100, 0);
			assertSame(images[0], button.getBitmap());
			// a toggle keeps its down image while checked
			button.setToggle(true);
			click(m_oWT, 15, 15);
			assertTrue(button.isChecked());
			// While checked, the button still shows image 2 after the pointer moves away, not
			// image 0.
			mouse(m_oWT, 2, 100, 100, 0);
			assertSame(images[2], button.getBitmap());
			click(m_oWT, 15, 15);
			assertFalse(button.isChecked());
			// a locked button ignores the mouse
			button.setLocked(true);
			assertSame(images[3], button.getBitmap());
			click(m_oWT, 15, 15);
			assertFalse(button.isChecked());
			// Unlocking brings back image 0.
			button.setLocked(false);
			assertSame(images[0], button.getBitmap());

			// images from a master bitmap strip
			WTBitmap strip = m_oWT.createBlankBitmap(30, 10);
			strip.setDrawColor(0, 255, 0);
			strip.drawFillRect(10, 0, 10, 10);
			// The 30 by 10 strip is cut into three 10 by 10 images from left to right; only the
			// middle one has the green fill at its (0, 0).
			ImageButton sliced = new ImageButton(m_oCamera, strip, new Rectangle(0, 0, 30, 10), new Dimension(10, 10), 3);
			assertEquals(3, sliced.getImages().length);
			assertEquals(0x00FF00, rgb(sliced.getImages()[1], 0, 0));
			// The third slice's corner reads 0, because the fill did not reach it.
			assertEquals(0, rgb(sliced.getImages()[2], 0, 0));
		} });
	}


	@Test
	public void checkboxesAndWindowButtons() {
		onEdt(new Runnable() { public void run() {
			CheckboxFrame check = new CheckboxFrame(m_oCamera, 10, 10, "Remember");
			// The width is the 13-pixel box plus a 3-pixel gap plus the width of the text.
			assertEquals(13 + 3 + check.getDescription().getWidth(), check.getWidth());
			assertFalse(check.isChecked());
			// a click on the text toggles it too
			click(m_oWT, 10 + 20, 15);
			assertTrue(check.isChecked());
			// When checked, the inner checkbox shows its image 2.
			assertSame(check.getCheckbox().getImages()[2], check.getCheckbox().getBitmap());
			click(m_oWT, 15, 15);
			assertFalse(check.isChecked());

			WindowButton ok = new WindowButton(m_oCamera, 100, 100, 20, 22, "A longer caption");
			assertEquals("A longer caption", ok.getText());
			// The width follows the caption: its font width plus 2.
			assertEquals(WTFrame.getFontWidth("A longer caption") + 2, ok.getWidth());
			// The state is 1 at rest, 2 after event 6 over the button, and 1 again after event 7.
			assertEquals(1, ok.getState());
			mouse(m_oWT, 6, 105, 105, 1);
			assertEquals(2, ok.getState());
			mouse(m_oWT, 7, 105, 105, 0);
			assertEquals(1, ok.getState());
			// Each type makes a 16-wide button whose first child is a Text in state 7.
			int[] types = { 7, 5, 4, 6, 0, 1, 2, 3 };
			for (int i = 0; i < types.length; i++) {
				WindowButton button = new WindowButton(m_oCamera, types[i]);
				assertEquals(types[i], button.getType());
				assertEquals(16, button.getWidth());
				Text image = (Text) button.getChildren()[0];
				assertEquals(7, image.getState());
			}
		} });
	}

	@Test
	public void textWrapsAndDraws() {
		onEdt(new Runnable() { public void run() {
			Text text = new Text(m_oCamera, "one two three four five six");
			// A single line is TEXT_HEIGHT high and as wide as the whole string.
			assertEquals(Text.TEXT_HEIGHT, text.getHeight());
			assertEquals(WTFrame.getFontWidth("one two three four five six"), text.getWidth());
			text.setMaxLineWidth(WTFrame.getFontWidth("one two three"));
			// Capped at the width of "one two three", the six words wrap into two lines with
			// TEXT_PADDING between them, so the height is 2 * TEXT_HEIGHT + TEXT_PADDING.
			assertEquals(2 * Text.TEXT_HEIGHT + Text.TEXT_PADDING, text.getHeight());
			assertEquals(WTFrame.getFontWidth("one two three"), text.getWidth());
			text.setText("first\nsecond\nthird", -1);
			// Explicit newlines give three lines with two paddings, and the width is that of the
			// longest line, "second".
			assertEquals(3 * Text.TEXT_HEIGHT + 2 * Text.TEXT_PADDING, text.getHeight());
			assertEquals(WTFrame.getFontWidth("second"), text.getWidth());
			text.setBold(true);
			// Bold text is measured with the bold font widths.
			assertEquals(WTFrame.getFontWidth("second", true), text.getWidth());
			text.setTextColor(Color.red);
			assertTrue(shows(text.getBitmap(), Color.red));
			// the background stays transparent but for a selection
			assertEquals(0xFF00FF, rgb(text.getBitmap(), text.getWidth() - 1, 0));
			// The colour (0, 0, 127) appears only once a selection exists, along with white.
			assertFalse(shows(text.getBitmap(), new Color(0, 0, 127)));
			text.selectText(0, 3);
			assertTrue(shows(text.getBitmap(), new Color(0, 0, 127)));
			assertTrue(shows(text.getBitmap(), Color.white));
			text.selectText(false);
			text.setLink(true);
			// A link is drawn in blue in place of the red text colour.
			assertTrue(shows(text.getBitmap(), Color.blue));
			assertFalse(shows(text.getBitmap(), Color.red));
			text.setColor(Color.yellow);
			// setColor fills the background in place of the transparent 0xFF00FF.
			assertEquals(0xFFFF00, rgb(text.getBitmap(), text.getWidth() - 1, 0));
		} });
	}

	/**
	 * Sends key events for the same key with 1 and then 0, making one keystroke.
	 */
	static void type(WT wt, int key) {
		key(wt, key, 1);
		key(wt, key, 0);
	}

	/**
	 * Wraps the keystroke in key 16 events, which the asserts below treat as Shift: 65 becomes
	 * "A".
	 */
	static void typeShifted(WT wt, int key) {
		key(wt, 16, 1);
		type(wt, key);
		key(wt, 16, 0);
	}

	@Test
	public void textInputTakesKeys() {
		onEdt(new Runnable() { public void run() {
			TextInput input = new TextInput(m_oCamera, 10, 10, 100);
			click(m_oWT, 50, 20);
			render(m_oWT, 0, 30);
			// The click focuses the inner frame only after the render.
			assertTrue(input.getInnerFrame().hasFocus());
			typeShifted(m_oWT, 65);
			type(m_oWT, 66);
			type(m_oWT, 190);
			// 65 with Shift, then 66 and 190, give "Ab.".
			assertEquals("Ab.", input.getText());
			type(m_oWT, 37);
			type(m_oWT, 37);
			type(m_oWT, 67);
			// Two keystrokes of 37 move the caret left past "." and "b", so 67 inserts "c" right
			// after "A".
			assertEquals("Acb.", input.getText());
			// 8 removes the character before the caret, "c"; 46 then removes the one after it,
			// "b".
			type(m_oWT, 8);
			assertEquals("Ab.", input.getText());
			type(m_oWT, 46);
			assertEquals("A.", input.getText());
			// 36 goes to the start, where 32 adds a space; later 35 goes to the end, where 49 adds
			// "1".
			type(m_oWT, 36);
			type(m_oWT, 32);
			assertEquals(" A.", input.getText());
			type(m_oWT, 35);
			type(m_oWT, 49);
			assertEquals(" A.1", input.getText());
			// Shift with Home selects back to the start; a key without a character keeps it, and
			// typing replaces it
			typeShifted(m_oWT, 36);
			type(m_oWT, 38);
			assertEquals(" A.1", input.getText());
			type(m_oWT, 90);
			assertEquals("z", input.getText());
			// selections made at the ends of the text stay within it: Right at the end then
			// Shift+Left, Shift+Left at the start, Home then Shift+End
			type(m_oWT, 39);
			typeShifted(m_oWT, 37);
			type(m_oWT, 89);
			assertEquals("y", input.getText());
			type(m_oWT, 36);
			typeShifted(m_oWT, 37);
			type(m_oWT, 87);
			assertEquals("wy", input.getText());
			type(m_oWT, 36);
			typeShifted(m_oWT, 35);
			type(m_oWT, 86);
			assertEquals("v", input.getText());
			// a key held while the focus leaves is not repeated when it comes back
			key(m_oWT, 88, 1);
			click(m_oWT, 400, 400);
			render(m_oWT, 0, 30);
			key(m_oWT, 88, 0);
			click(m_oWT, 50, 20);
			render(m_oWT, 0, 30);
			// The render 1000 ms later gives time in which a held key could repeat; the text gains
			// only the one "x" from the first press.
			render(m_oWT, 1000, 30);
			assertEquals("vx", input.getText());
			// With a limit of 3, only one of the five x fits after "vx".
			input.setMaxLength(3);
			for (int i = 0; i < 5; i++)
				type(m_oWT, 88);
			assertEquals("vxx", input.getText());
			input.setPassword(true);
			input.setText("secret");
			// setText also keeps to the limit and cuts "secret" to "sec".
			assertEquals("sec", input.getText());
			Text shown = null;
			WTFrame[] children = input.getInnerFrame().getChildren();
			for (int i = 0; i < children.length; i++)
				if (children[i] instanceof Text)
					shown = (Text) children[i];
			// The displayed Text child shows one * for each character; if there are several Text
			// children, the last one found is the one checked.
			assertEquals("***", shown.getText());
		} });
	}

	@Test
	public void selectBoxesChooseWithTheMouse() {
		onEdt(new Runnable() { public void run() {
			SelectBox box = new SelectBox(m_oCamera, 10, 10);
			box.addBoxListener(WidgetTest.this);
			// An empty box reports index -1; the first option added becomes selected without
			// calling the listener.
			assertEquals(-1, box.getSelectedIndex());
			box.addOption("one");
			box.addOption("two");
			box.addOption("three");
			assertEquals(3, box.getOptionCount());
			assertEquals("one", box.getSelectedValue());
			assertTrue(m_oEvents.isEmpty());
			ScrollFrame list = box.getOptionBox();
			assertFalse(list.isVisible());
			// the drop-down button opens the list below the box
			int buttonX = 10 + box.getWidth() - 8;
			click(m_oWT, buttonX, 20);
			render(m_oWT, 0, 30);
			assertTrue(list.isVisible());
			// The list opens 22 pixels below the box's top at y 10.
			assertEquals(10 + 22, list.getY());
			// Clicking 16 + 8 below the list's top picks the second option, as the selected index
			// 1 shows.
			click(m_oWT, list.getX() + 10, list.getY() + 16 + 8);
			render(m_oWT, 0, 30);
			assertEquals("[change two]", m_oEvents.toString());
			assertEquals(1, box.getSelectedIndex());
			assertFalse(list.isVisible());
			// Removing "two" shifts "three" to index 1, and the selection goes to 0.
			box.removeOption("two");
			assertEquals(2, box.getOptionCount());
			assertEquals("three", box.getOptionAt(1));
			assertTrue(box.contains("one"));
			assertEquals(0, box.getSelectedIndex());
			box.removeAllOptions();
			// With no options left, the index is -1 again.
			assertEquals(-1, box.getSelectedIndex());
		} });
	}

	@Test
	public void removingTheSelectedFirstOptionShowsTheNext() {
		onEdt(new Runnable() { public void run() {
			SelectBox box = new SelectBox(m_oCamera, 10, 10);
			box.addBoxListener(WidgetTest.this);
			box.addOption("Apple");
			box.addOption("Banana");
			box.addOption("Cherry");
			// Removing the selected first option selects the next one, shows it in place of the
			// old text, and tells the listener once; adding the options told it nothing.
			box.removeOption("Apple");
			assertEquals("Banana", box.getSelectedValue());
			Vector shown = new Vector();
			// Collects the text of every Text child of the inner frame, to show that only one
			// label remains.
			WTFrame[] parts = box.getInnerFrame().getChildren();
			for (int i = 0; i < parts.length; i++)
				if (parts[i] instanceof Text)
					shown.addElement(((Text) parts[i]).getText());
			assertEquals("[Banana]", shown.toString());
			assertEquals("[change Banana]", m_oEvents.toString());
		} });
	}

	@Test
	public void scrollFramesScroll() {
		onEdt(new Runnable() { public void run() {
			ScrollFrame scroll = new ScrollFrame(m_oCamera, 0, 0, 100, 100);
			WTFrame top = new WTFrame(scroll, 0, 0, 80, 150);
			WTFrame bottom = new WTFrame(scroll, 0, 150, 80, 150);
			// The fit sizes the inner frame to its two 150-high children, 300 in all; top's parent
			// is that inner frame.
			scroll.fitWindowContents();
			WTFrame inner = top.getParent();
			assertEquals(300, inner.getHeight());
			// the bottom button scrolls down by 7% of the contents every 250 ms
			mouse(m_oWT, 6, 90, 90, 1);
			render(m_oWT, 1000, 30);
			// 7% of 300 is 21 per step: one step at 1000 ms, none 100 ms later, and another at
			// 1300 ms.
			assertEquals(-21, inner.getY());
			render(m_oWT, 1100, 30);
			assertEquals(-21, inner.getY());
			render(m_oWT, 1300, 30);
			assertEquals(-42, inner.getY());
			mouse(m_oWT, 7, 90, 90, 0);
			render(m_oWT, 2000, 30);
			assertEquals(-42, inner.getY());
			scroll.end();
			// end stops at 100 - 300 = -200, where the last 100 pixels fill the view.
			assertEquals(-200, inner.getY());
			scroll.home();
			assertEquals(0, inner.getY());
			scroll.setScrollTo(bottom);
			// setScrollTo brings bottom's top, at 150, up to the top of the view.
			assertEquals(-150, inner.getY());
			scroll.setScrollAmount(40);
			scroll.scroll(ScrollFrame.DIRECTION_UP);
			// -150 moved up by 40 would be -110; the result is -120, a multiple of the amount.
			assertEquals(-120, inner.getY());
			// a page is 85 pixels, snapped down to the scroll amount
			scroll.scroll(ScrollFrame.DIRECTION_PAGEUP);
			// 85 snapped down to 80, so -120 + 80 = -40.
			assertEquals(-40, inner.getY());
			scroll.home();
			// dragging the slider from the top of its track to the bottom
			mouse(m_oWT, 2, 300, 300, 0);
			// Dragging 46 pixels down the track, from y 27 to y 73, scrolls the full 200; going
			// back to y 50 lands strictly between the two ends.
			mouse(m_oWT, 6, 92, 27, 1);
			mouse(m_oWT, 2, 92, 73, 1);
			assertEquals(-200, inner.getY());
			mouse(m_oWT, 2, 92, 50, 1);
			assertTrue(inner.getY() < 0 && inner.getY() > -200);
			mouse(m_oWT, 7, 92, 50, 0);
		} });
	}

	@Test
	public void contextMenusChooseAndCheck() {
		onEdt(new Runnable() { public void run() {
			// The target spans x 100..639, reaching the 640 edge used at the end of the test.
			WTFrame target = new WTFrame(m_oCamera, 100, 100, 540, 50);
			target.setName("target");
			ContextMenu menu = new ContextMenu(m_oCamera, WidgetTest.this);
			menu.addListing("Copy", 1);
			// A null label with id 0 adds a separator.
			menu.addListing(null, 0);
			menu.addListing("Paste", 2);
			target.setContextMenu(menu);
			assertFalse(menu.isVisible());
			menu.setListingChecked(0, true);
			assertTrue(menu.isListingChecked(0));
			assertFalse(menu.isListingChecked(2));
			// Event 10 over the target opens its menu at the pointer once a render has run.
			mouse(m_oWT, 10, 120, 130, 0);
			render(m_oWT, 0, 30);
			assertTrue(menu.isVisible());
			assertEquals(120, menu.getX());
			assertEquals(130, menu.getY());
			// the separator keeps the menu open
			click(m_oWT, 130, 130 + 4 + 19 + 4);
			render(m_oWT, 0, 30);
			assertTrue(menu.isVisible());
			click(m_oWT, 130, 130 + 4 + 19 + 9 + 8);
			render(m_oWT, 0, 30);
			assertEquals("[operation target 2]", m_oEvents.toString());
			assertFalse(menu.isVisible());
			// near the window's edge the menu moves back onto it
			mouse(m_oWT, 10, 635, 130, 0);
			render(m_oWT, 0, 30);
			// At x 635 the menu would run past 640, so its x becomes 640 minus its width.
			assertEquals(640 - menu.getWidth(), menu.getX());
		} });
	}
}
