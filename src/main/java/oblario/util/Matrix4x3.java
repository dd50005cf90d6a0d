package oblario.util;

import java.io.Serializable;

/**
 *  This class represents a 4x3 matrix. It is used to represent rotations and translations.
 */
public final class Matrix4x3 implements Cloneable, Serializable
{
    
    /**
     * Normalizes the { up, right, forward } vectors of this matrix to unit length.
     * This is done in order to minimize loss of precision due to rounding errors.
     * The rotation methods call it periodically.
     */
    public final void normalize()
    {
        // s_vTemp1 is shared by all instances, and the rotation methods also use it for the up
        // vector before calling normalize.
        Vector3D vTemp = s_vTemp1;
        
        // redefine up, keep right and forward unchanged:

        getUp( vTemp );
        // Each axis is only scaled to unit length. The axes are not made perpendicular to one
        // another again.
        vTemp.normalize();
        setUp( vTemp );
    
        // redefine right, keep up and forward unchanged:
    
        getRight( vTemp );
        vTemp.normalize();
        setRight( vTemp );
    
        // redefine forward, keep up and right unchanged:
    
        getForward( vTemp );
        vTemp.normalize();
        setForward( vTemp );
    
    }
    
    /**
     * Constructs a Matrix.
     */
    public Matrix4x3()
    {
        clear();
    } 
    
    /**
     * Constructs a matrix from another matrix.
     * @param mFrom The matrix to copy into this matrix.
     */
    public Matrix4x3( Matrix4x3 mFrom )
    {
        // The identity set by this() is overwritten completely by copy.
        this();
        copy( mFrom );
    }


    /**
     * Multiplies a 4x3 matrix by a floating-point vector, storing the result in the
     * specified output vector.
     *
     * @param mIn   The input matrix to transform.
     * @param vIn   The input vector to transform.
     * @param vOut  The output vector to fill the results into.
     *
     * @return A reference to 'vOut'.
     */
	public static final Vector3D transform4x3( Matrix4x3 mIn, Vector3D vIn, Vector3D vOut )
	{
		// Rows 0 to 2 hold the rotation, with right, up and forward stored as columns 0, 1 and 2.
		// Row 3 holds the position that is added afterwards.
		vOut.x = mIn.m_rgsData[0][0]*vIn.x +
			     mIn.m_rgsData[0][1]*vIn.y +
			     mIn.m_rgsData[0][2]*vIn.z +
			     mIn.m_rgsData[3][0];
		vOut.y = mIn.m_rgsData[1][0]*vIn.x +
			     mIn.m_rgsData[1][1]*vIn.y +
			     mIn.m_rgsData[1][2]*vIn.z +
			     mIn.m_rgsData[3][1];
		vOut.z = mIn.m_rgsData[2][0]*vIn.x +
			     mIn.m_rgsData[2][1]*vIn.y +
			     mIn.m_rgsData[2][2]*vIn.z +
			     mIn.m_rgsData[3][2];
		return vOut;
	}

	
    /**
     * Returns the up vector of the matrix.
     * @param vOut Used to return the results of the operation.
     * @return The vOut vector.
     */        
    public final Vector3D getUp( Vector3D vOut )
    {
        // Up is stored in column 1 of the rotation rows, not in a row.
        vOut.x = m_rgsData[ 0 ][ 1 ];
        vOut.y = m_rgsData[ 1 ][ 1 ];
        vOut.z = m_rgsData[ 2 ][ 1 ];

        return vOut;
    }
    
    /**
     * Set the up vector of the matrix.
     * @param vIn The up vector to be set into the matrix.
     */    
    public final void setUp( Vector3D vIn )
    {
        m_rgsData[ 0 ][ 1 ] = vIn.x;
        m_rgsData[ 1 ][ 1 ] = vIn.y;
        m_rgsData[ 2 ][ 1 ] = vIn.z;
    }
    
    /**
     * Extract the right vector of the matrix.
     * @param vOut Used to return the results of the operation.
     * @return The vOut vector.
     */
    public final Vector3D getRight( Vector3D vOut )
    {
        vOut.x = m_rgsData[ 0 ][ 0 ];
        vOut.y = m_rgsData[ 1 ][ 0 ];
        vOut.z = m_rgsData[ 2 ][ 0 ];

        return vOut;
    }
    
    /**
     * Set the right vector of the matrix.
     * @param vIn The right vector to be set into the matrix.
     */    
    public final void setRight( Vector3D vIn )
    {
        m_rgsData[ 0 ][ 0 ] = vIn.x;
        m_rgsData[ 1 ][ 0 ] = vIn.y;
        m_rgsData[ 2 ][ 0 ] = vIn.z;
    }
    
