package unnamed;

/**
 * Whether this installer carries the native code for Windows (Installer.setHaveNativeCodeForWindows).
 */
public class WindowsNative {
    /**
     * False until something sets it. The field is public and written directly.
     */
    public static boolean available = false;
}
