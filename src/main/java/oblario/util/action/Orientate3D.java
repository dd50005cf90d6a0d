/*
 * Turns a group to the interpolated forward and up vectors.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Orientate3D extends Action {

    public Orientate3D( WTGroup group ) {
        super( group );
    }

    /**
     * Forward and up change only when both end vectors have a forward vector.
     */
    protected void run( Vector3D currentVector ) {
        ( ( WTGroup )m_oTarget ).setOrientationVector( currentVector.forward.x, currentVector.forward.y, currentVector.forward.z, currentVector.up.x, currentVector.up.y,
                currentVector.up.z );
    }

}
