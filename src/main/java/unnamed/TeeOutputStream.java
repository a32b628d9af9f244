/*
 * Output stream that passes every byte, flush and close on to each added stream, in the order the
 * streams were added.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class TeeOutputStream extends OutputStream {
    private Vector streams = new Vector();

    public void addStream(OutputStream os)  {
        // Null streams are ignored, so the loops never meet a null entry.
        if (os != null) {
            this.streams.addElement(os);
        }
    }

    /**
     * Only write(int) is overridden, so array writes reach each stream one byte at a time.
     */
    public void write(int b) throws IOException {
        int l = this.streams.size();
        for (int i = 0; i < l; i++) {
            OutputStream os = (OutputStream)this.streams.elementAt(i);
            // If one stream throws, the streams after it do not get this byte.
            os.write(b);
        }
    }

    public void flush() throws IOException {
        int l = this.streams.size();
        for (int i = 0; i < l; i++) {
            OutputStream os = (OutputStream)this.streams.elementAt(i);
            os.flush();
        }
    }

    public void close() throws IOException {
        int l = this.streams.size();
        for (int i = 0; i < l; i++) {
            OutputStream os = (OutputStream)this.streams.elementAt(i);
            // The standard streams are never closed
            if ((!os.equals(System.err)) && (!os.equals(System.out))) {
                os.close();
            }
        }
    }

    public String toString() {
        return this.streams.toString();
    }
}
