/*
 * An empty interface that adds only a type and no methods.
 */
package unnamed;

public interface Marker
{
}
