package unnamed;

import java.util.Vector;

/**
 * Holds the singletons that were created, so that they stay reachable for the whole run.
 */
public class SingletonRegistry {
    private static final Vector singletons = new Vector();

    public static void register(Object singleton) {
        // Null and entries already held (by equals) are ignored. Nothing is ever removed.
        if (singleton != null && !singletons.contains(singleton)) {
            singletons.addElement(singleton);
        }
    }
}
