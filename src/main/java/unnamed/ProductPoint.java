/*
 * XML-backed product descriptor that holds one component and compares itself with other products
 * by identifying fields. setComponent sets the keyfile attribute of every existing child element
 * to false and attaches the new component as a child. It then marks the component modified and
 * takes its path as the location. Equality rests on isSameProperties.
 */
package unnamed;

import com.zerog.registry.UUID;

import java.util.Enumeration;

public class ProductPoint extends XMLProductDescriptor implements ProductDescriptor {
    public ResourceDescriptor product = null;

    public ProductPoint() {
    }

    public ResourceDescriptor mergeComponent(ResourceDescriptor component) {
        addChild((Descriptor) component);
        return component;
    }

    public ResourceDescriptor getComponent() {
        return product;
    }

    public void setComponent(ResourceDescriptor p_product) {
        product = p_product;

        // Mark every child point as not being the keyfile
        Enumeration children = element.getChildren();
        while (children != null && children.hasMoreElements()) {
            XmlElement pointAE = (XmlElement) children.nextElement();
            pointAE.setAttribute("keyfile", Boolean.FALSE.toString());
        }
        // The loop runs before the merge, so it sees only the children present beforehand.
        mergeComponent(p_product);
        p_product.setModified(true);
        this.setLocation(p_product.getPath());
    }

    public boolean equals(Object object) {
        return isSameProperties((ProductDescriptor) object, false);
    }

    public void setTitle(String p_title) {
        if (p_title != null)
            ((XmlElement) getDelegate()).
                    setAttribute("title", p_title);
    }

    public boolean isRootProperties() {
        // A point without its own id attribute is a root; getId then reads ref_id instead.
        return element.getAttribute("id") == null;
    }

    public UUID getId() {
        return isRootProperties() ?
                UUID.fromString(element.getAttribute("ref_id")) :
                UUID.fromString(element.getAttribute("id"));
    }

    // Compares id, version, name and location with another product
    public boolean isSameProperties(ProductDescriptor installedProduct, boolean isOsgi) {
        if (this == null || installedProduct == null) {
            return false;
        }
        if (this == installedProduct) {
            return true;
        }
        // Fields are compared in the order id, version, name, location, returning false at the
        // first mismatch.
        if (false == RegistryUtil.stringsEqual(getId().toString(),
                installedProduct.getId().toString())) {
            return false;
        }
        if (false == RegistryUtil.stringsEqual(getVersion(),
                installedProduct.getVersion())) {
            return false;
        }
        if (false == RegistryUtil.stringsEqual(getName(),
                installedProduct.getName())) {
            return false;
        }
        if (false == RegistryUtil.stringsEqual(getLocation(),
                installedProduct.getLocation())) {
            return false;
        }
        return true;
    }
}
