package unnamed;

/**
 * A product of the registry; its features hang under it.
 */
public interface ProductDescriptor extends Descriptor {

    public FeatureDescriptor addFeature(FeatureDescriptor feature);

    public FeatureDescriptor removeFeature(FeatureDescriptor feature);

    /**
     * The vendor is a VendorDescriptor, as made by Registry.createVendor.
     */
    public void setVendor(VendorDescriptor vendor);

    public void setCopyright(String copyright);

    public void setInfoUrl(String url);

    public void setSupportUrl(String url);

    public void setDescription(String description);
}
