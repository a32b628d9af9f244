package unnamed;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

/** A CheckboxGroup that AWT checkboxes can be registered with.
 */
public final class AwtCheckboxGroup extends CheckboxGroup implements RadioGroup {
    
	public void register(UiComponent component) {
		/* Only AWT checkboxes can join this group.
		 */
		if (component instanceof Checkbox) {
			((Checkbox) component).setCheckboxGroup(this);
		} else {
			// Any other component is left out of the group. Only a stack trace is printed, and no
			// exception reaches the caller.
			Thread.dumpStack();
		}
    }
}
