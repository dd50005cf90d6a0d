package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Hover3D extends Action {

    private float m_fHeight = 0.5f;

    /**
     * Hover3D.
     * @param group
     */
    public Hover3D( WTGroup group ) {
        super( group );
    }


    /**
     * setHoverHeight.
     * @param height
     */
    public void setHoverHeight( float height ) {
        m_fHeight = height;
    }


    /**
     *  Hover a model to a given relative time.
     * 
     *  @param currentVector the current Vector
     */
    protected void run( Vector3D currentVector ) {

        // Ignores currentVector. sin(-π/2 + 2πp) goes -1, 1, -1, so Y rises from from.y to from.y
        // + height at p 0.5 and returns.
        float currentY = m_oFrom.y + ( m_fHeight / 2 ) + ( float )Math.sin( Math.PI * -0.50f + Math.PI * ( m_fPercentComplete * 2 ) ) * ( m_fHeight / 2 );
        ( ( WTGroup )m_oTarget ).setPosition( m_oFrom.x, currentY, m_oFrom.z );
    }
}
