package unnamed;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

public class GridBagPanel extends Panel implements GridBagSupport {
	
	public GridBagPanel() {
		super();
		setLayout(new GridBagLayout());
	}

	// reuses the shared constraints object for every added component
	public void addComponent(Component comp, int x, int y, int w, int h, int fill,
			Insets in, int anchor, double wx, double wy) {
		GridBagSupport.constraints.gridx = x;
		GridBagSupport.constraints.gridy = y;
		GridBagSupport.constraints.gridwidth = w;
		GridBagSupport.constraints.gridheight = h;
		GridBagSupport.constraints.fill = fill;
		GridBagSupport.constraints.insets = in;
		GridBagSupport.constraints.anchor = anchor;
		GridBagSupport.constraints.weightx = wx;
		GridBagSupport.constraints.weighty = wy;
		add(comp, GridBagSupport.constraints);
	}
}
