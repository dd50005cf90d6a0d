/*
 * Static helpers that parse strings into numbers, booleans, vectors and rectangles, do small
 * vector and angle math, read a value from a query string, replace substrings and map key codes to
 * typed characters. The methods share no state and can be called in any order. The vector and
 * rectangle parsers split their input and pass each token to strToFloat or strToInt, so a
 * malformed token fails there with NumberFormatException.
 */
package oblario.util;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import oblario.webdriver.WTVector3D;

public class Util {

	/**
	 * 
	 @param radians
	 @return the value in degrees
	 
	*/
	public static final float radToDegree(float radians) {
		// 57.29578 is 180/π as a float, the inverse of degreeToRad; for example, π/2 (1.5707964)
		// gives about 90.0.
		return radians * 57.29578F;
	}

	public static final float strToFloat(String floatStr)
	{
		// trim lets padded tokens such as " 1.5" from comma-split strings parse; a null argument
		// throws NullPointerException here.
		return (new Float(floatStr.trim())).floatValue();
	}

	public static final long strToLong(String longStr)
	{
		return (new Long(longStr.trim())).longValue();
	}

	public static final int strToInt(String intStr)
	{
		return (new Integer(intStr.trim())).intValue();
	}

	public static final boolean strToBool(String boolStr)
	{
		// Unlike the numeric parsers, this never throws: null returns false, and after trimming,
		// any text other than "true" in any letter case also gives false.
		if(boolStr == null) return false;

		return (new Boolean(boolStr.trim())).booleanValue();
	}

	public static final Vector3D strToVector3D(String vecStr)
	{
		StringTokenizer st = new StringTokenizer(vecStr, ",");

		// The token count picks the constructor: 3 sets x,y,z, 4 also sets angle, and 6 builds the
		// forward and up vectors while x,y,z stay 0. Any other count returns null. Empty tokens
		// are skipped, so "1,,2" counts as 2 and also returns null.
		switch(st.countTokens())
		{
			case 3: 
				return new Vector3D(strToFloat(st.nextToken()), strToFloat(st.nextToken()), strToFloat(st.nextToken()));

			case 4: 
				return new Vector3D(strToFloat(st.nextToken()), strToFloat(st.nextToken()), strToFloat(st.nextToken()), strToFloat(st.nextToken()));

			case 6: 
				return new Vector3D(strToFloat(st.nextToken()), strToFloat(st.nextToken()), strToFloat(st.nextToken()), strToFloat(st.nextToken()), strToFloat(st.nextToken()), strToFloat(st.nextToken()));
		}

		return null;
	}

	public static final float getAngleBetween(Vector3D dv1, Vector3D dv2) {
		// This is the dot product divided by the product of the lengths. A zero-length vector
		// makes it NaN. Rounding can also push it just past ±1, where acos gives NaN; otherwise
		// the result is in radians, from 0 to π.
		float cosAlpha = (dv1.x*dv2.x + dv1.y*dv2.y + dv1.z*dv2.z)/(dv1.getLength()*dv2.getLength());

		return (float)Math.acos(cosAlpha);
	}

	public static final float getDistanceTo(WTVector3D vector1, WTVector3D vector2) {
		/*
		 * Calculate distance using x,y,z coordinates
		 */
		float x, y, z;
		
		x = vector1.getX() - vector2.getX();
		y = vector1.getY() - vector2.getY();
		z = vector1.getZ() - vector2.getZ();

		// This is the straight-line distance; for example, (0,0,0) to (3,4,0) gives sqrt(9+16) =
		// 5.
		return (float)Math.sqrt(x*x + y*y + z*z);
	}
	
	public static final float getDistanceTo(Vector3D vector1, Vector3D vector2) {
		/*
		 * Calculate distance using x,y,z coordinates
		 */
		float x, y, z;
		
		x = vector1.x - vector2.x;
		y = vector1.y - vector2.y;
		z = vector1.z - vector2.z;

		return (float)Math.sqrt(x*x + y*y + z*z);
	}

