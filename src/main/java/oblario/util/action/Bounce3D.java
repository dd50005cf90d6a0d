/*
 * Makes a group hop while it moves along the interpolated path: run lifts y by a sine arc, giving
 * the set number of jumps, each lower than the one before.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Bounce3D extends Action {

    private int m_iNumOfJumps = 3;
    private float m_fMaxJumpHeight = 1.0f;
    private float m_fBounciness = 1.0f;

    public void setMaxJumpHeight( float height ) {
        m_fMaxJumpHeight = height;
    }

    /**
     * Bounce3D.
     * @param group
     */
    public Bounce3D( WTGroup group ) {
        super( group );
    }


    /**
     * setNumOfJumps.
     * @param jumps
     */
    public void setNumOfJumps( int jumps ) {
        m_iNumOfJumps = jumps;
    }


    /**
     * setBounciness.
     * @param bounciness
     */
    public void setBounciness( float bounciness ) {
        m_fBounciness = bounciness;
    }


    /**
     *  I translate a group to a given relative time position.
     * 
     *  @param currentVector the current Vector
     */
    protected void run( Vector3D currentVector ) {
        int jump = ( int )Math.floor( m_fPercentComplete * m_iNumOfJumps );
        float nudge = m_fMaxJumpHeight / m_iNumOfJumps;
        float highpoint = m_fMaxJumpHeight - ( jump * nudge );

        // |sin| is zero at each jump boundary, so every jump starts and ends on the path; e.g. 3
        // jumps, height 1.0, 50% done: jump 1, highpoint 0.667, |sin(1.5π)| is 1, offset 0.667.
        float currentOffset = highpoint * ( float )Math.abs( Math.sin( m_fPercentComplete * Math.PI * m_iNumOfJumps ) );

        ( ( WTGroup )m_oTarget ).setPosition( currentVector.x, currentVector.y + currentOffset, currentVector.z );
    }
}
