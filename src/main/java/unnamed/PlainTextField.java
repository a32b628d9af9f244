package unnamed;

import java.awt.Dimension;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

/**
 * AWT text field, the twin of InputTextField that UiFactory makes when Swing is not used. Its
 * listeners hear of every change of its text, typed or set.
 */
public class PlainTextField extends TextField implements EditableText, TextListener
{
    /**
     * If true, the preferred size does not follow the contents, so a form's fields keep their
     * widths as their values change.
     */
    private boolean sizeIgnoresText = false;

    private Vector listeners;

    public PlainTextField(String text)
    {
        this(text, false);
    }

    public PlainTextField(String text, boolean sizeIgnoresText)
    {
        super(text);
        this.sizeIgnoresText = sizeIgnoresText;
        // The field listens to itself, so text set in code fires the same as typed text.
        addTextListener(this);
    }

    public Dimension getPreferredSize()
    {
        if (sizeIgnoresText) {
            // Measured for the field's columns alone, whatever it holds.
            return getPreferredSize(getColumns());
        }
        return super.getPreferredSize();
    }

    public void addScrollListener(ScrollListener listener)
    {
        if (listeners == null) {
            listeners = new Vector();
        }
        // Duplicates are kept, so a listener added twice is told twice.
        listeners.addElement(listener);
    }

    public void textValueChanged(TextEvent e)
    {
        // The vector exists only after the first add, so null means there are no listeners.
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ((ScrollListener)listeners.elementAt(i)).onSelection(new ScrollEvent(this));
            }
        }
    }
}
