package unnamed;

/**
	Models a group of radio buttons
*/
public class RadioButtonGroup implements RadioGroup {
    /**
        The selected ImageButton.
        If null, no button in the group is selected.
    */
    public ImageButton selected=null;
    /**
     * When set to exactly 1, selecting the current button again clears it, so the group toggles.
     */
    private int maxSelections=0;
    
    public RadioButtonGroup() {
    }
    /**
    
    @param np The ImageButton object to register with the group 
    */
	public void register(UiComponent np) {
		if (np instanceof ImageButton) {
			((ImageButton)np).setGroup(this);
		} else {
			Thread.dumpStack();
		}
    }

    public void incrementMax() {++this.maxSelections;}
    
    /**
    @return the currently selected button.
    */
    public ImageButton getSelected() {return selected;}

    public synchronized void select(ImageButton b) {setSelected(b);}

	/**
	 * Buttons from another group are ignored; null clears the selection.
	 */
	public synchronized void setSelected(final ImageButton b) {
		if ((b==null) || (b.group==this)) {
			ImageButton oldTemp=selected;
			selected=b;
			
			if (maxSelections==1) {
				if (oldTemp==selected) {
					// Reselecting the same button deselects it and empties the group.
					if (selected!=null) {
						selected.applySelected(false);
					}
					selected=null;
				} else {
					if (oldTemp!=null) {
						oldTemp.applySelected(false);
					}
					if (selected!=null) {
						selected.applySelected(true);
					}
				}				
			} else {
				// Deselecting the old button keeps only one button selected in the group.
				if ((oldTemp!=null) && (oldTemp!=selected)) { // do radio buttons for free
					oldTemp.setSelected(false);
				}
				
				if ((selected!=null) && (oldTemp!=selected) && (!selected.isSelected())) {
					selected.applySelected(true);
				}
			}
		}
	}
}
