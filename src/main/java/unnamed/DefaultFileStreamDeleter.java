package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The default FileStreamDeleter implementation. Subclasses may customize the
 * deletion on different platforms.
 * 
 */
public class DefaultFileStreamDeleter extends FileStreamDeleter
{
    /**
     * Separate from the DefaultFileStream filter; each class must be configured with setFilter on
     * its own.
     */
    private static NameFilter filter = null;
    
    /**
     * Creates a new default FileStreamDeleter
     * @param path the java api compatible path
     */
    public DefaultFileStreamDeleter( String path )
    {
        super( path );
    }
    
    /**
     * Deletes the FileStream and it's contents if it is a directory
     * @return A ResultStatus indicating the success or failure of the delete operation.
     */
    public ResultStatus deleteTree() throws GenericFileRecoveryException
    {
        //Create a result status to return
        ResultStatus myPs = new ResultStatus( this, this.path );
        
        //Check for filtering, if it's in the filter, don't delete
        if( isFiltered( this.path ) )
        {
            myPs.filtered = true;
            return myPs;
        }
       
        //Delete the file tree and return the resulting status
        deleteFileTree( new File( this.path ), true, true, myPs );
        return myPs;
    }
    
    /**
     * Deletes the FileStream (if it is a file)
     * @return A ResultStatus indicating the success or failure of the delete operation.
     */
    public ResultStatus deleteFile() throws GenericFileRecoveryException
    {
        //Create a result status to return
        ResultStatus myPs = new ResultStatus( this, this.path );
        
        //Check for filtering, if it's in the filter, don't delete
        if( isFiltered( this.path ) )
        {
            myPs.filtered = true;
            return myPs;
        }
       
        // Finder can leave a .DS_Store inside a directory, which would make the directory delete
        // fail as non-empty.
        if( Platform.isMacOSX )
        {
            File dsstore = new File( this.path, ".DS_Store" );
            dsstore.delete();
        }
        
        //Delete the file and return the result status
        if( new File( this.path ).delete() )
        {
            return myPs;
        }
        else
        {
            GenericFileRecoveryException fde = new GenericFileRecoveryException( "file could not be deleted", "delete", null, this.path );
            
            // recoverable is true only when every leftover entry is the directory itself or a
            // protected path.
            fde.recoverable = this.isNonEmpty();
            
            throw fde;
        }
    }
    
    /**
     * Deletes a file and all it's subfiles and subdirectories
     * @param file A File to delete
     * @return A ResultStatus indicating the success or failure of the delete
     */
    public ResultStatus deleteFileTree( File file, boolean deleteContents, boolean recordErrors, ResultStatus result_status )
    throws GenericFileRecoveryException
    {
        //Check for filtering, if it's in the filter, don't delete
        if( isFiltered( file.getAbsolutePath() ) )
        {
            result_status.filtered = true;
            return result_status;
        }

        //Delete the contents of the file first if requested
        if( deleteContents )
        {
            // Children go first because File.delete fails on a non-empty directory.
            deleteChildren( file, result_status, recordErrors );
        }
        //delete .DS_Store files first
        if( Platform.isMacOSX )
        {
            File dsstore = new File( file, ".DS_Store" );
            dsstore.delete();
        }
		
        if( file.delete() )
        {
            return result_status;
        }
        
        else
        {
            return rejectDirectoryDelete( result_status, file );
        }
    }
    
    public void deleteChildren( File file, ResultStatus result_status, boolean recordErrors ) throws GenericFileRecoveryException
    {
         //Get the files affected by the deletion
        String[] children = file.list();
        
        if( children == null )
        {
            return;
        }
        
        //Delete the files affected
        for( int i = 0; i < children.length; i++ )
        {        
            //Get the child as a file
            File child = new File( file, children[ i ] );
           
            //Get an stream object for the file
            FileStream stream = newStream( child.getAbsolutePath() );
            
            // Directories are recursed only when recordErrors is true; otherwise delete2 is
            // applied to the directory, which fails if it still has contents.
            if( child.isDirectory() && recordErrors )
            {
                //Run deleteFileTree recursively on the child and it's contents
                ResultStatus sub = deleteFileTree( child, true, true, result_status );
                
                //Update the status based on the result
                result_status.mergeStatus( sub.status );
            }
            else
            {                
                try
                {
                    //Check for filtering, if it's in the filter, don't delete
                    if( isFiltered( child.getAbsolutePath() ) )
                    {
                        result_status.filtered = true;
                    }
                    else
                    {
                        //Delete the affected file using the stream
                        result_status.mergeStatus( stream.delete2().status );
                    }
                } 
                
                // errors are logged and recorded in the status, not thrown
                catch( GenericFileRecoveryException e )
                {
                    // File failures are logged and the error is kept in the status so the other
                    // siblings are still deleted.
                    DebugLog.logNormal( e.toString() );
                    result_status.status = ResultStatus.ERROR;
                }
            }
        }
    }
    
    public ResultStatus rejectDirectoryDelete( ResultStatus result_status, File file ) throws GenericFileRecoveryException
    {
        // Always throws; the default deleter does not force-remove a directory it could not
        // delete.
        throw( new GenericFileRecoveryException( "Failed, nonagressive delete of directory", "delete", null, this.path ) );
    }
    
    /**
     * Gets an stream for a specified path, this allows overriding the default stream class
     */
    public FileStream newStream( String path )
    {
        return new DefaultFileStream( path );
    }
    
    
    /**
     * Sets a filter object to use
     */
    public static void setFilter( NameFilter filterIn )
    {
        filter = filterIn;
    }
    
    /**
     * Tests a path against the current filter, true for blocked, false for allowed
     * @param path the path to test
     * @return true for blocked, false for allowed
     */
    public static boolean isFiltered( String path )
    {

        if( filter == null )
        {
            return false;
        }
        else
        {
            return filter.isBlocked( path );
        }
    }
    
    /**
     * Protected means the filter explicitly allows the path, so it may stay behind without making
     * the delete count as failed.
     */
    public static boolean isProtected( String srcPath )
    {
        if( filter == null )
        {
            return false;
        }
        else
        {
            return filter.isAllowed( srcPath );
        }
    }
    
    public boolean isNonEmpty()
    {
        PercentDecodingFile lister = new PercentDecodingFile( this.path );
        
        Vector contents = new Vector();
        
        try
        {
            contents = lister.listFiles( true );
        }
        catch( FileNotFoundException fnf )
        {
            return false;
        }
        
        if
        (
            contents.size() == 0
            ||
            ( contents.size() == 1 && contents.elementAt( 0 ).equals( this.path ) )
        )
        {
            // An empty listing, or one holding only the directory itself, counts as empty.
            return false;
        }
        
        else
        {
            //test each element to see if it is protected
            for
            (
                Enumeration e = contents.elements();
                e.hasMoreElements();
            )
            {
                File test = (File) e.nextElement();
                //check each item for protection
                String pathTest = test.getAbsolutePath();
                
                //exclude the dir itself (for empty dirs), and protected paths 
                if( ! ( pathTest.equals( this.path ) || isProtected( pathTest ) ) )
                {
                    return false;
                }
            }
            
            return true;
        }
    }
}
