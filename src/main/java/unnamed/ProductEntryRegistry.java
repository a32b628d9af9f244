/*
 * Declares a registry of entries on four levels: products, features under a product or under
 * another feature, properties entries under a feature, and options under a properties entry.
 * Entries are made with the create methods, attached with the add methods, detached with the
 * remove methods and listed as Enumerations; single entries or groups of them are found by UUID or
 * by name.
 */
package unnamed;

import com.zerog.registry.UUID;

import java.util.Enumeration;

/**
 * Registry of products, features, properties and options.
 */
public abstract interface ProductEntryRegistry
{
	public abstract ProductEntry addProduct(final ProductEntry product);

	public abstract ProductEntry removeProduct(final ProductEntry product);

	/**
	 * A feature can hang directly under a product through this method, or under another feature
	 * through addChildFeature; getFeatures and getChildFeatures list those two levels separately.
	 */
	public abstract FeatureEntry addFeature(final FeatureEntry feature, final ProductEntry product);

	public abstract FeatureEntry removeFeature(final FeatureEntry feature, final ProductEntry product);

	public abstract FeatureEntry addChildFeature(final FeatureEntry child, final FeatureEntry parent);

	public abstract FeatureEntry removeChildFeature(final FeatureEntry child, final FeatureEntry parent);

	public abstract PropertiesEntry addProperties(final PropertiesEntry properties, final FeatureEntry feature);

	public abstract OptionEntry addOption(final OptionEntry option, final PropertiesEntry properties, final boolean flag);

	public abstract Enumeration getProducts();

	public abstract Enumeration getFeatures(final ProductEntry product);

	public abstract Enumeration getChildFeatures(final FeatureEntry feature);

	public abstract Enumeration getFeatureProperties(final FeatureEntry feature);

	public abstract Enumeration getAllFeatures();

	public abstract Enumeration getOptions(final PropertiesEntry properties);

	/**
	 * Lookups by UUID give Enumerations rather than single entries; findFeature, which searches by
	 * name within one product, gives one entry.
	 */
	public abstract Enumeration findProducts(final UUID uuid);

	public abstract FeatureEntry findFeature(final String name, final ProductEntry product);

	public abstract Enumeration findProperties(final UUID uuid);

	public abstract Enumeration findProductsNamed(final UUID uuid, final String name);

	public abstract ProductEntry createProduct();

	public abstract ValueEntry createValue();

	public abstract FeatureEntry createFeature();

	public abstract PropertiesEntry createProperties();

	public abstract OptionEntry createOption();

	public abstract Object getHandle();

	public abstract void setModified(final boolean modified);
}
