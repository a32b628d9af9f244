/*
 * Provides a single shared Volume that sets no limits. It uses "/" as separator, reports itself
 * accessible, gives Long.MAX_VALUE as its maximum size and accepts every file.
 */
package unnamed;

import java.io.File;

public class DefaultFileSystemInfo implements Volume
{
    // ==============================
    // CLASS FIELDS
    // ==============================
    private static DefaultFileSystemInfo instance = new DefaultFileSystemInfo();
    
    // ==============================
    // PUBLIC STATIC METHODS
    // ==============================
    public static DefaultFileSystemInfo getInstance()
    {
        // The instance is created eagerly when the class loads, so every caller shares the same
        // object and the private constructor blocks others.
        return instance;
    }
    
    
    // ==============================
    // CONSTRUCTORS
    // ==============================    
    private DefaultFileSystemInfo() {}

    
    // ==============================
    // PUBLIC INSTANCE METHODS
    // ==============================
    public String getSeparator()
    {
        return "/";
    }
    
    
    public boolean isAccessible()
    {
        return true;
    }
    
    
    public long getMaxSize()
    {
        return Long.MAX_VALUE; 
    }
    

    public boolean accepts(File file)
    {
        // of course we accept everything
        return true;
    }
}
