package unnamed;

/**
 * Loads the Windows native library the Win32 wrappers call (iawin32, or iawin64 under a 64-bit
 * VM). Other platforms have none to load.
 */
public class NativeSupport {

    /**
     * getInstance creates this lazily, under the class lock.
     */
    private static NativeSupport instance = null;

    private boolean loaded = false;

    private NativeSupport() {
    }

    public static synchronized NativeSupport getInstance() {
        if (instance == null) {
            instance = new NativeSupport();
        }
        return instance;
    }

    /**
     * Loads the library once. Under a 64-bit VM on Windows a missing 64-bit library means the
     * installer cannot run its native parts: code 2. A missing 32-bit library leaves the native
     * calls unavailable.
     */
    public synchronized void initialize() throws Win64CheckException {
        if (loaded || !Platform.isWindows) {
            return;
        }
        String library = Platform.is64Bit() ? "iawin64" : "iawin32";
        try {
            System.loadLibrary(library);
            // This is set only on success, so a failed 32-bit load is tried again on the next
            // call.
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            if (Platform.is64Bit()) {
                throw new Win64CheckException(Win64CheckException.WIN64_NOT_SUPPORTED,
                        "No " + library + " library for this 64-bit VM: " + e.getMessage());
            }
            // The failure is only printed, and the call returns normally.
            System.err.println("NativeSupport: " + library + " could not be loaded: " + e.getMessage());
        }
    }
}
