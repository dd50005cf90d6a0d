package oblario.webdriver;

/**
 * Stand-in for the Web Driver engine: a mouse, render or keyboard event. Mouse types: 2 move,
 * 5 double click, 6 left button down, 7 left button up, 10 right button down. Keys are Windows
 * virtual-key codes, key state 1 down and 0 up.
 */
public class WTEvent {
	public static final int MOUSE = 1, RENDER = 2, KEYBOARD = 3;

	int m_iKind;
	private int m_iType, m_iX, m_iY, m_iButtonState, m_iKey, m_iKeyState, m_iTime, m_iInterval;

	public WTEvent(int kind, int type, int x, int y, int buttonState, int key, int keyState, int time, int interval) {
		m_iKind = kind;
		m_iType = type;
		m_iX = x;
		m_iY = y;
		m_iButtonState = buttonState;
		m_iKey = key;
		m_iKeyState = keyState;
		m_iTime = time;
		m_iInterval = interval;
	}

	public int getType() { return m_iType; }
	public int getX() { return m_iX; }
	public int getY() { return m_iY; }
	public int getButtonState() { return m_iButtonState; }
	public int getKey() { return m_iKey; }
	public int getKeyState() { return m_iKeyState; }
	public int getTime() { return m_iTime; }
	public int getInterval() { return m_iInterval; }
}
