package unnamed;

import com.zerog.ia.installer.InstallComponent;

import java.io.File;

/**
 * A file an action wrote besides its own target (a launcher's lax.jar, the uninstaller's jar, the
 * install log...), recorded in the product registry as a "file" resource of the action's component
 * so that the uninstaller removes it too.
 */
public class FileLogItem implements RegistrableResource {
    private InstallComponent component;
    private String path;
    private boolean uninstallable;

    public FileLogItem(InstallComponent component, String path, boolean uninstallable) {
        this.component = component;
        this.path = path;
        this.uninstallable = uninstallable;
    }

    public String getResourceName() {
        // The path's last part, e.g. /opt/app/lax.jar gives lax.jar; the full path stays in
        // getResourcePath.
        return new File(path).getName();
    }

    public String getResourceType() {
        return "file";
    }

    public String getResourcePath() {
        return path;
    }

    public String getResourceArguments() {
        // A file resource carries no arguments.
        return null;
    }

    public boolean isResourceUninstallable() {
        return uninstallable;
    }

    public InstallComponent getResourceComponent() {
        return component;
    }
}
