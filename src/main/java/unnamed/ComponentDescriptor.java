package unnamed;

/**
 * A component of a registered feature: holds the resources it installed.
 */
public interface ComponentDescriptor extends Descriptor {

    public void addResource(ResourceDescriptor resource);

    /**
     * Adds the resource unless the component already holds one of the same type and path; returns
     * the one the component holds.
     */
    public ResourceDescriptor mergeResource(ResourceDescriptor resource);
}
