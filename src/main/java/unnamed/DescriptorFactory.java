package unnamed;

/**
 * Makes the registry entries of a model being built, one per tag of the tree it is built from.
 */
public interface DescriptorFactory {

    public ProductDescriptor createProduct();

    public VendorDescriptor createVendor();

    public FeatureDescriptor createFeature();

    /**
     * Of the five, only making a component may fail, with a ModelBuildException.
     */
    public ComponentDescriptor createComponent() throws ModelBuildException;

    public ResourceDescriptor createResource();
}
