package unnamed;

/**
 * A named value under a registry key.
 */
public interface RegistryValue extends RegistryEntry {

	public abstract Object getValue() throws RegistryException;

	public abstract boolean setValue(Object value) throws RegistryException;
}
