package unnamed;

import com.zerog.registry.UUID;

/**
 * A product entry.
 */
public abstract interface ProductEntry
	extends Descriptor
{
	/**
	 * Add a feature to the product.
	 */
	public abstract FeatureEntry addFeature(final FeatureEntry feature);

	/**
	 * Removes the feature from the product.
	 */
	public abstract FeatureEntry removeFeature(final FeatureEntry feature);

	/**
	 * The UUID is what ProductEntryRegistry.findProducts and findProductsNamed look products up
	 * by.
	 */
	public abstract UUID getUuid();

	public abstract void setUuid(final UUID uuid);

	/**
	 * Takes a ValueEntry, the type that ProductEntryRegistry.createValue returns.
	 */
	public abstract void setValue(final ValueEntry value);

	public abstract void setVendor(final String vendor);

	public abstract void setCopyright(final String copyright);

	public abstract void setVersionText(final String versionText);

	public abstract void setLanguage(final String language);
}
