package unnamed;

import com.zerog.registry.UUID;

/**
 * Utility methods that do various things with components.  Simply a container
 * for common DOM functionality.
 */
public class ComponentUtil implements DomConstants {

    /** 
     * Given an element &lt;component&gt;, produce an in-memory equivalent.
     *
     * @param aNode a named &lt;component&gt; element.
     * @return in-memory equivalent
     */
    public static ComponentInfo readComponent(final Descriptor aNode) {
        // The node's delegate must be a XmlElement, or the cast fails.
        return readComponent((XmlElement) aNode.getDelegate());
    }

    /** 
     * Given an element &lt;component&gt;, produce an in-memory equivalent.
     *
     * @param aNode a named &lt;component&gt; element.
     * @return in-memory equivalent
     */
    public static ComponentInfo readComponent(final XmlElement aNode) {
        final String id = aNode.getAttribute("id");
        final String version = aNode.getAttribute("version");
        final String location = aNode.getAttribute("location");
        // Only id is required; version and location may be null. id must also parse as a UUID.
        if (id == null) {
            throw new IllegalArgumentException("Invalid component has no ID: " + aNode);
        }
        final ComponentInfo component = new ComponentInfo();
        component.location = location;
        component.uuid = UUID.fromString(id);
        component.version = version;
        return component;
    }
}
