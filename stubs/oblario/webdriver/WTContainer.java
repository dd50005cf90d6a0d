package oblario.webdriver;

import java.util.Vector;

/**
 * Stand-in for the Web Driver engine: an object placed in the 3D world. It keeps its position
 * relative to its parent group, its orientation as forward and up vectors and the model it shows;
 * nothing is drawn.
 */
public class WTContainer extends WTObject {
	private float[] m_afPosition = { 0, 0, 0 };
	private float[] m_afForward = { 0, 0, 1 };
	private float[] m_afUp = { 0, 1, 0 };
	private float[] m_afScale = { 1, 1, 1 };
	private int m_iCollisionMask;
	private WTModel m_oModel;
	private WTGroup m_oParent;
	private Vector m_oHolder;

	WTContainer(WT creator) {
		super(creator, true);
	}

	/**
	 * Moves this object into the list of a group, or of the stage when parent is null.
	 */
	void setHolder(WTGroup parent, Vector holder) {
		if (m_oHolder != null)
			m_oHolder.removeElement(this);
		m_oParent = parent;
		m_oHolder = holder;
		if (holder != null)
			holder.addElement(this);
	}

	public void setPosition(float x, float y, float z) {
		m_afPosition = new float[] { x, y, z };
	}

	/**
	 * The parents' positions added; their rotation and scale are not applied.
	 */
	public WTVector3D getAbsolutePosition() {
		float x = 0, y = 0, z = 0;
		for (WTContainer c = this; c != null; c = c.m_oParent) {
			x += c.m_afPosition[0];
			y += c.m_afPosition[1];
			z += c.m_afPosition[2];
		}
		return new WTVector3D(x, y, z);
	}

	public void setAbsolutePosition(float x, float y, float z) {
		WTVector3D base = m_oParent == null ? new WTVector3D(0, 0, 0) : m_oParent.getAbsolutePosition();
		setPosition(x - base.getX(), y - base.getY(), z - base.getZ());
	}

	/**
	 * Turns the default orientation (forward 0,0,1 and up 0,1,0) about the axis by the angle in
	 * degrees.
	 */
	public void setOrientation(float axisX, float axisY, float axisZ, float degrees) {
		float[] axis = { axisX, axisY, axisZ };
		m_afForward = rotate(new float[] { 0, 0, 1 }, axis, degrees);
		m_afUp = rotate(new float[] { 0, 1, 0 }, axis, degrees);
	}

	private static float[] rotate(float[] v, float[] axis, float degrees) {
		double length = Math.sqrt(axis[0] * axis[0] + axis[1] * axis[1] + axis[2] * axis[2]);
		if (length == 0)
			return v;
		double kx = axis[0] / length, ky = axis[1] / length, kz = axis[2] / length;
		double a = Math.toRadians(degrees), c = Math.cos(a), s = Math.sin(a);
		double dot = kx * v[0] + ky * v[1] + kz * v[2];
		// Rodrigues: v cos a + (k x v) sin a + k (k.v)(1 - cos a)
		return new float[] {
			(float) (v[0] * c + (ky * v[2] - kz * v[1]) * s + kx * dot * (1 - c)),
			(float) (v[1] * c + (kz * v[0] - kx * v[2]) * s + ky * dot * (1 - c)),
			(float) (v[2] * c + (kx * v[1] - ky * v[0]) * s + kz * dot * (1 - c)) };
	}

	public void setOrientationVector(float fx, float fy, float fz, float ux, float uy, float uz) {
		m_afForward = new float[] { fx, fy, fz };
		m_afUp = new float[] { ux, uy, uz };
	}

	public WTVector3D getOrientationVector() {
		return new WTVector3D(m_afForward[0], m_afForward[1], m_afForward[2]);
	}

	public WTVector3D getOrientationUp() {
		return new WTVector3D(m_afUp[0], m_afUp[1], m_afUp[2]);
	}

	public void setAbsoluteScale(float x, float y, float z) {
		m_afScale = new float[] { x, y, z };
	}

	public WTVector3D getAbsoluteScale() {
		return new WTVector3D(m_afScale[0], m_afScale[1], m_afScale[2]);
	}

	public void setCollisionMask(int mask) {
		m_iCollisionMask = mask;
	}

	/**
	 * The model shown by this container.
	 */
	public void attach(WTModel model) {
		m_oModel = model;
	}

	public WTModel getModel() {
		return m_oModel;
	}

	public void detach() {
		m_oModel = null;
	}
}
