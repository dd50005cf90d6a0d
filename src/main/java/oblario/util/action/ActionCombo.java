package oblario.util.action;

import java.util.Vector;

import oblario.util.Vector3D;

/**
 * Registers itself with no target. Its run does nothing.
 */
public class ActionCombo extends Action {
    protected Vector m_oChildren = new Vector();

    public ActionCombo() {
        super( null );
    }


    /**
     *  Add a new action to the current action list
     * 
     *  @param the child action that was given
     */
    public void add( Action child ) {
        m_oChildren.addElement( child );

        // The driver is taken from the first added child that has one.
        if ( m_oWT == null ) {
            m_oWT = child.m_oWT;
        }
    }


    /**
     *  Run the action; a combo does nothing itself
     * 
     *  @param the current vector
     */
    protected void run( Vector3D currentVector ) {
    }


    /**
     *  Remove an action from the current action list
     * 
     *  @param the given child action
     */
    public void remove( Action child ) {
        m_oChildren.removeElement( child );
    }
}
