/*
 * Checks Vector3D arithmetic and Matrix4x3 against hand-worked results, comparing components
 * within 1e-4. The matrix tests hold setRotation about an axis to the single-axis setters. They
 * check that transform, inverse and clone agree with one another. They also pin down the order in
 * which combined and successive rotations apply to points, with each expected point worked out
 * from quarter turns.
 */
package oblario.util;

import static org.junit.Assert.*;

import org.junit.Test;

import oblario.webdriver.WTOrientation3D;
import oblario.webdriver.WTVector3D;

// Vector3D and Matrix4x3.
public class MathsTest {
	static void assertVector(float x, float y, float z, Vector3D v) {
		assertEquals(x, v.x, 1e-4f);
		assertEquals(y, v.y, 1e-4f);
		assertEquals(z, v.z, 1e-4f);
	}

	@Test
	public void vectorArithmetic() {
		Vector3D v = new Vector3D(3, 4, 0);
		assertEquals(5f, v.getLength(), 1e-6f);
		// A 3-4-5 triangle: dividing by the length 5 gives 0.6 and 0.8.
		assertVector(0.6f, 0.8f, 0, v.getNormalized());
		v.normalize();
		assertVector(0.6f, 0.8f, 0, v);
		Vector3D zero = new Vector3D();
		// A zero vector has no direction; normalize leaves it at zero, with no NaN from its zero
		// length.
		zero.normalize();
		assertVector(0, 0, 0, zero);
		// 1*3 + 2*1 + 3*2 = 11.
		assertEquals(11f, new Vector3D(1, 2, 3).dotProduct(new Vector3D(3, 1, 2)), 0f);
		// forward z, up y: the cross product is x
		assertVector(1, 0, 0, new Vector3D(0, 0, 1, 0, 1, 0).getCrossProduct(new Vector3D()));
		Vector3D noBasis = new Vector3D(7);
		// The vector passed in is the one returned, here for a vector built from a single number.
		assertSame(noBasis, new Vector3D().getCrossProduct(noBasis));
		Vector3D ray = new Vector3D(1, -1, 0);
		// Against the normal (0,1,0), the y component flips from -1 to 1 and x is unchanged.
		ray.reflect(new Vector3D(0, 1, 0), 2);
		assertVector(1, 1, 0, ray);
		Vector3D turned = new Vector3D(1, 0, 0);
		// A quarter turn about y takes x to -z.
		turned.rotateY((float) Math.PI / 2);
		assertVector(0, 0, -1, turned);
		Vector3D sum = new Vector3D(1, 1, 1, 10);
		sum.add(new Vector3D(1, 2, 3, 5));
		sum.subtract(new Vector3D(1, 1, 1));
		assertVector(1, 2, 3, sum);
		// The angles add, 10 + 5, and subtracting a vector built without an angle keeps 15.
		assertEquals(15f, sum.angle, 0f);
		assertVector(1, 2, 3, new Vector3D(new WTVector3D(1, 2, 3)));
		// The engine orientation's angle of 90 is carried over.
		assertEquals(90f, new Vector3D(new WTOrientation3D(0, 1, 0, 90)).angle, 0f);
	}

	@Test
	public void matrixRotationsAgree() {
		for (int axis = 0; axis < 3; axis++) {
			Matrix4x3 quaternion = new Matrix4x3(), single = new Matrix4x3();
			// A unit axis along x, y or z in turn, each turned by 90.
			quaternion.setRotation(axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0, 90);
			if (axis == 0) single.setXRotation(90);
			if (axis == 1) single.setYRotation(90);
			if (axis == 2) single.setZRotation(90);
			// Only rows 0 to 2, the rotation part, are compared.
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					assertEquals("axis " + axis, quaternion.m_rgsData[i][j], single.m_rgsData[i][j], 1e-5f);
		}
		// about z, right turns to y and up to -x
		Matrix4x3 m = new Matrix4x3();
		m.setRotation(0, 0, 1, 90);
		assertVector(0, 1, 0, m.getRight(new Vector3D()));
		assertVector(-1, 0, 0, m.getUp(new Vector3D()));
		// a second quarter turn in place makes a half turn
		m.setRotation(0, 0, 1, 90);
		// Right has gone x to y to -x, and up y to -x to -y. So the second call turns from the
		// current rotation instead of resetting it.
		assertVector(-1, 0, 0, m.getRight(new Vector3D()));
		assertVector(0, -1, 0, m.getUp(new Vector3D()));
	}

