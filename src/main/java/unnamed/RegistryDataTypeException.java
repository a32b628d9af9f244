package unnamed;

/**
 * A value of a type the native registry cannot store.
 */
public class RegistryDataTypeException extends RegistryException {
	public RegistryDataTypeException(String s) {
		super(s);
	}
}
