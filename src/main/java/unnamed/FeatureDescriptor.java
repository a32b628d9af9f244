package unnamed;

/**
 * A feature of a registered product: holds sub-features and components.
 */
public interface FeatureDescriptor extends Descriptor {

    public ComponentDescriptor addComponent(ComponentDescriptor component);

    public FeatureDescriptor addSubFeature(FeatureDescriptor feature);

    public FeatureDescriptor removeSubFeature(FeatureDescriptor feature);

    /**
     * The description can only be set here; neither interface has a getter for it.
     */
    public void setDescription(String description);
}
