/*
 * Wraps a single JList backed by a DefaultListModel in a scroll pane, exposes item, selection and
 * listener methods over it, and colours it from Colors according to enabled state. The list's own
 * selection events come back through valueChanged and are sent again with this component as
 * source, both to list-selection listeners and as an item event. A double click on the list
 * becomes a selection event, and any other click becomes an action event. The constructor calls
 * initList to build the model, list, borders and listeners, and the other methods rely on list and
 * model being set.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Single-column JList in a scroll pane, with a DefaultListModel, listener lists and colours taken
 * from Colors.
 */
public class ScrollingList extends JScrollPane implements ListSelectionListener, ParentStyleAware, SelectableList, ItemSelectable
{
  public JList list;
  /**
   * Created on first add and holds each listener at most once.
   */
  public Vector listSelectionListeners;
  public Vector selectionListeners;
  public ItemListener itemListener;
  public ActionListener actionListener = null;

  public DefaultListModel model;
  /**
   * Appended to the model by initList when non-null, before initialArray.
   */
  public Vector initialItems;
  public Object[] initialArray;
  private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

  /**
   * Border of a new JTextField, taken once when the class loads and shared by every list.
   */
  private static final Border fieldBorder = new JTextField().getBorder();
  /**
   * Set by setFont once the list exists; it stops inheritParentStyle from replacing a font that
   * was set directly.
   */
  private boolean fontOverridden;
  public ScrollingList()
  {
    // 20 and 30 are the as-needed vertical and horizontal scroll-bar policies.
    super(20, 30);
initList();  }

  public void setVisibleRowCount(int rows)
  {
    this.list.setVisibleRowCount(rows);
  }

  public void setMultipleMode(boolean b)
  {
    // Mode 2 is multiple-interval selection and mode 0 is single selection.
    if (b)
      setSelectionMode(2);
    else
      setSelectionMode(0);
  }

  public void clearSelection()
  {
    this.list.clearSelection();
  }

  public void setSelectionMode(int mode)
  {
    this.list.setSelectionMode(mode);
  }

  public int getItemCount2()
  {
    return this.model.getSize();
  }

  public Object[] getItems2()
  {
    // Returns a new array with the current items in order, so later model changes don't alter it.
    Object[] returnMe = new Object[this.model.getSize()];
    this.model.copyInto(returnMe);
    return returnMe;
  }

  public void addItem2(Object item)
  {
    this.model.addElement(item);
  }

  public void removeItem(Object item)
  {
    // Removes the first element equal to item and does nothing if none matches.
    this.model.removeElement(item);
  }

  public void removeAllItems()
  {
    this.model.removeAllElements();
  }

  public Object getItemAt(int index)
  {
    return this.model.getElementAt(index);
  }

  /**
   * Replaces the whole content; items must not be null.
   */
  public void setItems(Object[] items)
  {
    this.model.removeAllElements();

    for (int c = 0; c < items.length; c++)
    {
      this.model.addElement(items[c]);
    }
  }

  public void setItems(Vector items)
  {
    this.model.removeAllElements();
    for (int c = 0; c < items.size(); c++)
    {
      this.model.addElement(items.elementAt(c));
    }
  }

  public void setSelectedIndex(int index)
  {
    // Selects the row, then scrolls so it is in view.
    this.list.setSelectedIndex(index);

    this.list.ensureIndexIsVisible(index);
  }

  public int getSelectedIndex()
  {
    return this.list.getSelectedIndex();
  }

  public void setSelectedIndices(int[] indices)
  {
    this.list.setSelectedIndices(indices);
  }

  public int[] getSelectedIndices()
  {
    return this.list.getSelectedIndices();
  }

  public void setSelectedItem(Object o)
  {
    this.list.setSelectedValue(o, true);
  }

  public Object getSelectedValue()
  {
    return this.list.getSelectedValue();
  }

  public Object[] getSelectedObjects()
  {
    // getSelectedValues gives every selected item in index order.
    return this.list.getSelectedValues();
  }

  public synchronized void addListSelectionListener(ListSelectionListener l)
  {
    if (this.listSelectionListeners == null) {
      this.listSelectionListeners = new Vector();
    }
    // A listener already in the list is not added again.
    if (!this.listSelectionListeners.contains(l))
      this.listSelectionListeners.addElement(l);
  }

  public synchronized void addSelectionListener(SelectionListener l)
  {
    if (this.selectionListeners == null) {
      this.selectionListeners = new Vector();
    }
    if (!this.selectionListeners.contains(l))
      this.selectionListeners.addElement(l);
  }

  public void addItemListener(ItemListener l)
  {
    this.itemListener = AWTEventMulticaster.add(this.itemListener, l);
  }

