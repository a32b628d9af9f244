/*
 * Picks the platform support object. The default is a singleton whose listener methods do nothing.
 * On Mac OS X it switches to the Mac implementation, and it falls back to the default if that
 * throws anything. Traces are printed only when debug logging is on.
 */
package unnamed;

public class DefaultPlatform
    implements PlatformSupport
{

    private static PlatformSupport instance;
    private static String osName;
    private static String MAC_OS_MARKER;

    private DefaultPlatform()
    {
    }

    /**
     * Listeners are ignored on this platform; both add and remove do nothing.
     */
    public synchronized void addListener(MediaEventListener listener)
    {
    }

    public synchronized void removeListener(MediaEventListener listener)
    {
    }

    public static synchronized PlatformSupport getInstance()
    {
        if(instance == null)
            instance = new DefaultPlatform();
        return instance;
    }

    public static PlatformSupport getPlatformInstance()
    {
        PlatformSupport platformsupport = getInstance();
        try
        {
            if(isMacOsX())
                platformsupport = MacPlatform.getInstance();
        }
        catch(Throwable throwable)
        {
            if(DebugLog.isDebugEnabled())
                throwable.printStackTrace();
            // Catching Throwable also covers errors such as NoClassDefFoundError raised while
            // touching MacPlatform.
            platformsupport = getInstance();
        }
        return platformsupport;
    }

    public static void registerMacHandlers()
    {
        try
        {
            if(isMacOsX())
                MacPlatform.registerHandlers();
        }
        catch(Throwable throwable)
        {
            if(DebugLog.isDebugEnabled())
                throwable.printStackTrace();
        }
    }

    private static boolean isMacOsX()
    {
        boolean flag = false;
        // Example: "mac os x" contains the marker, but a missing mrj.version defaults to "2",
        // which is not above '2', so the result is false.
        if(osName.indexOf(MAC_OS_MARKER) != -1)
            if(System.getProperty("mrj.version", "2").charAt(0) > '2')
                flag = true;
        return flag;
    }

    static 
    {
        instance = null;
        // Lowercasing here is what lets the lowercase marker match names like "Mac OS X".
        osName = System.getProperty("os.name", "").toLowerCase();
        MAC_OS_MARKER = "mac os";
    }
}