    /**
     * Set the forward vector of the matrix.
     * @param vIn The forward vector to be set into the matrix.
     */    
    public final void setForward( Vector3D vIn )
    {
        m_rgsData[ 0 ][ 2 ] = vIn.x;
        m_rgsData[ 1 ][ 2 ] = vIn.y;
        m_rgsData[ 2 ][ 2 ] = vIn.z;
    }
    
    /**
     * Set the position vector of the matrix.
     * @param vIn The position vector to be set into the matrix.
     */
    public final void setPosition( Vector3D vIn )
    {
        // Position lives in row 3 and is the only part that transform3x3 ignores.
        m_rgsData[ 3 ][ 0 ] = vIn.x;
        m_rgsData[ 3 ][ 1 ] = vIn.y;
        m_rgsData[ 3 ][ 2 ] = vIn.z;
    }
    
    /**
     * Add x y and z values to the position vector of the matrix.
     * @param x The x value to add to the position vector.
     * @param y The y value to add to the position vector.
     * @param z The z value to add to the position vector.
     */    
    public final void moveBy( float x, float y, float z )
    {
        // The offsets are added directly to the stored position and are not rotated by the matrix
        // axes.
        this.m_rgsData[ 3 ][ 0 ] += x;
        this.m_rgsData[ 3 ][ 1 ] += y;
        this.m_rgsData[ 3 ][ 2 ] += z;
    }

    /**
     * Extract the position vector of the matrix.
     * @param vOut Used to return the results of the operation.
     * @return The vOut vector.
     */            
    public final Vector3D getPosition( Vector3D vOut )
    {
        vOut.x = m_rgsData[ 3 ][ 0 ];
        vOut.y = m_rgsData[ 3 ][ 1 ];
        vOut.z = m_rgsData[ 3 ][ 2 ];

        return vOut;
    }

    /**
     * Extract the forward vector of the matrix.
     * @param vOut Used to return the results of the operation.
     * @return The vOut vector.
     */
    public final Vector3D getForward( Vector3D vOut )
    {
        vOut.x = m_rgsData[ 0 ][ 2 ];
        vOut.y = m_rgsData[ 1 ][ 2 ];
        vOut.z = m_rgsData[ 2 ][ 2 ];

        return vOut;
    }

    /**
     * Sets the given matrix to an identity.
     * @param mro Matrix to set to identity.
     * @return The identity matrix.
     */
    public static final Matrix4x3 identity( Matrix4x3 mro )
    {
        mro.m_rgsData[ 0 ][ 0 ] = 1.0f;
        mro.m_rgsData[ 0 ][ 1 ] = 0.0f;
        mro.m_rgsData[ 0 ][ 2 ] = 0.0f;

        mro.m_rgsData[ 1 ][ 0 ] = 0.0f;
        mro.m_rgsData[ 1 ][ 1 ] = 1.0f;
        mro.m_rgsData[ 1 ][ 2 ] = 0.0f;

        mro.m_rgsData[ 2 ][ 0 ] = 0.0f;
        mro.m_rgsData[ 2 ][ 1 ] = 0.0f;
        mro.m_rgsData[ 2 ][ 2 ] = 1.0f;

        // The chained assignment zeroes all three position entries.
        mro.m_rgsData[ 3 ][ 2 ] =
            mro.m_rgsData[ 3 ][ 1 ] =
            mro.m_rgsData[ 3 ][ 0 ] = 0.0f;

		return mro;
    }

