/*
 * Declares the operations on the product registry tree. Create methods make descriptors of each
 * kind, the add and remove methods attach them at their level or detach them, and the get methods
 * list each level as an Enumeration or look descriptors up. Vendors are only created here;
 * ProductDescriptor.setVendor is what attaches one to a product.
 */
package unnamed;

import com.zerog.registry.UUID;

import java.util.Enumeration;

/**
 * The product registry: products, their features, the features' components and the components'
 * resources, each found by its UUID.
 */
public interface Registry {

    public ProductDescriptor addProduct(ProductDescriptor product);

    public ProductDescriptor removeProduct(ProductDescriptor product);

    /**
     * In this interface features attach to a product or, through addFeatureToFeature, to a parent
     * feature; components attach only to features, and resources only to components.
     */
    public FeatureDescriptor addFeatureToProduct(FeatureDescriptor feature, ProductDescriptor product);

    public FeatureDescriptor removeFeatureFromProduct(FeatureDescriptor feature, ProductDescriptor product);

    public FeatureDescriptor addFeatureToFeature(FeatureDescriptor child, FeatureDescriptor parent);

    public FeatureDescriptor removeFeatureFromFeature(FeatureDescriptor child, FeatureDescriptor parent);

    public ComponentDescriptor addComponentToFeature(ComponentDescriptor component, FeatureDescriptor feature);

    public ResourceDescriptor addResourceToComponent(ResourceDescriptor resource, ComponentDescriptor component, boolean keepParameters);

    public ProductDescriptor createProduct();

    public VendorDescriptor createVendor();

    public FeatureDescriptor createFeature();

    public ComponentDescriptor createComponent();

    public ResourceDescriptor createResource();

    public Enumeration getProducts();

    public Enumeration getProductFeatures(ProductDescriptor product);

    public Enumeration getSubFeatures(FeatureDescriptor feature);

    public Enumeration getFeatureComponents(FeatureDescriptor feature);

    public Enumeration getComponentResources(ComponentDescriptor component);

    /**
     * The tree the registry is stored as, for writing it out.
     */
    public Object getRegistryDelegate();

    /**
     * The ByIdAndVersion lookups narrow the UUID match by a version string; every id lookup gives
     * an Enumeration, not a single descriptor.
     */
    public Enumeration getProductsById(UUID id);

    public Enumeration getProductsByIdAndVersion(UUID id, String version);

    public Enumeration getComponentsById(UUID id);

    public Enumeration getComponentsByIdAndVersion(UUID id, String version);

    /**
     * Searches the features of the one product given.
     */
    public FeatureDescriptor getFeatureByName(String name, ProductDescriptor product);

    public Enumeration getAllComponents();

    /**
     * Marks the registry as changed since it was loaded, or not.
     */
    public void setModified(boolean modified);
}
