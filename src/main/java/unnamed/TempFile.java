package unnamed;

import java.io.File;

/**
 * A scratch file of the given name in the system temp folder (the build writes a list into it and
 * then zips it); it is deleted when the VM exits.
 */
public class TempFile extends File {

    public TempFile(String name) {
        super(ZeroGTempDir.getSystemTempDir(), name);
        // Deletion is attempted only when the VM terminates normally.
        deleteOnExit();
    }
}
