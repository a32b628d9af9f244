/*
 * Implements FileStream on the local file system with java.io.File, rebuilding the File from the
 * inherited path on each call so every check sees the current disk state. Reading opens a buffered
 * stream, writing copies an input stream into a created or truncated file, moving renames, and
 * deleting removes the file. Failures become GenericFileRecoveryException tagged with the
 * operation name and the path. A static filter shared by all instances can stop delete2 from
 * removing a path.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultFileStream extends FileStream
{
    /**
     * Shared by every instance; null means no path is blocked. It can be assigned directly as well
     * as through setFilter.
     */
    public static NameFilter filter = null;
    
    
    /**
     * Constructs a new DefaultFileStream.
     * @param path the java api compatible path of the FileStream
     */
    public DefaultFileStream( String path )
    {

        super( path );
        
        // The check only logs, so a relative path is still accepted and used against the working
        // directory.
        checkAbsolutePath( path );
    }
    
    public void checkAbsolutePath( String testPath )
    {
        // A path such as "data/x" resolves to the working directory plus "data/x", which differs
        // from the input string and is logged.
        if(     !( new File( testPath ) ).getAbsolutePath().equals( testPath ) )
        {

            DebugLog.logNormal( "DefaultFileOutputStream was passed nonabsolute path" );
        }
    }
    
    public InputStream openInputStream() throws GenericFileRecoveryException, FileNotFoundException
    {
        
        // Checked first so a missing file reaches the caller as FileNotFoundException with the
        // path, instead of being wrapped as a read failure by the catch below.
        if( !getFile().exists() )
        {
            throw ( new FileNotFoundException( this.path ) );
        }
        
        try{ return new BufferedInputStream( new FileInputStream( this.path ), 4096 ); } 
        catch( Exception e )
        {
            throw new GenericFileRecoveryException( e.getMessage(), "read", e, this.path );
        }
    }
    
    /**
     * The target file is created or truncated before copying; any failure, including opening it,
     * becomes a GenericFileRecoveryException tagged "write".
     */
    public ResultStatus writeStream( InputStream inData, boolean closeStream ) throws GenericFileRecoveryException
    {
        
        // The status is set to SUCCESS only after copy returns; any failure throws instead of
        // returning a status.
        ResultStatus myPs = new ResultStatus( null, this.path );
        
        try
        {

            // copy always closes this output stream itself; closeStream decides only whether
            // inData is closed.
            copy
            (
                inData,
                new BufferedOutputStream( new FileOutputStream( super.path ) ),
                closeStream
            );
        }
        catch( Exception e )
        {
            throw new GenericFileRecoveryException( e.getMessage(), "write", e , this.path );
        }
        
        myPs.status = ResultStatus.SUCCESS;

        return myPs;
    }
    
    
    public OutputStream openOutputStream() throws FileNotFoundException, IOException
    {

        return  new DefaultFileOutputStream( super.path );
    }
    
    public ResultStatus moveTo( String targetPath ) throws GenericFileRecoveryException, FileNotFoundException
    {
        // The result carries the target path, not the source path.
        ResultStatus myPs = new ResultStatus( null, targetPath );
        
        if( !getFile().exists() )
        {
            throw new FileNotFoundException();
        }
        
        File tf = new File( targetPath );
        
        // An existing target is removed so the rename does not collide with it; the result of
        // delete is ignored, so a failed delete surfaces as a failed rename.
        if( tf.exists() )
        {
            tf.delete();
        }
        
        // By this point any old target is already deleted; a false return becomes an exception
        // with no cause.
        if( !getFile().renameTo( tf ) )
        {
            throw new GenericFileRecoveryException( "java rename failed", "rename", null, this.path );
        }
        
        myPs.status = ResultStatus.SUCCESS;
        
        return myPs;
    }
    
    public ResultStatus delete2() throws GenericFileRecoveryException
    {
        
        // A blocked path returns a status with only filtered set, and nothing is deleted.
        if( isFiltered( this.path ) )
        {
            ResultStatus dps = new ResultStatus( null, this.path );
            dps.filtered = true;
            return dps;
        }
        
        // The boolean from delete is ignored; success is judged by whether the file still exists,
        // so an already absent file counts as deleted.
        getFile().delete();

        if( getFile().exists() )
        {
            throw new GenericFileRecoveryException( "java file delete failed", "delete", null, this.path );
        }
        
        ResultStatus myPs = new ResultStatus( null, this.path );
        myPs.status = ResultStatus.SUCCESS;
        
        return myPs; 
    }
    
    public File getFile()
    {
        
        return new File( super.path );
    }
    
    public static void setFilter( NameFilter filterIn )
    {
        filter = filterIn;
    }
    
    public static boolean isFiltered( String path )
    {

        // With no filter set, every path is allowed.
        if( filter == null )
        {
            return false;
        }
        else
        {
            return filter.isBlocked( path );
        }
    }
}
