/*
 * An IOException subtype, built with or without a message.
 */
package unnamed;

import java.io.IOException;

public class InstallerIOException extends IOException {
    public InstallerIOException() {
    }

    public InstallerIOException(String s) {
        super(s);
    }
}
