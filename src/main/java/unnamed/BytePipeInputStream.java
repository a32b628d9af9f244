package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * BytePipeInputStream is a pipe input stream backed by a circular byte
 * buffer that a BytePipeOutputStream writes into.
 */

public class BytePipeInputStream extends InputStream {
	/**
	 * Stays true until a BytePipeOutputStream connects, so reading an unconnected pipe returns -1.
	 */
	public boolean writerClosed = true;
	public boolean readerClosed = false;
	public boolean connected    = false;
	public Thread  readerThread;
	public Thread  writerThread;
	public byte[]  buffer;
	/**
	 * -1 means empty. writePos == readPos with writePos >= 0 means full.
	 */
	public int     writePos     = -1;
	public int     readPos      =  0;
    
	public BytePipeInputStream(byte [] bytes) {
	    buffer      = bytes;
	}
    
	/** Writes a byte into the buffer. <br>
	 *
	 * BytePipeOutputStream will call this to write a byte to the pipe.
	 * Waits while the buffer is full.
         *
	 * @throws IOException if the reading thread has died.
	 */
	public synchronized void writeByte(int b)
				throws IOException {
	    
	    writerThread = Thread.currentThread();
	    
	    // Full buffer. Polling every 100 ms lets a dead reader thread be detected instead of
	    // waiting forever.
	    while (writePos == readPos) {
		
		if (readerClosed || (readerThread != null && !readerThread.isAlive())) {
		    throw new IOException("Pipe broken");
		}

		try {
		    notifyAll();
		    wait(100);
		} catch (InterruptedException ex) {
		    throw new InterruptedIOException();
		}
	    }
	    // The first byte into an empty buffer restarts both indices at 0.
	    if (writePos < 0) {
		writePos = 0;
	 	readPos = 0;
	    }
	    buffer[writePos++] = (byte) (b & 0xFF);
	    if (writePos >= buffer.length) {
		writePos = 0;
	    }
	}

	public synchronized void writeBytes(byte b[], int off, int len)
				throws IOException {

	    while (--len >= 0) {
		writeByte(b[off++]);
	    }
	}

	public synchronized void closeWriter() {
	    writerClosed = true;
	    notifyAll();
	}

	/** Waits for and reads a byte. <br>
	 *
	 * @throws IOException if this stream is closed or the writing thread has died.
	 */

	public synchronized int read() throws IOException {
	    
	    if (readerClosed) {
		throw new IOException("InputStream closed");
	    }
	
	    // A dead writer is tolerated for two more 100 ms polls before the pipe counts as broken.
	    int retry = 2;
	    while (writePos < 0) {
		readerThread = Thread.currentThread();
		// writerClosed is checked only when the buffer is empty, so bytes already written are
		// still delivered after closeWriter.
		if (writerClosed) {
		    return -1;
		}	
		if (writerThread!=null && !writerThread.isAlive()) {
		    if(--retry < 0) {		    
			throw new IOException("Pipe broken");
		    }		    
		}
		try {
		    notifyAll();
		    wait(100);
		} catch(InterruptedException ex) {		    
		    throw new InterruptedIOException();		  
		}
	    }
	
	    int b = buffer[readPos++] & 0xFF;
	    if (readPos >= buffer.length) {
			readPos = 0;
	    }
	    if (writePos == readPos) { //no more data in buffer
			writePos = -1;
	    }
	    return b;
	}

	public synchronized int read(byte b[], int off, int len)
					throws IOException {
	    if (b == null) {
		throw new NullPointerException();
	    } else if (off < 0 || len < 0 || off + len > b.length) {
		throw new ArrayIndexOutOfBoundsException();
	    } else if (len == 0) {
		return 0;
	    }
	    int c = read();		
	    if (c < 0) {
		return -1;
	    }

	    b[off] = (byte)c;

	    int rlen = 1;
	    
	    // After the first byte, only data already buffered is copied; this loop never waits.
	    while(writePos >= 0 && --len > 0) {
		b[off + rlen] = buffer[readPos++];
		rlen++;
		if (readPos >= buffer.length) {
		    readPos = 0;
		}
		if (writePos == readPos) { //no more data in buffer
		    writePos = -1;
		}
	    }

	    return rlen;
	}

	synchronized public int available() throws IOException {
	    if(writePos<0) { return 0; }
	    else if(writePos == readPos) { //buffer is full
		return buffer.length;
	    } else if(writePos > readPos) {
		return writePos - readPos;
	    } else {
		return writePos + buffer.length - readPos;
	    }
	}

	/**
	 * Unread bytes are discarded, and every later read throws.
	 */
	public synchronized void close() throws IOException {
	    // closing the stream is the same as resetting the write
	    // pointer
	    writePos = -1;
	    readerClosed = true;
	}
}
