/*
 * Reads and writes a file through fork-aware streams so that a copy keeps all three parts of the
 * file. openInputStream wraps the file in a MacFileInputStream. writeStream hands any other kind
 * of stream to the parent class. When given a fork input stream, it copies into a
 * MacForkOutputStream in a fixed order: data fork, then resource fork, then finder info.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file that is read and written with special streams which carry the data fork,
 * the resource fork and the finder info separately.
 */
public class ZeroGForkedFile extends DefaultFileStream

{

    public ZeroGForkedFile( String path ) {
        super( path );
    }

    /**
     * Returns a stream that reads all forks of this file.
     */
    public InputStream openInputStream() throws GenericFileRecoveryException, FileNotFoundException {
        // The existence check comes before the stream is built, so a missing file is reported as
        // FileNotFoundException and not wrapped as a recovery failure.
        if ( !getFile().exists() ) {
            throw new FileNotFoundException( path );
        }

        try {
            MacFileInputStream inStream = new MacFileInputStream( getFile() );
            return inStream;
        } catch ( Exception e ) {
            // Any other failure while opening is wrapped with the operation name "read" and this
            // file's path.
            throw new GenericFileRecoveryException( e.getMessage(), "read", e, path );
        }

    }


    /**
     * Writes the data from the given stream into this file; fork streams are copied
     * fork by fork.
     */
    public ResultStatus writeStream( InputStream in, boolean closeInputStreamWhenDone )
             throws GenericFileRecoveryException {
        // Copying fork by fork needs the source to be a fork input stream; a plain stream is
        // written by the parent class.
        if ( !( in instanceof MacFileInputStream ) ) {
            return super.writeStream( in );
        }
        // The result starts with no status and is marked SUCCESS only after the copy returns
        // without throwing.
        ResultStatus writeEvent = new ResultStatus( null, path );

        try {
            copy( in, new MacForkOutputStream( getFile() ), closeInputStreamWhenDone );
        } catch ( Exception e ) {
            // Any copy failure is rethrown as a recovery exception with the operation name
            // "write".
            throw new GenericFileRecoveryException( e.getMessage(), "write", e, path );
        }
        writeEvent.status = ResultStatus.SUCCESS;
        return writeEvent;

    }

    /**
     * Copies the data fork, the resource fork and the finder info from one fork stream
     * to the other.
     */
    public void copy( InputStream in, OutputStream out, boolean closeInputWhenDone )
             throws IOException {

        // Each part gets its own buffer: 200 KB for the data fork, 2 KB for the resource fork and
        // 128 KB for the finder info. Each loop reads until the stream returns -1.
        byte[] bytes = new byte[1024 * 200];
        try {

            if ( !( in instanceof MacFileInputStream && out instanceof MacForkOutputStream ) ) {
                super.copy( in, out );
            }
            int bytesRead;
            long totalBytes = 0;
            MacFileInputStream zeroGIn = ( MacFileInputStream ) in;
            MacForkOutputStream zeroGOut = ( MacForkOutputStream ) out;
            // data fork
            for ( bytesRead = zeroGIn.readData( bytes, 0, bytes.length );
                    ( bytesRead != -1 );
                    bytesRead = zeroGIn.readData( bytes, 0, bytes.length ) ) {
                zeroGOut.writeData( bytes, 0, bytesRead );
                totalBytes += bytesRead;
            }
            // The end call marks where the data fork stops on the output, so it must come before
            // the first resource write; the same holds for endRsrc and endFinfo.
            zeroGOut.endData();

            // resource fork
            bytes = new byte[1024 * 2];
            for ( bytesRead = zeroGIn.readRsrc( bytes, 0, bytes.length );
                    ( bytesRead != -1 );
                    bytesRead = zeroGIn.readRsrc( bytes, 0, bytes.length ) ) {
                zeroGOut.writeRsrc( bytes, 0, bytesRead );
                totalBytes += bytesRead;
            }
            zeroGOut.endRsrc();

            // finder info
            bytes = new byte[1024 * 128];
            for ( bytesRead = zeroGIn.readFinfo( bytes, 0, bytes.length );
                    ( bytesRead != -1 );
                    bytesRead = zeroGIn.readFinfo( bytes, 0, bytes.length ) ) {
                zeroGOut.writeFinfo( bytes, 0, bytesRead );
                totalBytes += bytesRead;
            }
            zeroGOut.endFinfo();
            out.flush();

            in.close();
            out.close();
            return;
        } catch ( IOException e ) {
            // On an IOException the output is always closed, but the input is closed only when the
            // caller asked for it; the exception is then rethrown.
            if ( closeInputWhenDone ) {
                in.close();
            }
            out.close();
            throw e;
        } catch ( Exception e ) {
            if ( closeInputWhenDone ) {
                in.close();
            }
            out.close();

        } catch ( ThreadDeath death ) {
            // ThreadDeath is handled the same way and rethrown, so stopping the thread still ends
            // it.
            if ( closeInputWhenDone ) {
                in.close();
            }
            out.close();
            throw death;
        }
    }



}
