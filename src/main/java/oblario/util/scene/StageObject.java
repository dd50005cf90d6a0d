/*
 * Wraps a driver scene-graph group in a node that mirrors the group hierarchy with its own parent
 * and children links and registers itself with a Stage. Constructors create the group, register it
 * with the stage and optionally attach a model and texture. add and remove move nodes between
 * parents and reattach the underlying groups. setWTScene and setActor detach the node, swap in a
 * new group and re-add it where it was. getPosition2d and setPosition2d convert between world
 * positions and screen pixels using the stage camera's axes, position and field of view. After
 * destroy, the object's references are null, so it cannot be used again.
 */
package oblario.util.scene;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import oblario.util.Util;
import oblario.util.Vector3D;
import oblario.webdriver.WTActor;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;

public class StageObject {
	public Stage stage;
	public WTGroup group;
	public WTModel model;
	public WTActor actor;
	public WTBitmap bitmap;
	public StageObject parent;
	public Vector children = new Vector();
	
	/**
	 * The old texture is removed first, so a null bitmap clears it. Without a model, only the
	 * field is stored. A null or empty face textures the whole model.
	 */
	public void setTexture(WTBitmap newBitmap, String face) {
		bitmap = newBitmap;
		if (model != null) {
			model.removeTexture();
			if (bitmap == null)
				return;
			if (face == null || face.equals(""))
				model.setTexture(bitmap);
			else
				model.setTexture(bitmap, face);
		}
	}
	
