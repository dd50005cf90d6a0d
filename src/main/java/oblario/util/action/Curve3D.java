package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Curve3D extends Action {

    private Vector3D curveVector = new Vector3D( 0, 1.0f, 0 );

    /**
     * Curve3D.
     * @param group
     */
    public Curve3D( WTGroup group ) {
        super( group );
    }


    /**
     * setCurve.
     * @param x
     * @param y
     * @param z
     */
    public void setCurve( float x, float y, float z ) {
        curveVector.setValues( x, y, z );
    }


    /**
     *  Curve a group to a given relative time position.
     * 
     *  @param currentVector the current Vector
     */
    protected void run( Vector3D currentVector ) {
        // sin(πp) is 0 at both ends and 1 halfway. The path bulges by the full curve vector at the
        // midpoint and ends exactly at the to position.
        float currentOffset = ( float )Math.sin( m_fPercentComplete * Math.PI );
        ( ( WTGroup )m_oTarget ).setPosition( currentVector.x + ( currentOffset * curveVector.x ), currentVector.y + ( currentOffset * curveVector.y ), currentVector.z
                + ( currentOffset * curveVector.z ) );
    }

}
