/*
 * Lightweight Swing container with a GridBagLayout whose add method copies its arguments into the
 * single shared constraints object before adding the component. A font set explicitly through
 * setFont is recorded, and inheritParentStyle then leaves it in place; otherwise the parent's font
 * is taken.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;

public class GridBagPanel extends JComponent implements ParentStyleAware, GridBagContainer {
    /**
     * Set once setFont is called, so that inheritParentStyle keeps an explicitly chosen font.
     */
    private boolean fontSet = false;

    public GridBagPanel() {
        this.setLayout(new GridBagLayout());
    }

    @Override
    public void addWithConstraints(Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, Insets insets, int anchor, double weightx, double weighty) {
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.fill = fill;
        constraints.insets = insets;
        constraints.anchor = anchor;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        // GridBagLayout stores its own copy of the constraints when the component is added, so the
        // next call overwriting the shared object does not change this component's placement.
        this.add(component, constraints);
    }

    // reuses the shared constraints object for every added component
    public void addComponent(Component comp, int x, int y, int w, int h, int fill,
            Insets in, int anchor, double wx, double wy) {
        addWithConstraints(comp, x, y, w, h, fill, in, anchor, wx, wy);
    }

    @Override
    public void setFont(Font font) {
        this.fontSet = true;
        super.setFont(font);
    }

    @Override
    public void inheritParentStyle() {
        // getParent must be non-null when this runs. The parent's font is copied only if setFont
        // was never called, and super.setFont is used so that fontSet stays false.
        if (!this.fontSet) {
            super.setFont(this.getParent().getFont());
        }
    }
}
