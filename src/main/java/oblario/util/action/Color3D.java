package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTLight;
import oblario.webdriver.WTModel;

public class Color3D extends Action {

    /**
     * Color3D.
     * @param model
     */
    public Color3D( WTModel model ) {
        super( model );
    }


    /**
     * Color3D.
     * @param light
     */
    public Color3D( WTLight light ) {
        super( light );
    }


    /**
     *  Interpolate the color of a model or light to a given relative time.
     * 
     *  @param currentVector the current Vector
     */
    protected void run( Vector3D currentVector ) {
        // Any target that is not a model is treated as a light. x, y and z are truncated to int
        // color components.
        if ( m_oTarget instanceof WTModel ) {
            ( ( WTModel )m_oTarget ).setColor( ( int )currentVector.x, ( int )currentVector.y, ( int )currentVector.z );
        }
        else {
            ( ( WTLight )m_oTarget ).setColor( ( int )currentVector.x, ( int )currentVector.y, ( int )currentVector.z );
        }
    }
}
