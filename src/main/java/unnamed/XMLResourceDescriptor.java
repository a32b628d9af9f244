/*
 * Stores each resource property as a string attribute on the wrapped element, so a read returns
 * what was last written, or null when it was never set. Identity is type plus path, the same pair
 * that XMLComponentDescriptor.mergeResource uses to find an existing resource.
 */
package unnamed;

/**
 * Resource descriptor kept as attributes of its XML element.
 */
public class XMLResourceDescriptor extends AbstractXMLDescriptor implements ResourceDescriptor
{
    public String getPath()
    {
        return element.getAttribute("path");
    }


    public void setPath(String path)
    {
        element.setAttribute("path", path);
    }


    public String getType()
    {
        return element.getAttribute("type");
    }


    public void setType(String type)
    {
        element.setAttribute("type", type);
    }


    public void setModified(boolean modified)
    {
        // Written as "true" or "false" through String.valueOf.
        element.setAttribute("modified", String.valueOf(modified));
    }


    public String getArguments()
    {
        return element.getAttribute("arguments");
    }


    public void setArguments(String arguments)
    {
        // A null leaves any earlier arguments in place rather than clearing them.
        if (arguments != null)
        {
            element.setAttribute("arguments", arguments);
        }
    }


    /**
     * A resource recorded without the attribute counts as uninstallable.
     */
    public boolean isUninstallable()
    {
        // Any value other than exactly "false", including "FALSE", reads as uninstallable.
        return !"false".equals(element.getAttribute("uninstallable"));
    }


    public void setUninstallable(boolean uninstallable)
    {
        element.setAttribute("uninstallable", String.valueOf(uninstallable));
    }


    /**
     * The same resource: same type and path (as mergeResource finds one), whatever else it records.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof XMLResourceDescriptor))
        {
            return false;
        }
        XMLResourceDescriptor other = (XMLResourceDescriptor) obj;
        return RegistryUtil.stringsEqual(getType(), other.getType()) && RegistryUtil.stringsEqual(getPath(), other.getPath());
    }


    public int hashCode()
    {
        // String concatenation turns a null into "null", so a missing type or path still hashes
        // without an exception.
        return (getType() + " " + getPath()).hashCode();
    }
}
