package unnamed;

import java.io.File;

/**
 * The deleter used where files are native (Windows) file streams: each file is deleted through a
 * ZeroGLockAwareFile, so a file in use is renamed away or left to the next reboot instead of
 * failing the delete.
 */
public class NativeFileStreamDeleter extends DefaultFileStreamDeleter
{
    public NativeFileStreamDeleter( String path )
    {
        super( path );
    }

    /**
     * Each call makes a fresh stream for the path it is given. Nothing is kept between calls.
     */
    public FileStream newStream( String path )
    {
        ZeroGLockAwareFile stream = new ZeroGLockAwareFile( path );
        // the in-use handling only runs with progress on, and a locked factory keeps it off
        stream.locked = FileStreamFactory.getInstance().locked;
        stream.setProgressEnabled( true );
        return stream;
    }
}
