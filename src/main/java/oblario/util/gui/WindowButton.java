/*
 * A button that shows either an ImageButton image set or, when none is set, a centered Text child
 * that holds a glyph generated from the type or a text label. setImageState and setBitmap go to
 * the superclass when m_oBitmaps is non-null and to the child otherwise. The child reports loads
 * through onLoadFrame, which grows the button to fit it.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Rectangle;

import oblario.util.gui.event.WTFrameLoadListener;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;

public class WindowButton
        extends ImageButton
        implements WTFrameLoadListener, ImageConstants {
    private int m_iType = -1;
    // Object for center align the text
    private Text m_oImage;
    public String getText() {
        return m_oImage.getText();
    }

    public WindowButton(WTCamera window, int type) {
        this(window, new Rectangle(0, 0, BUTTON_SIZE, BUTTON_SIZE));
        setType(type);
    }
    public WindowButton(WTFrame parent, int type) {
        this(parent, new Rectangle(0, 0, BUTTON_SIZE, BUTTON_SIZE));
        setType(type);
    }
    public WindowButton(WTCamera window, int x, int y, int width, int height, String text) {
        this(window, new Rectangle(x, y, width, height));
        setText(text);
    }
    public WindowButton(WTFrame parent, int x, int y, int width, int height, String text) {
        this(parent, new Rectangle(x, y, width, height));
        setText(text);
    }
    /**
     * The parent is passed to the superclass as is; the text child is created last and registered
     * as a load listener so that its loads resize this button.
     */
    WindowButton(Object parent, Rectangle bounds) {
        super(parent, null, -1);
        setPosition(bounds.x, bounds.y);
        setSize(bounds.width, bounds.height);
        setState(STATE_UP);
        // Create text
        m_oImage = new Text(this, "");
        m_oImage.setNotifyMouseEvent(false);
        m_oImage.setAlign(ALIGN_CENTER | VALIGN_MIDDLE, 0, 0);
        m_oImage.addLoadListener(this);
    }
    public void setImageState(int state) {
        if (m_oBitmaps != null) {
            super.setImageState(state);
        }
        else {
            setState((state == IMAGESTATE_DOWN) ? STATE_DOWN : STATE_UP);
            // In the pressed state the content is shifted by one pixel to give a pushed-in
            // effect.
            m_oImage.setAlign(ALIGN_CENTER | VALIGN_MIDDLE, (state == IMAGESTATE_DOWN) ? 1 : 0,
                              (state == IMAGESTATE_DOWN) ? 1 : 0);
            // Type -1 means a text label, so only the text color changes; otherwise the glyph is
            // rebuilt for the current lock state.
            if (m_iType == -1)
                m_oImage.setTextColor((isLocked()) ? Color.gray : Color.black);
            else
                setBitmap(WTFrameImages.getBitmap(m_oWT, m_iType, isLocked()));
        }
    }
    public void setBitmap(WTBitmap bitmap) {
        if (m_oBitmaps != null)
            super.setBitmap(bitmap);
        else
            m_oImage.setBitmap(bitmap);
    }
    public void setType(int type) {
        // Clearing the image set first makes the setBitmap below reach the text child.
        setImages(null);
        setState(STATE_UP);
        m_iType = type;
        setBitmap(WTFrameImages.getBitmap(m_oWT, type, isLocked()));
    }
    public int getType() {
        return m_iType;
    }
    public void setImages(WTBitmap[] bitmaps) {
        if (bitmaps != null) {
            setState(STATE_INVISIBLE);
            // Runs before super.setImages, while m_oBitmaps still holds its old value, so when
            // none were set the null clears the text child's bitmap.
            setBitmap((WTBitmap)null);
        }
        super.setImages(bitmaps);
    }
    public void setImages(String base, int count) {
        if (base != null) {
            setState(STATE_INVISIBLE);
            setBitmap((WTBitmap)null);
        }
        super.setImages(base, count);
    }
    public void setText(String text) {
        setImages(null);
        setState(STATE_UP);
        m_oImage.setText(text);
        // Called directly so the button fits the new text straight away.
        onLoadFrame(m_oImage);
    }
    public void onLoadFrame(WTFrame frame) {
        // Only grows the button: a 20x10 button with a 30x12 child becomes 32x14, keeping one
        // pixel of margin on each side.
        setSize(Math.max(m_oBounds.width, frame.m_oBounds.width + 2),
                Math.max(m_oBounds.height, frame.m_oBounds.height + 2), true);
    }
}
