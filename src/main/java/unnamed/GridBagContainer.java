/*
 * Declares an add method that takes every main GridBagConstraints setting as a parameter, plus one
 * static constraints object that all implementers share.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public interface GridBagContainer extends UiContainer {
    public static final GridBagConstraints constraints = new GridBagConstraints();

    public void addWithConstraints(Component component, int gridx, int gridy, int gridwidth, int gridheight, int fill, Insets insets, int anchor, double weightx, double weighty);
}
