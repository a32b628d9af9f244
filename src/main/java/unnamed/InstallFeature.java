package unnamed;

/**
 * The install side of a registry feature (an InstallBundle): what RegistryFacade records about it.
 */
public interface InstallFeature {
    public boolean shouldRegister();

    public String getFeatureName();

    public String getDescription();

    public InstallerInfo getProduct();

    public InstallFeature getParentFeature();
}
