/*
 * Keeps install records as an XmlElement tree whose root has a products child. Products hold
 * features, features hold sub-features and components, and components hold resources. Every
 * descriptor returned is a fresh wrapper built by a create method and pointed at an element of the
 * tree. Changes made through a descriptor therefore edit the tree directly, and two calls never
 * return the same wrapper object. Most add and remove methods stamp a last_modified attribute on
 * the element they change, and getRegistryDelegate stamps the root before returning it. Queries
 * walk child lists and wrap each matching element.
 */
package unnamed;

import com.zerog.registry.UUID;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

public class XMLRegistry implements Registry, XMLRegistryPart
{
    // ========================================
    // PRIVATE INSTANCE FIELDS
    // ========================================
    private XmlElement registryElement = null;
    /**
     * productsElement must be non-null for addProduct, getProducts and the product id lookups,
     * since each of them reads its children.
     */
    private XmlElement productsElement = null;
    private XmlElement componentsElement = null;


    private Vector productCache = new Vector();
    private Vector componentCache = new Vector();


    /**
     * When true, most add and remove methods print their arguments to System.err.
     */
    private boolean debug = false;


    /**
     * Set by the registry's user after loading; nothing in this class reads it.
     */
    private boolean modified = false;


    public void setModified(boolean modified)
    {
        this.modified = modified;
    }


    public void setDebug(boolean d)
    {
        this.debug = d;
    }


    // ========================================
    // CONSTRUCTORS
    // ========================================
    public XMLRegistry()
    {
        // A new root is stamped with the current date as install_date and with registry format
        // version 1.1, and it gets an empty products child.
        registryElement = new XmlElement("registry");
        registryElement.setAttribute("install_date", XMLUtil.formatDate(Calendar.getInstance()));
        registryElement.setAttribute("version", "1.1");
        productsElement = new XmlElement("products");
        componentsElement = new XmlElement("components");
        registryElement.addChild(productsElement);
    }


    public XMLRegistry(XmlElement xel)
    {
        // Uses the root of whatever element is passed, so any node of a loaded tree works. The
        // version is forced to 1.1 even when the loaded tree has another value.
        this.registryElement = xel.getRoot();
        registryElement.setAttribute("version", "1.1");
        productsElement = XmlFinder.findFirstByName(xel, "products");
        componentsElement = XmlFinder.findFirstByName(xel, "components");
    }


    // ========================================
    // INSTANCE METHODS
    // ========================================
    public ProductDescriptor addProduct(ProductDescriptor p)
    {
        if (debug)
        {
            System.err.println("REGISTRY: ADDING PRODUCT: " + p);
        }

        // A product is added only once: if one with the same id and
        // location is already registered, that one is returned instead.

        Enumeration products = getProductsById(p.getId());
        // getProductsById returns null only when the products element has no child list. In that
        // case the product is added straight away.
        if (products != null)
        {
            for (; products.hasMoreElements();)
            {
                ProductDescriptor searchPd = (ProductDescriptor) products.nextElement();

                // A match needs both the same id and an equal location string. For example, one id
                // installed in two folders stays as two products.
                if (searchPd.getLocation().equals(p.getLocation()))
                {
                    // Already exists hence nullify request.
                    return searchPd;
                }
            }
        }

        // No existing product matches this one, so it is added.

        productsElement.addChild((XmlElement) p.getDelegate());

        return p;
    }


    public ProductDescriptor removeProduct(ProductDescriptor p)
    {
        if (debug)
        {
            System.err.println("REGISTRY: REMOVING PRODUCT: " + p.getClass().getName());
        }

        if (productsElement == null)
        {
            System.err.println("removeProductDescriptor: productsElement is null");
            return null;
        }

        // Removal is by element, so p must wrap the same XmlElement that is in the tree, not just
        // an equal product.
        boolean flag = productsElement.removeChild((XmlElement) p.getDelegate());

        // removeChild reports whether the element was found among the children. When it was not,
        // null is returned instead of p.
        if (flag)
        {
            // Product has been sucessfully removed.
            return p;
        }

        return null;
    }


    public FeatureDescriptor addFeatureToProduct(FeatureDescriptor f, ProductDescriptor p)
    {
        if (debug)
        {
            System.err.println("REGISTRY: ADDING FEATURE: " + f);
        }
        if (debug)
        {
            System.err.println("TO PRODUCT: " + p);
        }

        ((XmlElement) p.getDelegate()).setAttribute("last_modified", XMLUtil.formatDate(Calendar.getInstance()));

        // The timestamp goes on the product's own element, not on the registry root.
        return p.addFeature(f);
    }


