package unnamed;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extracts referenced components from the given document
 * and adds them into the &lt;components&gt; section of
 * the &lt;document&gt; tag.
 */
public class ComponentReferenceExtractor implements DomConstants {
    /**
     * map from ComponentInfo to XmlElement.
     */
    private Dictionary entries = new Hashtable();
    /**
     * Replaces component elements in the document with references and
     * collects the components in a components section.
     */
    public XmlElement serialize(final XmlElement abDocument) {
        // Order matters: writeElement fills entries, and addComponents then copies them into the
        // components section.
        writeElement(abDocument, null); // Replace contained components.
        addComponents(abDocument);
        return abDocument;
    }
    /**
     * Write out the given element.
     */
    private void writeElement(
        final XmlElement aElement,
        final XmlElement aParentElement
    )
    {
        // If this element is actually a component, replace the component data
        // with a reference to the component data.
        if ((aElement.hasName("component")) && (aElement.getAttribute("id") != null)) {
            // Only id-bearing component elements are replaced. The root is passed with a null
            // parent, so a root component fails this assertion.
            Assert.assertNotNull(
                "component has no parent",
                aParentElement
            );
            replaceComponent(
                aParentElement,
                aElement,
                writeComponentRef(aElement)
            );
        } else if (aElement.isLeafNode() == true) {
            // No-op; leaf nodes have no children to search.
        } else {
            // Recurse down tree to this node's children.
            final Enumeration children = ((Vector) aElement.getChildVector().clone()).elements();
            // The loop runs over a clone because replacing a component child edits aElement's
            // child list during the loop.
            while (children.hasMoreElements()) {
                writeElement((XmlElement) children.nextElement(), aElement);
            }
        }
    }
    /**
     * Replace a Component with a reference to that component.
     */
    private void replaceComponent(
        final XmlElement aParent,
        final XmlElement aOldElement,
        final XmlElement aNewElement
    )
    {
        // The reference goes in through addChild, not at the old element's position, so sibling
        // order can change.
        Assert.assertTrue(
            "component was not removed",
            aParent.removeChild(aOldElement)
        );
        aParent.addChild(aNewElement);
    }
    /**
     * Write a reference to a Component that will be serialised later in a
     * <code>&lt;components&gt;</code> section.
     *
     * @param aElement an element that also <code>is</code> a component
     */
    private XmlElement writeComponentRef(
        final XmlElement aElement
    )
    {
        if (aElement.hasName("component") == false) {
            throw new IllegalArgumentException("Not a component element: " + aElement);
        }
        final ComponentInfo component = ComponentUtil.readComponent(aElement);
        // Keys use ComponentInfo equality, so a component met again is stored once. Hashtable.put
        // keeps the element seen last.
        entries.put(component, aElement);
        // Return a reference to it. 
        final XmlElement reference = new XmlElement("component");
        // Reference to id.
        reference.setAttribute("ref_id", component.uuid.toString());
        // Reference to version.
        reference.setAttribute("version", component.version);
        // Reference to location
        reference.setAttribute("location", component.location);
        return reference;
    }
    /**
     * Add components to the document.
     */
    private void addComponents(XmlElement element) {
        // Children are added in Hashtable enumeration order, not in document order.
        XmlElement components = new XmlElement(element, "components");

        Enumeration enumeration = entries.elements();
        while (enumeration.hasMoreElements()) {
            components.addChild((XmlElement) enumeration.nextElement());
        }
    }
}