	public void remove(StageObject obj) {
		remove(obj,true);
	}
	/**
	 * Passing false keeps the child's group under this group; add does this when reparenting,
	 * because addObject moves the group right after. The child's parent link is cleared only if it
	 * points here.
	 */
	public void remove(StageObject obj, boolean doRemove) {
		if (children != null)
			children.removeElement(obj);
		if (doRemove) {
			if (group != null)
				if (obj.group != null)
					group.removeObject(obj.group);
		}	
		if (obj.parent == this)
			obj.parent = null;
	}
	/**
	 * Fails with a NullPointerException if either group is null, as it is after destroy.
	 */
	public float getDistanceTo(StageObject obj) {
		return Util.getDistanceTo(obj.group.getAbsolutePosition(),
								group.getAbsolutePosition());		
	}
	public StageObject(Stage s) {
		this(s,null,null);
	}
	public StageObject(Stage s, String model, String texture) {
		stage = s;
		group = stage.scene.createGroup();
		group.setCollisionMask(0);
		stage.add(this);
		// Links the group back to this object; destroy overwrites the link with an empty string.
		group.setUserData(this);
		if (model != null)
			setModel(model);
		if (texture != null)
			setTexture(texture);
	}
	public StageObject(StageObject obj) {
		this(obj,null,null);
	}
	public StageObject(StageObject obj, String model, String texture) {
		this(obj.stage,model,texture);
		// The delegated constructor has already registered the child with the stage; here it is
		// also nested under obj.
		obj.add(this);
	}
	public void add(StageObject obj) {
		if (obj == null)
			return;
		// Unlinks the child from its old parent without removing its group, since addObject below
		// places it under this group.
		if (obj.parent != null)
			obj.parent.remove(obj,false);
		obj.parent = this;
		group.addObject(obj.group);
		if (obj instanceof Camera)
			obj.group.addObject(((Camera)obj).camera);
		// The contains check keeps children free of duplicates when an object is added twice.
		if (!children.contains(obj))
			children.addElement(obj);
	}
	public void destroy() {
		if (parent != null)
			parent.remove(this);
		stage.remove(this);
		// Detaching and clearing happen before onDestroy, so subclasses still see stage and group
		// there. Children leave the list, but their own groups are not destroyed.
		group.detach();
		group.setUserData("");
		children.removeAllElements();
		onDestroy();
		parent = null;
		children = null;
		stage = null;
		group = null;
		model = null;
		bitmap = null;
	}
	protected void onDestroy() {
		
	}
	public void setWTScene(String fileName) {
		// The old parent is saved because remove clears the parent link before the re-add.
		StageObject par = parent;
		if (parent != null)
			parent.remove(this,true);
		else
			stage.remove(this);
		group = stage.scene.createGroupFromFile(fileName);
		if (par != null)
			par.add(this);
		else
			stage.add(this);
	}
	// projects this object's world position onto the screen using the camera's basis
	public Point getPosition2d() {
		Vector3D orient = new Vector3D(stage.camera.group.getOrientationVector(),
								stage.camera.group.getOrientationUp());
		Vector3D vec = new Vector3D();
		Vector3D left = orient.getCrossProduct(vec);
		vec = new Vector3D(group.getAbsolutePosition());
		orient.up.normalize();
		orient.forward.normalize();
		left.normalize();
		// vec becomes the camera-relative offset. Because the rows of mat are the camera axes,
		// newvec holds that offset in view space as left, up and depth.
		vec.subtract(new Vector3D(stage.camera.group.getAbsolutePosition()));
		float[][] mat = {{left.x,left.y,left.z},
						{orient.up.x,orient.up.y,orient.up.z},
						{orient.forward.x,orient.forward.y,orient.forward.z}};
		float[] posvec = {vec.x,vec.y,vec.z};
		float[] newvec = new float[3];
		for (int i=0;i<mat.length;i++) {
			for (int i2=0;i2<posvec.length;i2++) {
				newvec[i] += mat[i][i2] * posvec[i2];
			}
		}
		Dimension dim = stage.getSize();
		float x = dim.width;
		float y = dim.height;
		float maxSide = Math.max(dim.width,dim.height);
		// The ratio DefaultFOV over the FOV scales view-space x/y into screen units, the inverse of
		// the factor in setPosition2d. The result is undefined when the point lies in the camera
		// plane (newvec[2] is 0).
		float f = Camera.DefaultFOV/stage.camera.getFOV();
		// Example: an 800x600 stage, f = 1 and newvec (0.5, 0, 2) give x = 800*(0.25+0.5) = 600
		// and y = 600 - 300 = 300.
		return new Point((int)(x*((maxSide/x*f)*(newvec[0]/newvec[2])+.5f)),
				dim.height - (int)(y*((maxSide/y*f)*(newvec[1]/newvec[2])+.5f)));
	}
	public void setActor(String fileName) {
		StageObject par = parent;
		if (parent != null)
			parent.remove(this,true);			
		else
			stage.remove(this);
		actor = stage.scene.createActor(fileName);
		// The actor itself serves as the object's group.
		group = actor;
		if (par != null)
			par.add(this);
		else
			stage.add(this);
	}
	// places this object at screen coordinates (x, y) at depth z in front of the camera
	public void setPosition2d(int x, int y, float z) {
		Vector3D orient = new Vector3D(stage.camera.group.getOrientationVector(),
				stage.camera.group.getOrientationUp());
		Vector3D vec = new Vector3D();
		Vector3D left = orient.getCrossProduct(vec);
		vec = new Vector3D();
		Dimension dim = stage.getSize();
		float dx = dim.width;
		float dy = dim.height;
		float maxSide = Math.max(dim.width,dim.height);
		float f = stage.camera.getFOV()/Camera.DefaultFOV;
		// Example: with an 800x600 stage, f = 1, x = 600 and z = 2, the offset is 200/400*1*1 =
		// 0.5, which getPosition2d maps back to 600.
		float newx = ((float) (x - dim.width/2)/((float)dim.width/2))*(z/2)*(dx/maxSide*f);
		float newy = ((float) (dim.height/2 - y)/((float)dim.height/2))*(z/2)*(dy/maxSide*f);
		orient.up.normalize();
		orient.forward.normalize();
		left.normalize();
		// Here the columns are the camera axes, so the product turns the view-space vector back
		// into world space before the camera position is added.
		float[][] mat = {{left.x,orient.up.x,orient.forward.x},
					{left.y,orient.up.y,orient.forward.y},
					{left.z,orient.up.z,orient.forward.z}};
		float[] newvec = {newx,newy,z};
		float[] retvec = new float[3];
		for (int i=0;i<mat.length;i++) {
			for (int i2=0;i2<newvec.length;i2++) {
				retvec[i] += mat[i][i2] * newvec[i2];
			}
		}
		vec.setValues(retvec[0],retvec[1],retvec[2]);
		vec.add(new Vector3D(stage.camera.group.getAbsolutePosition()));
		group.setAbsolutePosition(vec.x,vec.y,vec.z);	
	}
	/**
	 * Adds two thin child boxes as axis markers, red for local y and green for local z. Each is
	 * placed half its long side from the origin.
	 */
	public void showVectors() {
		StageObject obj = new StageObject(this);
		obj.setModel(stage.scene.createBox(.05f,.5f,.05f));
		obj.model.setColor(255,0,0);
		obj.group.setPosition(0,.25f,0);
		StageObject obj2 = new StageObject(this);
		obj2.setModel(stage.scene.createBox(.05f,.05f,.5f));
		obj2.model.setColor(0,255,0);
		obj2.group.setPosition(0,0,.25f);
	}
	public StageObject getTopParent() {
		StageObject obj = this;
		while (true) {
			if (obj.parent == null)
				break;
			obj = obj.parent;
		}
		return obj;
	}
	public void setModel(String fileName) {
		WTModel newModel = stage.scene.createModel(fileName);
		newModel.setName(fileName);
		setModel(newModel);
	}
	public void setModel(WTModel newModel) {
		model = newModel;
		if (newModel == null)
		group.detach();
		else
		group.attach(model);
	}
	public void setTexture(String fileName) {
		setTexture(fileName,null);
	}
	public void setTexture(String fileName, String texObject) {
		setTexture(stage.createBitmap(fileName, null),texObject);
	}
}
