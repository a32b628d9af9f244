package unnamed;

/**
 * Extracts a key string from an object for use in a generic sort or search function.
 */
public interface KeyExtractor
{
    /**
     * Returns the key string for a given object.
     */
    public abstract String extractKey(Object object);
}
