package unnamed;

/**
 * The native registry refused access (Win32 error 5).
 */
public class RegistryAccessDeniedException extends RegistryException {
	/**
	 * No message is given; the type alone says access was denied.
	 */
	public RegistryAccessDeniedException() {
		super();
	}
}
