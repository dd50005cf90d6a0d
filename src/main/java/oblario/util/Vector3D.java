package oblario.util;

import oblario.webdriver.WTOrientation3D;
import oblario.webdriver.WTVector3D;

/**
 * Mutable vector whose fields are public; angle and the forward/up pair are optional extras that
 * only some methods read or copy.
 */
public class Vector3D {

	public float x = 0f, y = 0f, z = 0f, angle = 0f;
	/**
	 * Stays null unless the six-value constructor or createVectors runs; getCrossProduct then
	 * returns its argument unchanged.
	 */
	public Vector3D forward = null;
	public Vector3D up = null;
	
	public Vector3D() {

	}

	public Vector3D(WTVector3D vector) {
		this(vector.getX(), vector.getY(), vector.getZ());
	}

	public Vector3D(WTOrientation3D orientation) {
		this(orientation.getX(), orientation.getY(), orientation.getZ(), orientation.getAngle());
	}

	public Vector3D(WTVector3D forward, WTVector3D up) {
		this(forward.getX(), forward.getY(), forward.getZ(), up.getX(), up.getY(), up.getZ());
	}

	public Vector3D(float value) {
		this.setValues(value, value, value);
	}

	public Vector3D(float x, float y, float z) {
		this.setValues(x, y, z);
	}

	public Vector3D(float x, float y, float z, float angle) {
		this.setValues(x, y, z);
		this.angle = angle;
	}

	public Vector3D(float fX, float fY, float fZ, float upX, float upY, float upZ) {
		createVectors(fX, fY, fZ, upX, upY, upZ);
	}

	/**
	 * Create the up and forward vectors
	 */
	public void createVectors() {
		// Default frame looks along +Z with +Y up.
		createVectors(0f, 0f, 1f, 0f, 1f, 0f);
	}

	/**
	 * Create the up and forward vectors
	 */
	public void createVectors(float fX, float fY, float fZ, float upX, float upY, float upZ) {
		// Only create the vectors if the forward vector has not been created yet
		if(this.forward != null) {
			// Forward is set once; later calls, even with other values, leave both vectors as they
			// are.
			return;
		}

		this.forward = new Vector3D(fX, fY, fZ);
		this.up = new Vector3D(upX, upY, upZ);
	}

