package unnamed;

import com.zerog.util.nativelib.win32.WindowsFileServicesWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class InUseFileOutputStream extends DefaultFileOutputStream {

	private ZeroGLockAwareFile inUseHandler = null;
	private boolean passThrough;
	public ResultStatus writeState = null;

	public InUseFileOutputStream(String fullQualifiedPath, ZeroGLockAwareFile inUseHandler) throws FileNotFoundException, IOException {
		super(fullQualifiedPath);
		this.inUseHandler = inUseHandler;
		// The write state starts with no status and points at the file's own path.
		writeState = new ResultStatus(null, this.path);
	}
		
	/**
	  * Closes the output stream, writes out any buffered output bytes.
	  * @exception IOException Thrown if there is an error closing the output stream.
	  */	
	public void close() throws IOException {
		super.close();
	}

	/**
	  * Forces any buffered output bytes to be written out.
	  * @exception IOException Thrown if there is an error flushing the output stream.
	  */
	public void flush() throws IOException {
		super.flush();
	}

	/**
	  * Writes a buffer to the output stream.
	  * For efficiency, one or more bytes are written to the
	  * underlying output stream.  
	  * @param buffer Buffer of bytes to write in its entirety.  
	  * @exception IOException Thrown if there is an error writing the output stream.
	  */
	public void write(byte[] buffer) throws IOException {
		// An empty buffer writes nothing and does not try recovery.
		if (buffer.length >= 1) {
			byte b = buffer[0];
			if (passThrough) {
				super.write(buffer);
			} else {
				try {
					writeWithRecovery(b);
					// Only the first byte goes through recovery. Once it succeeds, the rest goes
					// to whichever stream recovery left open.
					super.write(buffer, 1, buffer.length - 1);
				} catch (GenericFileRecoveryException gfre) {
					throw new IOException(gfre.getMessage());
				}
			}
		}
	}

	/**
	  * Writes a buffer to the output stream.
	  * For efficiency, one or more bytes are written to the
	  * underlying output stream.  
	  * @param buffer Buffer of bytes to write in its entirety.  
	  * @param offset Starting point for the write.  
	  * @param length Number of bytes to write in the buffer.
	  * @exception IOException Thrown if there is an error writing the output stream.
	  */		
	public void write(byte[] buffer, int offset, int length) throws IOException {
		if (passThrough) {
			super.write(buffer, offset, length);
		} else if (length >= 1 && buffer.length > offset) {
			byte b = buffer[offset];
			try {
				writeWithRecovery(b);
				super.write(buffer, offset+1, length-1);
			} catch (GenericFileRecoveryException gfre) {
				throw new IOException(gfre.getMessage());
			}
		}
	}

	/**
	  * Writes a byte to the output stream.
	  * For efficiency, one or more bytes are written to the
	  * underlying output stream.  
	  * @param b Byte to write.
	  * @exception IOException Thrown if there is an error writing the output stream.
	  */
	public void write(int b) throws IOException {
		if (passThrough) {
			super.write(b);
		} else {
			try {
				writeWithRecovery(b);
			} catch (GenericFileRecoveryException gfre) {
				throw new IOException(gfre.getMessage());
			}
		}
	}

	/**
	  * Try to write to the parent.
	  * @return whether it succeeded.
	  */
	private boolean tryWrite(int b) {
		try {
			super.write(b);
			return true;
		} catch (IOException io) {
			return false;
		}
	}

	/**
	  * Try to write to the parent, recovering if possible.
	  * @return the state of the write.
	  * @throws GenericFileRecoveryException if recovery fails.
	  */
	private ResultStatus writeWithRecovery(int b) throws GenericFileRecoveryException {
		writeState = new ResultStatus(null, super.path);

		// Initial write ...
		if (tryWrite(b)) {
			return writeState;
		}

		// Try to recover gracefully ...
		DebugLog.logDebug("about to check in use handling for getPath" + super.path);
		// If the file is not locked for open, the failure cannot be recovered. It is reported as a
		// permission problem when the file is not writable, and otherwise as in-use handling
		// having failed.
		if (!WindowsFileServicesWrapper.isLockedForOpen(super.path)) {
			if (!new File(super.path).canWrite()) {
				throw new GenericFileRecoveryException("Target file was read only or did not have write permissions and was not overwritten", "write" , null, super.path);
			}
			throw new GenericFileRecoveryException("file was in use and in use file handling failed.", "write", null, super.path);
		}
		// If the locked file can be moved aside to the temporary path, the old copy is scheduled
		// for deletion and the write is tried again.
		if (inUseHandler.fileStore.getFile().renameTo(inUseHandler.tempFile)) {
			ZeroGRebootRegistry.getInstance().scheduleDeleteRecommended(inUseHandler.getTempPath());
			writeState.status = ResultStatus.REBOOT_RECOMMENDED;
			if (tryWrite(b)) {
				passThrough = true;
				return writeState;
			}
		}

		FileStream sd = new ZeroGLockAwareFile(inUseHandler.getTempPath());
		// If renaming fails or the retry still fails, writing goes to the temporary path, and a
		// later move of that file onto the target is scheduled.
		if (retryWrite(inUseHandler.getTempPath(), b)) {
			ZeroGRebootRegistry.getInstance().scheduleMove(sd.path, super.path);
			writeState.pendingPath = sd.path;
			writeState.status = ResultStatus.REBOOT_REQUIRED;
			passThrough = true;
			return writeState;
		}
		throw new GenericFileRecoveryException("file was in use and in use file handling failed.", "write", null, super.path);
	}

	/**
	  * Try to reopen the output stream.
	  * @param newPath path to write to.
	  * @param firstByte byte to write as first byte.
	  * @return whether the retry write succeeded.
	  * @throws GenericFileRecoveryException if the path was not found.
	  */
	private boolean retryWrite(String newPath, int firstByte) throws GenericFileRecoveryException {
		try {
			reopen(newPath);
			super.write(firstByte);
			return true;
		} catch (FileNotFoundException fnf) {
			throw new GenericFileRecoveryException(fnf.getMessage(), "write", fnf, newPath);
		} catch (IOException ionf) {
			throw new GenericFileRecoveryException(ionf.getMessage(), "write", ionf, newPath);
		}
	}
}
