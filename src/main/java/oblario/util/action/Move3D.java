/*
 * Moves a group each frame by setting its position to the interpolated x, y and z.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Move3D extends Action {
    public Move3D( WTGroup group ) {
        super( group );
    }

    protected void run( Vector3D currentVector ) {
        ( ( WTGroup )m_oTarget ).setPosition( currentVector.x, currentVector.y, currentVector.z );
    }

}
