package unnamed;

/**
 * Holds the application-event support chosen for this platform (the Mac one on Mac OS X, else
 * the default), once it is made.
 */
public class PlatformRegistry {

    private static PlatformSupport registered = null;

    /**
     * There are no instances: only the static methods are used.
     */
    private PlatformRegistry() {
    }

    public static synchronized void register(PlatformSupport support) {
        // A later register replaces the earlier support, and null clears it.
        registered = support;
    }

    /**
     * The registered support, or null before one is made.
     */
    public static synchronized PlatformSupport getInstance() {
        return registered;
    }
}
