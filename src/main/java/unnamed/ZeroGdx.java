package unnamed;

public abstract interface ZeroGdx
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
	public abstract ZeroGdq addProperties(final ZeroGdq properties);

	/**
	 * Adds a child to the feature
	 */
	public abstract ZeroGdx addChild(final ZeroGdx child);

	/**
	 * Removes a feature child.
	 */
	public abstract ZeroGdx removeChild(final ZeroGdx child);
}
