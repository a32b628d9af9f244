/*
 * Feeds bytes into a BytePipeInputStream, whose synchronized methods do the buffering, blocking
 * and wake-ups. connect must run before any write, either through the one-argument constructor or
 * by calling it directly.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class BytePipeOutputStream extends OutputStream {

        private BytePipeInputStream pipe;
        public boolean connected = false;

        public BytePipeOutputStream(BytePipeInputStream pipe) throws IOException {
                connect(pipe);
        }

        public BytePipeOutputStream() {
        	
        }
        
        /**
         * Refuses if either side is already marked connected. Resets the pipe to empty (writePos
         * -1) and open for writing, so a reader waits for data instead of returning -1.
         */
        public void connect(BytePipeInputStream pipe) throws IOException {
                if (this.connected || pipe.connected) {
                        throw new IOException("Already connected");
                }
                this.pipe = pipe;
                pipe.writerClosed = false;
                pipe.writePos = -1;
                pipe.readPos = 0;
                this.connected = true;
        }

        public void write(int b) throws IOException {
                pipe.writeByte(b);
        }
        
        public void write(byte[] b, int off, int len) throws IOException {
                pipe.writeBytes(b, off, len); 
        }

	public synchronized void flush() throws IOException {
	    if (pipe != null) {
		// notifyAll needs the pipe's monitor; it wakes a reader early from its 100 ms wait.
		synchronized(pipe) {
		    pipe.notifyAll();
		}
	    }
	}

	public void close() throws IOException {
            if(pipe!=null) {
	       	// Once the writer is closed, the reader returns -1 after the buffer drains.
	       	pipe.closeWriter();
	    }
	}
	
}
