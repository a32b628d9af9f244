package unnamed;

/**
 * Holds the class loader that the installer's own classes defined from bytes are loaded with.
 */
public class LoaderRegistry
{
    private static ClassLoader internalLoader = null;

    public static void setInternalLoader(ClassLoader loader)
    {
        // This replaces any loader set before, and null clears it.
        internalLoader = loader;
    }
}
