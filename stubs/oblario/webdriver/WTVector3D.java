package oblario.webdriver;

/**
 * Stand-in for the Web Driver engine: a position or direction value.
 */
public class WTVector3D {
	private float m_fX, m_fY, m_fZ;

	public WTVector3D(float x, float y, float z) {
		m_fX = x;
		m_fY = y;
		m_fZ = z;
	}

	public float getX() { return m_fX; }
	public float getY() { return m_fY; }
	public float getZ() { return m_fZ; }
}
