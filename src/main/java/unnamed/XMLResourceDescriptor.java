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
        element.setAttribute("modified", String.valueOf(modified));
    }


    public String getArguments()
    {
        return element.getAttribute("arguments");
    }


    public void setArguments(String arguments)
    {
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
        return !"false".equals(element.getAttribute("uninstallable"));
    }


    public void setUninstallable(boolean uninstallable)
    {
        element.setAttribute("uninstallable", String.valueOf(uninstallable));
    }
}