    public FeatureDescriptor removeFeatureFromProduct(FeatureDescriptor f, ProductDescriptor p)
    {
        // Need to find correct ProductDescriptor from local Registry
        ProductDescriptor cachedProduct = findProduct(p);
        // Descriptors compare by RegistryUtil.productsEqual, so a caller's copy is matched to the
        // registry's own product element.
        if (cachedProduct == null)
        {
            // could not find it... nothing to do
            return f;
        }

        if (debug)
        {
            System.err.println("REGISTRY: REMOVING FEATURE: " + f);
        }
        if (debug)
        {
            System.err.println("FROM PRODUCT: " + cachedProduct);
        }

        // Both the timestamp and the removal act on the registry's own product found above. This
        // holds even when p wraps a different but equal element.
        XmlElement xmlProduct = (XmlElement) cachedProduct.getDelegate();
        xmlProduct.setAttribute("last_modified", XMLUtil.formatDate(Calendar.getInstance()));

        return cachedProduct.removeFeature(f);
    }


    /**
     * Linear search over fresh wrappers of all products using XMLProductDescriptor.equals. It
     * returns the first match, or null if none matches.
     */
    private ProductDescriptor findProduct(ProductDescriptor p)
    {
        Enumeration cachedProducts = getProducts();
        for (; cachedProducts.hasMoreElements();)
        {
            ProductDescriptor cachedProduct = (ProductDescriptor) cachedProducts.nextElement();
            if (cachedProduct.equals(p))
            {
                return cachedProduct;
            }
        }
        return null;
    }


    // Add a feature recursively (subfeature) to a feature (subfeature)
    public FeatureDescriptor addFeatureToFeature(FeatureDescriptor child, FeatureDescriptor parent)
    {
        if (debug)
        {
            System.err.println("REGISTRY: ADDING FEATURE: " + child);
        }
        if (debug)
        {
            System.err.println("TO FEATURE: " + parent);
        }

        // lastModified timestamp
        XmlElement xmlParentFeat = (XmlElement) parent.getDelegate();
        xmlParentFeat.setAttribute("last_modified", XMLUtil.formatDate(Calendar.getInstance()));

        return parent.addSubFeature(child);
    }


    public FeatureDescriptor removeFeatureFromFeature(FeatureDescriptor child, FeatureDescriptor parent)
    {
        // lastModified timestamp
        XmlElement xmlParentFeat = (XmlElement) parent.getDelegate();
        xmlParentFeat.setAttribute("last_modified", XMLUtil.formatDate(Calendar.getInstance()));

        // Unlike removeFeatureFromProduct, there is no lookup here. Removal works on the child
        // list of parent's own element, so parent must wrap the element that actually holds child.
        return parent.removeSubFeature(child);
    }


    public ComponentDescriptor addComponentToFeature(ComponentDescriptor c, FeatureDescriptor f)
    {
        // lastModified timestamp
        XmlElement xmlFeat = (XmlElement) f.getDelegate();
        xmlFeat.setAttribute("last_modified", XMLUtil.formatDate(Calendar.getInstance()));

        return f.addComponent(c);
    }


    public ResourceDescriptor addResourceToComponent(ResourceDescriptor r, ComponentDescriptor c, boolean keepParameters)
    {
        if (debug)
        {
            System.err.println("REGISTRY: ADDING RESOURCE: " + r);
        }
        if (debug)
        {
            System.err.println("TO COMPONENT: " + c);
        }

        // When keepParameters is true, r is appended as given. When it is false, r goes through
        // mergeResource, and that call's result is returned instead of r.
        if (keepParameters)
        {
            c.addResource(r);
            return r;
        }

        return c.mergeResource(r);
    }


    public ProductDescriptor createProduct()
    {
        // Each factory sets the registry before the delegate, so getParent on the result can call
        // back into this registry. Callers that rewrap an existing element call setDelegate again
        // on the returned wrapper.
        XMLProductDescriptor pd = new XMLProductDescriptor();
        pd.setRegistry(this);
        pd.setDelegate(new XmlElement("product"));
        return pd;
    }


    public VendorDescriptor createVendor()
    {
        XMLVendorDescriptor vd = new XMLVendorDescriptor();
        vd.setRegistry(this);
        vd.setDelegate((new XmlElement("vendor")));
        return vd;
    }


