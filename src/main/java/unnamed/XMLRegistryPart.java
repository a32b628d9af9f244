/*
 * Marker interface with no methods, implemented by XMLRegistry and AbstractXMLDescriptor.
 */
package unnamed;

public interface XMLRegistryPart
{
}
