package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 *  A utility class which allows you to easily load an input stream
 *  into a byte array or read all the data in a stream and store it in a String.
 *
 */
public class InputStreamUtility {

    /**
     * One 8192-byte buffer shared by every caller of readBytes; it is created lazily and never
     * released.
     */
    private static byte[] sharedBuffer = null;

    /**
     * The null check is not synchronized, so two first callers may each create a buffer; each then
     * locks its own, so correctness still holds.
     */
    private static byte[] getBuffer() {
        if(sharedBuffer == null)
            sharedBuffer = new byte[8192];
        return sharedBuffer;
    }

    /**
     *  Reads from the specified InputStream until it is empty, and
     *  returns the data in a byte array.
     *
     *  @param  inputStream  the input stream to read
     *  @return the byte array of data read
     *  @throws IOException if an I/O error occurs
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // we collect the stream in an output stream and then
        // get the array of bytes
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = getBuffer();
        int totalRead = 0;
        // Locking the shared buffer serializes all readBytes calls, so one slow stream blocks
        // every other reader for its whole length.
        synchronized(buffer) {
            // Ends only when read returns -1; a read of zero bytes just loops again.
            while(totalRead != -1) {
                // read up to buffer.length or -1 for end of stream
                totalRead = inputStream.read(buffer);
                if(totalRead != -1) {
                    out.write(buffer, 0, totalRead);
                }
            }
        }

        byte[] bytes = out.toByteArray();
        out.close();
        return bytes;
    }

    /**
     *  Reads the data in the specified InputStream and returns a String.
     *
     *  @param  inputStream  the input stream to read
     *  @return  a String of the data in the InputStream
     *  @throws  IOException if an I/O error occurs
     */
    public static String readString(InputStream inputStream) throws IOException {
        // A null stream is only reported; the InputStreamReader below then throws, which the catch
        // logs, and the method returns an empty string.
        if(inputStream == null)
            System.err.println("InputStreamUtility: InputStream is null, returning");

        // set up our encodings
        String fileEncoding = System.getProperty("file.encoding");
        String[] encodings = null;
        // The platform encoding is tried first, then fixed fallbacks; "UTF8" and "UTF-8" name the
        // same charset.
        if(fileEncoding != null)
            encodings = new String[] {fileEncoding, "UTF8", "UTF-8", "ISO-8859-1", "US-ASCII"};
        else
            encodings = new String[] {"UTF8", "UTF-8", "ISO-8859-1", "US-ASCII"};

        StringBuffer buf = null;
        BufferedReader reader = null;
        char[] buffer = new char[8192];

        // loop through the different encodings until we find one that works
        for(int i = 0; i < encodings.length; i++) {
            buf = new StringBuffer();
            try {
                // Every attempt wraps the same stream, so after a failed attempt the next one
                // starts where the previous left off, not at the beginning.
                reader = new BufferedReader(new InputStreamReader(inputStream, encodings[i]));
                int read = 0;
                // read up to buffer.length or -1 for end of stream
                while(read != -1) {
                    read = reader.read(buffer);
                    if(read != -1)
                        buf.append(buffer, 0, read);
                }
                // exit loop
                i = encodings.length;
            }
            catch(Exception e) {
                if(e instanceof IOException && !(e instanceof UnsupportedEncodingException))
                    throw (IOException) e;
                System.err.println("InputStreamUtility: " + e.getMessage());
            } finally {
                // Closing the reader closes the underlying stream, so after the first attempt any
                // further encodings read from a closed stream and fail.
                if(reader != null)
                    reader.close();
          }
        }
        // Holds whatever the last attempt collected, possibly an empty string.
        return buf.toString();
    }

}
