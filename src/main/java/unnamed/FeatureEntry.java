package unnamed;

/**
 * A feature holding string properties and child features; it declares Descriptor's name accessors
 * again.
 */
public abstract interface FeatureEntry
	extends Descriptor
{
	/**
	 * Returns the nice displayable name of this feature.
	 */
	public abstract String getName();

	public abstract void setName(final String name);

	/**
	 * Adds a String properties object to this feature.
	 */
	public abstract PropertiesEntry addProperties(final PropertiesEntry properties);

	/**
	 * Adds a child to the feature
	 */
	public abstract FeatureEntry addChild(final FeatureEntry child);

	/**
	 * Removes a feature child.
	 */
	public abstract FeatureEntry removeChild(final FeatureEntry child);
}