    /**
     * Inverts the given matrix and returns the result in the passed
     * in output matrix. The input matrix's vectors should be orthonormal.
     * @return mOut Inverse matrix.
     */
    public static final Matrix4x3 inverse( Matrix4x3 mIn, Matrix4x3 mOut )
    {
        // transpose rotation matrix:

        mOut.m_rgsData[ 0 ][ 0 ] = mIn.m_rgsData[ 0 ][ 0 ];
        // mOut is written while mIn is still being read, so the two must be different objects. The
        // result is only an inverse when the rotation part is orthonormal, since the transpose is
        // used in place of a general inverse.
        mOut.m_rgsData[ 0 ][ 1 ] = mIn.m_rgsData[ 1 ][ 0 ];
        mOut.m_rgsData[ 0 ][ 2 ] = mIn.m_rgsData[ 2 ][ 0 ];

        mOut.m_rgsData[ 1 ][ 0 ] = mIn.m_rgsData[ 0 ][ 1 ];
        mOut.m_rgsData[ 1 ][ 1 ] = mIn.m_rgsData[ 1 ][ 1 ];
        mOut.m_rgsData[ 1 ][ 2 ] = mIn.m_rgsData[ 2 ][ 1 ];

        mOut.m_rgsData[ 2 ][ 0 ] = mIn.m_rgsData[ 0 ][ 2 ];
        mOut.m_rgsData[ 2 ][ 1 ] = mIn.m_rgsData[ 1 ][ 2 ];
        mOut.m_rgsData[ 2 ][ 2 ] = mIn.m_rgsData[ 2 ][ 2 ];

        // solve for position, the transposed rotation applied to the position, negated

        mOut.m_rgsData[ 3 ][ 0 ] =
            -(
             mIn.m_rgsData[ 3 ][ 0 ] * mIn.m_rgsData[ 0 ][ 0 ] +
             mIn.m_rgsData[ 3 ][ 1 ] * mIn.m_rgsData[ 1 ][ 0 ] +
             mIn.m_rgsData[ 3 ][ 2 ] *
             mIn.m_rgsData[ 2 ][ 0 ]
            );
        mOut.m_rgsData[ 3 ][ 1 ] =
            -(
             mIn.m_rgsData[ 3 ][ 0 ] * mIn.m_rgsData[ 0 ][ 1 ] +
             mIn.m_rgsData[ 3 ][ 1 ] * mIn.m_rgsData[ 1 ][ 1 ] +
             mIn.m_rgsData[ 3 ][ 2 ] *
             mIn.m_rgsData[ 2 ][ 1 ]
            );
        mOut.m_rgsData[ 3 ][ 2 ] =
            -(
             mIn.m_rgsData[ 3 ][ 0 ] * mIn.m_rgsData[ 0 ][ 2 ] +
             mIn.m_rgsData[ 3 ][ 1 ] * mIn.m_rgsData[ 1 ][ 2 ] +
             mIn.m_rgsData[ 3 ][ 2 ] *
             mIn.m_rgsData[ 2 ][ 2 ]
            );

        return mOut;
    }    

    /**
     * Rotates this matrix about the axis ( x, y, z ) by the passed in number of degrees.
     * @param x X component of the rotation axis.
     * @param y Y component of the rotation axis.
     * @param z Z component of the rotation axis.
     * @param sAngle Rotation value in degrees.
     */    
    public final void setRotation( float x, float y, float z, float sAngle )
    {
        // make a quaternion from the axis direction alone; a zero axis leaves the matrix and the
        // transform count unchanged:
        
        float len = (float)Math.sqrt( x*x + y*y + z*z );
        if ( len == 0.0f )
        	return;
        float act = (float)Math.sin( sAngle * (0.5 * (Math.PI/180.0)) ) / len;
        float dct = (float)Math.cos( sAngle * (0.5 * (Math.PI/180.0)) );
        x *= act;
        y *= act;
        z *= act;
        sAngle = dct;

        // normalize:

        // The quaternion is of unit length already; this only evens out rounding.
        act = (float)Math.sqrt( x*x + y*y + z*z + sAngle*sAngle );
        x /= act;
        y /= act;
        z /= act;
        sAngle /= act;

        // initialize matrix from quaternion directly:

        s_mRotMatrix.m_rgsData[ 0 ][ 0 ] = 1.0f-2.0f*y*y-2.0f*z*z;
        s_mRotMatrix.m_rgsData[ 0 ][ 1 ] = 2.0f*x*y-2.0f*z*sAngle;
        s_mRotMatrix.m_rgsData[ 0 ][ 2 ] = 2.0f*x*z+2.0f*y*sAngle;

        s_mRotMatrix.m_rgsData[ 1 ][ 0 ] = 2.0f*x*y+2.0f*z*sAngle;
        s_mRotMatrix.m_rgsData[ 1 ][ 1 ] = 1.0f-2.0f*x*x-2.0f*z*z;
        s_mRotMatrix.m_rgsData[ 1 ][ 2 ] = 2.0f*y*z-2.0f*x*sAngle;

        s_mRotMatrix.m_rgsData[ 2 ][ 0 ] = 2.0f*x*z-2.0f*y*sAngle;
        s_mRotMatrix.m_rgsData[ 2 ][ 1 ] = 2.0f*y*z+2.0f*x*sAngle;
        s_mRotMatrix.m_rgsData[ 2 ][ 2 ] = 1.0f-2.0f*x*x-2.0f*y*y;
            
        // now transform this matrix:

        transform( s_mRotMatrix );
        
        // increment number of transforms:
                
        m_iTransformCount++;        
        
        // check if we need normalizing:
        // normalize after more than MAX_TRANSFORM_COUNT transforms:
                
        if ( m_iTransformCount > MAX_TRANSFORM_COUNT )
        {
            m_iTransformCount = 0;
            this.normalize();
        }

    }    
    
