package unnamed;

import com.zerog.registry.UUID;

/**
 * A product entry.
 */
public abstract interface ZeroGdu
	extends Descriptor
{
	/**
	 * Add a feature to the product.
	 */
	public abstract ZeroGdx addFeature(final ZeroGdx feature);

	/**
	 * Removes the feature from the product.
	 */
	public abstract ZeroGdx removeFeature(final ZeroGdx feature);

	/**
	 * ZeroGdr.productsEqual compares this UUID by toString, so it must not be null there.
	 */
	public abstract UUID getUuid();

	public abstract void setUuid(final UUID uuid);

	/**
	 * Takes a ZeroGdw, the type that ZeroGdn.createValue returns.
	 */
	public abstract void setValue(final ZeroGdw value);

	public abstract void setVendor(final String vendor);

	public abstract void setCopyright(final String copyright);

	public abstract void setVersionText(final String versionText);

	public abstract void setLanguage(final String language);
}
