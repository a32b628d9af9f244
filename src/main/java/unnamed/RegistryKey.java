/*
 * A named registry key that counts its subkeys and values and saves, opens or deletes named
 * values. Each operation may throw RegistryException.
 */
package unnamed;

public interface RegistryKey extends RegistryEntry {

	public abstract int getSubKeyCount() throws RegistryException;

	public abstract int getValueCount() throws RegistryException;
	
	public abstract void saveValue(RegistryValue indicatorValue) throws RegistryException;
	
	public abstract RegistryValue openValue(String name) throws RegistryException;
	
	public abstract void deleteValue(RegistryValue indicatorValue) throws RegistryException;
}
