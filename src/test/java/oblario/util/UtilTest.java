/*
 * Checks Util's parsers, angle and distance helpers, query lookup, text replacement and key-code
 * mapping with fixed inputs and their expected results.
 */
package oblario.util;

import static org.junit.Assert.*;

import java.awt.Rectangle;

import org.junit.Test;

import oblario.webdriver.WTVector3D;

// Util.
public class UtilTest {
	@Test
	public void parsing() {
		// Spaces around a number are trimmed before parsing.
		assertEquals(1.5f, Util.strToFloat(" 1.5 "), 0f);
		assertEquals(12L, Util.strToLong("12 "));
		assertEquals(-3, Util.strToInt(" -3"));
		assertTrue(Util.strToBool(" TRUE "));
		// Only the word true, in any case, is true; yes and null give false.
		assertFalse(Util.strToBool("yes"));
		assertFalse(Util.strToBool(null));
		try {
			Util.strToInt("x");
			fail();
		} catch (NumberFormatException e) { }
		Vector3D point = Util.strToVector3D("1,2,3");
		assertEquals(3f, point.z, 0f);
		// Three values give a point, a fourth adds the angle and six give an up direction; two
		// values give null.
		assertEquals(45f, Util.strToVector3D("0,1,0,45").angle, 0f);
		assertEquals(1f, Util.strToVector3D("0,0,1,0,1,0").up.y, 0f);
		assertNull(Util.strToVector3D("1,2"));
		assertEquals(new Rectangle(1, 2, 3, 4), Util.strToRectangle("1, 2, 3, 4"));
		// Two values are a width and a height at 0,0; blank text gives an empty rectangle.
		assertEquals(new Rectangle(0, 0, 5, 6), Util.strToRectangle("5,6"));
		assertEquals(new Rectangle(), Util.strToRectangle(" "));
	}

	@Test
	public void anglesAndDistances() {
		assertEquals(180f, Util.radToDegree((float) Math.PI), 1e-3f);
		assertEquals(Math.PI / 2, Util.degreeToRad(90), 1e-6);
		// The angle is in radians and ignores the vectors' lengths.
		assertEquals(Math.PI / 2, Util.getAngleBetween(new Vector3D(1, 0, 0), new Vector3D(0, 2, 0)), 1e-6);
		assertEquals(5f, Util.getDistanceTo(new Vector3D(0, 0, 0), new Vector3D(3, 4, 0)), 0f);
		assertEquals(5f, Util.getDistanceTo(new WTVector3D(1, 1, 1), new WTVector3D(1, 4, 5)), 0f);
	}

	@Test
	public void queryValuesAndReplace() {
		assertEquals("5", Util.getQueryValue("a=1&id=5&b=2", "id"));
		assertEquals("2", Util.getQueryValue("a=1&b=2", "b"));
		// the key counts only where a parameter's name is the whole key
		assertEquals("3", Util.getQueryValue("?userid=5&x=id&idx=4&id=3", "id"));
		// Each match is replaced once, and the inserted && is not searched again.
		assertEquals("a&&b&&", Util.replace("a&b&", "&", "&&"));
		assertEquals("xyz", Util.replace("xyz", "q", "r"));
	}

	@Test
	public void keyCodes() {
		assertEquals('a', Util.getKeyPressValue(65, false));
		// The second argument selects the shifted character: 65 gives a or A, and 57 shifted gives
		// (.
		assertEquals('A', Util.getKeyPressValue(65, true));
		assertEquals('(', Util.getKeyPressValue(57, true));
		assertEquals(':', Util.getKeyPressValue(186, true));
		assertEquals('/', Util.getKeyPressValue(191, false));
		assertEquals('"', Util.getKeyPressValue(222, true));
		assertEquals('+', Util.getKeyPressValue(107, true));
		assertEquals(' ', Util.getKeyPressValue(32, false));
		// 13 has no character here and gives Character.MIN_VALUE.
		assertEquals(Character.MIN_VALUE, Util.getKeyPressValue(13, false));
	}
}