	/**
	 * Set values used for this Vector object
	 * 
	 * @param x The x axis value
	 * @param y The y axis value
	 * @param z The z axis value
	 */
	public void setValues(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setValues(WTVector3D values)
	{
		if(values == null) return;
		
		this.x = values.getX();
		this.y = values.getY();
		this.z = values.getZ();
	}
	
	public void setValues(Vector3D values)
	{
		this.x = values.x;
		this.y = values.y;
		this.z = values.z;
		this.angle = values.angle;
		
		// Forward and up are only copied into vectors that already exist here, never created.
		if((this.forward != null) && (values.forward != null)) {
			this.forward.setValues(values.forward);
		}
		
		if((this.up != null) && (values.up != null)) {
			this.up.setValues(values.up);
		}
	}

	/**
	 * Get the length of this vector
	 */
	public float getLength() {
		return (float)Math.sqrt(this.x*this.x + this.y*this.y + this.z*this.z);
	}

	/**
	 * Get the normalized version of this vector
	 */
	public Vector3D getNormalized()
	{
		float length = getLength();

		// A zero vector gives NaN components; normalize() leaves it unchanged instead.
		return new Vector3D(this.x / length,
				this.y / length,
				this.z / length);
	}


	/**
	 * Normalize this Vector object.
	 */
	public void normalize()
	{
		// Zero length is skipped by divide, so the zero vector stays zero.
		divide(getLength());
	}


	/**
	 * Add the passed in vector to this vector.
	 * 
	 * @param v The other vector
	 */
	public void add(Vector3D v)
	{
		if(v == null) return;

		this.x += v.x;
		this.y += v.y;
		this.z += v.z;
		// Unlike the other arithmetic methods, this also sums angle.
		this.angle += v.angle;
	}

	/**
	 * Add the passed in values to this vector.
	 * 
	 * @param mx The x axis value
	 * @param my The y axis value
	 * @param mz The z axis value
	 */
	public void add(float mx, float my, float mz) {
		this.x += mx;
		this.y += my;
		this.z += mz;
	}

	/**
	 * Subtract the passed in vector from this vector.
	 * 
	 * @param v The other vector
	 */
	public void subtract(Vector3D v) {
		if(v == null) return;
		this.x -= v.x;
		this.y -= v.y;
		this.z -= v.z;
	}

	/**
	 * Returns true if this vector is equal to the passed vector
	 *
	 @param v the vector to compare this to
	 @return true if equal; false otherwise
	 */
	public boolean equals(Vector3D v) {
		// Exact float comparison ignoring angle and forward/up; this overloads rather than
		// overrides Object.equals, so collections will not use it.
		return((this.x == v.x) && (this.y == v.y) && (this.z == v.z));
	}

	/**
	 * Multiply this vector by a constant
	 *
	 @param scalar the scalar value to multiply by
	 */
	public void scalar(float scalar) {
		this.x *= scalar;
		this.y *= scalar;
		this.z *= scalar;
	}

	/**
	 * Scale the passed in vector before adding it to this vector 
	 *
	 @param addition the vector to add
	 @param scale the scale
	 */
	public void addScaled(Vector3D addition, float scale) {
		/*
		 * Translate this Vector by the passed in vector multiplied by passed in scale value.
		 */
		this.x = this.x + (addition.x * scale);
		this.y = this.y + (addition.y * scale);
		this.z = this.z + (addition.z * scale);
	}

	/**
	 * Calculate dot product with passed in Vector
	 * 
	 @param vector The other Vector obect to do the dot product on.
	 */
	public float dotProduct(Vector3D vector)
	{
		return (vector.x * this.x) + (vector.y * this.y) + (vector.z * this.z);
	}


	/**
	 * Set the passed in crossProduct vector to the cross product of passed in direction and up vector.
	 * 
	 @param forward the perspective direction of this vector
	 @param up the local up vector
	 @param crossProduct The Vector object to set the cross product vector to.
	 */
	public static Vector3D getCrossProduct(Vector3D forward, Vector3D up, Vector3D crossProduct)
	{
		if((crossProduct == null) || (forward == null) || (up == null)) {
			return crossProduct;
		}

		// Set the new direction to the cross product of passed in vectors
		crossProduct.setValues((up.y * forward.z - up.z * forward.y),
				(up.z * forward.x - up.x * forward.z),
				(up.x * forward.y - up.y * forward.x));

		return crossProduct;
	}

	/**
	 * Set the passed in vector to the cross product of the local direction and up vectors.
	 * 
	 @param crossProduct The Vector object to set the cross product vector to.
	 */
	public Vector3D getCrossProduct(Vector3D crossProduct)
	{	
		return getCrossProduct(this.forward, this.up, crossProduct);
	}


	/**
	 * Set this vector to reflection of passed in vector and local surface normal.
	 * 
	 @param normal The surface normal to reflect this vector off of.
	 @param multiplier The reflection multiplier.
	 */
	public void reflect(Vector3D normal, float multiplier)
	{
		// With multiplier 2 and a unit normal this is the mirror reflection; 1 removes the normal
		// component.
		float product = this.dotProduct(normal) * multiplier;

		this.x -= normal.x * product;
		this.y -= normal.y * product;
		this.z -= normal.z * product;
	}

	
	/**
	 * Divide this vector dimensions by constant.
	 * 
	 @param scalar the dividing scale amount.
	 */
	public void divide(float scalar)
	{
		// Dividing by zero is silently skipped instead of producing infinities.
		if(scalar != 0f) {
			this.x /= scalar;
			this.y /= scalar;
			this.z /= scalar;
		}
	}


	/**
	 * Rotate this vector on the Y axis by the passed in delta radian.
	 * 
	 @param deltaY Angle to rotate in radians.
	 */
	public void rotateY(float deltaY)
	{
		// Old x and z are saved so the second line does not read the updated x.
		float iX = this.x;
		float iZ = this.z;

		// Rotate the vector on the Y axis
		this.x = (float)(iX * Math.cos(deltaY) + iZ * Math.sin(deltaY));
		// Example: rotating (1,0,0) by PI/2 gives about (0,0,-1).
		this.z = (float)(-iX * Math.sin(deltaY) + iZ * Math.cos(deltaY));
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "Vector3D: [" + x + ", " + y + ", " + z + ", " + this.angle + "]";
	}
}
