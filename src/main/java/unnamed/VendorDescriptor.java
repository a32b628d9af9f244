package unnamed;

/**
 * The vendor of a registered product.
 */
public interface VendorDescriptor extends Descriptor {
}
