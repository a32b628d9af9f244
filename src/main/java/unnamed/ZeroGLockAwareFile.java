package unnamed;

import com.zerog.util.nativelib.win32.WindowsFileServicesWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File whose write, move and delete operations fall back to registering the
 * work for the next reboot when the file is locked.
 */
public class ZeroGLockAwareFile extends FileStream

{

    /** Plain file used when the locked-file handling is not needed. */
    public DefaultFileStream fileStore;
    private ZeroGRebootRegistry rebootRegistry = ZeroGRebootRegistry.getInstance();
    /** Temporary location the file is renamed to before it is deleted. */
    public File tempFile;

    /**
     * Builds the temp file name from the digits of a random double after "0.", so each instance
     * gets its own name, e.g. "a.dll" plus "7312..." gives "a.dll7312...".
     */
    public ZeroGLockAwareFile( String path ) {
        super( path );
        fileStore = new DefaultFileStream( path );
        String now = (new Double( Math.random() )).toString().substring( 2 );
        // The temp file is placed on the same drive as the path so that a later rename into it
        // stays on one volume.
        tempFile = new File( chooseTempRoot( path ), ( (getFile()).getName() + now ) );
    }

    /**
     * Returns the system temp directory if it is on the same drive as the given path,
     * otherwise "&lt;drive&gt;:\temp" on that drive, which is created if missing.
     */
    private String chooseTempRoot( String newPath ) {
        File systemTemp = ZeroGTempDir.getSystemTempDir();
        // Compares drive letters only, taking the first character of each absolute path in upper
        // case; on a path with no drive letter this is just its first character.
        String destDrive = (new File( newPath )).getAbsolutePath().substring( 0, 1 ).toUpperCase();
        if ( (systemTemp.getAbsolutePath().substring( 0, 1 ).toUpperCase()).equals( destDrive ) ) {
            return systemTemp.getAbsolutePath();
        }
        else {
            File candidate = new File( (destDrive + ":\\temp") );
            if ( !candidate.exists() ) {
                // The result of mkdirs() is not checked; the returned path is used even if the
                // directory could not be created.
                candidate.mkdirs();
            }
            return (destDrive + ":\\temp");
        }
    }


    public InputStream openInputStream()
             throws GenericFileRecoveryException, FileNotFoundException {
        return fileStore.openInputStream();
    }


    /**
     * Writes the data from the given stream into this file.
     */
    public ResultStatus writeStream( InputStream in, boolean closeInputWhenDone )
             throws GenericFileRecoveryException {

        ResultStatus writeEvent = new ResultStatus( null, super.path );
        // Without progress tracking the plain file does the work, and none of the locked-file
        // handling applies.
        if ( !isProgressEnabled() ) {
            return fileStore.writeStream( in, closeInputWhenDone );
        }
        try {
            // The cast holds because openOutputStream() in this class always returns a
            // InUseFileOutputStream.
            InUseFileOutputStream out = (InUseFileOutputStream)openOutputStream();
            copy( in, out, closeInputWhenDone );
            // The result comes from the stream's own write state, so the writeEvent built above is
            // never returned.
            return out.writeState;
        } catch ( Exception e ) {
            e.printStackTrace();
            throw new GenericFileRecoveryException( e.getMessage(), "write", e, super.path );
        }
    }


