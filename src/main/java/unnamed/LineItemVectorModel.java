/*
 * Implements ItemTableModel over a Vector of TableRowData, passing row inserts, removals, lookups
 * and appends straight to that Vector. The Vector given to the constructor is kept as is, and
 * getItems returns that same live Vector, so changes through either are seen by both.
 */
package unnamed;

import java.util.Vector;

public class LineItemVectorModel implements ItemTableModel
{

private Vector items;

public LineItemVectorModel()
{
items = new Vector();
}

public LineItemVectorModel(Vector vector)
{
items = vector;
}

public Vector getItems()
{
return items;
}

public int getCount()
{
return items.size();
}

public void insertItem(TableRowData item, int i)
{
items.insertElementAt(item, i);
}

public void removeItem(int i)
{
items.removeElementAt(i);
}

public TableRowData getItem(int i)
{
// Casts each element, so a Vector passed in holding other objects fails here with
// ClassCastException.
return (TableRowData)items.elementAt(i);
}

public void setItem(TableRowData item, int i)
{
}

public void addItem(TableRowData item)
{
items.addElement(item);
}

public ItemTableModel copy()
{
return new LineItemVectorModel(new Vector());
}

public String getValue(int i, int j)
{
throw new RuntimeException();
}

public void setValue(int i, int j, String s)
{
throw new RuntimeException();
}
}
