package unnamed;

/**
 * Vendor descriptor kept as attributes of its XML element.
 */
public class XMLVendorDescriptor extends AbstractXMLDescriptor implements VendorDescriptor
{
    public void setUrl(String url)
    {
        // Written as given. XmlAttributes stores a null url as an empty string.
        element.setAttribute("url", url);
    }


    public void setEmail(String email)
    {
        element.setAttribute("email", email);
    }
}
