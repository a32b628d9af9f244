package unnamed;

import com.zerog.registry.UUID;

/**
 * Base for descriptors that keep all their data as attributes of one XmlElement; setDelegate must
 * be called before any accessor.
 */
public abstract class AbstractXMLDescriptor implements Descriptor, XMLRegistryPart
{
    public Registry registry;
    public XmlElement element;


    // == Methods common to all implemented descriptors ========
    public String getLocation()
    {
        return element.getAttribute("location");
    }


    // == Methods common to all implemented descriptors ========
    public void setLocation(String location)
    {
        element.setAttribute("location", location);
    }


    // == Methods common to all implemented descriptors ========
    public String getName()
    {
        return element.getAttribute("name");
    }


    // == Methods common to all implemented descriptors ========
    public void setName(String name)
    {
        element.setAttribute("name", name);
    }


    // == Methods common to all implemented descriptors ========
    public String getVersion()
    {
        return element.getAttribute("version");
    }


    // == Methods common to all implemented descriptors ========
    public void setVersion(String version)
    {
        element.setAttribute("version", version);
    }


    // == Methods common to all implemented descriptors ========
    public UUID getId()
    {
        // Fails if the element has no id attribute, depending on what UUID.fromString does with
        // null.
        return UUID.fromString(element.getAttribute("id"));
    }


    // == Methods common to all implemented descriptors ========
    public void setId(UUID id)
    {
        element.setAttribute("id", id.toString());
    }


    public Descriptor getParent()
    {
        return null;
    }


    public Object getDelegate()
    {
        return element;
    }


    public void setDelegate(Object element)
    {
        this.element = (XmlElement) element;
    }


    public void setRegistry(Registry registry)
    {
        this.registry = registry;
    }


    public String toString()
    {
        return getDelegate().toString();
    }


    /**
     * A null delegate throws NullPointerException from getClass() rather than
     * IllegalArgumentException.
     */
    private void checkDelegateType(Object delegate)
    {
        // just because the name says delegate doesn't mean this type can handle any old payload
        if (delegate instanceof XmlElement == false)
        {
            throw new IllegalArgumentException("The delegate of the specified " +
                    "descriptor should be of type XmlElement, but it is: " +
                    delegate.getClass().getName());
        }
    }


    public void addChild(Descriptor d)
    {
        checkDelegateType(d.getDelegate());

        XmlElement xel = (XmlElement) d.getDelegate();
        element.addChild(xel);
    }


    public void removeChild(Descriptor d)
    {
        checkDelegateType(d.getDelegate());

        element.removeChild((XmlElement) d.getDelegate());
    }


}
