package oblario.webdriver;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Stand-in for the Web Driver engine: a camera. It keeps its view rectangle and field of view and
 * holds the drops shown over its view: back drops, then front ones, each in the order added.
 */
public class WTCamera extends WTContainer {
	private Rectangle m_oViewRect = new Rectangle();
	private float m_fFieldOfView;
	private Vector m_oBackDrops = new Vector();
	private Vector m_oFrontDrops = new Vector();

	WTCamera(WT creator) {
		super(creator);
	}

	public void setViewRect(int x, int y, int w, int h) {
		m_oViewRect.setBounds(x, y, w, h);
	}

	public void setFieldOfView(float angle) {
		m_fFieldOfView = angle;
	}

	public WTDrop addDrop(WTBitmap bitmap, boolean front) {
		return new WTDrop(getCreator(), bitmap, front ? m_oFrontDrops : m_oBackDrops);
	}

	public void removeDrop(WTDrop drop) {
		drop.remove();
	}

	void paint(Graphics g) {
		Graphics view = g.create(m_oViewRect.x, m_oViewRect.y, m_oViewRect.width, m_oViewRect.height);
		for (int i = 0; i < m_oBackDrops.size(); i++)
			((WTDrop) m_oBackDrops.elementAt(i)).paint(view, 0, 0);
		for (int i = 0; i < m_oFrontDrops.size(); i++)
			((WTDrop) m_oFrontDrops.elementAt(i)).paint(view, 0, 0);
		view.dispose();
	}
}
