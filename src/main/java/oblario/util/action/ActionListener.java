package oblario.util.action;

/**
 * Listener for events of an Action.
 */
public interface ActionListener {
    /**
     * Distinct bits, delivered one at a time to onActionEvent.
     */
    public final static int ONPLAY = 0x0001;
    public final static int ONSTOP = 0x0002;
    public final static int ONRUN = 0x0004;

    /**
     * onActionEvent.
     * @param action
     * @param eventType
     */
    public void onActionEvent( Action action, int eventType );

}
