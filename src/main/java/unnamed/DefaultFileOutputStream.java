package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <CODE>DefaultFileOutputStream</CODE> is an OutputStream wrapper responsible for
 * putting buffers around very low level inherently slow streams.
 *
 */

public class DefaultFileOutputStream extends OutputStream {

	public String path;
	public BufferedOutputStream buffered;

	/**
	  * DefaultFileOutputStream constructor.
	  * @param fullQualifiedPath Absolute path to file to write to.
	  * @exception FileNotFoundException Thrown if IOException or path is a
	  * directory or unopenable.
	  */
	public DefaultFileOutputStream(String fullQualifiedPath) throws FileNotFoundException, IOException {
		// A path that is not absolute is only logged; it is still used as given.
		checkAbsolutePath(fullQualifiedPath); 
		File f = new File(fullQualifiedPath); 		
		if (f.exists() && f.isDirectory()) {
			throw new FileNotFoundException(fullQualifiedPath);
		}
		path = fullQualifiedPath;
		// Files that do not exist yet are created here, so the file exists from the moment the
		// stream is constructed.
		if (!f.exists()) {
			touch();	
		}
	}

	/**
	  * Checks the input is an absolute path.
	  * It differentiates between paths that equal the
	  * normalized path versus those that do not.
	  * @param fullQualifiedPath Path to check.  
	  */
	public void checkAbsolutePath(String fullQualifiedPath) {
		File f = new File(fullQualifiedPath);
		String normalized = f.getAbsolutePath();
		if (!normalized.equals(fullQualifiedPath)) {
			DebugLog.logNormal("DefaultFileOutputStream was passed nonabsolute path:" + fullQualifiedPath);
		}
	}

	/**
	  * Throws exception if the parent does not exist.
	  */
	private void touch() throws FileNotFoundException {
		File f = new File(path);
		// A path with no parent skips the parent check, and the file is created relative to the
		// working directory.
		File parent = f.getParent() == null ? null : new File(f.getParent());
		if (parent != null && !parent.exists()) {
			throw new FileNotFoundException("parent did not exist when attempting touch on path: " + f.getAbsolutePath());
		}
		// Opening the FileOutputStream creates the file, and it also becomes the buffered stream
		// that later writes use.
		if (!f.exists() && buffered == null) {
			buffered = new BufferedOutputStream(new FileOutputStream(path));
		}
	}

	/**
	  * Opens the output stream for writing.
	  * This method or write is always called first.
	  * @exception IOException Thrown if there is an error opening the output stream.
	  */
	public void open() throws IOException {
		// The stream is opened lazily and only once; writes call this every time.
		if (buffered == null) {
			try {
				buffered = new BufferedOutputStream(new FileOutputStream(path));
			} catch (FileNotFoundException fnf) {
				throw new IOException(fnf.getMessage());
			}
		}
	}
	
	/**
	  * Closes the output stream.  No more calls to write are allowed.
	  * @exception IOException Thrown if there is an error closing the output stream.
	  */
	public void close() throws IOException {
		// buffered is not cleared here, so a write after close goes to the closed stream rather
		// than reopening it.
		if (buffered != null) {
			buffered.close();
		}
	}
	
	/**
	  * Forces any buffered output bytes to be written out.
	  * @exception IOException Thrown if there is an error flushing the output stream.
	  */
	public void flush() throws IOException {
		if (buffered != null) {
			buffered.flush();
		}
	}
	
	/**
	  * Writes a buffer to the output stream.
	  * This method or open is always called first.
	  * @param buffer Buffer of bytes to write in its entirety.  
	  * @exception IOException Thrown if there is an error writing the output stream.
	  */
	public void write(byte[] buffer) throws IOException {
		open();
		buffered.write(buffer);
	}

	/**
	  * Writes a buffer to the output stream.
	  * This method or open is always called first.
	  * @param buffer Buffer of bytes to write in its entirety.  
	  * @param offset Starting point for the write.  
	  * @param length Number of bytes to write in the buffer.
	  * @exception IOException Thrown if there is an error writing the output stream.
	  */
	public void write(byte[] buffer, int offset, int length) throws IOException {
		open();
		buffered.write(buffer, offset, length);
	}

	/**
	  * Writes a byte to the output stream.
	  * This method or open is always called first.
	  * @param b Byte to write.
	  * @exception IOException Thrown if there is an error writing the output stream.
	  */
	public void write(int b) throws IOException {
		open();
		buffered.write(b);
	}

	/**
	  * Reopens new path reintializing buffers etc.
	  * @param newPath
	  * @exception IOException, FileNotFound if there is an error writing the output stream.
	  */
	public void reopen(String newPath) throws IOException, FileNotFoundException {
		if (buffered != null) {
			buffered.close();
		}
		// Closes the old stream first, then points writes at newPath; the path field keeps its old
		// value.
		buffered = new BufferedOutputStream(new FileOutputStream(newPath));
	}
}
