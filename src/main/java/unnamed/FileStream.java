package unnamed;

import java.beans.Beans;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

/**
 * FileStream is the abstract parent class for file stream implementations 
 * on various platforms.
 */
public abstract class FileStream
{
    /**
     * Path passed to the constructor; subclasses read it for every file operation.
     */
    public String path = "";
    public Vector listeners = new Vector();
    
    /**
     * Static so the EOF warning is printed at most once per JVM, not once per stream.
     */
    private static boolean eofWarned = false;
    
    private boolean progressEnabled = false;
    
    public boolean locked;
	
	
	/**
	 * Creates a new FileStream with the specified path
	 */
	public FileStream( String path )
	{
		this.path = path;
	}
	
	/**
	 * Copies the contents of one stream to another. The input stream is
	 * closed by this method.
	 * 
	 * @param in the input stream
	 * @param out the output stream
	 * @throws IOException in the event of an I/O error
	 */
    public final void copy( InputStream in, OutputStream out ) throws IOException
    {
        copy( in, out, true );
    }

    /**
     * Tells whether the end of the input stream can be detected reliably. This is not
     * the case for an InflaterInputStream or when running on Java 1.1; a warning is
     * printed once in that case.
     *
     * @param in the input stream
     * @return true if it is possible to reliably identify the end-of-file condition, false otherwise.
     * @throws IOException in the event of an I/O error
     */

    private static boolean canDetectEof( InputStream in ) throws IOException
    {
        // EOF is treated as unreliable for an InflaterInputStream or on a Java 1.1 runtime; then a
        // premature EOFException during copy is ignored.
        boolean result =
           !(in instanceof InflaterInputStream)
           && !System.getProperty("java.version").startsWith("1.1");
        if( false == result && false == eofWarned )
        {
            System.err.println( "warning: ignoring EOF (java 1.1 InflaterStream)" );
            eofWarned = true;
        }
        return result;
    }
	
	
	/**
	 * Copies the contents of one stream to another
	 * @param in the input stream
	 * @param out the output stream
	 * @param close flag indicating whether or not the input stream should be closed.
	 * @throws IOException in the event of an I/O error
	 */
    public void copy( InputStream in, OutputStream out, boolean close ) throws IOException
    {
        //EOFException is strangely not fatal
        try
        {  
            // 204800-byte buffer (4096 * 50) per copy call.
            byte buf[] = new byte[4096 * 50];
            int len;

            int checkLargeChunkCounter = 1;
            int checkAvailableCounter = 0;
            
            long total = 0;

            ResultStatus myPs = new ResultStatus( null, this.path );
            
            long myps_counter = 0;

            // Each pass reports the bytes read since the last report, so listeners can add up
            // bytesCopied to get the total.
            while( ( len = in.read( buf ) ) != -1 )
            {

                checkAvailableCounter++;
                total += len;


                //skip the first chunk, then report progress once at least 1024 bytes were read
                if( checkLargeChunkCounter != 1 && total >= 1024 )
                {

            		int num = 1;
            		
            		if(  checkAvailableCounter % num == 0 )
            		{

	                			myPs.bytesCopied = total - myps_counter;
	                			myps_counter = total;
	                			
	                        notifyListeners( myPs );
                        
                    }
                }
                
                // Cleared after the first pass, so the first chunk never triggers a notification.
                checkLargeChunkCounter = 0;

                //the result of available() is not used
                in.available();

                //block until the data is written
                out.write( buf, 0, len );

            }

            //flush is important
            out.flush();

            //cleanup
            if( close )
            {
                in.close();
            }
            out.close();
        }

        catch( EOFException e )
        {
            // When EOF cannot be detected reliably the exception is dropped and both streams stay
            // open, so the caller sees a normal return.
            if( canDetectEof( in ) )
            {
                if (close)
                {
                    in.close();
                }
                out.close();
                throw e;
            }
        }
        catch( IOException e )
        {
            if (close)
            {
                in.close();
            }
            out.close();
            throw e;
        }
        
        catch( Exception e )
        {
            if (close)
            {
                in.close();
            }
            out.close();
            if( e instanceof RuntimeException )
            {
                throw (RuntimeException) e;
            }
            throw new IOException( e.toString() );
        }
        
        catch( java.lang.ThreadDeath td )
        {
            if (close)
            {
                in.close();
            }
            out.close();
            throw td;
        }
    }

	/**
	 * Opens the FileStream for reading and returns an InputStream object
	 * for the file.
	 *  
	 * See {@link #writeStream} and {@link #openOutputStream} for corresponding write methods.
	 */
    public abstract InputStream openInputStream() throws GenericFileRecoveryException, FileNotFoundException;
    

    /**
	 * Writes an InputStream to the location specified by the receiving FileStream
     * @param inData The InputStream to copy
     * @param autoClose Close the InputStream upon completion if true
     * @return A ResultStatus object indicating success or failure.
     */
    public abstract ResultStatus writeStream( InputStream inData, boolean autoClose ) throws GenericFileRecoveryException;
    
	/**
	 * Writes an InputStream to the location specified by the receiving FileStream
     * @param strm The InputStream to copy, will be closed upon completion
     * @return A ResultStatus object indicating success or failure.
     */
    public final ResultStatus writeStream( InputStream strm )  throws GenericFileRecoveryException
    {
        return this.writeStream( strm, true );
    }

    
    
    /**
     * Opens an OutputStream to the location specified by the receiving FileStream
     * 
	 * See {@link #writeStream} and {@link #openInputStream} for corresponding read methods.
     * 
     */    
    public abstract OutputStream openOutputStream() throws FileNotFoundException, IOException;


	/**
	 * Moves the FileStream to a new location based on the path supplied.
	 * 
	 * @param newPath API Compatible String representing the new location
	 * @return A result status
	 */
    public abstract ResultStatus moveTo( String newPath ) throws GenericFileRecoveryException, FileNotFoundException;


	/**
	 * Deletes the FileStream from disk
	 * @return A result status
	 */
    public abstract ResultStatus delete2() throws GenericFileRecoveryException;

    /**
     * Sets whether or not the file stream should notify listeners of progress
     * @param progressEnabled true if the stream should notify of progress, false otherwise
     */
    public void setProgressEnabled( boolean progressEnabled )
    {
        // Design time or a locked stream forces progress off whatever value is requested.
        if( Beans.isDesignTime() || locked )
        {
            this.progressEnabled = false;
        }
        else
        {
            this.progressEnabled = progressEnabled;
        }
    }
    
    public boolean isProgressEnabled()
    {
        if( Beans.isDesignTime() || locked )
        {
            return false;
        }
        else
        {
            return progressEnabled;
        }
    }
    
    /**
     * 
     * @param l the listener to add
     */
    public void addListener( StatusListener l )
    {
        listeners.addElement( l );;
    }
    
    public void notifyListeners( ResultStatus t )
    {
        
        // Listeners are called on the caller's thread in the order they were added.
        Enumeration e = ( Enumeration ) listeners.elements();
        while( e != null && e.hasMoreElements() )
        {
            ((StatusListener) e.nextElement()).statusChanged( t );
        }
    }
}
