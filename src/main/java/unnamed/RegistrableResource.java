package unnamed;

import com.zerog.ia.installer.InstallComponent;

/**
 * The install side of a registry resource: what an installed piece (a file action, an RPM spec)
 * tells the product registry about itself. RegistryFacade records it under its component.
 */
public interface RegistrableResource {
    public String getResourceName();

    public String getResourceType();

    public String getResourcePath();

    public String getResourceArguments();

    public boolean isResourceUninstallable();

    public InstallComponent getResourceComponent();
}
