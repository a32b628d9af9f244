package unnamed;

import java.io.IOException;

/**
 * Checked exception for installer failures; the message is optional.
 * Callers that catch IOException also catch it.
 */
public class InstallerException extends IOException {
  public InstallerException() {
  }

  public InstallerException(String s) {
    super(s);
  }
}
