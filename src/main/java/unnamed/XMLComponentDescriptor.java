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
        for (Enumeration e = element.getChildren(); e != null && e.hasMoreElements();)
        {
            XmlElement xel = (XmlElement) e.nextElement();
            if (xel.hasName("resource") && sameValue(xel.getAttribute("type"), r.getType())
                    && sameValue(xel.getAttribute("path"), r.getPath()))
            {
                ResourceDescriptor held = registry.createResource();
                held.setDelegate(xel);
                return held;
            }
        }
        addResource(r);
        return r;
    }


    private static boolean sameValue(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
