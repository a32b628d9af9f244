package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Convenience subclass of <CODE>JComboBox</CODE>. It reports selections to its item listeners as <I>ItemEvent</I>s,
 * skips separator entries and can take its font from its parent.
 */
public class StyledComboBox extends JComboBox implements ParentStyleAware, ComboBoxControl, ActionListener {
  public ItemListener itemListener = null;
  public DefaultComboBoxModel model;
  public Vector items;
  public Object[] itemArray;
  public int lastValidIndex = 0;
  /**
   * True only inside setItems, where it keeps fireActionEvent silent.
   */
  public boolean updating = false;
  private boolean fontSet = false;

  /**
   * empty constructor
   */
  public StyledComboBox() {
    setup();
  }

  /**
   * construct with an array of items
   *
   * @param items
   */
  public StyledComboBox(Object[] items) {
    this.itemArray = items;
    setup();
  }

  /**
   * construct with a vector of items
   *
   * @param items
   */
  public StyledComboBox(Vector items) {
    this.items = items;
    setup();
  }

  /**
   * suppresses action events while the items are being replaced.
   */
  public void fireActionEvent() {
    // Adding to an empty DefaultComboBoxModel selects that element, which would otherwise fire an
    // action during each refill.
    if (!updating) {
      super.fireActionEvent();
    }
  }

  /**
   * used to respond to standard action event, firing ItemEvent to listener
   *
   * @param e
   */
  public void actionPerformed(ActionEvent e) {
    if (isSeparator(getSelectedString())) {
      // Picking a separator returns to the last real choice; that selection fires its own action,
      // which reaches the listener.
      setSelectedIndex(lastValidIndex);
    } else {
      lastValidIndex = getSelectedIndex();
      if (itemListener != null) {
        itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
      }
    }
  }

  /**
   * interface for adding item listener
   *
   * @param il
   */
  public void addItemListener(ItemListener il) {
    itemListener = AWTEventMulticaster.add(itemListener, il);
  }

  public boolean isSeparator(String candidate) {
    // Matches the "------ name ------" text built by addSeparator; a bare "------" matches too.
    if ((candidate != null) && (candidate.startsWith("------")) && (candidate.endsWith("------"))) {
      return true;
    }
    return false;
  }

  public synchronized void setItems(Vector v) {
    updating = true;
    model.removeAllElements();
    for (int i = 0; i < v.size(); ++i) {
      model.addElement(v.elementAt(i));
    }
    updating = false;
  }

  public void selectItem(String item) {
    super.setSelectedItem(item);
  }

  public void setSelectedIndex(int index) {
    super.setSelectedIndex(index);
  }

  public void setLastValidIndex(int index) {
    lastValidIndex = index;
  }

  public void addSeparator(String sep) {
    addItem("------ " + sep + " " + "------");
  }

  public void addItem(String item) {
    super.addItem(item);
  }

  /**
   * get item as string at specified index
   *
   * @param index
   * @return
   */
  public String getItem(int index) {
    // Items must be Strings or null; any other item type makes this cast throw.
    String item = (String)getItemAt(index);
    if (item != null) {
      item = item.toString();
    }
    return item;
  }

  public String getSelectedString() {
    Object selectedObject = getSelectedItem();
    if (selectedObject instanceof String) {
      return (String)selectedObject;
    }
    // Non-String selections give null, which isSeparator treats as an ordinary item.
    return null;
  }

  /**
   * fills the model, installs the separator renderer and registers the action listener
   */
  public void setup() {
    // An existing model is reused; vector items are added before array items.
    if (model == null) {
      model = new DefaultComboBoxModel();
    }
    if (items != null) {
      for (int i = 0; i < items.size(); ++i) {
        model.addElement(items.elementAt(i));
      }
    }
    if (itemArray != null) {
      for (int i = 0; i < itemArray.length; ++i) {
        model.addElement(itemArray[i]);
      }
    }
    setModel(model);
    setEditable(false);
    if (Platform.transparentComboBoxes || Platform.transparentControls) {
      setOpaque(false);
    }
    setRenderer(new DefaultListCellRenderer() {
      public SeparatorCellRenderer sep = new SeparatorCellRenderer(StyledComboBox.this);

      public Component getListCellRendererComponent(JList list, Object o, int index, boolean isSel, boolean hasFocus) {
        String value = o == null ? "" : o.toString();
        if (isSeparator(value)) {
          // Each separator cell gets a fresh renderer using the list's font.
          SeparatorCellRenderer separator = new SeparatorCellRenderer(StyledComboBox.this);
          separator.setFont(list.getFont());
          separator.setText(value);
          return separator;
        } else {
          super.getListCellRendererComponent(list, o, index, isSel, hasFocus);
          return this;
        }
      }
    });
    // Registered last, so filling and installing the model never reaches actionPerformed.
    addActionListener(this);
  }

  public void setFont(Font f) {
    fontSet = true;
    super.setFont(f);
  }

  public void inheritParentStyle() {
    if (!fontSet) {
      super.setFont(getParent().getFont());
    }
  }
}
