package oblario.webdriver;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Stand-in for the Web Driver engine: the world's root, holding its cameras, its top-level
 * containers and its background colour.
 */
public class WTStage extends WTObject {
	private Color m_oBGColor = Color.black;
	private Vector m_oCameras = new Vector();
	private Vector m_oObjects = new Vector();

	WTStage(WT creator) {
		super(creator, true);
	}

	public WTCamera createCamera() {
		WTCamera camera = new WTCamera(getCreator());
		m_oCameras.addElement(camera);
		return camera;
	}

	public void addObject(WTContainer object) {
		object.setHolder(null, m_oObjects);
	}

	public void removeObject(WTContainer object) {
		if (m_oObjects.contains(object))
			object.setHolder(null, null);
	}

	public void setBGColor(int r, int g, int b) {
		m_oBGColor = new Color(r, g, b);
	}

	void paint(Graphics g, int w, int h) {
		g.setColor(m_oBGColor);
		g.fillRect(0, 0, w, h);
		for (int i = 0; i < m_oCameras.size(); i++)
			((WTCamera) m_oCameras.elementAt(i)).paint(g);
	}
}
