package unnamed;

/**
 * State shared while an installer is being built. While the script is read back (deserializing),
 * a new Installer only makes its collections; the values read from the script fill in the rest.
 */
public class InstallerState {
    /**
     * Static, so one value holds for every Installer built in this JVM at that time.
     */
    public static boolean deserializing = false;
}
