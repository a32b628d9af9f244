package unnamed;

/**
 * The product to uninstall could not be loaded from the registry.
 */
public class UninstallException extends Exception {
    /**
     * The message is the only detail carried; no cause is attached.
     */
    public UninstallException(String message) {
        super(message);
    }
}
