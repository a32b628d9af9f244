package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <CODE>DefaultFileInputStream</CODE> is an InputStream wrapper responsible for
 * putting buffers around very low level inherently slow streams.
 *
 */

public class DefaultFileInputStream extends InputStream implements MultiPartInput {
	public String path;
	public FileInputStream dataStream;

	/**
	  * DefaultFileInputStream constructor.
	  * @param file File to read from.
	  * @exception IOException Thrown if IOException or path is a
	  * directory or unopenable.
	  */
	public DefaultFileInputStream(File file) throws IOException {
		// The file is opened at construction, so a missing file or a directory fails right here.
		dataStream = new FileInputStream(file);		
		this.path = file.getPath();
	}

	/**
	  * DefaultFileInputStream constructor.
	  * @param fullQualifiedPath Absolute path to file to read from.
	  * @exception IOException Thrown if IOException or path is a
	  * directory or unopenable.
	  */
	public DefaultFileInputStream(String fullQualifiedPath) throws IOException {
		dataStream = new FileInputStream(fullQualifiedPath);
		this.path = fullQualifiedPath;
	}

	/**
	  * FileInputStream factory.
	  * Returns a MacFileInputStream on classic Mac OS,
	  * otherwise a DefaultFileInputStream.
	  * @param fullQualifiedPath Absolute path to file to read from.
	  * @return the input stream for the file.
	  * @exception IOException Thrown if IOException or path is a
	  * directory or unopenable.
	  */
	public static DefaultFileInputStream open(String fullQualifiedPath) throws IOException {
	    // Only classic Mac OS gets the three-part stream; OS X and other platforms read just the
	    // data part.
	    if (Platform.isMacClassic) {
		return new MacFileInputStream(fullQualifiedPath);
	    }
	    return new DefaultFileInputStream(fullQualifiedPath);
	}

	/**
	  * FileInputStream factory.
	  * Returns a MacFileInputStream on classic Mac OS,
	  * otherwise a DefaultFileInputStream.
	  * @param file File to read from.
	  * @return the input stream for the file.
	  * @exception IOException Thrown if IOException or path is a
	  * directory or unopenable.
	  */
	public static DefaultFileInputStream open(File file) throws IOException {
		// Goes through the String factory so that the platform choice is made in one place.
		return open(file.getPath());
	}

	/**
	  * Gets the number of parts.  The MAC default file read has 3 parts:
	  * Data, Resource, and Finder Info.  Where as default file read has
	  * only the Data part.  So when MacFileInputStream class overrides this
	  * method for a count of 3.  
	  * @return 1 corresponding to each part: Data.
	  */
	public int getPartCount() {
		return 1;
	}

	/**
	  * Reads the next byte of data from this input stream.  The value
	  * byte is returned as an <code>int</code> in the range
	  * <code>0</code> to <code>255</code>.  If no byte is available
	  * because the end of the stream has been reached, the value
	  * <code>-1</code> is returned. This method blocks until input data
	  * is available, the end of the stream is detected, or an exception
	  * is thrown.
	  * <p> 
	  * @return     the next byte of data, or <code>-1</code> if the end of the
	  *             stream is reached.
	  * @exception  IOException  if an I/O error occurs.
	  */
	public int read() throws IOException {
		return readPartByte(0);
	}

	/**
	  * Reads the next byte of the given input part.
	  * @param action The part number.
	  * @return the next byte of data, or <code>-1</code> if the end of the
	  *         part is reached.
	  * @exception IOException Thrown if there is an error reading the input stream.
	  */
	public int readPartByte(int action) throws IOException {
		byte[] buffer = new byte[1];
		int code = readPart(action, buffer);
		if (code != -1) {
			// The mask maps the signed byte into the range 0 to 255, so byte -1 is returned as 255
			// and cannot be mistaken for end of stream.
			return buffer[0] & 0xFF;
		} else {
			return -1;
		}
	}

	/**
	  * Reads some number of bytes from the data part into the buffer.
	  * @param buffer Buffer of bytes to read into.
	  * @return Actual number of bytes read.
	  * @exception IOException Thrown if there is an error reading the input stream.
	  */
	public int read(byte[] buffer) throws IOException {
		return readPart(0, buffer);
	}

	/**
	  * Reads some number of bytes from the given input part and
	  * stores them into the buffer array <code>b</code> starting at
	  * offset.   The number of bytes
	  * actually read is returned as an integer.
	  * @param The part number.  Defaults to 0: data.
	  * @param buffer Buffer of bytes to read into.
	  * @return Actual number of bytes read.
	  * @exception IOException Thrown if there is an error reading the input stream.
	  */
	public int readPart(int action, byte[] buffer) throws IOException {
		// Fills the whole buffer starting at offset 0.
		return readPart(action, buffer, 0, buffer.length);
	}

	/**
	  * Reads some number of bytes from the input stream and
	  * stores them into the buffer array <code>b</code> starting at
	  * offset.  
	  * @param buffer Buffer of bytes to read into.
	  * @param offset Starting point within the buffer.
	  * @param length Intended number of bytes to read.  
	  * @return Actual number of bytes read.
	  * @exception IOException Thrown if there is an error reading the input stream.
	  */
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return readPart(0, buffer, offset, length);
	}

	/**
	  * Reads some number of bytes from the input stream and
	  * stores them into the buffer array <code>b</code> starting at
	  * offset.  Subclass MacFileInputStream overrides the
	  * method for a file of 3 parts.
	  * @param Input stream part to read from.
	  * @param buffer Buffer of bytes to read into.
	  * @param offset Starting point within the buffer.
	  * @param length Intended number of bytes to read.
	  * @return Actual number of bytes read.
	  * @exception IOException Thrown if there is an error reading the input stream.
	  */	  
	public int readPart(int action, byte[] buffer, int offset, int length) throws IOException {
		int count = 0;
		// The base stream has only part 0; MacFileInputStream overrides this method to add parts 1
		// and 2.
		if (action == 0) {
			count = dataStream.read(buffer, offset, length);
		} else {
			throw new MissingPartException("InputStreamStream for " + path + " does not have a part: " + action);		     
		}
		return count;
	}
	/**
	  * Closes this input stream and releases any system resources
	  * associated with the stream.
	  * @exception IOException Thrown if there is an error closing the input stream.
	  */
	public void close() throws IOException {
		dataStream.close();
	}

}
