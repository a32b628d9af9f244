package unnamed;

/**
 * The build's error log: what went wrong while an installer was being built (a file that could not
 * be zipped, a missing icon or code archive...). Each error is written to the error stream as it
 * is logged.
 */
public class ZeroGBuildLog {
    private static ZeroGBuildLog instance = null;

    private ZeroGBuildLog() {
    }

    /**
     * Synchronized, so two threads starting at once never make two logs.
     */
    public static synchronized ZeroGBuildLog getInstance() {
        if (instance == null) {
            instance = new ZeroGBuildLog();
        }
        return instance;
    }

    /**
     * A fatal error is one the build cannot go on from.
     */
    public void logError(String message, boolean fatal) {
        // The flag changes only the prefix; nothing is kept and the build is not stopped here.
        System.err.println((fatal ? "Build error (fatal): " : "Build error: ") + message);
    }

    /**
     * An error of the piece named source about a file; file and path may be null.
     */
    public void logError(String source, String file, String path, String message) {
        StringBuffer line = new StringBuffer("Build error: ");
        if (source != null) {
            line.append(source).append(": ");
        }
        line.append(message);
        // File "a.gif" and path "lib" give " (a.gif in lib)"; with only one of them, just that one
        // is in brackets; with neither, there are no brackets.
        if (file != null || path != null) {
            line.append(" (");
            if (file != null) {
                line.append(file);
            }
            if (file != null && path != null) {
                line.append(" in ");
            }
            if (path != null) {
                line.append(path);
            }
            line.append(")");
        }
        System.err.println(line.toString());
    }
}
