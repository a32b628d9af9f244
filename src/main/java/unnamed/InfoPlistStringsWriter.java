/*
 * Builds a plain-text strings file of localized Info.plist keys from the four public fields and
 * writes it to a stream in one call. Set the fields first, then call writeStrings. The bundle name
 * is required, and the other three keys are left out when their field is null. The text is encoded
 * as UTF8 if possible and otherwise in the platform default encoding.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Helper class for writing localized Info.plist keys
 * to an <CODE>OutputStream</CODE>.
 */
public class InfoPlistStringsWriter
{
    public String  bundleName   = null;
    public String  shortVersion  = null;
    public String  getInfoString = null;
    public String  copyright          = null;

    /**
     * Builds the whole text in memory before writing anything, so a missing bundle name throws
     * IllegalArgumentException with nothing written to the stream.
     */
    public void writeStrings( OutputStream out )
        throws IOException
    {
        // build the the string file
        StringBuffer strings = new StringBuffer();
        strings.append( "/* Localized versions of Info.plist keys */" );
        strings.append( "\n\n" );
        // Each key is written as one line of the form Key = "value"; for example, bundleName
        // "Demo" gives CFBundleName = "Demo".
        if( bundleName != null ) {
            strings.append( "CFBundleName" );
            strings.append( " = \"" );
            strings.append( bundleName );
            strings.append( "\"\n" );
        } else
            throw new IllegalArgumentException();

        if( shortVersion != null ) {
            strings.append( "CFBundleShortVersionString" );
            strings.append( " = \"" );
            strings.append( shortVersion );
            strings.append( "\"\n" );
        }
        if( getInfoString != null  ) {
            strings.append( "CFBundleGetInfoString" );
            strings.append( " = \"" );
            strings.append( getInfoString );
            strings.append( "\"\n" );
        }
        if( copyright != null  ) {
            strings.append( "NSHumanReadableCopyright" );
            strings.append( " = \"" );
            strings.append( copyright );
            strings.append( "\"\n" );
        }

        // try to write this stream as UTF8
        try {
            // The stream is neither flushed nor closed here; the caller keeps ownership of it.
            out.write( strings.toString().getBytes( "UTF8" ) );
        } catch( UnsupportedEncodingException e ) {
            // just write using the default encoding
            out.write( strings.toString().getBytes() );
        }

        // done
        return;
    }

}