	public static final float degreeToRad (float degree)
	{
		// For example, 180 gives π and 90 gives about 1.5707964.
		return (float)(Math.PI * degree)/180;
	}

	public static final String getQueryValue(String queryString, String key) {

		// Matches the key only where a parameter starts and its name ends at '=', so "id" does not
		// hit "userid=5", "idx=5" or "x=id"; a missing key makes start -1 and substring throws.
		int start = queryString.indexOf(key);
		while (start != -1 && ((start > 0 && "?&".indexOf(queryString.charAt(start - 1)) == -1) || !queryString.startsWith("=", start + key.length())))
			start = queryString.indexOf(key, start + 1);
		// The slice runs from the matched key to the next '&' or the end. For "a=1&id=7&b=2" and
		// key "id": start 4, end 8, slice "id=7", result "7". An empty value ("id=&") leaves one
		// token, so the second nextToken throws NoSuchElementException. A value containing '=' is
		// cut at it.
		int end =	(queryString.indexOf("&",start) == -1) ? queryString.length() :  queryString.indexOf("&",start);

		queryString = queryString.substring(start,end);
		StringTokenizer st = new StringTokenizer(queryString,"=");
		st.nextToken();
		return (st.nextToken());
	}

	public static final String replace(String inputString, String token, String replaceToken)
	{
		int i = 0;
		int beg = 0;
		String retString = "";

		// Each pass copies the text between matches and appends the replacement. beg then jumps
		// past the matched token, so replaced text is never scanned again. For replace("a.b.c",
		// ".", "-"): "a-" with beg 2, "a-b-" with beg 4, then the tail "c" gives "a-b-c".
		while(i > -1)
		{
			i = inputString.indexOf(token, beg);

			if(i > -1)
			{
				String temp = inputString.substring(beg, i);
				retString += temp + replaceToken;
				beg = i + token.length();
			}
			else
			{
				if(beg < inputString.length())
				{
					retString += inputString.substring(beg);
				}
			}
		}

		return retString;
	}

	public static final Rectangle strToRectangle(String rectStr)
	{
		// Both comma and space are delimiters, so "0, 0, 10, 20" and "0 0 10 20" parse the same.
		// Two tokens give a width and height at the origin. One or three tokens throw
		// NoSuchElementException, and tokens after the fourth are ignored.
		StringTokenizer st = new StringTokenizer(rectStr, ", ");
		if(st.countTokens() == 0) return new Rectangle( );

		if(st.countTokens() == 2)
		{
			return new Rectangle(strToInt(st.nextToken()), strToInt(st.nextToken()));
		}

		return new Rectangle(strToInt(st.nextToken()), strToInt(st.nextToken()), strToInt(st.nextToken()), strToInt(st.nextToken()));
	}

	public static final char getKeyPressValue(int keyCode, boolean isShiftPressed)

