package unnamed;

/**
 * Interface for something that resolves into an object which implements
 * ResolvedTarget.
 */
public interface Resolvable {
    /**
     * Resolve this Resolvable into a ResolvedTarget object.
     */
    public ResolvedTarget resolve() throws ResolveException;
}
