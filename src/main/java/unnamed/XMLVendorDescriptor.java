package unnamed;

/**
 * Vendor descriptor kept as attributes of its XML element.
 */
public class XMLVendorDescriptor extends AbstractXMLDescriptor implements VendorDescriptor
{
}
