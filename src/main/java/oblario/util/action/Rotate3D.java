/*
 * Turns a group each frame by passing the interpolated x, y, z and angle to its setOrientation.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Rotate3D extends Action {
    public Rotate3D( WTGroup group ) {
        super( group );
    }

    protected void run( Vector3D currentVector ) {
        ( ( WTGroup )m_oTarget ).setOrientation( currentVector.x, currentVector.y, currentVector.z, currentVector.angle );
    }
}
