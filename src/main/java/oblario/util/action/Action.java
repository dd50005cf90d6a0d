package oblario.util.action;

import java.util.Vector;

import oblario.util.Vector3D;
import oblario.webdriver.WT;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTObject;

/**
 * Base class for actions that interpolate from m_oFrom to m_oTo over m_iDuration ms. Every
 * instance adds itself to a shared static list on construction and stays there until destroyAll
 * removes it.
 */
public abstract class Action {

    /**
     * Status values are bit flags and are combined with OR. ACTION_STOPPED is the empty set.
     */
    public final static int ACTION_STOPPED = 0;
    public final static int ACTION_DELAYING = 1;
    public final static int ACTION_FORWARDS = 2;
    public final static int ACTION_BACKWARDS = 4;
    public final static int ACTION_BOUNCING = 8;
    public final static int ACTION_PLAYING = 16;
    public final static int ACTION_PAUSED = 32;

    /**
     * Time of the last render event. All start times are measured against it.
     */
    public static int RunTime = 0;

    protected WTObject m_oTarget = null;
    protected WT m_oWT = null;

    int m_iRepeat = 0;
    int m_iRepeatTimes = 0;
    int m_iDuration = 1000;
    int m_iStatus = ACTION_STOPPED;

    int m_iDelay = 0;
    int m_iBounceDelay = 0;
    float m_fPercentComplete = 0.0f;

    /**
     * A value of -1 means no start time yet. The first update fills it in.
     */
    long m_lStartTime = -1;

    boolean m_bBounce = false;

    Vector3D m_oFrom = new Vector3D();
    Vector3D m_oTo = new Vector3D();

    private static boolean Netscape = false;

    private static Vector actions = new Vector();

    static {
        try {
            ClassLoader.getSystemResource( new String( "Netscape Programmers Are A Bunch of ..." ) );
        }
        catch ( Exception e ) {
            Netscape = true;
        }
    }


    /**
     * getDuration.
     * @return
     */
    public int getDuration() {
        return m_iDuration;
    }


    /** 
     *  I stop the animation.
     */
    public void stop() {
        m_iStatus = ACTION_STOPPED;
        m_iRepeatTimes = 0;
        
        notifyListener( ActionListener.ONSTOP );
    }


    /**
     * checkStatus.
     * 
     */
    private void checkStatus() {

        if ( m_fPercentComplete == 1.0f ) {
            // A forward leg with bounce enabled turns into a backward leg. That leg ends in the
            // else branch because FORWARDS is then cleared. The bouncing flag is set after
            // playFrom, which clears it.
            if ( ( m_iStatus & ACTION_FORWARDS ) != 0 && m_bBounce && ( m_iStatus & ACTION_BOUNCING ) == 0 ) {
                playFrom( m_iDuration, ACTION_BACKWARDS );
                m_iStatus |= ACTION_BOUNCING;
            }
            else {
                if ( m_iRepeat != 0 ) {
                    m_iStatus &= ~ACTION_BOUNCING;

                    // Negative repeat never stops. With repeat 2, the counter passes 0 and 1, then
                    // stops at 2, giving three runs in total.
                    if ( m_iRepeat < 0 || ( m_iRepeatTimes++ < m_iRepeat ) ) {
                        play();
                    }
                    else {
                        stop();
                    }
                }
                else {
                    stop();
                }
            }
        }
    }


    /**
     *  Enable the action to bounce.
     * 
     *  @param   Whether bounce is enabled.
     */
    public void setBounce( boolean on ) {
        m_bBounce = on;
    }


    /**
     *  Set the target of the action.
     * 
     *  @param  The target wtobject.
     */
    public void setTarget( WTObject target ) {
        // The driver comes from the target's creator. A null target leaves a null driver, which no
        // render event matches unless the Netscape flag is set.
        m_oTarget = target;
        m_oWT = ( target == null ? null : target.getCreator() );
    }


    /**
     *  Get the current target of the action.
     * 
     *  @return The target wtobject
     */
    public WTObject getTarget() {
        return m_oTarget;
    }


    /**
     * Action.
     * @param target
     */
    public Action( WTObject target ) {
        setTarget( target );
        actions.addElement( this );
    }


    /**
     *  Set the repeat rate for the action.
     *  The repeat rate defines how many times the action should run
     *  0 - The action is run once (default)
     *  1 - The action is run twice
     *  2 - ...
     *  -1 - The action is run forever
     * 
     *  @param The repeat rate
     */
    public void setRepeat( int repeat ) {
        m_iRepeat = repeat;
    }


    /** 
     *  Process the render event.
     * 
     *  @param wt 
     *  @param e
     */
    public static void processRenderEvent( WT wt, WTEvent e ) {

        if ( wt == null ) {
            return;
        }

        RunTime = e.getTime();

        for ( int end = actions.size(), i = 0; i < end; i++ ) {
            Action action = ( Action )actions.elementAt( i );

            if ( Netscape || action.m_oWT == wt ) {
                action.update();
            }
        }
    }


