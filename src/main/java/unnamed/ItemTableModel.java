/*
 * Declares a table of TableRowData rows addressed by index. Rows can be counted, read, added,
 * inserted, replaced or removed; the model can return all rows as a Vector or make a copy; and a
 * String cell can be read or set through two int arguments.
 */
package unnamed;

import java.util.Vector;

public abstract interface ItemTableModel
{
  public abstract int getCount();

  public abstract void insertItem(TableRowData paramTableRowData, int paramInt);

  public abstract void removeItem(int paramInt);

  public abstract TableRowData getItem(int paramInt);

  public abstract void addItem(TableRowData paramTableRowData);

  public abstract Vector getItems();

  public abstract ItemTableModel copy();

  public abstract void setValue(int paramInt1, int paramInt2, String paramString);

  public abstract String getValue(int paramInt1, int paramInt2);

  public abstract void setItem(TableRowData paramTableRowData, int paramInt);
}