    /**
     * Moves this file to the given path. A destination that cannot be deleted is
     * overwritten, renamed away or the move is registered for the next reboot.
     */
    public ResultStatus moveTo( String newPath )
             throws GenericFileRecoveryException, FileNotFoundException {

        ResultStatus returnedResult = new ResultStatus( null, newPath );

        if ( !isProgressEnabled() ) {
            return fileStore.moveTo( newPath );
        }

        File dest = new File( newPath );
        DefaultFileStream destFile = new DefaultFileStream( newPath );
        // Used below to write the source's bytes over the locked destination, and to supply a temp
        // path on the destination's drive.
        ZeroGLockAwareFile sourceTemp = new ZeroGLockAwareFile( newPath );
        // an existing destination has to be removed first
        if ( dest.exists() ) {
            System.err.println( "rename:destination file existed." );
            if ( !dest.delete() ) {
                // If delete failed but the file is not locked and still exists, nothing else is
                // tried; a destination that vanished in the meantime falls through to the lock
                // handling.
                if ( !WindowsFileServicesWrapper.isLockedForOpen( destFile.path ) && dest.exists() ) {
                    throw new GenericFileRecoveryException( "Could not delete destination, although destination was not in use.", "rename", null, newPath );
                }
                InputStream putStream = null;
                try {
                    putStream = openInputStream();
                } catch ( GenericFileRecoveryException e ) {
                    // When the source cannot be read the whole move waits for the reboot, and the
                    // source path is reported as pending.
                    scheduleMove( super.path, newPath );
                    returnedResult.pendingPath = super.path;
                    returnedResult.status = ResultStatus.REBOOT_REQUIRED;
                    return returnedResult;
                }
                // try to overwrite the destination with the source's content
                if ( !sourceTemp.canDetectEof( putStream ) ) {
                    System.err.println( "RENAME:put stream way of getting rid of destination failed" );
                    if ( !tryRenameToTemp( destFile, sourceTemp.getTempPath() ) ) {
                        scheduleMove( super.path, newPath );
                        returnedResult.status = ResultStatus.REBOOT_REQUIRED;
                        returnedResult.pendingPath = super.path;
                        return returnedResult;
                    }
                    else {
                        // The old destination now sits at the temp path, so its removal can wait;
                        // the reboot is only recommended.
                        rebootRegistry.scheduleDeleteRecommended( sourceTemp.getTempPath() );
                        returnedResult.status = ResultStatus.REBOOT_RECOMMENDED;
                        return renameWithFallback( returnedResult, destFile );
                    }
                }
                else {
                    // The destination now holds the source's content, so only the source is left
                    // to remove.
                    return deleteOrScheduleOld( returnedResult );
                }
            }
        }
        return renameWithFallback( returnedResult, destFile );
    }


    public void scheduleMove( String src, String dest ) throws GenericFileRecoveryException {
        rebootRegistry.scheduleMove( src, dest );
    }


    /**
     * Renames this file to the destination; if that fails on a locked file, copies
     * it instead or registers the move for the next reboot.
     */
    private ResultStatus renameWithFallback( ResultStatus returnedResult,
            DefaultFileStream destFile )
             throws GenericFileRecoveryException, FileNotFoundException

    {

        // renameTo fails when the destination exists or is locked, and also when the move crosses
        // drives.
        if ( !fileStore.getFile().renameTo( destFile.getFile() ) ) {

            // Only a locked source gets the copy fallback; any other rename failure is treated as
            // an error.
            if ( WindowsFileServicesWrapper.isLockedForOpen( super.path ) ) {
                InputStream reopenStream = null;
                try {
                    reopenStream = openInputStream();
                } catch ( GenericFileRecoveryException e1 ) {
                    // the source cannot be read, so leave the move to the next reboot
                    System.err.println( "getStream was probably readlocked.  calling register file for move on reboot: from: " + super.path + " to: " + destFile.path );
                    scheduleMove( super.path, destFile.path );
                    returnedResult.status = ResultStatus.REBOOT_REQUIRED;
                    return returnedResult;
                }
                ZeroGLockAwareFile pathExists = new ZeroGLockAwareFile( destFile.path );
                if ( !pathExists.canDetectEof( reopenStream ) ) {
                    // The move is still registered for the reboot before the exception is thrown,
                    // so the caller gets an error even though the move is pending.
                    scheduleMove( super.path, destFile.path );
                    throw new GenericFileRecoveryException( "Copying source to target failed.", "rename", null, super.path );
                }
                else {
                    // After a successful copy the source is deleted or left to the reboot, and the
                    // status is taken from that step.
                    returnedResult = deleteOrScheduleOld( returnedResult );
                }
            }
            else {
                throw new GenericFileRecoveryException( "file was not in use--operation failed.", "rename", null, super.path );
            }
        }

        return returnedResult;
    }


