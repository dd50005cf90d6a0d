/*
 * Plays its child actions one after another: play starts the first child, and each update checks
 * the current child and starts the next once it stops. The index is -1 when idle, and a repeat of
 * -1 starts the sequence over after the last child.
 */
package oblario.util.action;

/**
 * Sequence.
 * 
 */
public class Sequence extends ActionCombo {

    private int m_iChildIndex = -1;


    /**
     * stop.
     * 
     */
    public void stop() {
        if ( m_oChildren.isEmpty() ) {
            return;
        }

        for ( int i = 0; i < m_oChildren.size(); i++ ) {
            ( ( Action )m_oChildren.elementAt( i ) ).stop();
        }

        m_iChildIndex = -1;
    }


    /**
     * play.
     */
    public void play() {
        if ( m_oChildren.isEmpty() ) {
            return;
        }

        // Stopping first resets every child and the index, so a restart begins from the first
        // child.
        stop();

        m_iChildIndex = 0;
        ( ( Action )m_oChildren.elementAt( m_iChildIndex ) ).play();
    }


    /** inherited javadoc, see Action.update  */
    protected void update() {
        if ( m_iChildIndex == -1 ) {
            return;
        }

        Action child = ( Action )m_oChildren.elementAt( m_iChildIndex );

        if ( !child.isPlaying() ) {
            m_iChildIndex = ( ( m_iChildIndex + 1 ) < m_oChildren.size() ? ( m_iChildIndex + 1 ) : -1 );

            // The last child just finished, start over
            if ( m_iChildIndex == -1 && m_iRepeat == -1 ) {
                play();
            }
            else {
                // A -1 index ends the sequence here; only play starts the first child.
                if ( m_iChildIndex > 0 ) {
                    ( ( Action )m_oChildren.elementAt( m_iChildIndex ) ).play();
                }
            }
        }
    }


    /** inherited javadoc, see Action.isPlaying  */
    public boolean isPlaying() {
        return m_iChildIndex != -1;
    }
}
