package unnamed;

/**
 * The vendor of a registered product.
 */
public interface VendorDescriptor extends Descriptor {

    /**
     * XMLVendorDescriptor stores these as the url and email attributes of its element.
     */
    public void setUrl(String url);

    public void setEmail(String email);
}
