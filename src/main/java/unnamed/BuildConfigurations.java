package unnamed;

import java.util.Vector;

/**
 * The build configurations the designer may build: those activated for the current edition and,
 * among them, the ones selected.
 */
public class BuildConfigurations {
    public static final String standardConfiguration = "standard";
    public static final String networkConfiguration = "network";
    public static final String anyConfiguration = "any";

    /**
     * Static, so the whole VM shares one list and one selection.
     */
    private static Vector all = new Vector();
    private static Vector selected = new Vector();

    /**
     * Returns the live vector, not a copy, so a caller's changes alter the shared state.
     */
    public static Vector getAll() {
        return all;
    }

    public static Vector getSelected() {
        return selected;
    }

    /**
     * Makes the configuration available once and returns it.
     */
    public static String activate(String configuration) {
        // Activating twice keeps one entry; entries stay in the order they were first activated.
        if (!all.contains(configuration)) {
            all.addElement(configuration);
        }
        return configuration;
    }

    /**
     * Adds the configuration to the selection; with only set, it becomes the whole selection.
     */
    public static void select(String configuration, boolean only) {
        // Any string may be selected; it need not be among the activated ones.
        if (only) {
            selected.removeAllElements();
        }
        if (!selected.contains(configuration)) {
            selected.addElement(configuration);
        }
    }
}
