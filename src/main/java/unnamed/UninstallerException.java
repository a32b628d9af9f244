package unnamed;

/**
 * The Uninstaller could not set itself up or run a phase.
 */
public class UninstallerException extends Exception {
    /**
     * The message is the only detail carried, since no cause is passed to the superclass.
     */
    public UninstallerException(String message) {
        super(message);
    }
}
