/*
 * Scales a group each frame to the interpolated x, y and z, set as an absolute scale.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Scale3D extends Action {

    public Scale3D( WTGroup group ) {
        super( group );
    }

    protected void run( Vector3D currentVector ) {
        ( ( WTGroup )m_oTarget ).setAbsoluteScale( currentVector.x, currentVector.y, currentVector.z );
    }

}
