package unnamed;

/**
 * An option attached to a properties object through ProductEntryRegistry.addOption or PropertiesEntry.setOption.
 */
public abstract interface OptionEntry
	extends Descriptor
{
	public abstract String getLabel();

	public abstract void setLabel(final String label);

	public abstract boolean isSelected();

	public abstract void setSelected(final boolean selected);

	public abstract String getDescription();

	public abstract void setDescription(final String description);

	/**
	 * Hidden has a setter only: this interface cannot read it back.
	 */
	public abstract void setHidden(final boolean hidden);
}
