/*
 * Places a component in a GridBagLayout container by filling one shared static GridBagConstraints
 * and passing it to add.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagHelper
{

	/**
	 * Reused and overwritten on every addToGrid call. Null insets are replaced with zero insets
	 * first.
	 */
	public static final GridBagConstraints constraints = new GridBagConstraints();
	public static void addToGrid(Container parent, Component component, int x, int y, int w, int h, int fill, Insets insets, int anchor, int wx, int wy)
	{
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.gridwidth = w;
		constraints.gridheight = h;
		constraints.fill = fill;
		if(insets == null)
			insets = new Insets(0, 0, 0, 0);
		constraints.insets = insets;
		constraints.anchor = anchor;
		constraints.weightx = wx;
		constraints.weighty = wy;
		parent.add(component, constraints);
	}

}
