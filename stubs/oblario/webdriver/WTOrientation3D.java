package oblario.webdriver;

/**
 * Stand-in for the Web Driver engine: an orientation value, an axis and an angle in degrees.
 */
public class WTOrientation3D {
	private float m_fX, m_fY, m_fZ, m_fAngle;

	public WTOrientation3D(float x, float y, float z, float angle) {
		m_fX = x;
		m_fY = y;
		m_fZ = z;
		m_fAngle = angle;
	}

	public float getX() { return m_fX; }
	public float getY() { return m_fY; }
	public float getZ() { return m_fZ; }
	public float getAngle() { return m_fAngle; }
}
