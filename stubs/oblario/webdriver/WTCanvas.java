package oblario.webdriver;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Stand-in for the Web Driver engine's window: paints the stages' background colour and their
 * cameras' drops, and turns AWT mouse and key events into WTEvents.
 */
class WTCanvas extends Canvas implements MouseListener, MouseMotionListener, KeyListener {
	// AWT key codes that differ from the Windows virtual-key codes, paired with those
	private static final int[][] KEYS = { { KeyEvent.VK_ENTER, 13 }, { KeyEvent.VK_DELETE, 46 },
		{ KeyEvent.VK_SEMICOLON, 186 }, { KeyEvent.VK_EQUALS, 187 }, { KeyEvent.VK_COMMA, 188 },
		{ KeyEvent.VK_MINUS, 189 }, { KeyEvent.VK_PERIOD, 190 }, { KeyEvent.VK_SLASH, 191 },
		{ KeyEvent.VK_OPEN_BRACKET, 219 }, { KeyEvent.VK_BACK_SLASH, 220 }, { KeyEvent.VK_CLOSE_BRACKET, 221 } };

	private WT m_oWT;
	private boolean m_bLeftDown;

	WTCanvas(WT wt) {
		m_oWT = wt;
		setFocusTraversalKeysEnabled(false);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Image buffer = createImage(Math.max(1, getWidth()), Math.max(1, getHeight()));
		if (buffer == null)
			return;
		Graphics bg = buffer.getGraphics();
		m_oWT.paint(bg, getWidth(), getHeight());
		bg.dispose();
		g.drawImage(buffer, 0, 0, null);
	}

	private void mouse(MouseEvent e, int type) {
		m_oWT.dispatchEvent(new WTEvent(WTEvent.MOUSE, type, e.getX(), e.getY(), m_bLeftDown ? 1 : 0, 0, 0, 0, 0));
		repaint();
	}

	public void mousePressed(MouseEvent e) {
		requestFocus();
		if (e.getButton() == MouseEvent.BUTTON3)
			mouse(e, 10);
		else if (e.getButton() == MouseEvent.BUTTON1) {
			m_bLeftDown = true;
			mouse(e, e.getClickCount() == 2 ? 5 : 6);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			m_bLeftDown = false;
			mouse(e, 7);
		}
	}

	public void mouseMoved(MouseEvent e) { mouse(e, 2); }
	public void mouseDragged(MouseEvent e) { mouse(e, 2); }
	public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }

	private void key(KeyEvent e, int state) {
		int key = e.getKeyCode();
		for (int i = 0; i < KEYS.length; i++)
			if (KEYS[i][0] == e.getKeyCode())
				key = KEYS[i][1];
		m_oWT.dispatchEvent(new WTEvent(WTEvent.KEYBOARD, 0, 0, 0, 0, key, state, 0, 0));
		repaint();
	}

	public void keyPressed(KeyEvent e) { key(e, 1); }
	public void keyReleased(KeyEvent e) { key(e, 0); }
	public void keyTyped(KeyEvent e) { }
}
