/*
 * A Swing ButtonGroup that accepts only AbstractButtons. Anything else is not added; register
 * prints a stack trace instead.
 */
package unnamed;

public final class SwingRadioGroup extends javax.swing.ButtonGroup
	implements RadioGroup {
    public void register(UiComponent button) {
		if (button instanceof javax.swing.AbstractButton)
			this.add((javax.swing.AbstractButton) button);
		else
			Thread.dumpStack();
	}

}
