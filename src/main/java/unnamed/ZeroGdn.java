package unnamed;

import com.zerog.registry.UUID;

import java.util.Enumeration;

/**
 * Registry of products, features, properties and options.
 */
public abstract interface ZeroGdn
{
	public abstract ZeroGdu addProduct(final ZeroGdu product);

	public abstract ZeroGdu removeProduct(final ZeroGdu product);

	public abstract ZeroGdx addFeature(final ZeroGdx feature, final ZeroGdu product);

	public abstract ZeroGdx removeFeature(final ZeroGdx feature, final ZeroGdu product);

	/**
	 * Features can nest under other features as well as sit directly under a product.
	 */
	public abstract ZeroGdx addChildFeature(final ZeroGdx child, final ZeroGdx parent);

	public abstract ZeroGdx removeChildFeature(final ZeroGdx child, final ZeroGdx parent);

	public abstract ZeroGdq addProperties(final ZeroGdq properties, final ZeroGdx feature);

	/**
	 * Properties attach to a feature and options to properties, giving the chain product, feature,
	 * properties, option.
	 */
	public abstract ZeroGdy addOption(final ZeroGdy option, final ZeroGdq properties, final boolean flag);

	public abstract Enumeration getProducts();

	public abstract Enumeration getFeatures(final ZeroGdu product);

	public abstract Enumeration getChildFeatures(final ZeroGdx feature);

	public abstract Enumeration getFeatureProperties(final ZeroGdx feature);

	public abstract Enumeration getAllFeatures();

	public abstract Enumeration getOptions(final ZeroGdq properties);

	/**
	 * Returns an Enumeration rather than one product, so one UUID may yield several results.
	 */
	public abstract Enumeration findProducts(final UUID uuid);

	/**
	 * Looks up a single feature by name within the given product.
	 */
	public abstract ZeroGdx findFeature(final String name, final ZeroGdu product);

	public abstract Enumeration findProperties(final UUID uuid);

	public abstract Enumeration findProductsNamed(final UUID uuid, final String name);

	public abstract ZeroGdu createProduct();

	public abstract ZeroGdw createValue();

	public abstract ZeroGdx createFeature();

	public abstract ZeroGdq createProperties();

	public abstract ZeroGdy createOption();

	public abstract Object getHandle();

	public abstract void setModified(final boolean modified);
}
