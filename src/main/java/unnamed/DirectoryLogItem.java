package unnamed;

import com.zerog.ia.installer.InstallComponent;

/**
 * A folder an action made or filled, recorded in the product registry as a "directory" resource of
 * the action's component, so that the uninstaller removes it (InstallDirectory's uninstall, once
 * the folder is empty). FileLogItem is the same for a file.
 */
public class DirectoryLogItem extends FileLogItem {
    /**
     * As given by the callers: true for a folder recorded whole (a Mac bundle, the folder a folder
     * action fills), false for a folder made on the way.
     */
    public boolean wholeFolder;

    public DirectoryLogItem(InstallComponent component, String path, boolean uninstallable, boolean wholeFolder) {
        super(component, path, uninstallable);
        this.wholeFolder = wholeFolder;
    }

    /**
     * Only the type differs; the name is still the path's last part, here the folder's own name.
     */
    public String getResourceType() {
        return "directory";
    }
}
