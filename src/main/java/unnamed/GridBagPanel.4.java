package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridBagPanel extends Container implements SharedConstraints
{

    public GridBagPanel()
    {
        this.setLayout(new GridBagLayout());
    }

    /**
     * Every call reuses one shared constraints object. This works because GridBagLayout keeps its
     * own copy at add time, but calls from different threads must not interleave.
     */
    public void addWithConstraints(Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, Insets insets, int anchor, double weightx, double weighty)
    {
        SharedConstraints.constraints.gridx = gridx;
        SharedConstraints.constraints.gridy = gridy;
        SharedConstraints.constraints.gridwidth = gridwidth;
        SharedConstraints.constraints.gridheight = gridheight;
        SharedConstraints.constraints.fill = fill;
        SharedConstraints.constraints.insets = insets;
        SharedConstraints.constraints.anchor = anchor;
        SharedConstraints.constraints.weightx = weightx;
        SharedConstraints.constraints.weighty = weighty;
        this.add(component, SharedConstraints.constraints);
    }
}
