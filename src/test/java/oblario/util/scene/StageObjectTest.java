/*
 * Tests scene objects on the running test stage: their models, textures and parent chain, the
 * conversion between screen points and world positions through the camera, and the camera and
 * light settings.
 */
package oblario.util.scene;

import static org.junit.Assert.*;

import java.awt.Point;

import org.junit.Before;
import org.junit.Test;

import oblario.util.TestScene;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTVector3D;

// Scene objects, screen and world, camera and lights.
public class StageObjectTest extends TestScene.Running {
	/**
	 * The running applet's stage, taken before each test.
	 */
	Stage m_oStage;

	@Before
	public void takeStage() {
		m_oStage = m_oApplet.stage;
	}

	/**
	 * Compares each coordinate within 1e-4.
	 */
	static void assertPosition(float x, float y, float z, WTVector3D v) {
		assertEquals(x, v.getX(), 1e-4f);
		assertEquals(y, v.getY(), 1e-4f);
		assertEquals(z, v.getZ(), 1e-4f);
	}

	@Test
	public void modelsTexturesAndChildren() {
		StageObject parent = new StageObject(m_oStage, "ship.x", "ship.png");
		assertEquals("ship.x", parent.model.getName());
		assertSame(parent.model, parent.group.getModel());
		assertSame(parent.bitmap, parent.model.getTexture(null));
		WTBitmap hull = m_oStage.createBitmap("hull.png", null);
		parent.setTexture(hull, "hull");
		// Setting a named texture leaves no default texture under the null name.
		assertNull(parent.model.getTexture(null));
		assertSame(hull, parent.model.getTexture("hull"));
		parent.setTexture((WTBitmap) null, null);
		assertNull(parent.model.getTexture("hull"));
		parent.setModel((oblario.webdriver.WTModel) null);
		assertNull(parent.group.getModel());

		StageObject child = new StageObject(parent);
		StageObject grandChild = new StageObject(child);
		assertSame(parent, grandChild.getTopParent());
		parent.group.setPosition(1, 0, 0);
		child.group.setPosition(0, 2, 0);
		grandChild.group.setPosition(0, 0, 3);
		assertPosition(1, 2, 3, grandChild.group.getAbsolutePosition());
		// The grandchild is at (1,2,3) and the parent at (1,0,0), so the distance is sqrt(0+4+9) =
		// sqrt(13).
		assertEquals((float) Math.sqrt(13), parent.getDistanceTo(grandChild), 1e-5f);
		// moving the grandchild to the parent takes it from the child
		parent.add(grandChild);
		// Adding it a second time leaves a single entry, so the parent has two children: the child
		// and the grandchild.
		parent.add(grandChild);
		assertFalse(child.children.contains(grandChild));
		assertEquals(2, parent.children.size());
		assertSame(parent, grandChild.parent);
		// Its local (0,0,3) now sits under the parent at (1,0,0).
		assertPosition(1, 0, 3, grandChild.group.getAbsolutePosition());
		parent.remove(grandChild);
		assertNull(grandChild.parent);
		// With no parent, its local position is its absolute one.
		assertPosition(0, 0, 3, grandChild.group.getAbsolutePosition());

		child.setActor("walker.x");
		// The actor becomes the object's group and the parent link stays, but the new group sits
		// at the parent's origin, not at the old (0,2,0).
		assertSame(child.actor, child.group);
		assertSame(parent, child.parent);
		assertPosition(1, 0, 0, child.group.getAbsolutePosition());
		child.setWTScene("room.x");
		assertSame(parent, child.parent);
		assertTrue(parent.children.contains(child));

		parent.showVectors();
		// showVectors adds one more child, the last, coloured green, 0.25 along z from the parent.
		assertEquals(3, parent.children.size());
		StageObject arrow = (StageObject) parent.children.lastElement();
		assertEquals(0, arrow.model.getColor()[0]);
		assertEquals(255, arrow.model.getColor()[1]);
		assertPosition(1, 0, 0.25f, arrow.group.getAbsolutePosition());

		// Destroying takes the child out of its parent's list and drops its group, which leaves
		// the grandchild and the arrow.
		child.destroy();
		assertFalse(parent.children.contains(child));
		assertNull(child.group);
		assertEquals(2, parent.children.size());
	}

	@Test
	public void screenPositionsRoundTrip() {
		StageObject object = new StageObject(m_oStage);
		// On the 640 by 480 view the point is 160 px right of and 120 px above the centre. At
		// depth 4 each 160 px is 1 unit, giving x 1 and y 0.75, and the depth of 4 from z -2
		// reaches z 2.
		object.setPosition2d(480, 120, 4);
		// the camera sits at z -2 looking along z
		assertPosition(1, 0.75f, 2, object.group.getAbsolutePosition());
		assertEquals(new Point(480, 120), object.getPosition2d());
		// a field of view twice as wide places the point twice as far out
		m_oStage.camera.setFOV(Camera.DefaultFOV * 2);
		object.setPosition2d(480, 120, 4);
		assertPosition(2, 1.5f, 2, object.group.getAbsolutePosition());
		assertEquals(new Point(480, 120), object.getPosition2d());
		// a turned camera
		((WTContainer) m_oStage.camera.group).setOrientation(0, 1, 0, 90);
		// Turned 90 degrees about y, the depth of 4 now lies along x, while the point 120 px below
		// the centre keeps y -1.5 at the doubled field of view.
		object.setPosition2d(160, 360, 4);
		assertPosition(4, -1.5f, 0, object.group.getAbsolutePosition());
		assertEquals(new Point(160, 360), object.getPosition2d());
	}

	@Test
	public void cameraAndLights() {
		m_oStage.camera.setViewRect(10, 20, 300, 200);
		assertEquals(new java.awt.Rectangle(10, 20, 300, 200), m_oStage.camera.viewRect);
		m_oStage.camera.setFOV(45);
		assertEquals(45f, m_oStage.camera.getFOV(), 0f);
		Light lamp = new Light(m_oStage, 1);
		lamp.setRadius(0.01f);
		float[] attenuation = lamp.light.getAttenuation();
		assertEquals(0f, attenuation[0], 0f);
		// A radius of 0.01 gives (0, -640, 64000), which equals (0, -6.4/r, 6.4/r squared).
		assertEquals(-640f, attenuation[1], 1e-3f);
		assertEquals(64000f, attenuation[2], 0f);
		assertEquals(225, lamp.light.getColor()[0]);
	}
}
