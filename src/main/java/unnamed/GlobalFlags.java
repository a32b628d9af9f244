package unnamed;

/**
 * Switches read across the installer.
 */
public class GlobalFlags {

    /** Descriptions are built as plain text rather than HTML. */
    public static boolean plainTextMode = false;

    /** Actions register what they install as resources in the product registry. */
    public static boolean registerActionResources = true;
}
