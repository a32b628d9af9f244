package unnamed;

/**
 * One registered resource to remove. key is "type path": UninstallServiceGroup drops the text up
 * to the first space and hands the rest (the path the resource was registered with) to its
 * uninstall service.
 */
public class UninstallEntry {
    public String key;

    public UninstallEntry(UninstallServiceGroup group, ResourceDescriptor resource) {
        String path = resource.getPath();
        this.key = path == null ? null : resource.getType() + " " + path;
    }
}
