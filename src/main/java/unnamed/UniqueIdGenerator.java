package unnamed;

import com.zerog.registry.UUID;

/**
 * UniqueIdGenerator knows how to generate a unique identifier.
 */
public class UniqueIdGenerator
{
    /**
     * Returns a new identifier as a string on each call.
     */
    public static String getUuid()
    {
        UUID uuid = UUID.generate();
        return uuid.toString();
    }
}