  public void removeItemListener(ItemListener l)
  {
    this.itemListener = AWTEventMulticaster.remove(this.itemListener, l);
  }

  public synchronized void addActionListener(ActionListener l)
  {
    this.actionListener = AWTEventMulticaster.add(this.actionListener, l);
  }

  /**
   * Calls each listener in the order it was added, on the calling thread.
   */
  private void fireListSelectionChanged(ListSelectionEvent e)
  {
    if (this.listSelectionListeners != null) {
      for (int c = 0; c < this.listSelectionListeners.size(); c++)
      {
        ((ListSelectionListener)this.listSelectionListeners.elementAt(c)).valueChanged(e);
      }
    }
  }

  private void fireSelection(SelectionEvent e)
  {
    if (this.selectionListeners != null) {
      for (int c = 0; c < this.selectionListeners.size(); c++)
      {
        ((SelectionListener)this.selectionListeners.elementAt(c)).selectionChanged(e);
      }
    }
  }

  private void fireAction(ActionEvent e)
  {
    if (this.actionListener != null)
      this.actionListener.actionPerformed(e);
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // re-fire the list's event with this component as source
    fireListSelectionChanged(new ListSelectionEvent(this, e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting()));

    // The item event always reports SELECTED, whatever the change was.
    if (this.itemListener != null)
      this.itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
  }

  public void setToolTipText(String toolTipText)
  {
    super.setToolTipText(toolTipText);
    // Set on the list as well as on the pane, so the same tip shows over both.
    this.list.setToolTipText(toolTipText);
  }

  public void ensureIndexVisible(int index)
  {
    this.list.ensureIndexIsVisible(index);
  }

  public void setEnabled(boolean value)
  {
    // Enables or disables the pane and the list together, then switches the colours to match.
    super.setEnabled(value); this.list.setEnabled(value);

    updateColors(value);
  }

  private void updateColors(boolean value)
  {
    // Enabled gives a white background with the inverse-white foreground; disabled gives the
    // control colour with black text.
    if (value)
    {
      setBackground(Colors.getWhite());
      setForeground(Colors.getInverseWhite());
    }
    else
    {
      setBackground(Colors.getControlColor());
      setForeground(Colors.getBlack());
    }
  }

  private void initList()
  {
    // Reuses a model that is already set and creates one only when none exists.
    if (this.model == null) {
      this.model = new DefaultListModel();
    }
    if (this.initialItems != null)
    {
      for (int c = 0; c < this.initialItems.size(); c++)
      {
        this.model.addElement(this.initialItems.elementAt(c));
      }

    }

    if (this.initialArray != null) {
      for (int c = 0; c < this.initialArray.length; c++)
      {
        this.model.addElement(this.initialArray[c]);
      }
    }

    this.list = new JList(this.model);

    // Starts in single selection. With Platform.useViewportBorder set, the field border goes on
    // the viewport and the pane gets an empty border; otherwise the pane carries the field border.
    this.list.setSelectionMode(0);if (!Platform.useViewportBorder)
      setBorder(fieldBorder);
    else {
      setBorder(emptyBorder);
      setViewportBorder(fieldBorder);
    }

    getViewport().setView(this.list);

    setBackground(Colors.getWhite());
    setForeground(Colors.getInverseWhite());

    // Registering this pane routes every list change through valueChanged.
    this.list.addListSelectionListener(this);

    // a double click fires a selection event, any other click an action event
    this.list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Any click count other than 2, including 1 and 3, fires an action with id 0 and command
        // Click.
        if (e.getClickCount() == 2)
          ScrollingList.notifySelection(ScrollingList.this, new SelectionEvent(ScrollingList.this));
        else
          ScrollingList.notifyAction(ScrollingList.this, new ActionEvent(ScrollingList.this, 0, "Click"));
      }
    });
  }

  public void setFont(Font font)
  {
    super.setFont(font);

    // Before the list exists, the font reaches only the pane and does not count as overridden.
    if (this.list != null) {
      this.fontOverridden = true;
      this.list.setFont(font);
    }
  }

  public void inheritParentStyle() {
    // Copies the parent's font to the pane and the list unless setFont has already run; the
    // component must have a parent.
    if (!this.fontOverridden)
    {
      super.setFont(getParent().getFont());
      this.list.setFont(getParent().getFont());
    }
  }

  /**
   * Static helpers that run the private fire methods of the given list; the mouse adapter in
   * initList calls them.
   */
  public static void notifySelection(ScrollingList e, SelectionEvent s)
  {
    e.fireSelection(s);
  }

  public static void notifyAction(ScrollingList e, ActionEvent aEvent) {
    e.fireAction(aEvent);
  }
}
