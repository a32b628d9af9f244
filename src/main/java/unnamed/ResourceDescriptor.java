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
}