    /**
     * Rotate this matrix about the X axis the passed in number of degrees.
     * @param degrees Rotation value.
     */
    public final void setXRotation( float degrees )
    {
        // make a rotation matrix:
            
        float sInRow1 = this.m_rgsData[ 1 ][ 0 ];
        float sInRow2 = this.m_rgsData[ 2 ][ 0 ];
        
        float sInRow3 = this.m_rgsData[ 1 ][ 1 ];
        float sInRow4 = this.m_rgsData[ 2 ][ 1 ];

        // get cosine and sine:

        float sAngle = ( degrees * 3.1415927f / 180.0f );
        sAngle = -( sAngle );

        float sOutRow1 =  (float)Math.cos( sAngle );
        float sOutRow2 = -(float)Math.sin( sAngle );

        float sOutRow3 = -sOutRow2;
        float sOutRow4 =  sOutRow1;

        // transform row vectors:

        this.m_rgsData[ 1 ][ 0 ] = sOutRow1 * sInRow1 + sOutRow3 * sInRow2;
        this.m_rgsData[ 2 ][ 0 ] = sOutRow2 * sInRow1 + sOutRow4 * sInRow2;
            
        this.m_rgsData[ 1 ][ 1 ] = sOutRow1 * sInRow3 + sOutRow3 * sInRow4;
        this.m_rgsData[ 2 ][ 1 ] = sOutRow2 * sInRow3 + sOutRow4 * sInRow4;
            
        // rebuild the forward column as the cross product of right and up:

        this.m_rgsData[ 0 ][ 2 ] =   this.m_rgsData[ 1 ][ 0 ] * this.m_rgsData[ 2 ][ 1 ] -
                                     this.m_rgsData[ 2 ][ 0 ] * this.m_rgsData[ 1 ][ 1 ];
                                        
        this.m_rgsData[ 1 ][ 2 ] =   this.m_rgsData[ 2 ][ 0 ] * this.m_rgsData[ 0 ][ 1 ] -
                                     this.m_rgsData[ 0 ][ 0 ] * this.m_rgsData[ 2 ][ 1 ];
                                        
        this.m_rgsData[ 2 ][ 2 ] =   this.m_rgsData[ 0 ][ 0 ] * this.m_rgsData[ 1 ][ 1 ] -
                                     this.m_rgsData[ 0 ][ 1 ] * this.m_rgsData[ 1 ][ 0 ];
        
        // rebuild the right vector from forward and up:
        
        Vector3D vUp    = this.getUp( s_vTemp1 );
        Vector3D vFwd   = this.getForward( s_vTemp2 );
        Vector3D vRight = Vector3D.getCrossProduct( vFwd, vUp, s_vTemp3 );
        
        this.setRight( vRight );
        
        // increment number of transforms:
                
        m_iTransformCount++;
        
        // check if we need normalizing:
        // normalize after more than MAX_TRANSFORM_COUNT transforms:
                
        if ( m_iTransformCount > MAX_TRANSFORM_COUNT )
        {
            m_iTransformCount = 0;
            this.normalize();
        }

    }    

