/*
 * Describes a feature as a "feature" XmlElement. The element's text holds the description, and its
 * child elements hold components and sub-features. Equality combines the name with parent
 * equality. Parents are rebuilt from the element tree by getParent through the registry's factory
 * methods.
 */
package unnamed;

public class XMLFeatureDescriptor extends AbstractXMLDescriptor implements FeatureDescriptor
{
    // ========================================
    // INSTANCE METHODS
    // ========================================
    public int hashCode()
    {
        // Hash is based on the name only, so features that equals treats as equal hash alike.
        String name = getName();
        return name == null ? 0 : name.hashCode();
    }


    // ========================================
    // OVERRIDDEN METHODS
    // ========================================
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj instanceof XMLFeatureDescriptor)
        {
            XMLFeatureDescriptor fd = (XMLFeatureDescriptor) obj;
            // Requires this feature to have a name attribute. Parents compare through their own
            // equals, so for nested features the check climbs the tree one level per call.
            return parentsEqual(fd) && getName().equals(fd.getName());
        }
        return false;
    }


    private boolean parentsEqual(XMLFeatureDescriptor fd)
    {
        Descriptor parent = getParent();
        Descriptor argParent = fd.getParent();
        // Two top-level features whose parents both come back null count as having equal parents.
        // A parent tag other than product, feature or component also yields null here.
        return parent == argParent || (parent != null && parent.equals(argParent));
    }


    public String getDescription()
    {
        // The description lives in the element's text, not in an attribute, so it travels with the
        // element when that element is moved.
        return element.text;
    }


    public void setDescription(String s)
    {
        element.text = s;
    }


    public ComponentDescriptor addComponent(ComponentDescriptor c)
    {
        // The cast assumes c is also a Descriptor. addChild then rejects it with
        // IllegalArgumentException unless its delegate is an XmlElement.
        addChild((Descriptor) c);
        return c;
    }


    public FeatureDescriptor addSubFeature(FeatureDescriptor f)
    {
        addChild((Descriptor) f);
        return f;
    }


    public FeatureDescriptor removeSubFeature(FeatureDescriptor f)
    {
        removeChild((Descriptor) f);
        return f;
    }


    // Builds a descriptor for the parent element, according to its tag name
    public Descriptor getParent()
    {
        XmlElement parentElement = element.parent;
        Descriptor returned = null;

        if (parentElement != null)
        {
            if (parentElement.name.equals("product"))
            {
                returned = registry.createProduct();
            }
            else if (parentElement.name.equals("feature"))
            {
                returned = registry.createFeature();
            }
            else if (parentElement.name.equals("component"))
            {
                returned = registry.createComponent();
            }
        }

        // setRegistry must have been called for any known parent tag. The factory's fresh element
        // is then swapped for the real parent, so each call returns a new wrapper around the same
        // element.
        if (returned != null)
        {
            returned.setDelegate(parentElement);
        }

        return returned;
    }
}
