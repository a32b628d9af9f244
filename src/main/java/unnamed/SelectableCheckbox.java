package unnamed;

import java.awt.Checkbox;

/** An AWT checkbox that can be selected through setSelected/isSelected.
 */
public final class SelectableCheckbox extends Checkbox implements RadioButtonControl, CheckBoxControl {

	public SelectableCheckbox(String s) {
		super(s);
	}
	
	public SelectableCheckbox() {
		super();
	}


	/* Selection maps onto the checkbox state.
	 */
	public void setSelected(boolean selected) {
		// In AWT, Checkbox.setState changes the state without firing an ItemEvent.
		this.setState(selected);
	}
	public boolean isSelected() {
		return getState();
	}
}