    /**
     * Rotate this matrix about the Y axis the passed in number of degrees.
     * @param degrees Rotation value.
     */
    public final void setYRotation( float degrees )
    {
        // make a rotation matrix:
            
        float sInRow1 = this.m_rgsData[ 0 ][ 0 ];
        float sInRow2 = this.m_rgsData[ 2 ][ 0 ];
        
        float sInRow3 = this.m_rgsData[ 0 ][ 1 ];
        float sInRow4 = this.m_rgsData[ 2 ][ 1 ];

        // get cosine and sine:

        float sAngle = ( degrees * 3.1415927f / 180.0f );
        sAngle = -( sAngle );

        float sOutRow1 =  (float)Math.cos( sAngle );
        float sOutRow2 = -(float)Math.sin( sAngle );

        float sOutRow3 = -sOutRow2;
        float sOutRow4 =  sOutRow1;

        // transform row vectors:

        this.m_rgsData[ 0 ][ 0 ] = sOutRow1 * sInRow1 + sOutRow2 * sInRow2;
        this.m_rgsData[ 2 ][ 0 ] = sOutRow3 * sInRow1 + sOutRow4 * sInRow2;
            
        this.m_rgsData[ 0 ][ 1 ] = sOutRow1 * sInRow3 + sOutRow2 * sInRow4;
        this.m_rgsData[ 2 ][ 1 ] = sOutRow3 * sInRow3 + sOutRow4 * sInRow4;
            
        // rebuild the forward column as the cross product of right and up:

        this.m_rgsData[ 0 ][ 2 ] =   this.m_rgsData[ 1 ][ 0 ] * this.m_rgsData[ 2 ][ 1 ] -
                                     this.m_rgsData[ 2 ][ 0 ] * this.m_rgsData[ 1 ][ 1 ];
                                        
        this.m_rgsData[ 1 ][ 2 ] =   this.m_rgsData[ 2 ][ 0 ] * this.m_rgsData[ 0 ][ 1 ] -
                                     this.m_rgsData[ 0 ][ 0 ] * this.m_rgsData[ 2 ][ 1 ];
                                        
        this.m_rgsData[ 2 ][ 2 ] =   this.m_rgsData[ 0 ][ 0 ] * this.m_rgsData[ 1 ][ 1 ] -
                                     this.m_rgsData[ 0 ][ 1 ] * this.m_rgsData[ 1 ][ 0 ];
        
        // rebuild the right vector from forward and up:
        
        Vector3D vUp    = this.getUp( s_vTemp1 );
        Vector3D vFwd   = this.getForward( s_vTemp2 );
        Vector3D vRight = Vector3D.getCrossProduct( vFwd, vUp, s_vTemp3 );
        
        this.setRight( vRight );
        
        // increment number of transforms:
                
        m_iTransformCount++;
        
        // check if we need normalizing:
        // normalize after more than MAX_TRANSFORM_COUNT transforms:
                
        if ( m_iTransformCount > MAX_TRANSFORM_COUNT )
        {
            m_iTransformCount = 0;
            this.normalize();
        }

    }    
    
    /**
     * Rotate this matrix about the Z axis the passed in number of degrees.
     * @param degrees Rotation value.
     */
    public final void setZRotation( float degrees )
    {
        // make a rotation matrix:
            
        float sInRow1 = this.m_rgsData[ 0 ][ 0 ];
        float sInRow2 = this.m_rgsData[ 1 ][ 0 ];
        
        float sInRow3 = this.m_rgsData[ 0 ][ 1 ];
        float sInRow4 = this.m_rgsData[ 1 ][ 1 ];

        // get cosine and sine:

        float sAngle = ( degrees * 3.1415927f / 180.0f );
        sAngle = -( sAngle );

        float sOutRow1 =  (float)Math.cos( sAngle );
        float sOutRow2 = -(float)Math.sin( sAngle );

        float sOutRow3 = -sOutRow2;
        float sOutRow4 =  sOutRow1;

        // transform row vectors:

        this.m_rgsData[ 0 ][ 0 ] = sOutRow1 * sInRow1 + sOutRow3 * sInRow2;
        this.m_rgsData[ 1 ][ 0 ] = sOutRow2 * sInRow1 + sOutRow4 * sInRow2;
            
        this.m_rgsData[ 0 ][ 1 ] = sOutRow1 * sInRow3 + sOutRow3 * sInRow4;
        this.m_rgsData[ 1 ][ 1 ] = sOutRow2 * sInRow3 + sOutRow4 * sInRow4;
            
        // rebuild the forward column as the cross product of right and up:

        this.m_rgsData[ 0 ][ 2 ] =   this.m_rgsData[ 1 ][ 0 ] * this.m_rgsData[ 2 ][ 1 ] -
                                     this.m_rgsData[ 2 ][ 0 ] * this.m_rgsData[ 1 ][ 1 ];
                                        
        this.m_rgsData[ 1 ][ 2 ] =   this.m_rgsData[ 2 ][ 0 ] * this.m_rgsData[ 0 ][ 1 ] -
                                     this.m_rgsData[ 0 ][ 0 ] * this.m_rgsData[ 2 ][ 1 ];
                                        
        this.m_rgsData[ 2 ][ 2 ] =   this.m_rgsData[ 0 ][ 0 ] * this.m_rgsData[ 1 ][ 1 ] -
                                     this.m_rgsData[ 0 ][ 1 ] * this.m_rgsData[ 1 ][ 0 ];
        
        // rebuild the right vector from forward and up:
        
        Vector3D vUp    = this.getUp( s_vTemp1 );
        Vector3D vFwd   = this.getForward( s_vTemp2 );
        Vector3D vRight = Vector3D.getCrossProduct( vFwd, vUp, s_vTemp3 );
        
        this.setRight( vRight );
        
        // increment number of transforms:
                
        m_iTransformCount++;
        
        // check if we need normalizing:
        // normalize after more than MAX_TRANSFORM_COUNT transforms:
                
        if ( m_iTransformCount > MAX_TRANSFORM_COUNT )
        {
            m_iTransformCount = 0;
            this.normalize();
        }

    }    
                
