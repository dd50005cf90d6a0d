package oblario.webdriver;

/**
 * Stand-in for the Web Driver engine: a light; its type, colour and attenuation are kept.
 */
public class WTLight extends WTContainer {
	private int m_iType;
	private int[] m_aiColor = { 255, 255, 255 };
	private float m_fConstant = 1, m_fLinear, m_fQuadratic;

	WTLight(WT creator, int type) {
		super(creator);
		m_iType = type;
	}

	public void setColor(int r, int g, int b) {
		m_aiColor = new int[] { r, g, b };
	}

	public int[] getColor() {
		return m_aiColor;
	}

	/**
	 * The constant, linear and quadratic attenuation.
	 */
	public float[] getAttenuation() {
		return new float[] { m_fConstant, m_fLinear, m_fQuadratic };
	}

	public void setConstantAttenuation(float value) {
		m_fConstant = value;
	}

	public void setLinearAttenuation(float value) {
		m_fLinear = value;
	}

	public void setQuadraticAttenuation(float value) {
		m_fQuadratic = value;
	}
}