	{

		// Shift picks the symbol printed above each digit or punctuation key on a US keyboard
		// layout.
		switch(keyCode)

		{

			case KeyEvent.VK_0: return (isShiftPressed)? ')': '0';

			case KeyEvent.VK_1: return (isShiftPressed)? '!': '1';

			case KeyEvent.VK_2: return (isShiftPressed)? '@': '2';

			case KeyEvent.VK_3: return (isShiftPressed)? '#': '3';

			case KeyEvent.VK_4: return (isShiftPressed)? '$': '4';

			case KeyEvent.VK_5: return (isShiftPressed)? '%': '5';

			case KeyEvent.VK_6: return (isShiftPressed)? '^': '6';

			case KeyEvent.VK_7: return (isShiftPressed)? '&': '7';

			case KeyEvent.VK_8: return (isShiftPressed)? '*': '8';

			case KeyEvent.VK_9: return (isShiftPressed)? '(': '9';

			case KeyEvent.VK_A: return (isShiftPressed)? 'A': 'a';

			case KeyEvent.VK_B: return (isShiftPressed)? 'B': 'b';

			case KeyEvent.VK_C: return (isShiftPressed)? 'C': 'c';

			case KeyEvent.VK_D: return (isShiftPressed)? 'D': 'd';

			case KeyEvent.VK_E: return (isShiftPressed)? 'E': 'e';

			case KeyEvent.VK_F: return (isShiftPressed)? 'F': 'f';

			case KeyEvent.VK_G: return (isShiftPressed)? 'G': 'g';

			case KeyEvent.VK_H: return (isShiftPressed)? 'H': 'h';

			case KeyEvent.VK_I: return (isShiftPressed)? 'I': 'i';

			case KeyEvent.VK_J: return (isShiftPressed)? 'J': 'j';

			case KeyEvent.VK_K: return (isShiftPressed)? 'K': 'k';

			case KeyEvent.VK_L: return (isShiftPressed)? 'L': 'l';

			case KeyEvent.VK_M: return (isShiftPressed)? 'M': 'm';

			case KeyEvent.VK_N: return (isShiftPressed)? 'N': 'n';

			case KeyEvent.VK_O: return (isShiftPressed)? 'O': 'o';

			case KeyEvent.VK_P: return (isShiftPressed)? 'P': 'p';

			case KeyEvent.VK_Q: return (isShiftPressed)? 'Q': 'q';

			case KeyEvent.VK_R: return (isShiftPressed)? 'R': 'r';

			case KeyEvent.VK_S: return (isShiftPressed)? 'S': 's';

			case KeyEvent.VK_T: return (isShiftPressed)? 'T': 't';

			case KeyEvent.VK_U: return (isShiftPressed)? 'U': 'u';

			case KeyEvent.VK_V: return (isShiftPressed)? 'V': 'v';

			case KeyEvent.VK_W: return (isShiftPressed)? 'W': 'w';

			case KeyEvent.VK_X: return (isShiftPressed)? 'X': 'x';

			case KeyEvent.VK_Y: return (isShiftPressed)? 'Y': 'y';

			case KeyEvent.VK_Z: return (isShiftPressed)? 'Z': 'z';

			// Punctuation keys by raw key code
			case 188: return (isShiftPressed)? '<': ',';

			case 189: return (isShiftPressed)? '_': '-';

			case 190: return (isShiftPressed)? '>': '.';

			case 191 : return (isShiftPressed)? '?': '/';

			case 186 : return (isShiftPressed)? ':': ';';

			case 187 : return (isShiftPressed)? '+': '=';

			case 219 : return (isShiftPressed)? '{': '[';

			case 220 : return (isShiftPressed)? '|': '\\';

			case 221 : return (isShiftPressed)? '}': ']';

			case KeyEvent.VK_QUOTE : return (isShiftPressed)? '"': '\'';

			// Keypad operator keys give the same character whether shift is held or not.
			case KeyEvent.VK_ADD : return '+';

			case KeyEvent.VK_MULTIPLY: return '*';

			case KeyEvent.VK_SUBTRACT: return '-';

			case KeyEvent.VK_DECIMAL: return '.';

			case KeyEvent.VK_DIVIDE: return '/';

			case KeyEvent.VK_SPACE: return ' ';

			// Keypad digits follow the same shift symbols as the top-row digits, so shift with
			// keypad 1 gives '!'.
			case KeyEvent.VK_NUMPAD0: return (isShiftPressed)? ')': '0';

			case KeyEvent.VK_NUMPAD1: return (isShiftPressed)? '!': '1';

			case KeyEvent.VK_NUMPAD2: return (isShiftPressed)? '@': '2';

			case KeyEvent.VK_NUMPAD3: return (isShiftPressed)? '#': '3';

			case KeyEvent.VK_NUMPAD4: return (isShiftPressed)? '$': '4';

			case KeyEvent.VK_NUMPAD5: return (isShiftPressed)? '%': '5';

			case KeyEvent.VK_NUMPAD6: return (isShiftPressed)? '^': '6';

			case KeyEvent.VK_NUMPAD7: return (isShiftPressed)? '&': '7';

			case KeyEvent.VK_NUMPAD8: return (isShiftPressed)? '*': '8';

			case KeyEvent.VK_NUMPAD9: return (isShiftPressed)? '(': '9';
		}

		return Character.MIN_VALUE;

	}

}
