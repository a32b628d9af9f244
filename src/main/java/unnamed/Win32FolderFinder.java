package unnamed;

/**
 * Paths of the Windows special folders, from the Windows native library; reached only where
 * Platform.isWindows. The id is the magic folder's id: the shell folder ids (2 programs menu,
 * 7 startup, 16 desktop...), 254 the system folder and 255 the Windows folder.
 */
public class Win32FolderFinder
{
    private Win32FolderFinder()
    {
    }

    /**
     * As a JNI method, this throws UnsatisfiedLinkError if called before the Windows native
     * library is loaded.
     */
    public static native String getFolderPath(int id);
}
