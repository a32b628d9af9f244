/*
 * Password field that reports keystrokes to its ScrollListener objects and changes colors with its
 * enabled or editable state. Through initialize, each constructor sets the margin and starting
 * colors and adds the field as its own key listener, so keyTyped and keyReleased reach
 * notifyListeners. A font set by hand is marked as chosen, so inheritParentStyle keeps it instead
 * of copying the parent's font.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPasswordField;

public class InputPasswordField extends JPasswordField implements KeyListener, ParentStyleAware, EditableText {
    private boolean sizeIgnoresText = false;
    /**
     * Created on the first addScrollListener call, so until a listener is added it stays null and
     * notifying does nothing.
     */
    private Vector listeners;
    private String lastText = null;
    private boolean fontSet = false;

    public InputPasswordField() {
        initialize();
    }

    public InputPasswordField(boolean sizeIgnoresText) {
        this.sizeIgnoresText = sizeIgnoresText;
        initialize();
    }

    /**
     * With sizeIgnoresText, the text is emptied while the size is measured and then restored. The
     * preferred size therefore does not depend on what has been typed.
     */
    public Dimension getPreferredSize() {
        String str = null;
        if (this.sizeIgnoresText) {
            str = getText();
            setText("");
        }
        Dimension preferredSize = super.getPreferredSize();
        if (this.sizeIgnoresText)
            setText(str);
        return preferredSize;
    }

    public void addScrollListener(ScrollListener listener) {
        if (this.listeners == null) {
            this.listeners = new Vector();
        }
        this.listeners.addElement(listener);
    }

    private void notifyListeners() {
        // Listeners are called in the order they were added, each with its own new ScrollEvent
        // whose source is this field.
        if (this.listeners != null)
            for (int i = 0; i < this.listeners.size(); i++)
                ((ScrollListener) this.listeners.elementAt(i)).onSelection(new ScrollEvent(this));
    }

    /**
     * A key that types a character is also released, so listeners are usually told twice per
     * keystroke; keys that type nothing notify only on release.
     */
    public void keyTyped(KeyEvent event) {
        notifyListeners();
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        notifyListeners();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // setEnabled and setEditable share updateColors, so the last call decides the colors:
        // setEditable(false) followed by setEnabled(true) shows the active colors.
        updateColors(enabled);
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        updateColors(editable);
    }

    private void updateColors(boolean active) {
        if (active) {
            setBackground(Colors.getWhite());
            setForeground(Colors.getInverseWhite());
        } else {
            setBackground(Colors.getControlColor());
            setForeground(Colors.getBlack());
        }
    }

    public void initialize() {
        setMargin(new Insets(2, 3, 2, 3));
        setBackground(Colors.getWhite());
        setForeground(Colors.getInverseWhite());
        addKeyListener(this);
    }

    /**
     * Records that a font was set explicitly, so inheritParentStyle leaves it alone.
     */
    public void setFont(Font font) {
        this.fontSet = true;
        super.setFont(font);
    }

    public void inheritParentStyle() {
        // Needs a parent; if the field has none, getParent() returns null and this call throws.
        if (!this.fontSet)
            super.setFont(getParent().getFont());
    }
}
