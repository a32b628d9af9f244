package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;

/**
 *  A text field.
 *
 */

public class InputTextField extends JTextField implements KeyListener, ParentStyleAware, EditableText {

    /** Only allow digits. */
    public boolean digitsOnly = false;

    /** Controls the whitespace filtering of inserted text, true by default. */
    private boolean allowWhitespace = true;

    /**
     *  If true, the preferred size will not be affected by
     *  the contents of the field.
     */
    private boolean sizeIgnoresText = false;

  /** Beep on a rejected character; if false, the character is inserted anyway. */
  private boolean beepOnReject = true;

    /** A Vector of any TextChangeListeners we may have subscribed. */
    private Vector listeners;

    /** Characters checked when text is inserted; matching characters are rejected. */
    public String allowedChars = null;

  /**
        *  Turns on fixed size behavior. In fixed size mode, the minimum
        *  size is the preferred size computed from the constructor's columns.
        */
    public boolean fixedColumns = false;

  /**
        *  Is told when text is being set programmatically.
        */
    public TextEventGate eventGate = new TextEventGate();

  /** Construct an empty text field. */
    public InputTextField() {
        initialize();
    }

    public InputTextField(String text) {
        super(text);
        initialize();
    }

    public InputTextField(String text, boolean sizeIgnoresText) {
        super(text);
        this.sizeIgnoresText = sizeIgnoresText;
        initialize();
    }

    public InputTextField(int columns) {
        super(columns);
        // Only a positive column count fixes the minimum size.
        fixedColumns = (columns > 0);
        initialize();
    }

  /**
     *  We may not want the contents of a text field to affect its
     *  preferred size. Otherwise, the width of the fields in a form will grow or
     *  shrink as text values change. This overrides the getPreferredSize()
     *  method of javax.swing.JTextField.
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();

        // The width taken by the current text is removed so the size depends only on columns;
        // with columns set, JTextField already ignores the text.
        if(sizeIgnoresText && getColumns() == 0)
            size.width -= (int) getUI().getRootView(this).getPreferredSpan(View.X_AXIS);

        return size;
     }

  /**
     *  Overrides the getMinimumSize() method of javax.swing.JTextField
     *  in order to return a mimimum size based on the specified size
     *  at construction time. If fixedColumns is not set to true then
     *  this method returns super.getMinimumSize().
     */
    public Dimension getMinimumSize() {
        if(fixedColumns) {
            // Computed once and cached; later font or column changes do not update it.
            if(cachedMinimumSize == null)
                cachedMinimumSize = super.getPreferredSize();
            return cachedMinimumSize;
        } else
            return super.getMinimumSize();
  }
    private Dimension cachedMinimumSize = null;

    // EditableText implementation

    public void addScrollListener(ScrollListener listener) {
        if(listeners == null)
            listeners = new Vector();

        listeners.addElement(listener);
    }

    private void notifyListeners() {
        if(listeners != null)
            for(int i=0;i<listeners.size();i++)
                ((ScrollListener)listeners.elementAt(i)).onSelection(new ScrollEvent(this));
    }

    public void keyTyped(KeyEvent e) {
        // Listeners get keyTyped and keyReleased both, so one keystroke usually notifies them
        // twice.
        notifyListeners();
  }

    // used to consume the ENTER key
    public void keyPressed(KeyEvent e) {
        // The press is consumed so Enter is not handled here; keyReleased fires the action
        // instead.
        if(e.getKeyCode() == KeyEvent.VK_ENTER)
            e.consume();
    }

    public void keyReleased(KeyEvent e) {
        lastKeyCode = e.getKeyCode();

        if(lastKeyCode == KeyEvent.VK_ENTER) {
            fireActionPerformed();
            e.consume();
        }
        // if the key is any special key that we don't care about, don't do anything
        if(   lastKeyCode != KeyEvent.VK_LEFT
           && lastKeyCode != KeyEvent.VK_RIGHT
           && lastKeyCode != KeyEvent.VK_SHIFT
           && lastKeyCode != KeyEvent.VK_UP
           && lastKeyCode != KeyEvent.VK_DOWN) {
            notifyListeners();
        }
    }
    public int lastKeyCode = 0;

    public ChangeListener changeHandler = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            triggerNotify(InputTextField.this);
        }
    };

    public static void triggerNotify(InputTextField component) {
        component.notifyListeners();
    }

    public void setText(String text) {
        // Marks programmatic changes so the gate can skip undo; the flag is cleared even if text
        // is the same.
        if(eventGate != null)
            eventGate.suppressUndo = true;

    super.setText(text);

        if(eventGate != null)
            eventGate.suppressUndo = false;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        applyEnabledColors(enabled);
    }

    public void setEditable(boolean enabled) {
        super.setEditable(enabled);
        applyEnabledColors(enabled);
    }

    private void applyEnabledColors(boolean enabled) {
        // Disabled or read-only fields get control colors; either setter overwrites the other's
        // colors.
        if(enabled) {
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
        // The gate calls changeHandler, which notifies listeners of text changes that made no
        // keystroke.
        eventGate.setTextComponent(this, changeHandler);
  }

  private boolean fontOverridden = false;

  public void setFont(Font font) {
        fontOverridden = true;

        super.setFont(font);
    }

  public void inheritParentStyle() {
        // Applies only while no explicit font has been set; getParent must not be null.
        if(!fontOverridden)
            super.setFont(getParent().getFont());
    }

    public Document createDefaultModel() {
        return new PlainDocument() {
            public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {
                if(string == null) {
                    super.insertString(offset, string, attributes);
                }
                else {
                    char[] name = string.toCharArray();
                    char[] buffer = new char[name.length];

                    int bufferPosition = 0;
                    for(int i = 0;i < buffer.length;++i) {
                        // reject the character if it matches one of the filters below
                        if(((allowedChars != null) && (allowedChars != null ? allowedChars.indexOf(name[i]) != -1 : false))
                                || (!(allowWhitespace) && (allowWhitespace || !Character.isWhitespace(name[i])))
                                || digitsOnly && !Character.isDigit(name[i])) {
                            // With beeping off, rejected characters are kept, so filtering then
                            // has no effect.
                            if(!beepOnReject)
                                buffer[bufferPosition++] = name[i];
                            else
                                Toolkit.getDefaultToolkit().beep();
                        } else
                            buffer[bufferPosition++] = name[i];
      }
                    // Example: digitsOnly with "a1b2" inserts "12" and beeps twice.
                    super.insertString(offset, new String(buffer, 0, bufferPosition), attributes);
                }
            }
    };
    }
}
