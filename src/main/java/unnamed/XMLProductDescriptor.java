package unnamed;

public class XMLProductDescriptor extends AbstractXMLDescriptor implements ProductDescriptor
{
    // ========================================
    // PRIVATE INSTANCE FIELDS
    // ========================================
    private VendorDescriptor vendor;
    
    
    // ========================================
    // INSTANCE METHODS
    // ========================================
    public FeatureDescriptor addFeature(FeatureDescriptor f)
    {
        // The feature's element is attached directly under this product's element, and its
        // delegate must be an XmlElement.
        addChild((Descriptor) f);
        return f;
    }
    
    
    public FeatureDescriptor removeFeature(FeatureDescriptor f)
    {
        removeChild((Descriptor) f);
        return f;
    }
   
    
    /**
     * Equality is delegated to RegistryUtil.productsEqual; hashCode is not overridden here.
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof ProductDescriptor)
                ? RegistryUtil.productsEqual(this, (ProductDescriptor) obj)
                : false;
    }
    

    public void setCopyright(String s)
    {
        this.element.setAttribute("copyright", s);
    }
    

    /**
     * Replaces any existing text of the element, the same way XMLFeatureDescriptor stores its
     * description.
     */
    public void setDescription(String s)
    {
        element.text = s;
    }
    

    public void setInfoUrl(String s)
    {
        this.element.setAttribute("info_url", s);
    }
    

    public void setSupportUrl(String s)
    {
        this.element.setAttribute("support_url", s);
    }

    
    /**
     * Each call replaces the earlier vendor element, if any, with the given one.
     */
    public void setVendor(VendorDescriptor vd)
    {
        // Only the vendor held in this field is removed first, so a vendor set through a different
        // wrapper of the same element stays in the tree.
        if (this.vendor != null)
        {
            removeChild((Descriptor) this.vendor);
        }
        this.vendor = vd;
        addChild((Descriptor) vd);
    }
}
