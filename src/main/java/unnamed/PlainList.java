/*
 * Adds the SelectableList methods on top of an AWT list, whose items are all Strings.
 */
package unnamed;

import java.awt.Color;

/**
 * AWT list that offers the SelectableList methods with Object parameters over String items.
 */
public final class PlainList extends java.awt.List implements SelectableList
{
    public PlainList()
    {
        // New lists start black on white. setEnabled later switches to the Colors palette.
        initColors();
    }
    public PlainList(int nLines)
    {
        super(nLines);
        initColors();
    }
    private void initColors()
    {
        setForeground(Color.black);
        setBackground(Color.white);
    }
    public Object getItemAt(int index)
    {
        return getItem(index);
    }
	public void addItem2(Object item)
	{
		// Only Strings can be added; any other object makes this cast throw ClassCastException.
		addItem((String)item);
	}
    public Object[] getItems2()
    {
	return getItems();
    }
    public int getItemCount2()
    {
	return getItemCount();
    }
    public void setSelectedIndex(int index)
    {
	select(index);
    }
    public Object getSelectedValue()
    {
	return getSelectedItem();
    }
	public void setSelectedItem(Object anItem) 
	{
		// A non-String, or text no item matches, leaves the selection unchanged. With duplicate
		// items, the first match is selected.
		if(anItem instanceof String)
		{
			String s=(String)anItem;
			String[] items=getItems();
			for(int i=0; i<items.length; i++) 
			{
				if(s.equals(items[i]))
				{
					select(i);
					return;
				}
			}
		} 
	}	
	public void clearSelection()
	{
		int selection[] = getSelectedIndexes();
		for(int i=0; i<selection.length; i++)
		{
			deselect(selection[i]);
		}
	}
	public void setSelectedIndices(int[] selected)
	{
		// In single-selection mode each select replaces the previous one, so the last index in the
		// array wins.
		for(int i=0; i<selected.length; i++)
		{
			select(selected[i]);
		}
	}

	public void setEnabled(boolean isE)
	{
		super.setEnabled(isE);
		// When enabled, the list uses the white background and its inverse for text. When
		// disabled, it uses the control colour with black text.
		if (isE)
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

	public void removeAllItems()
	{
		removeAll();
	}
}
