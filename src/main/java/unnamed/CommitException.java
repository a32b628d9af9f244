package unnamed;

/**
 * Finishing a completed uninstall (removing its system entries) failed.
 */
public class CommitException extends Exception {
}
