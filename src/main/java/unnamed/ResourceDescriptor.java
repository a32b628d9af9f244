package unnamed;

/**
 * A resource (file, link, registry entry...) that a registered component installed.
 */
public interface ResourceDescriptor extends Descriptor {

    public String getPath();

    public void setPath(String path);

    public String getType();

    public void setType(String type);

    public void setModified(boolean modified);

    /**
     * What the action gave besides the path (a shortcut's Dock id, ...); null when nothing.
     */
    public String getArguments();

    public void setArguments(String arguments);

    public boolean isUninstallable();

    public void setUninstallable(boolean uninstallable);
}
