package unnamed;

import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * <p>This abstract class Implements and dispatches
 * events to all <code>CellEditorListener</code>s.</p>
 **/
public abstract class AbstractCellEditor implements CellEditor {

    public EventListenerList listenerList = new EventListenerList();
    public ChangeEvent     changeEvent    = null;

    /**
     * Subclasses supply the edited value. The stop and cancel methods only notify listeners.
     */
    public abstract Object getCellEditorValue() ;
  
    public boolean isCellEditable(EventObject e) {
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    /**
     * Editing always stops, and listeners are told before true is returned.
     */
    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }

    /**
     * Notify all listeners that have registered interest
     */
    public void fireEditingStopped() {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
        // The list stores pairs of (class, listener), so i steps by two and listeners[i+1] is the
        // listener. Iterating from last to first notifies the most recently added listener first.
        if (listeners[i]==CellEditorListener.class) {
        // Lazily create the event:
        if (changeEvent == null)
           changeEvent = new ChangeEvent(this);
        ((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
        }          
    }
    
    }

    /**
     * A single ChangeEvent is shared across all calls to both fire methods once it has been
     * created.
     */
    public void fireEditingCanceled() {

      // Guaranteed to return a non-null array
      Object[] listeners = listenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length-2; i>=0; i-=2) {
        if (listeners[i]==CellEditorListener.class) {
          // Lazily create the event:
          if (changeEvent == null)
            changeEvent = new ChangeEvent(this);
          ((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
        }
      }
    }
}
