package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Base of a batch of shell commands that is written to a script file and run in one go
 * (FileCommandBatch): where the script goes, the text that opens and closes it, and running it.
 */
public abstract class ShellScriptBatch {

    /** Whether runScript() waits for the script to finish (and then removes it). */
    protected boolean waitForScript = false;

    /**
     * The path is cached so that writing the script and running it use the same file.
     */
    private String scriptPath = null;

    /**
     * The script's path: a file of its own in the system temp folder, chosen on the first call.
     */
    protected String getScriptPath() {
        if (scriptPath == null) {
            scriptPath = ZeroGTempDir.getSystemTempDir().createFreeTempFileWithExt("fcbatch", "sh").getAbsolutePath();
        }
        return scriptPath;
    }

    /** The script's first lines. */
    protected String getScriptHeader() {
        return "#!/bin/sh\n";
    }

    /** The script's last line. */
    protected String getScriptFooter() {
        return "exit 0\n";
    }

    /**
     * Runs the script with /bin/sh. When waitForScript is set, waits for it, removes the script and fails if
     * it did not end with status 0.
     */
    protected void runScript() throws IOException {
        String[] command = {"/bin/sh", getScriptPath()};
        // A failed run throws before the delete below, so the script file is kept.
        if (!Platform.runCommand(command, waitForScript, "FCBatch: ", false, true)) {
            throw new IOException("script did not run to its end: " + getScriptPath());
        }
        if (waitForScript) {
            // The file is removed only after waiting, because otherwise the script may still be
            // running.
            new File(getScriptPath()).delete();
        }
    }
}
