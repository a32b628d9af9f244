package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Base of a batch of shell commands that is written to a script file and run in one go
 * (FileCommandBatch): where the script goes, the text that opens and closes it, and running it.
 */
public abstract class ShellScriptBatch {

    /** Whether i() waits for the script to finish (and then removes it). */
    protected boolean v = false;

    private String scriptPath = null;

    /**
     * The script's path: a file of its own in the system temp folder, chosen on the first call.
     */
    protected String d() {
        if (scriptPath == null) {
            scriptPath = ZeroGTempDir.getSystemTempDir().createFreeTempFileWithExt("fcbatch", "sh").getAbsolutePath();
        }
        return scriptPath;
    }

    /** The script's first lines. */
    protected String e() {
        return "#!/bin/sh\n";
    }

    /** The script's last line. */
    protected String f() {
        return "exit 0\n";
    }

    /**
     * Runs the script with /bin/sh. When v is set, waits for it, removes the script and fails if
     * it did not end with status 0.
     */
    protected void i() throws IOException {
        String[] command = {"/bin/sh", d()};
        if (!Platform.runCommand(command, v, "FCBatch: ", false, true)) {
            throw new IOException("script did not run to its end: " + d());
        }
        if (v) {
            new File(d()).delete();
        }
    }
}