    /**
     *  Get the effect percentage that the action is done.
     *  0 - The effect has just started
     *  .5 - The effect is halfway done
     *  1 - The effect has just ended
     * 
     *  @return The percentage delta
     */
    public float getPercentDone() {
        return m_fPercentComplete;
    }


    /**
     * destroy.
     * 
     */
    private void destroy() {
        onDestroy();
        m_oTarget = null;
    }


    /**
     *  Hook called when the action is destroyed.
     * 
     */
    protected void onDestroy() {
    }


    /**
     *  Start the action
     * 
     */
    public void play() {
        playFrom( 0, ACTION_FORWARDS );
    }


    /**
     * setFrom.
     * @param from the new value
     */
    public void setFrom( Vector3D from ) {
        setProperties( from, m_oTo, m_iDuration, m_iDelay, m_iBounceDelay, m_iRepeat, m_bBounce );
    }


    /**
     * setTo.
     * @param to the new value
     */
    public void setTo( Vector3D to ) {
        setProperties( m_oFrom, to, m_iDuration, m_iDelay, m_iBounceDelay, m_iRepeat, m_bBounce );
    }


    /**
     *  Get the to vector for this action
     * 
     *  @return The to vector
     */
    public Vector3D getTo() {
        return m_oTo;
    }


    /**
     *  Update the action to the current run time
     */
    protected void update() {
        if ( m_lStartTime < 0 ) {
            m_lStartTime = RunTime;
        }

        if ( ( m_iStatus & ACTION_DELAYING ) != 0 ) {
            // Forward legs wait m_iDelay. Backward legs wait m_iBounceDelay.
            int delayTime = ( ( m_iStatus & ACTION_FORWARDS ) != 0 ? m_iDelay : m_iBounceDelay );

            if ( RunTime - m_lStartTime < delayTime ) {
                return;
            }
            else {
                m_iStatus &= ~ACTION_DELAYING;
                // The start time is reset so interpolation starts at 0 after the delay. ONPLAY
                // fires here, not in play().
                m_lStartTime = RunTime;

                notifyListener( ActionListener.ONPLAY );
            }
        }

        if ( ( m_iStatus & ACTION_PLAYING ) != 0 ) {
            // Clamped so the last frame lands on the target. With duration 1000 and 250 ms
            // elapsed, this gives 0.25.
            m_fPercentComplete = java.lang.Math.min( 1.0f, ( float )( RunTime - m_lStartTime ) / m_iDuration );

            m_oCurrentVector.x = m_oAnimateFrom.x + m_fPercentComplete * ( m_oAnimateTo.x - m_oAnimateFrom.x );
            m_oCurrentVector.y = m_oAnimateFrom.y + m_fPercentComplete * ( m_oAnimateTo.y - m_oAnimateFrom.y );
            m_oCurrentVector.z = m_oAnimateFrom.z + m_fPercentComplete * ( m_oAnimateTo.z - m_oAnimateFrom.z );
            m_oCurrentVector.angle = m_oAnimateFrom.angle + m_fPercentComplete * ( m_oAnimateTo.angle - m_oAnimateFrom.angle );

            // Forward and up are interpolated only when both endpoints have them.
            if ( m_oAnimateFrom.forward != null && m_oAnimateTo.forward != null ) {
                m_oCurrentVector.forward.x = m_oAnimateFrom.forward.x + m_fPercentComplete * ( m_oAnimateTo.forward.x - m_oAnimateFrom.forward.x );
                m_oCurrentVector.forward.y = m_oAnimateFrom.forward.y + m_fPercentComplete * ( m_oAnimateTo.forward.y - m_oAnimateFrom.forward.y );
                m_oCurrentVector.forward.z = m_oAnimateFrom.forward.z + m_fPercentComplete * ( m_oAnimateTo.forward.z - m_oAnimateFrom.forward.z );

                m_oCurrentVector.up.x = m_oAnimateFrom.up.x + m_fPercentComplete * ( m_oAnimateTo.up.x - m_oAnimateFrom.up.x );
                m_oCurrentVector.up.y = m_oAnimateFrom.up.y + m_fPercentComplete * ( m_oAnimateTo.up.y - m_oAnimateFrom.up.y );
                m_oCurrentVector.up.z = m_oAnimateFrom.up.z + m_fPercentComplete * ( m_oAnimateTo.up.z - m_oAnimateFrom.up.z );
            }


            // Exceptions from run are swallowed, so checkStatus still runs and the loop over all
            // actions continues.
            try {
                run( m_oCurrentVector );
            }
            catch ( Exception e ) {
            }

            checkStatus();

            // ONRUN fires only if still playing, so a frame that ends the action reports ONSTOP
            // instead.
            if ( m_oListener != null && ( m_iStatus & ACTION_PLAYING ) != 0 ) {
                m_oListener.onActionEvent( this, ActionListener.ONRUN );
            }
        }
    }


