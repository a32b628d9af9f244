package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * <CODE>MacFileInputStream</CODE> is an InputStream wrapper responsible for
 * getting all 3 of the Mac's data, resource, and file information parts. 
 *
 */

public class MacFileInputStream extends DefaultFileInputStream {

	/**
	 * The resource and Finder Info streams are created only on their first read, so a file read
	 * only for data never opens them.
	 */
	private InputStream rsrcStream = null;
	private InputStream finfoStream = null;
	private File file;

	/**
	  * MacFileInputStream constructor.
	  * @param fullQualifiedPath Absolute path to file to read from.
	  * @exception IOException Thrown if IOException or path is a
	  * directory or unopenable.
	  */
	public MacFileInputStream(String fullQualifiedPath) throws IOException {		
		this(new File(fullQualifiedPath));
	}

	/**
	  * MacFileInputStream constructor.
	  * @param file File to read from.
	  * @exception IOException Thrown if IOException or path is a
	  * directory or unopenable.
	  */
	public MacFileInputStream(File file) throws IOException {		
		super(file);
		this.file = file;
	}

	/**
	  * Gets the number of parts.  The MAC default file read has 3 parts:
	  * Data, Resource, and Finder Info.  Where as default file read has
	  * only the Data part.
	  * @return 3 corresponding to each part: Data, Resource, and Finder Info.
	  */
	public int getPartCount() {
		return 3;
	}

	/**
	  * Reads some number of bytes from the given input part and
	  * stores them into the buffer array <code>b</code> starting at
	  * offset.  
	  * @param The part number 0: data, 1: resource, 2:finder info.  
	  * @param buffer Buffer of bytes to read into.
	  * @param offset Starting point within the buffer.
	  * @param length Intended number of bytes to read.
	  * @return Actual number of bytes read.
	  * @exception IOException Thrown if there is an error reading the input stream.
	  */
	public int readPart(int action, byte[] buffer, int offset, int length) throws IOException {
		int count = 0;
		switch (action) {
			case 0: count = readData(buffer, offset, length);
			break;		     
			case 1: count = readRsrc(buffer, offset, length);
			break;		     
			case 2: count = readFinfo(buffer, offset, length);
			break; 
			// Part numbers other than 0 to 2 throw MissingPartException.
			default: throw new MissingPartException("InputStream for " + super.path + " does not have a part: " + action);		     
		}
		return count;
	}

	/**
	  * Closes this input stream and releases any system resources
	  * associated with the stream.
	  * @exception IOException Thrown if there is an error closing the input stream.
	  */
	public void close() throws IOException {
		// finfoStream is closed here when it was opened.
		if (finfoStream != null) {
			finfoStream.close();
		}
		if (rsrcStream != null) {
			rsrcStream.close();
		}
		super.close();
	}

	/**
	  * Reads some number of bytes from the Mac Finder Info filestream and
	  * stores them into the buffer array <code>buffer</code> starting at
	  * offset.  If this is the first read operation, initialize the 
	  * Finder Info stream.
	  * @param buffer Buffer of bytes to read into.
	  * @param offset Starting point within the buffer.
	  * @param length Intended number of bytes to read.
	  * @return Actual number of bytes read.
	  * @exception IOException Thrown if there is an error reading the input stream.
	  */
	public int readFinfo(byte buffer[], int offset, int length) throws IOException {
		if (finfoStream == null) {
			Object[] myFinfoParams1 = new Object[] { file };
			// Created by reflection from the class name, so this class has no compile-time
			// dependency on the HFS stream classes.
			finfoStream = (InputStream) ReflectionUtil.construct("com.zerog.io.hfs.FInfoFileInputStream", myFinfoParams1);
		}
		return finfoStream.read(buffer, offset, length);
	}
	/**
	  * Reads some number of bytes from the Mac Resource filestream and
	  * stores them into the buffer array <code>buffer</code> starting at
	  * offset.  If this is the first read operation, initialize the 
	  * resource stream.
	  * @param buffer Buffer of bytes to read into.
	  * @param offset Starting point within the buffer.
	  * @param length Intended number of bytes to read.
	  * @return Actual number of bytes read.
	  * @exception IOException Thrown if there is an error reading the input stream.
	  */
	public int readRsrc(byte buffer[], int offset, int length) throws IOException {
		if (rsrcStream == null) {
			Object[] params1 = new Object[] { file };
			rsrcStream = (InputStream) ReflectionUtil.construct("com.zerog.io.hfs.RSRCFileInputStream", params1);
		}
		return rsrcStream.read(buffer, offset, length);
	}

	/**
	  * Reads some number of bytes from the Mac Data filestream and
	  * stores them into the buffer array <code>buffer</code> starting at
	  * offset.  
	  * @param buffer Buffer of bytes to read into.
	  * @param offset Starting point within the buffer.
	  * @param length Intended number of bytes to read.
	  * @return Actual number of bytes read.
	  * @exception IOException Thrown if there is an error reading the input stream.
	  */	  
	public int readData(byte buffer[], int offset, int length) throws IOException {
		// Reads the data stream directly; the base class readPart would do the same thing for part
		// 0.
		return dataStream.read(buffer, offset, length);
	}
}