    /**
     * Deletes this file; if it cannot be deleted it is renamed to the temp file and
     * that is deleted on reboot, or else the file itself is deleted on reboot.
     */
    private ResultStatus deleteOrScheduleOld( ResultStatus returnedResult ) {
        // exists() is checked so that a file which is already gone does not count as a failure.
        if ( !getFile().delete() && getFile().exists() ) {
            // Renaming frees the original name at once; the temp copy is then only recommended for
            // deletion on reboot.
            if ( tryRenameToTemp( fileStore, getTempPath() ) ) {
                rebootRegistry.scheduleDeleteRecommended( getTempPath() );
                returnedResult.status = ResultStatus.REBOOT_RECOMMENDED;
            }
            else {
                rebootRegistry.scheduleDeleteRequired( super.path );
                returnedResult.status = ResultStatus.REBOOT_REQUIRED;

            }
        }
        return returnedResult;
    }


    private boolean tryRenameToTemp( DefaultFileStream destFile, String tempPath ) {
        boolean rescheduled = false;
        try {
            // Any exception, and a result that did not succeed, both count as false; exceptions
            // are only logged.
            rescheduled = destFile.moveTo( tempPath ).succeeded();
        } catch ( Exception e2 ) {
            System.err.println( "deleteSource:exception renaming to temp" + e2 );
        }
        return rescheduled;
    }


    /**
     * Deletes this file. A locked file is renamed to the temp file and deleted, or
     * registered for deletion on reboot.
     */
    public ResultStatus delete2()
             throws GenericFileRecoveryException {
        ResultStatus returnedResult = new ResultStatus( null, super.path );

        // filtered paths are skipped
        if ( DefaultFileStream.isFiltered( super.path ) ) {
            // A filtered path is reported as skipped before the progress check, so the plain file
            // never sees it.
            returnedResult.filtered = true;
            return returnedResult;
        }

        if ( !isProgressEnabled() ) {
            return fileStore.delete2();
        }

        if ( !fileStore.getFile().delete() ) {
            if ( WindowsFileServicesWrapper.isLockedForOpen( super.path ) ) {

                // the file is locked: rename it to the temp file and delete that,
                // otherwise delete it on reboot
                if ( fileStore.getFile().renameTo( tempFile ) ) {
                    // The rename can succeed even while deleting the file still fails; the
                    // leftover temp file then only needs a recommended reboot.
                    if ( !tempFile.delete() ) {
                        rebootRegistry.scheduleDeleteRecommended( tempFile.getPath() );
                        returnedResult.status = ResultStatus.REBOOT_RECOMMENDED;
                    }
                }
                else {
                    rebootRegistry.scheduleDeleteRequired( super.path );
                    returnedResult.status = ResultStatus.REBOOT_REQUIRED;

                }
            }
            else {
                // A delete that failed on a file that is not locked is an error and is not left to
                // a reboot.
                throw new GenericFileRecoveryException( "file was not in use--operation failed.", "delete", null, super.path );
            }
        }
        return returnedResult;
    }


    public String getTempPath() {
        return tempFile.getAbsolutePath();
    }


    public void addListener( StatusListener listener ) {
        super.addListener( listener );
        // Listeners go to both objects because each operation is handled by one of them, depending
        // on whether progress is enabled.
        fileStore.addListener( listener );
    }

    public File getFile() {
        return new File( super.path );
    }


    /**
     * Writes the stream into this file and closes it.
     *
     * @return   true if the write succeeded
     */
    public boolean canDetectEof( InputStream inputStream )
             throws GenericFileRecoveryException {

        try {
            (new DefaultFileStream( super.path )).writeStream( inputStream );
            return true;
        } catch ( GenericFileRecoveryException e ) {
            return false;
        } finally {
            try {
                inputStream.close();
            } catch ( IOException e ) {
                System.err.println( "unable to close input stream" );
                e.printStackTrace();
            }
        }
    }


    public OutputStream openOutputStream()
             throws FileNotFoundException, IOException {

        // Passes this file so the stream can report its write state back to it.
        return new InUseFileOutputStream( super.path, this );
    }

}
