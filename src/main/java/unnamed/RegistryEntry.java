/*
 * A registry item identified by its name.
 */
package unnamed;

public interface RegistryEntry {

	public abstract String getName();
}
