package unnamed;

/**
 * Exception thrown when a Resolvable could not be resolved.
 */
public class ResolveException extends Exception {
    /**
     * Message-only exception; no cause is attached.
     */
    public ResolveException(String s) {
        super(s);
    }
}