    public FeatureDescriptor createFeature()
    {
        XMLFeatureDescriptor fd = new XMLFeatureDescriptor();
        fd.setRegistry(this);
        fd.setDelegate(new XmlElement("feature"));
        return fd;
    }


    public ComponentDescriptor createComponent()
    {
        XMLComponentDescriptor cd = new XMLComponentDescriptor();
        cd.setRegistry(this);
        cd.setDelegate(new XmlElement("component"));
        return cd;
    }


    public ResourceDescriptor createResource()
    {
        XMLResourceDescriptor rd = new XMLResourceDescriptor();
        rd.setRegistry(this);
        rd.setDelegate((new XmlElement("resource")));
        rd.setModified(false);
        return rd;
    }


    public Enumeration getProducts()
    {
        Vector productList = new Vector();

        // The null check covers an element with no child list. Only children named product are
        // wrapped, each with a new descriptor.
        for (Enumeration e = productsElement.getChildren(); e != null && e.hasMoreElements();)
        {
            XmlElement xel = (XmlElement) e.nextElement();
            if (xel.hasName("product"))
            {
                XMLProductDescriptor pd = (XMLProductDescriptor) createProduct();
                pd.setDelegate(xel);
                productList.addElement(pd);
            }
        }

        return productList.elements();
    }


    /**
     * Wraps only direct children of the product named feature, so sub-features nested inside
     * features are not listed.
     */
    public Enumeration getProductFeatures(ProductDescriptor p)
    {
        Vector featureList = new Vector();
        Enumeration children = ((XmlElement) p.getDelegate()).getChildren();

        if (children != null)
        {
            FeatureDescriptor fd = null;
            for (; children.hasMoreElements();)
            {
                XmlElement xel = (XmlElement) children.nextElement();
                if (xel.hasName("feature"))
                {
                    fd = createFeature();
                    fd.setDelegate(xel);
                    featureList.addElement(fd);
                }
            }
        }

        return featureList.elements();
    }


    /**
     * Same walk as getProductFeatures, but over the given feature's direct children, so it finds
     * only one level of sub-features.
     */
    public Enumeration getSubFeatures(FeatureDescriptor p)
    {
        Vector subFeatureList = new Vector();

        Enumeration children = ((XmlElement) p.getDelegate()).getChildren();

        if (children != null)
        {
            FeatureDescriptor fd = null;
            for (; children.hasMoreElements();)
            {
                XmlElement xel = (XmlElement) children.nextElement();
                if (xel.hasName("feature"))
                {
                    fd = createFeature();
                    fd.setDelegate(xel);
                    subFeatureList.addElement(fd);
                }
            }
        }

        return subFeatureList.elements();
    }


    /**
     * Lists direct component children of the feature. Components nested in its sub-features are
     * not included.
     */
    public Enumeration getFeatureComponents(FeatureDescriptor feature)
    {
        Vector componentList = new Vector();

        Enumeration children = ((XmlElement) feature.getDelegate()).getChildren();
        ComponentDescriptor cd = null;

        if (children != null)
        {
            for (; children.hasMoreElements();)
            {
                XmlElement xel = (XmlElement) children.nextElement();
                if (xel.hasName("component"))
                {
                    cd = createComponent();
                    cd.setDelegate(xel);
                    componentList.addElement(cd);
                }
            }
        }

        return componentList.elements();
    }


    /**
     * Lists the direct resource children of the component in document order.
     */
    public Enumeration getComponentResources(ComponentDescriptor component)
    {
        Vector resourceList = new Vector();

        Enumeration children = ((XmlElement) component.getDelegate()).getChildren();
        ResourceDescriptor rd = null;

        if (children != null)
        {
            for (; children.hasMoreElements();)
            {
                XmlElement xel = (XmlElement) children.nextElement();
                if (xel.hasName("resource"))
                {
                    rd = createResource();
                    rd.setDelegate(xel);
                    resourceList.addElement(rd);
                }
            }
        }

        return resourceList.elements();
    }


    public Object getRegistryDelegate()
    {
        // Reading the delegate stamps the root's last_modified with the current time, so every
        // call changes the tree.
        registryElement.setAttribute("last_modified", XMLUtil.formatDate(Calendar.getInstance()));
        return registryElement;
    }


    public Enumeration getProductsById(UUID uuid)
    {
        // A null version turns off the version filter.
        return getProductsByIdAndVersion(uuid, null);
    }


