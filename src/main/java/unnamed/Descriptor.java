package unnamed;

import com.zerog.registry.UUID;

/**
 * An entry of the product registry (product, vendor, feature, component or resource), kept in
 * the delegate the registry stores it in.
 */
public interface Descriptor {

    public String getName();

    public void setName(String name);

    public String getVersion();

    public void setVersion(String version);

    public String getLocation();

    public void setLocation(String location);

    public UUID getId();

    public void setId(UUID id);

    /**
     * The entry this one sits under; there is no setter for it here.
     */
    public Descriptor getParent();

    /**
     * The object the registry stores this entry in; setDelegate replaces it.
     */
    public Object getDelegate();

    public void setDelegate(Object delegate);
}