    /**
     * Multiplies two 4x3 matrices ( b * a: a is applied first, b second ), and returns the result in mOut.
     * To transform matrix0 by matrix1 in place, call:
     * 
     * <pre><code>
     *      matrix0.transform( matrix1 );
     * </code></pre>
     * 
     * @param a The first matrix.
     * @param b The second matrix.
     * @param mOut Used to return the results of the operation
     * @return A reference to mOut. 
     */
    public static final Matrix4x3 transform( Matrix4x3 a, Matrix4x3 b, Matrix4x3 mOut )
    {
        // Each rotation entry is row i of b dotted with column j of a, so a turns first and b second.
        mOut.m_rgsData[ 0 ][ 0 ] = b.m_rgsData[ 0 ][ 0 ] * a.m_rgsData[ 0 ][ 0 ] +
                                   b.m_rgsData[ 0 ][ 1 ] * a.m_rgsData[ 1 ][ 0 ] +
                                   b.m_rgsData[ 0 ][ 2 ] * a.m_rgsData[ 2 ][ 0 ];
        mOut.m_rgsData[ 0 ][ 1 ] = b.m_rgsData[ 0 ][ 0 ] * a.m_rgsData[ 0 ][ 1 ] +
                                   b.m_rgsData[ 0 ][ 1 ] * a.m_rgsData[ 1 ][ 1 ] +
                                   b.m_rgsData[ 0 ][ 2 ] * a.m_rgsData[ 2 ][ 1 ];
        mOut.m_rgsData[ 0 ][ 2 ] = b.m_rgsData[ 0 ][ 0 ] * a.m_rgsData[ 0 ][ 2 ] +
                                   b.m_rgsData[ 0 ][ 1 ] * a.m_rgsData[ 1 ][ 2 ] +
                                   b.m_rgsData[ 0 ][ 2 ] * a.m_rgsData[ 2 ][ 2 ];

        mOut.m_rgsData[ 1 ][ 0 ] = b.m_rgsData[ 1 ][ 0 ] * a.m_rgsData[ 0 ][ 0 ] +
                                   b.m_rgsData[ 1 ][ 1 ] * a.m_rgsData[ 1 ][ 0 ] +
                                   b.m_rgsData[ 1 ][ 2 ] * a.m_rgsData[ 2 ][ 0 ];
        mOut.m_rgsData[ 1 ][ 1 ] = b.m_rgsData[ 1 ][ 0 ] * a.m_rgsData[ 0 ][ 1 ] +
                                   b.m_rgsData[ 1 ][ 1 ] * a.m_rgsData[ 1 ][ 1 ] +
                                   b.m_rgsData[ 1 ][ 2 ] * a.m_rgsData[ 2 ][ 1 ];
        mOut.m_rgsData[ 1 ][ 2 ] = b.m_rgsData[ 1 ][ 0 ] * a.m_rgsData[ 0 ][ 2 ] +
                                   b.m_rgsData[ 1 ][ 1 ] * a.m_rgsData[ 1 ][ 2 ] +
                                   b.m_rgsData[ 1 ][ 2 ] * a.m_rgsData[ 2 ][ 2 ];

        mOut.m_rgsData[ 2 ][ 0 ] = b.m_rgsData[ 2 ][ 0 ] * a.m_rgsData[ 0 ][ 0 ] +
                                   b.m_rgsData[ 2 ][ 1 ] * a.m_rgsData[ 1 ][ 0 ] +
                                   b.m_rgsData[ 2 ][ 2 ] * a.m_rgsData[ 2 ][ 0 ];
        mOut.m_rgsData[ 2 ][ 1 ] = b.m_rgsData[ 2 ][ 0 ] * a.m_rgsData[ 0 ][ 1 ] +
                                   b.m_rgsData[ 2 ][ 1 ] * a.m_rgsData[ 1 ][ 1 ] +
                                   b.m_rgsData[ 2 ][ 2 ] * a.m_rgsData[ 2 ][ 1 ];
        mOut.m_rgsData[ 2 ][ 2 ] = b.m_rgsData[ 2 ][ 0 ] * a.m_rgsData[ 0 ][ 2 ] +
                                   b.m_rgsData[ 2 ][ 1 ] * a.m_rgsData[ 1 ][ 2 ] +
                                   b.m_rgsData[ 2 ][ 2 ] * a.m_rgsData[ 2 ][ 2 ];

        // The position of a is carried through b's rotation and then b's position is added, so a
        // is applied first and b second.
        mOut.m_rgsData[ 3 ][ 0 ] = a.m_rgsData[ 3 ][ 0 ] * b.m_rgsData[ 0 ][ 0 ] +
                                   a.m_rgsData[ 3 ][ 1 ] * b.m_rgsData[ 0 ][ 1 ] +
                                   a.m_rgsData[ 3 ][ 2 ] * b.m_rgsData[ 0 ][ 2 ] +
                                   b.m_rgsData[ 3 ][ 0 ];
        mOut.m_rgsData[ 3 ][ 1 ] = a.m_rgsData[ 3 ][ 0 ] * b.m_rgsData[ 1 ][ 0 ] +
                                   a.m_rgsData[ 3 ][ 1 ] * b.m_rgsData[ 1 ][ 1 ] +
                                   a.m_rgsData[ 3 ][ 2 ] * b.m_rgsData[ 1 ][ 2 ] +
                                   b.m_rgsData[ 3 ][ 1 ];
        mOut.m_rgsData[ 3 ][ 2 ] = a.m_rgsData[ 3 ][ 0 ] * b.m_rgsData[ 2 ][ 0 ] +
                                   a.m_rgsData[ 3 ][ 1 ] * b.m_rgsData[ 2 ][ 1 ] +
                                   a.m_rgsData[ 3 ][ 2 ] * b.m_rgsData[ 2 ][ 2 ] +
                                   b.m_rgsData[ 3 ][ 2 ];
                                   
		// don't forget to return the matrix:
		return mOut;
    }
    
