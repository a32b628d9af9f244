package unnamed;

/**
 * Checked exception for installer failures; the message is optional.
 */
public class InstallerException extends Exception {
  public InstallerException() {
  }

  public InstallerException(String s) {
    super(s);
  }
}