    public Enumeration getProductsByIdAndVersion(UUID uuid, String version)
    {
        // Returns null, not an empty enumeration, when the products element has no child list.
        // addProduct checks for that case.
        Enumeration children = productsElement.getChildren();

        if (children != null)
        {
            ProductDescriptor pd = null;
            XmlElement xel = null;
            Vector filtered = new Vector();

            if (version == null)
            {
                for (; children.hasMoreElements();)
                {
                    xel = (XmlElement) children.nextElement();
                    // The id attribute is compared against the UUID's string form, and equals is
                    // called on that attribute value.
                    if (xel.hasName("product") && xel.getAttribute("id").equals(uuid.toString()))
                    {
                        pd = createProduct();
                        pd.setDelegate(xel);
                        filtered.addElement(pd);
                    }
                }
            }
            else
            {
                for (; children.hasMoreElements();)
                {
                    xel = (XmlElement) children.nextElement();
                    // version.equals is called on the argument, so a product with no version
                    // attribute simply fails the match.
                    if (xel.hasName("product") && xel.getAttribute("id").equals(uuid.toString())
                            && version.equals(xel.getAttribute("version")))
                    {
                        pd = createProduct();
                        pd.setDelegate(xel);
                        filtered.addElement(pd);
                    }
                }
            }

            return filtered.elements();
        }
        else
        {
            return null;
        }
    }


    public Enumeration getComponentsById(UUID uuid)
    {
        return getComponentsByIdAndVersion(uuid, null);
    }


    public Enumeration getComponentsByIdAndVersion(UUID uuid, String version)
    {
        // Unlike products, components are found by id across the whole tree from the root and then
        // filtered to elements named component. For example, a product and a component sharing one
        // id yield only the component.
        Vector filtered = XmlFinder.findAllByAttribute(this.registryElement, "id", uuid.toString());

        if (filtered != null)
        {
            Enumeration children = filtered.elements();
            Vector componentList = new Vector();

            if (version == null)
            {
                ComponentDescriptor cd = null;
                XmlElement xel = null;
                for (; children.hasMoreElements();)
                {
                    xel = (XmlElement) children.nextElement();
                    if (xel.hasName("component"))
                    {
                        cd = createComponent();
                        cd.setDelegate(xel);
                        componentList.addElement(cd);
                    }
                }
            }
            else
            {
                ComponentDescriptor cd = null;
                XmlElement xel = null;

                for (; children.hasMoreElements();)
                {
                    xel = (XmlElement) children.nextElement();
                    if (xel.hasName("component") && version.equals(xel.getAttribute("version")))
                    {
                        cd = createComponent();
                        cd.setDelegate(xel);
                        componentList.addElement(cd);
                    }
                }
            }

            return componentList.elements();
        }
        else
        {
            return null;
        }
    }


    /**
     * Returns a wrapper for the first feature element under the product whose name attribute
     * equals name, or null if none matches.
     */
    public FeatureDescriptor getFeatureByName(String name, ProductDescriptor pd)
    {
        // name must be non-null
        if (name == null)
        {
            return null;
        }

        FeatureDescriptor fd = null;
        XmlElement xel = null;
        Vector filtered = XmlFinder.findAllByName((XmlElement) pd.getDelegate(), "feature");

        if (filtered != null)
        {
            Enumeration children = filtered.elements();
            for (; children.hasMoreElements();)
            {
                xel = (XmlElement) children.nextElement();
                if (xel.hasName("feature"))
                {
                    if (name.equals(xel.getAttribute("name")))
                    {
                        fd = createFeature();
                        fd.setDelegate(xel);
                        return fd;
                    }
                }
            }
        }

        return fd;
    }


    public Enumeration getAllComponents()
    {
        Vector componentList = new Vector();
        ComponentDescriptor cd = null;

        // Reads from componentsElement rather than from the product tree, and skips any returned
        // element not named component.
        Enumeration children = XMLUtil.getDescendants(this.componentsElement, 1);

        if (children != null)
        {
            for (; children.hasMoreElements();)
            {
                XmlElement xel = (XmlElement) children.nextElement();
                if (xel.hasName("component"))
                {
                    cd = createComponent();
                    cd.setDelegate(xel);
                    componentList.addElement(cd);
                }
            }
        }

        return componentList.elements();
    }


    // ========================================
    // UTILITY METHODS
    // ========================================
    public String toString()
    {
        // Only the identity hash varies in this text, because the location value is always empty.
        StringBuffer sb = new StringBuffer();

        sb.append("XMLRegistry@");
        sb.append(Integer.toHexString(hashCode()));
        sb.append(" [");
        sb.append("location=\"");
        sb.append("\"");
        sb.append("]");

        return sb.toString();
    }
}
