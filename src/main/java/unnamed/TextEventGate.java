package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Watches the document of one text component and tells a ChangeListener of every edit made while
 * suppressUndo is false; edits made while it is true (text set by the program) pass silently.
 */
public class TextEventGate implements UndoableEditListener {

  public boolean suppressUndo = false;

  private JTextComponent textComponent;
  private Document document;
  private ChangeListener listener;

  /**
   * Watches this component's current document from now on, instead of the one watched before;
   * call it again after the component gets a new document. A null listener hears nothing.
   */
  public void setTextComponent(JTextComponent component, ChangeListener changeListener) {
    // Removing this gate from the old document first keeps it from reporting edits to two
    // documents. component must not be null.
    if (document != null) {
      document.removeUndoableEditListener(this);
    }
    textComponent = component;
    listener = changeListener;
    document = component.getDocument();
    if (document != null) {
      document.addUndoableEditListener(this);
    }
  }

  public void undoableEditHappened(UndoableEditEvent event) {
    // The flag is read as each edit arrives, so it must be true while the program sets text and
    // false again afterwards.
    if (!suppressUndo && listener != null) {
      listener.stateChanged(new ChangeEvent(textComponent));
    }
  }
}
