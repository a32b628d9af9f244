package unnamed;

/**
 * A failure reading or writing the native registry.
 */
public class RegistryException extends Exception {
	public RegistryException() {
		super();
	}
	public RegistryException(String s) {
		super(s);
	}
}
