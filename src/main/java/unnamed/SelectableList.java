/*
 * Declares the list operations a selectable UI component offers. These are adding item listeners,
 * switching single or multiple mode, adding, clearing and reading items, and setting or reading
 * the selection by index, indices, value or item.
 */
package unnamed;

import java.awt.event.ItemListener;

public abstract interface SelectableList extends UiComponent
{
  public abstract void addItemListener(ItemListener paramItemListener);

  public abstract void setMultipleMode(boolean paramBoolean);

  public abstract Object getItemAt(int paramInt);

  public abstract void addItem2(Object paramObject);

  public abstract void removeAllItems();

  public abstract void clearSelection();

  public abstract Object[] getItems2();

  public abstract int getItemCount2();

  public abstract void setSelectedIndex(int paramInt);

  public abstract int getSelectedIndex();

  public abstract void setSelectedIndices(int[] paramArrayOfInt);

  public abstract Object getSelectedValue();

  public abstract void setSelectedItem(Object paramObject);

  public abstract Object[] getSelectedObjects();
}
