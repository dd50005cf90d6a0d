package oblario.webdriver;

import java.util.Hashtable;

/**
 * Stand-in for the Web Driver engine: a 3D model; its colour, opacity and textures are kept,
 * nothing is drawn and no model file is read.
 */
public class WTModel extends WTContainer {
	private int[] m_aiColor = { 255, 255, 255 };
	private int m_iOpacity = 255;
	private Hashtable m_oPartOpacity = new Hashtable();
	private WTBitmap m_oTexture;
	private Hashtable m_oFaceTextures = new Hashtable();

	WTModel(WT creator) {
		super(creator);
	}

	public void setColor(int r, int g, int b) {
		m_aiColor = new int[] { r, g, b };
	}

	public void setOpacity(int opacity) {
		m_iOpacity = opacity;
	}

	public void setOpacity(int opacity, String part) {
		m_oPartOpacity.put(part, Integer.valueOf(opacity));
	}

	public void setTexture(WTBitmap bitmap) {
		m_oTexture = bitmap;
	}

	public void setTexture(WTBitmap bitmap, String face) {
		m_oFaceTextures.put(face, bitmap);
	}

	public int[] getColor() {
		return m_aiColor;
	}

	/**
	 * The opacity of a part, or of the whole model when part is null.
	 */
	public int getOpacity(String part) {
		return part == null ? m_iOpacity : ((Integer) m_oPartOpacity.get(part)).intValue();
	}

	/**
	 * The texture of a face, or of the whole model when face is null.
	 */
	public WTBitmap getTexture(String face) {
		return face == null ? m_oTexture : (WTBitmap) m_oFaceTextures.get(face);
	}

	public void removeTexture() {
		m_oTexture = null;
		m_oFaceTextures.clear();
	}
}
