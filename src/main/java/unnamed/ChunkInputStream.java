package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the data of one chunk: at most the given number of bytes of the shared stream, then end of
 * stream. Closing it leaves the shared stream open.
 */
public class ChunkInputStream extends InputStream {
    /**
     * There is no close override, and InputStream.close does nothing, so the shared stream stays
     * open.
     */
    private InputStream input;
    private long remaining;

    public ChunkInputStream(InputStream input, int length) {
        this.input = input;
        this.remaining = length;
    }

    public int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int b = input.read();
        // End of the shared stream uses up none of the chunk.
        if (b != -1) {
            remaining--;
        }
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // A zero-length read returns 0 even at the chunk's end, as InputStream requires.
        if (len == 0) {
            return 0;
        }
        if (remaining <= 0) {
            return -1;
        }
        // Never reads past the chunk. Example: with remaining 10 and len 4096, at most 10 bytes
        // are read.
        int n = input.read(b, off, (int) Math.min(len, remaining));
        if (n > 0) {
            remaining -= n;
        }
        return n;
    }

    public int available() throws IOException {
        return (int) Math.min(input.available(), remaining);
    }
}