    /**
     *  Get the from vector for this action
     * 
     *  @return The from vector.
     */
    public Vector3D getFrom() {
        return m_oFrom;
    }


    /**
     *  Gets whether the action is playing or not.
     * 
     *  @return Whether the action is playing.
     */
    public boolean isPlaying() {
        return ( m_iStatus & ACTION_PLAYING ) != 0;
    }

    private ActionListener m_oListener;


    /**
     *  Set the listener object.
     * 
     *  @param The listener for the Action.
     */
    public void setListener( ActionListener listener ) {
        m_oListener = listener;
    }


    /**
     *  Destroy all actions in the action vector.
     * 
     *  @param WT The web driver. 
     */
    public static void destroyAll( WT wt ) {
        for ( int i = 0; i < actions.size(); i++ ) {
            Action action = ( Action )actions.elementAt( i );

            if ( Netscape || action.m_oWT == wt ) {
                action.destroy();
                actions.removeElement( action );

                // Removal shifts the indices, so the scan restarts from 0 after the loop
                // increment.
                i = -1;
            }
        }
    }


    /**
     * setProperties.
     * @param from
     * @param to
     * @param duration
     * @param delay
     * @param bounceDelay
     * @param repeat
     * @param bounce
     */
    public void setProperties( Vector3D from, Vector3D to, int duration, int delay, int bounceDelay, int repeat, boolean bounce ) {
        // The vectors are kept by reference, not copied.
        m_oFrom = from;
        m_oTo = to;

        // Negative delays are clamped to zero; the duration is at least 1, as in setDuration.
        m_iDuration = Math.max( 1, duration );
        m_iDelay = Math.max( 0, delay );
        m_iBounceDelay = Math.max( 0, bounceDelay );

        m_bBounce = bounce;
        m_iRepeat = repeat;

        // A running action restarts from its beginning with the new settings.
        if ( ( m_iStatus & ACTION_PLAYING ) != 0 ) {
            play();
        }
    }


    /**
     * getStatus.
     * @return
     */
    public int getStatus() {
        return m_iStatus;
    }


    /**
     * notifyListener.
     * @param event
     */
    private void notifyListener( int event ) {
        if ( m_oListener != null ) {
            m_oListener.onActionEvent( this, event );
        }
    }


    /**
     *  Start the action at a given time with a given direction
     * 
     *  @param time the start time
     *  @param direction the direction
     */
    public void playFrom( int time, int direction ) {
        // Every start passes through the delay phase. With zero delay it ends on the next update.
        m_iStatus &= ~( ACTION_FORWARDS | ACTION_BACKWARDS | ACTION_BOUNCING );
        m_iStatus |= ( ACTION_PLAYING | ACTION_DELAYING | direction );

        // A backward leg swaps the endpoints.
        m_oAnimateFrom = ( direction == ACTION_FORWARDS ? m_oFrom : m_oTo );
        m_oAnimateTo = ( direction == ACTION_FORWARDS ? m_oTo : m_oFrom );

        m_lStartTime = RunTime;
    }


    /**
     *  set the vectors (optional) before animation
     * 
     *  @param from the from vector
     *  @param to the destination vectori
     */
    public void setVectors( Vector3D from, Vector3D to ) {
        setProperties( from, to, m_iDuration, m_iDelay, m_iBounceDelay, m_iRepeat, m_bBounce );
    }


    /**
     * setDelay.
     * @param delay
     * @param bounceDelay
     */
    public void setDelay( int delay, int bounceDelay ) {
        setProperties( m_oFrom, m_oTo, m_iDuration, delay, bounceDelay, m_iRepeat, m_bBounce );
    }


    /**
     *  Run the action.
     * 
     *  @param The current Vector.
     */
    protected abstract void run( Vector3D currentVector );


    /**
     * out.
     * @param msg
     */
    void out( String msg ) {
        ( m_oWT == null ? m_oTarget.getCreator() : m_oWT ).debugWindow( true );
        ( m_oWT == null ? m_oTarget.getCreator() : m_oWT ).outDebugString( msg );
    }

    private Vector3D m_oAnimateFrom;
    private Vector3D m_oAnimateTo;
    /**
     * This single instance is overwritten every frame. getCurrentVector returns it.
     */
    private Vector3D m_oCurrentVector = new Vector3D( 0, 0, 0, 0, 0, 0 );


    /**
     * @return
     */
    public Vector3D getCurrentVector() {
        return m_oCurrentVector;
    }


    /**
     * setDuration.
     * @param time
     */
    public void setDuration( int time ) {
        // Duration is at least 1 here.
        m_iDuration = Math.max( 1, time );
    }
}
