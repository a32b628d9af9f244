package unnamed;

/**
 * A component of a registered feature: holds the resources it installed.
 */
public interface ComponentDescriptor extends Descriptor {

    /**
     * The plain add. Where the component may already hold a resource of the same type and path,
     * use mergeResource and keep the resource it returns.
     */
    public void addResource(ResourceDescriptor resource);

    /**
     * Adds the resource unless the component already holds one of the same type and path; returns
     * the one the component holds.
     */
    public ResourceDescriptor mergeResource(ResourceDescriptor resource);

    /**
     * The path of the resource that identifies the installed component (its key file); null when
     * it has none.
     */
    public void setKeyResourcePath(String path);

    /**
     * Whether the other component has the same id, version, name, location and key resource path;
     * with ignoreEmpty, the ones this component leaves empty are not compared.
     */
    public boolean matches(ComponentDescriptor other, boolean ignoreEmpty);

    /**
     * Whether this is a feature's reference to a component kept elsewhere in the registry, rather
     * than the component with its resources.
     */
    public boolean isShared();
}
