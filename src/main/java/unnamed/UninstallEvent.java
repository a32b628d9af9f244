package unnamed;

import java.util.EventObject;

/**
 * What the Uninstaller tells its listeners: a new progress value (0..100), a new status message, or
 * an error code when the uninstall failed.
 */
public class UninstallEvent extends EventObject {
    /**
     * Each constructor fills at most one field; the others stay at 0, null and false, so errorCode
     * is 0 until set.
     */
    public int progress;
    public String message;
    public int errorCode;
    public boolean handled;

    public UninstallEvent(Object source) {
        super(source);
    }

    public UninstallEvent(Object source, int progress) {
        super(source);
        this.progress = progress;
    }

    public UninstallEvent(Object source, String message) {
        super(source);
        this.message = message;
    }
}
