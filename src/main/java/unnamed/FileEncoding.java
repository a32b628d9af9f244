package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Properties;

/** A Singleton that manages available encodings and chooses
 * an appropriate default encoding on all platforms.
 * Currently, is only aware of simple ebcdic encodings
 * like cp1047. 
 */
public class FileEncoding {
	/**
	 * Gets the singleton instance.
	 *
	 * @return the singleton instance.
	 */
	public static synchronized FileEncoding getInstance ()
	{
	    // Lazy creation; the synchronized method makes it happen only once.
	    if ( instance == null ) {
		instance = new FileEncoding ();
	    }
	 return instance; 
	}
        private FileEncoding () 
        {
        }
	/**
	 * Sets the value of the "file.encoding" property,
	 * and initializes certain static properties. The
	 * "file.encoding" system property is only changed
	 * on an EBCDIC platform. Note that
	 * on such EBCDIC platforms, the "file.encoding" property
	 * is still checked when determining the user-specified
	 * default file encoding.
	 */
	public synchronized void initialize2 () 
	{
	    final String debugAlias = new String( "FileEncoding::initialize()" );
	    
	    // Runs only once; the getters call this method, so any getter triggers it.
	    if ( !initialized ) {
		logMessage( debugAlias, "initializing FileEncoding" );		
		// Read before any change, so the platform default is kept even after file.encoding is
		// replaced.
		platformEncoding = System.getProperty( "file.encoding", "" );

		/* If we're on an EBCDIC platform, check for UTF-8, ISO-8859-1, and 8859_1 */
		if ( isEbcdicPlatform() ) {
		    // List order sets the preference; the first encoding this JVM supports wins.
		    for ( int i = 0; i < validEncodings.length; i++ ) {
			logMessage( debugAlias, "checking: " + validEncodings[i] );
			if ( isEncodingAvailable2( validEncodings[i] ) ) {
			    /* Use the first valid entry */
			    logMessage( debugAlias, "  VALID!" );
			    setSystemProperty( "file.encoding", validEncodings[i] );
			    break;
			}
		    }
		}
		
		// Set before logging, because the getters called below call initialize2 again and would
		// otherwise run it twice.
		initialized = true;
		DebugLog.logNormalAlias( debugAlias + "- platform default encoding: " +
				      getPlatformDefaultFileEncoding2() );
		DebugLog.logNormalAlias( debugAlias + "- using encoding:            " +
				      getFileEncoding2() );
	    }
	}
	
	/**
	 * Returns true if the specified encoding is available/supported
	 * by current JVM.
	 */
	private static boolean isEncodingAvailable2 ( String enc )
	{
	    final String debugAlias = new String( "FileEncoding::isEncodingAvailable()" );	    
	    ByteArrayOutputStream baos = null;
	    OutputStreamWriter osw = null;
	    
	    try {
		baos = new ByteArrayOutputStream(0);
		osw = new OutputStreamWriter(baos, enc);
		return true;
	    } catch (UnsupportedEncodingException uee) {
		return false;
	    } finally {
		try {
		    if (baos != null) {
			baos.close();
			baos = null;
		    }
		    if (osw != null) {
			osw.close();
			osw = null;
		    }
		} catch (IOException ex) {
		    DebugLog.logBasicAlias( ex.getClass().getName() + ": " + ex.getMessage() );
		}
	    }
	}
	
	
	/**
	 * Returns true if the current platform's default encoding
	 * is know to be EBCDIC, e.g. cp1047.
	 */
	private boolean isEbcdicPlatform () 
	{
	    // Compares ignoring case, so "CP1047" also counts as EBCDIC.
	    for ( int i = 0; i < ebcdicEncodings.length; i++ ) {
		if ( ebcdicEncodings[i].equalsIgnoreCase( platformEncoding ) ) 
		    return true;
	    }
	    return false;
	}
        
        /**
         * Return the platform default encoding.
         */
        public String getPlatformDefaultFileEncoding2 ()
        {
	    final String debugAlias = new String( "FileEncoding::getPlatformDefaultFileEncoding()" );
            
            initialize2();
            return platformEncoding;
        }
        
	/**
	 * Creates a reader having the proper character encoding
	 * conversion for the specified input stream.
	 *
	 * @param in the InputStream to be wrapped by the returned Reader
	 * @return Reader with the proper character encoding conversion
	 */
	public Reader getReader(InputStream in) {
	    return new EncodingReader(in);
	}

	/**
	 * Creates a writer having the proper character encoding
	 * conversion for the specified output stream.
	 *
	 * @param out the OutputStream to be wrapped by the returned Writer
	 * @return Writer with the proper character encoding conversion
	 */
	public Writer getWriter(OutputStream out) {
	    return new EncodingWriter(out);
	}
        
	/**
	 * Returns the default file encoding.
	 *
	 * @return The name of the default file encoding.
	 */
	public String getFileEncoding2 () 
	{
	    final String debugAlias = new String( "FileEncoding::getFileEncoding()" );
	    
	    initialize2();
	    // Reads the live property, which initialize2 may have replaced; if the property is unset,
	    // falls back to the platform encoding.
	    return System.getProperty("file.encoding", platformEncoding);
	}

	/**
	 * A helper method used to set system properties.
	 *
	 * @param key the key associated with the system property
	 * @param value the value to set the system property to
	 * @return the old value of the system property
	 */
	private static synchronized String setSystemProperty(String key, String value) {
	    Properties p = System.getProperties();
	    String oldVal = p.getProperty(key);
	    p.put(key, value);
	    System.setProperties(p);
	    return oldVal;
	}
	
	/**
	 * Log the given message using InstallLog.logDebugAlias().
	 *
	 * @param alias the alias prefixed to the message
	 * @param msg the message to log
	 */
	private static void logMessage( String alias, String msg )
	{
	    DebugLog.logDebugAlias( alias + "- " + msg );
	}
	
	/**
	 * The encodings tried, in order, on an EBCDIC platform.
	 */
	private String[] validEncodings = {
	    "UTF-8",
	    "ISO-8859-1",
	    "8859_1",
	};
	
	
	/**
	 * Compared against the platform file.encoding to detect an EBCDIC platform.
	 */
	private String[] ebcdicEncodings = {
	    "cp1047",
	    "cp1046",
	    "ebcdic",
	};
	
	/**
	 * A boolean flag indicating whether or not the FileEncoding class has
	 * been initialized.
	 */
	private boolean initialized = false;
	
	/**
	 * The platform's default encoding.
	 */
	private String platformEncoding;
	
	/**
	 * The FileEncoding singleton instance.
	 */
	private static FileEncoding instance = null;
}
