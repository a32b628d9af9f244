/*
 * A lazily created single factory that chooses FileStream and FileStreamDeleter subclasses for a
 * path from Platform flags, and copies its locked flag onto each stream it creates.
 */
package unnamed;

public class FileStreamFactory
{
    private static FileStreamFactory instance = null;
    public boolean locked = false;
    
    public static FileStreamFactory getInstance()
    {
        if( instance == null )
        {
            instance = new FileStreamFactory();
        }
        
        return instance;
    }
    
    
    private FileStreamFactory(){}
    
    public FileStream createStream( String path )
    {
        
        FileStream fs = null;
        
        // Order matters: a forced default wins over the native and extended flags, and native wins
        // when both of those are set.
        if( Platform.forcesDefaultFileStream() )
        {
            fs = new DefaultFileStream( path );
        }
        else if( Platform.usesNativeFileStream )
        {
            fs = new ZeroGLockAwareFile( path );
        }
        else if( Platform.usesExtendedFileStream )
        {
            fs = new ZeroGForkedFile( path );
        }
        else
        {
            fs = new DefaultFileStream( path );
        }
        
        // A locked factory therefore yields streams whose progress notification stays off.
        fs.locked = this.locked;
        
        return fs;
    }
    
    public FileStreamDeleter createDeleter( String path )
    {
        // Only the native flag is checked here, so the forced-default case does not affect which
        // deleter is chosen, and deleters do not receive the locked flag.
        if( Platform.usesNativeFileStream )
        {
            return new NativeFileStreamDeleter( path );
        }
        else
        {
            return new DefaultFileStreamDeleter( path );
        }
        
    }
}
