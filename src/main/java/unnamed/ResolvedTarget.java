package unnamed;

/**
 * What a Resolvable resolves into.
 */
public interface ResolvedTarget
{
}