    /**
     * Multiplies this matrix by another matrix and places
     * the result into this particular matrix.
     * @param from Other matrix to be multiplied into this matrix.
     * @return This matrix.
     */
    public final Matrix4x3 transform( Matrix4x3 from )
    {
        // The product goes to the scratch matrix first, so no entry of this matrix is read after
        // it has been overwritten.
        copy( transform( this, from, s_mTempMatrix ) );
        return this;
    }    
    
    /**
     * Clears this matrix to an identity.
     */
    public final void clear()
    {
        identity( this );
    }
    
    /**
     * Copies a matrix into this matrix.
     * @param mFrom The matrix to copy into this matrix
     */
    public final void copy( Matrix4x3 mFrom )
    {
        // Row contents are copied into this matrix's own arrays, so the two matrices never share
        // storage afterwards.
        System.arraycopy( mFrom.m_rgsData[ 0 ], 0, this.m_rgsData[ 0 ], 0, 3 );
        System.arraycopy( mFrom.m_rgsData[ 1 ], 0, this.m_rgsData[ 1 ], 0, 3 );
        System.arraycopy( mFrom.m_rgsData[ 2 ], 0, this.m_rgsData[ 2 ], 0, 3 );
        System.arraycopy( mFrom.m_rgsData[ 3 ], 0, this.m_rgsData[ 3 ], 0, 3 );        
    }
    