	@Test
	public void matrixTransformsAndInverse() {
		Matrix4x3 m = new Matrix4x3();
		// The axis (1,1,0) is not unit length.
		m.setRotation(1, 1, 0, 60);
		m.setPosition(new Vector3D(1, 2, 3));
		m.moveBy(1, 0, 0);
		// moveBy adds along world x even though the matrix is rotated: 1 + 1 = 2.
		assertVector(2, 2, 3, m.getPosition(new Vector3D()));
		assertVector(2, 2, 3, Matrix4x3.transform4x3(m, new Vector3D(), new Vector3D()));
		// transform3x3 leaves out the position, so the origin stays at the origin.
		assertVector(0, 0, 0, Matrix4x3.transform3x3(m, new Vector3D(), new Vector3D()));
		// A matrix times its inverse must give the identity over all four rows, the position row
		// included.
		Matrix4x3 product = Matrix4x3.transform(m, Matrix4x3.inverse(m, new Matrix4x3()), new Matrix4x3());
		Matrix4x3 identity = Matrix4x3.getIdentity();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 3; j++)
				assertEquals(identity.m_rgsData[i][j], product.m_rgsData[i][j], 1e-5f);
		Matrix4x3 copy = (Matrix4x3) m.clone();
		assertTrue(copy.equals(m));
		// The clone is separate: moving it leaves m unchanged, so the two differ.
		copy.moveBy(0, 0, 1);
		assertFalse(copy.equals(m));
		// equals is false for an object of another type and for null.
		assertFalse(m.equals("matrix"));
		assertFalse(m.equals(null));
	}

	@Test
	public void matricesApplyInTheClassForm() {
		Vector3D origin = new Vector3D(), point = new Vector3D(1, 2, 3);
		// a then b: moved along x, then turned about y
		Matrix4x3 a = new Matrix4x3(), b = new Matrix4x3();
		a.moveBy(1, 0, 0);
		b.setYRotation(90);
		// By hand: the origin is moved to (1,0,0), then a quarter turn about y gives (0,0,-1).
		// transform(a, b) must give the same point.
		Vector3D inTurn = Matrix4x3.transform4x3(b, Matrix4x3.transform4x3(a, origin, new Vector3D()), new Vector3D());
		assertVector(0, 0, -1, inTurn);
		assertVector(0, 0, -1, Matrix4x3.transform4x3(Matrix4x3.transform(a, b, new Matrix4x3()), origin, new Vector3D()));
		// the inverse undoes a positioned matrix
		Matrix4x3 m = new Matrix4x3();
		m.setYRotation(90);
		m.setPosition(point);
		// (1,0,0) turned about y is (0,0,-1), and adding the position (1,2,3) gives (1,2,2).
		assertVector(1, 2, 2, Matrix4x3.transform4x3(m, new Vector3D(1, 0, 0), new Vector3D()));
		assertVector(1, 0, 0, Matrix4x3.transform4x3(Matrix4x3.inverse(m, new Matrix4x3()), new Vector3D(1, 2, 2), new Vector3D()));
		// only the axis direction counts
		Matrix4x3 doubleAxis = new Matrix4x3();
		doubleAxis.setRotation(0, 2, 0, 90);
		// The axis length of 2 makes no difference: x still turns to -z.
		assertVector(0, 0, -1, Matrix4x3.transform4x3(doubleAxis, new Vector3D(1, 0, 0), new Vector3D()));
		// from a turned start, setRotation agrees with setXRotation
		Matrix4x3 quaternion = new Matrix4x3(), single = new Matrix4x3();
		quaternion.setYRotation(90);
		single.setYRotation(90);
		quaternion.setRotation(1, 0, 0, 90);
		single.setXRotation(90);
		// (1,2,3) turned about y is (3,2,-1), then about x it is (3,1,2). So the y turn already
		// set applies first and the new x turn after it.
		assertVector(3, 1, 2, Matrix4x3.transform4x3(single, point, new Vector3D()));
		assertVector(3, 1, 2, Matrix4x3.transform4x3(quaternion, point, new Vector3D()));
	}
}
