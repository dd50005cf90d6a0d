/*
 * Plain mouse-event record with public fields; setValues overwrites all six at once, so a single
 * instance can be refilled for each event.
 */
package oblario.util.gui.event;

public class WTFrameMouseEvent 
{
    public int absoluteX;
    public int absoluteY;
    public int localX;
    public int localY;
    public int buttonState;
    public int type;
    
    public void setValues(int absx, int absy, int locx, int locy, int bstate, int etype)
    {
        absoluteX = absx;
        absoluteY = absy;
        localX = locx;
        localY = locy;
        buttonState = bstate;
        type = etype;
    }
}