    /**
     * Standard method to clone the matrix.
     */     
    public final Object clone()
    {
        // The new matrix starts with a transform count of zero, because copy does not carry the
        // count across.
        Matrix4x3 mClone = new Matrix4x3();
        mClone.copy( this );
        
        return mClone;
    }    

    
    /**
     * Compare the Matrix to ensure equality.
	 * @param obj The object to compare for equality.	 
	 * @return true if equal, false otherwise.
     */
    public final boolean equals( Object obj )
    {
        // The comparison uses exact float equality, so 0.0f equals -0.0f and any NaN entry makes
        // the result false. The transform count is not compared.
        try
        {
            Matrix4x3 mat = (Matrix4x3)obj;
            
            return ( this.m_rgsData[ 0 ][ 0 ] == mat.m_rgsData[ 0 ][ 0 ] &&
                     this.m_rgsData[ 1 ][ 0 ] == mat.m_rgsData[ 1 ][ 0 ] &&
                     this.m_rgsData[ 2 ][ 0 ] == mat.m_rgsData[ 2 ][ 0 ] &&
                     
                     this.m_rgsData[ 0 ][ 1 ] == mat.m_rgsData[ 0 ][ 1 ] &&
                     this.m_rgsData[ 1 ][ 1 ] == mat.m_rgsData[ 1 ][ 1 ] &&
                     this.m_rgsData[ 2 ][ 1 ] == mat.m_rgsData[ 2 ][ 1 ] &&
                     
                     this.m_rgsData[ 0 ][ 2 ] == mat.m_rgsData[ 0 ][ 2 ] &&
                     this.m_rgsData[ 1 ][ 2 ] == mat.m_rgsData[ 1 ][ 2 ] &&
                     this.m_rgsData[ 2 ][ 2 ] == mat.m_rgsData[ 2 ][ 2 ] &&
                     
                     this.m_rgsData[ 3 ][ 0 ] == mat.m_rgsData[ 3 ][ 0 ] &&
                     this.m_rgsData[ 3 ][ 1 ] == mat.m_rgsData[ 3 ][ 1 ] &&
                     this.m_rgsData[ 3 ][ 2 ] == mat.m_rgsData[ 3 ][ 2 ] );
        }
        catch( ClassCastException e1 )
        {
            // Any non-matrix argument compares as unequal instead of throwing.
            return false;
        }
        catch( NullPointerException e2 )
        {
            // A null argument compares as unequal.
            return false;
        }        
        
    }
 
	/**
	 * Returns an identity matrix.
	 * @return Identity matrix.
	 */
    public static final Matrix4x3 getIdentity()
    {
        // The constructor already produces an identity, and these assignments set the same values
        // again.
        Matrix4x3 mro = new Matrix4x3();

        mro.m_rgsData[ 0 ][ 0 ] = 1.0f;
        mro.m_rgsData[ 0 ][ 1 ] = 0.0f;
        mro.m_rgsData[ 0 ][ 2 ] = 0.0f;

        mro.m_rgsData[ 1 ][ 0 ] = 0.0f;
        mro.m_rgsData[ 1 ][ 1 ] = 1.0f;
        mro.m_rgsData[ 1 ][ 2 ] = 0.0f;

        mro.m_rgsData[ 2 ][ 0 ] = 0.0f;
        mro.m_rgsData[ 2 ][ 1 ] = 0.0f;
        mro.m_rgsData[ 2 ][ 2 ] = 1.0f;

        mro.m_rgsData[ 3 ][ 2 ] =
            mro.m_rgsData[ 3 ][ 1 ] =
            mro.m_rgsData[ 3 ][ 0 ] = 0.0f;

        return mro;
    }    

    /**
     * Multiplies the 3x3 rotation part of a matrix by a floating-point vector,
     * storing the result in the specified output vector.
     *
     * @param   mIn  The input matrix to transform by.
     * @param   vIn  The input vector to transform.
     * @param   vOut  The output vector to fill the results into.
     *
     * @return  A reference to 'vOut'.
     */
	public static final Vector3D transform3x3( Matrix4x3 mIn, Vector3D vIn, Vector3D vOut )
	{
		// Only the rotation rows are applied, with no position, which suits direction vectors.
		vOut.x = mIn.m_rgsData[0][0]*vIn.x +
			     mIn.m_rgsData[0][1]*vIn.y +
			     mIn.m_rgsData[0][2]*vIn.z;
		vOut.y = mIn.m_rgsData[1][0]*vIn.x +
			     mIn.m_rgsData[1][1]*vIn.y +
			     mIn.m_rgsData[1][2]*vIn.z;
		vOut.z = mIn.m_rgsData[2][0]*vIn.x +
			     mIn.m_rgsData[2][1]*vIn.y +
			     mIn.m_rgsData[2][2]*vIn.z;
		return vOut;
	}
                
    // public members

    public float[][] m_rgsData = new float[ 4 ][ 3 ];
    
    // private members:
    
    private int m_iTransformCount;
    
    // temporary objects:
    
    private static Matrix4x3 s_mRotMatrix = new Matrix4x3();
    /**
     * s_mTempMatrix is a shared scratch matrix like s_mRotMatrix.
     */
    private static Matrix4x3 s_mTempMatrix = new Matrix4x3();
    
    private static Vector3D s_vTemp1 = new Vector3D();
    private static Vector3D s_vTemp2 = new Vector3D();
    private static Vector3D s_vTemp3 = new Vector3D();
    
    // private constants:
        
    private static final int MAX_TRANSFORM_COUNT = 50;
    
}
