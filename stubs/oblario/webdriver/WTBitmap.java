package oblario.webdriver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Web Driver engine: a bitmap whose pixels are held in a BufferedImage. Pixels
 * of the colour key are transparent when the bitmap is drawn or copied.
 */
public class WTBitmap extends WTObject {
	private BufferedImage m_oImage;
	private int m_iColorKey = -1;
	private Color m_oDrawColor = Color.black;
	private String m_oTextFace = "Dialog";
	private int m_iTextHeight = 8;
	private boolean m_bTextBold;
	private boolean m_bTextUnderline;
	private Color m_oTextColor = Color.black;
	private Color m_oTextBkColor;

	WTBitmap(WT creator, int w, int h, boolean loaded) {
		super(creator, loaded);
		m_oImage = w > 0 && h > 0 ? new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB) : null;
		setColor(0, 0, 0);
	}

	/**
	 * Decodes the file's bytes; a file that can't be decoded gives error 5 and no pixels.
	 */
	void load(byte[] data) {
		BufferedImage decoded = null;
		try {
			decoded = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
		} catch (Exception e) { /* left undecoded */ }
		if (decoded != null) {
			m_oImage = new BufferedImage(decoded.getWidth(), decoded.getHeight(), BufferedImage.TYPE_INT_ARGB);
			m_oImage.createGraphics().drawImage(decoded, 0, 0, null);
		}
		loadComplete(decoded == null ? 5 : 0);
	}

	public int getObjectType() { return 258; }

	public int getWidth() { return m_oImage == null ? 0 : m_oImage.getWidth(); }

	public int getHeight() { return m_oImage == null ? 0 : m_oImage.getHeight(); }

	/**
	 * The pixel at (x,y), as ARGB.
	 */
	public int getPixel(int x, int y) { return m_oImage.getRGB(x, y); }

	public void destroy() {
		m_oImage = null;
	}

	private Graphics2D graphics(Color color) {
		Graphics2D g = m_oImage.createGraphics();
		g.setColor(color);
		return g;
	}

	public void setColor(int r, int g, int b) {
		if (m_oImage != null)
			graphics(new Color(r, g, b)).fillRect(0, 0, getWidth(), getHeight());
	}

	public void setDrawColor(int r, int g, int b) {
		m_oDrawColor = new Color(r, g, b);
	}

	public void drawFillRect(int x, int y, int w, int h) {
		if (m_oImage != null)
			graphics(m_oDrawColor).fillRect(x, y, w, h);
	}

	/**
	 * Both ends are drawn.
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (m_oImage != null)
			graphics(m_oDrawColor).drawLine(x1, y1, x2, y2);
	}

	public void drawPixel(int x, int y) {
		drawFillRect(x, y, 1, 1);
	}

	public void setColorKey(int r, int g, int b) {
		m_iColorKey = new Color(r, g, b).getRGB() & 0xFFFFFF;
	}

	public void unsetColorKey() {
		m_iColorKey = -1;
	}

	boolean isKey(int argb) {
		return m_iColorKey != -1 && (argb & 0xFFFFFF) == m_iColorKey;
	}

	/**
	 * Copies a w x h area of the source to (0,0).
	 */
	public void copyRect(WTBitmap source, int mode, int sx, int sy, int w, int h) {
		copyRect(source, mode, sx, sy, w, h, 0, 0, w, h);
	}

	/**
	 * Copies the source area stretched to the destination area, leaving out the source's colour
	 * key pixels.
	 */
	public void copyRect(WTBitmap source, int mode, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
		if (m_oImage == null || source.m_oImage == null || sw <= 0 || sh <= 0)
			return;
		for (int j = Math.max(0, -dy); j < dh && dy + j < getHeight(); j++)
			for (int i = Math.max(0, -dx); i < dw && dx + i < getWidth(); i++) {
				int x = sx + i * sw / dw, y = sy + j * sh / dh;
				if (x < 0 || y < 0 || x >= source.getWidth() || y >= source.getHeight())
					continue;
				int argb = source.m_oImage.getRGB(x, y);
				if (!source.isKey(argb))
					m_oImage.setRGB(dx + i, dy + j, argb);
			}
	}

	/**
	 * Sets every pixel from ARGB values, row by row.
	 */
	public void copyRectFromIntArray(int[] pixels) {
		if (m_oImage != null)
			m_oImage.setRGB(0, 0, getWidth(), getHeight(), pixels, 0, getWidth());
	}

	public void setTextFace(String face) {
		m_oTextFace = face;
	}

	/**
	 * The height in points.
	 */
	public void setTextHeight(int height) {
		m_iTextHeight = height;
	}

	public void setTextBold(int bold) {
		m_bTextBold = bold != 0;
	}

	public void setTextColor(int r, int g, int b) {
		m_oTextColor = new Color(r, g, b);
	}

	public void setTextBkColor(int r, int g, int b) {
		m_oTextBkColor = new Color(r, g, b);
	}

	/**
	 * The third value turns underlining on.
	 */
	public void setTextProperties(int italic, int strikeOut, int underline) {
		m_bTextUnderline = underline != 0;
	}

	/**
	 * Draws the text with its top left at (x,y); "&&" is drawn as "&" and a lone "&" is left out.
	 */
	public void drawText(int x, int y, String text) {
		if (m_oImage == null)
			return;
		StringBuffer shown = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != '&')
				shown.append(text.charAt(i));
			else if (i + 1 < text.length() && text.charAt(i + 1) == '&')
				shown.append(text.charAt(++i));
		}
		Graphics2D g = graphics(m_oTextColor);
		g.setFont(new Font(m_oTextFace, m_bTextBold ? Font.BOLD : Font.PLAIN, m_iTextHeight * 4 / 3));
		FontMetrics metrics = g.getFontMetrics();
		int width = metrics.stringWidth(shown.toString());
		int baseline = y + metrics.getAscent();
		if (m_oTextBkColor != null) {
			g.setColor(m_oTextBkColor);
			g.fillRect(x, y, width, metrics.getHeight());
			g.setColor(m_oTextColor);
		}
		g.drawString(shown.toString(), x, baseline);
		if (m_bTextUnderline)
			g.drawLine(x, baseline + 1, x + width - 1, baseline + 1);
	}

	/**
	 * A copy for drawing, with the colour key pixels transparent.
	 */
	BufferedImage toImage() {
		if (m_oImage == null)
			return null;
		BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < getHeight(); y++)
			for (int x = 0; x < getWidth(); x++) {
				int argb = m_oImage.getRGB(x, y);
				image.setRGB(x, y, isKey(argb) ? 0 : argb);
			}
		return image;
	}
}
