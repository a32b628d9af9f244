package unnamed;

/**
 * A product of the registry; its features hang under it.
 */
public interface ProductDescriptor extends Descriptor {

    public FeatureDescriptor addFeature(FeatureDescriptor feature);

    public FeatureDescriptor removeFeature(FeatureDescriptor feature);

    public void setVendor(VendorDescriptor vendor);
}
