/*
 * Runs no effect, so playing it only spends its delay and duration.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WT;

public class Delay extends Action {

    /**
     * Delay.
     * @param wt
     */
    public Delay( WT wt ) {
        super( null );
        // With a null target, processRenderEvent matches this action by this driver.
        m_oWT = wt;
    }


    /**
     * run.
     * @param currentVector
     */
    protected void run( Vector3D currentVector ) {
    }
}
