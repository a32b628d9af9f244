/*
 * Backs a component descriptor with an XML element: resources become child elements, and a fixed
 * set of identity attributes decides matching and equality. mergeResource first looks for a
 * resource child with the same type and path and adds r only when none exists, so a resource is
 * recorded once per component. matches and equals compare attribute strings through RegistryUtil,
 * while hashCode hashes id, version and key resource.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Component descriptor whose resources are child elements of its XML element.
 */
public class XMLComponentDescriptor extends AbstractXMLDescriptor implements ComponentDescriptor
{
    public void addResource(ResourceDescriptor r)
    {
        addChild((Descriptor) r);
    }


    public ResourceDescriptor mergeResource(ResourceDescriptor r)
    {
        // getChildren returns null while the element has no children, hence the null check; only
        // children named resource are candidates.
        for (Enumeration e = element.getChildren(); e != null && e.hasMoreElements();)
        {
            XmlElement xel = (XmlElement) e.nextElement();
            if (xel.hasName("resource") && sameValue(xel.getAttribute("type"), r.getType())
                    && sameValue(xel.getAttribute("path"), r.getPath()))
            {
                // A fresh descriptor is wrapped around the child already in the tree and returned
                // instead of r, so callers must use the return value; r itself is not added.
                ResourceDescriptor held = registry.createResource();
                held.setDelegate(xel);
                return held;
            }
        }
        // No resource child matched, so r is appended and returned as it is.
        addResource(r);
        return r;
    }


    private static boolean sameValue(String a, String b)
    {
        // Null-safe equality: two nulls match, while null and "" do not.
        return a == null ? b == null : a.equals(b);
    }


    public void setKeyResourcePath(String path)
    {
        element.setAttribute("key_resource", path);
    }


    /**
     * The attributes that tell one installed component from another; an empty attribute counts as
     * absent.
     */
    private static final String[] IDENTITY = {"id", "version", "name", "location", "key_resource"};


    /**
     * With ignoreEmpty, an identity attribute that is absent or empty on this element is skipped,
     * so only the attributes this element sets must agree with other.
     */
    public boolean matches(ComponentDescriptor other, boolean ignoreEmpty)
    {
        if (other == null)
        {
            return false;
        }
        // Other's delegate must be an XmlElement; any other delegate type fails this cast.
        XmlElement otherElement = (XmlElement) other.getDelegate();
        for (int i = 0; i < IDENTITY.length; i++)
        {
            String value = element.getAttribute(IDENTITY[i]);
            if (ignoreEmpty && (value == null || value.length() == 0))
            {
                continue;
            }
            if (!RegistryUtil.stringsEqualIgnoringEmpty(value, otherElement.getAttribute(IDENTITY[i]), true))
            {
                return false;
            }
        }
        return true;
    }


    /**
     * A feature's reference to a component names it by ref_id instead of holding it.
     */
    public boolean isShared()
    {
        String ref = element.getAttribute("ref_id");
        return ref != null && ref.length() > 0;
    }


    /**
     * The same component: same id, version, location and key resource path, wherever it is
     * recorded.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof XMLComponentDescriptor))
        {
            return false;
        }
        XmlElement other = ((XMLComponentDescriptor) obj).element;
        return RegistryUtil.stringsEqualIgnoringEmpty(element.getAttribute("id"), other.getAttribute("id"), true)
                && RegistryUtil.stringsEqualIgnoringEmpty(element.getAttribute("version"), other.getAttribute("version"), true)
                && RegistryUtil.stringsEqualIgnoringEmpty(element.getAttribute("location"), other.getAttribute("location"), true)
                && RegistryUtil.stringsEqualIgnoringEmpty(element.getAttribute("key_resource"), other.getAttribute("key_resource"), true);
    }


    public int hashCode()
    {
        // text maps a missing attribute to "", so an absent and an empty attribute hash alike;
        // location is compared by equals but left out of the hash, which only makes collisions
        // more likely.
        return (text(element.getAttribute("id")) + " " + text(element.getAttribute("version")) + " "
                + text(element.getAttribute("key_resource"))).hashCode();
    }


    private static String text(String value)
    {
        return value == null ? "" : value;
    }
}
