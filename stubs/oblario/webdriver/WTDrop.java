package oblario.webdriver;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Stand-in for the Web Driver engine: a 2D drop showing a bitmap over a camera's view, with child
 * drops placed relative to it and drawn above it.
 */
public class WTDrop extends WTObject {
	private WTBitmap m_oBitmap;
	private int m_iX, m_iY, m_iWidth = -1, m_iHeight = -1;
	private boolean m_bVisible = true;
	private Vector m_oList;
	private Vector m_oDrops = new Vector();

	WTDrop(WT creator, WTBitmap bitmap, Vector list) {
		super(creator, true);
		m_oBitmap = bitmap;
		m_oList = list;
		list.addElement(this);
	}

	public void attach(WTBitmap bitmap) {
		m_oBitmap = bitmap;
	}

	public WTDrop addDrop(WTBitmap bitmap) {
		return new WTDrop(getCreator(), bitmap, m_oDrops);
	}

	public void setPosition(int x, int y) {
		m_iX = x;
		m_iY = y;
	}

	public int getX() { return m_iX; }
	public int getY() { return m_iY; }

	/**
	 * The bitmap is stretched to this size; until it is set, the bitmap's own size is used.
	 */
	public void setSize(int w, int h) {
		m_iWidth = w;
		m_iHeight = h;
	}

	public void setVisible(boolean on) {
		m_bVisible = on;
	}

	public void bringToFront() {
		m_oList.removeElement(this);
		m_oList.addElement(this);
	}

	void remove() {
		m_oList.removeElement(this);
	}

	void paint(Graphics g, int x, int y) {
		if (!m_bVisible || m_oBitmap == null)
			return;
		BufferedImage image = m_oBitmap.toImage();
		if (image != null)
			g.drawImage(image, x + m_iX, y + m_iY, m_iWidth < 0 ? image.getWidth() : m_iWidth, m_iHeight < 0 ? image.getHeight() : m_iHeight, null);
		for (int i = 0; i < m_oDrops.size(); i++)
			((WTDrop) m_oDrops.elementAt(i)).paint(g, x + m_iX, y + m_iY);
	}
}
