package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTModel;

public class Fade3D extends Action {

    private String m_oModelPath;

    /**
     * Fade3D.
     * @param model
     */
    public Fade3D( WTModel model ) {
        this( model, null );
    }


    /**
     * Fade3D.
     * @param model
     * @param modelPart
     */
    public Fade3D( WTModel model, String modelPart ) {
        super( model );

        m_oModelPath = modelPart;
    }


    /**
     *  Fade the target model to a given time.
     * 
     *  @param currentVector the current Vector
     */
    protected void run( Vector3D currentVector ) {
        // A non-null part path fades only that part. Opacity comes from x truncated to int, and y
        // and z are ignored.
        if ( m_oModelPath != null ) {
            ( ( WTModel )m_oTarget ).setOpacity( ( int )currentVector.x, m_oModelPath );
        }
        else {
            ( ( WTModel )m_oTarget ).setOpacity( ( int )currentVector.x );
        }
    }


}
