package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class GridBagPanel extends JPanel
    implements ConstraintsAdder, FontRestorable
{

    public GridBagPanel()
    {
        // Reset after super(): the look-and-feel install in JPanel's constructor may already have
        // called the overridden setFont, which would otherwise mark the font as set.
        fontSet = false;
        setLayout(new GridBagLayout());
    }

    public void addWithConstraints(Component addMe, int x, int y, int width, int height, int fill, Insets insets, int anchor, double weightx, double weighty)
    {
        // Every call reuses the shared ConstraintsAdder.constraints. That works because
        // GridBagLayout copies constraints on add. Fields not set here, such as ipadx, keep
        // whatever values the shared object holds.
        ConstraintsAdder.constraints.gridx = x;
        ConstraintsAdder.constraints.gridy = y;
        ConstraintsAdder.constraints.gridwidth = width;
        ConstraintsAdder.constraints.gridheight = height;
        ConstraintsAdder.constraints.fill = fill;
        ConstraintsAdder.constraints.insets = insets;
        ConstraintsAdder.constraints.anchor = anchor;
        ConstraintsAdder.constraints.weightx = weightx;
        ConstraintsAdder.constraints.weighty = weighty;
        add(addMe, ConstraintsAdder.constraints);
    }

    public void setFont(Font font)
    {
        // Any explicit font, even one set later, stops restoreFont from overriding it.
        fontSet = true;
        super.setFont(font);
    }

    public void restoreFont()
    {
        // Copies the parent font only when none was set explicitly; the panel must have a parent.
        if(!fontSet)
            super.setFont(getParent().getFont());
    }

    private boolean fontSet;
}
