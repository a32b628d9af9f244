package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

/**
 * Card layout that only sizes every card to the container's inner area;
 * it never changes which card is visible while laying out.
 */

public class SwitchLayout extends CardLayout {
    /**
     * Gives every component the same bounds, the parent size less the insets and twice each gap.
     * Visibility is left to show().
     */
    public void layoutContainer(Container parent) {
	synchronized (parent.getTreeLock()) {
	    Insets insets = parent.getInsets();
	    int ncomponents = parent.getComponentCount();

	    for (int i = 0 ; i < ncomponents ; i++) {
		Component comp = parent.getComponent(i);
		    comp.setBounds(
				   getHgap() + insets.left,
				   getVgap() + insets.top,
				   parent.getSize().width - (getHgap()*2 + insets.left + insets.right),
				   parent.getSize().height - (getVgap()*2 + insets.top + insets.bottom)
				   );
	    }
	}
    }
}
