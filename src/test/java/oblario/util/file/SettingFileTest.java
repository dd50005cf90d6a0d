/*
 * Checks SettingFile parsing on one text that mixes comments, quoted values with escapes, values
 * containing =, bare keys and several numeric shapes. assertSettings holds the expected values.
 * The text is read directly, then again from a CRLF file loaded through the engine, so both paths
 * must give the same 14 settings.
 */
package oblario.util.file;

import static org.junit.Assert.*;
import static oblario.util.TestScene.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import oblario.util.TestScene;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

// Settings from text or from a file read through the engine.
public class SettingFileTest {
	/**
	 * Line by line: a comment line, a quoted value keeping its //, a comment after a closing
	 * quote, escaped quotes and a newline, and an = inside a value. Then come a blank line, typed
	 * values, a key with no = and a key with nothing after its =.
	 */
	static final String TEXT = "// settings\n"
		+ "Title = \"A // not a comment\"; // a comment\n"
		+ "url=\"http://host/x\" // cut here\n"
		+ "quote = \"say \\\"hi\\\"\\nbye\";\n"
		+ "a=b=c\n"
		+ "\n"
		+ "count = 42\n"
		+ "scale = 1.5\n"
		+ "on = TRUE\n"
		+ "position = 1, 2, 3\n"
		+ "tint = 255, 128, 0\n"
		+ "corner = 5,6\n"
		+ "screen = 0,0,0,0,640,480\n"
		+ "area = 1,2,3,4\n"
		+ "flag\n"
		+ "empty =\n";

	static void assertSettings(SettingFile settings) {
		// Keys match in any case: TITLE finds Title, and Quote finds quote.
		assertEquals("A // not a comment", settings.getSetting("TITLE"));
		assertEquals("http://host/x", settings.getSetting("url"));
		assertEquals("say \"hi\"\nbye", settings.getSetting("Quote"));
		// Only the first = splits the key from the value.
		assertEquals("b=c", settings.getSetting("a"));
		assertEquals(42, settings.getInt("count"));
		assertEquals(1.5f, settings.getFloat("scale"), 0f);
		assertTrue(settings.getBoolean("on"));
		assertFalse(settings.getBoolean("missing"));
		assertEquals(3f, settings.getVector3D("position").z, 0f);
		assertEquals(new Color(255, 128, 0), settings.getColor("tint"));
		assertNull(settings.getColor("missing"));
		assertEquals(new Point(5, 6), settings.getPoint("corner"));
		// Six numbers give their last two as the dimension; two numbers give both.
		assertEquals(new Dimension(640, 480), settings.getDimension("screen"));
		assertEquals(new Dimension(5, 6), settings.getDimension("corner"));
		assertEquals(new Rectangle(1, 2, 3, 4), settings.getRectangle("area"));
		// a key without a value, and absent keys of the shaped getters
		assertEquals("", settings.getSetting("flag"));
		assertEquals("", settings.getSetting("empty"));
		// Absent keys give empty shapes for point, dimension and rectangle, but null for a vector
		// or a colour.
		assertEquals(new Point(), settings.getPoint("missing"));
		assertEquals(new Dimension(), settings.getDimension("missing"));
		assertEquals(new Rectangle(), settings.getRectangle("missing"));
		assertNull(settings.getVector3D("missing"));
		// 14 keys: the comment and blank lines add none, while flag and empty each count.
		assertEquals(14, settings.size());
	}

	@Test
	public void readsText() {
		assertSettings(new SettingFile(TEXT));
	}

	@Test
	public void readsAFileThroughTheEngine() throws Exception {
		final TestScene applet = TestScene.start(null);
		File file = File.createTempFile("settings", ".txt");
		file.deleteOnExit();
		// CRLF line ends must parse the same as the text's LF ones.
		Files.write(file.toPath(), TEXT.replace("\n", "\r\n").getBytes("UTF-8"));
		final Vector told = new Vector();
		final String path = file.getPath();
		final SettingFile[] settings = new SettingFile[1];
		onEdt(new Runnable() { public void run() {
			settings[0] = new SettingFile(applet.stage.scene, path);
			settings[0].setOnLoad(new WTOnLoadEvent() {
				public void onLoadComplete(WTObject o) { told.addElement(o.getUserData()); }
			});
			// Not loaded until onEdt's second pass lets the read finish.
			assertFalse(settings[0].isLoaded());
		} });
		assertTrue(settings[0].isLoaded());
		assertEquals(1, told.size());
		// The load listener is told once, with the SettingFile itself as the object's user data.
		assertSame(settings[0], told.firstElement());
		assertEquals(path, settings[0].getFilePath());
		assertSettings(settings[0]);
		applet.unload();
	}
}
