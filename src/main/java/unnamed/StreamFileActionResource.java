/*
 * Presents an already-open input stream as a file resource whose name and timestamp callers may
 * set through public fields.
 */
package unnamed;

import com.zerog.ia.installer.context.FileActionResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class StreamFileActionResource implements FileActionResource {
    private InputStream stream = null;
    public String name = "";
    public long lastModified = -1L;
    private long size = -1L;

    public StreamFileActionResource(InputStream inputstream) {
        stream = inputstream;
    }

    public String getName() {
        return name;
    }

    public long getLastModified() {
        // -1 means unset and gives the current time, which differs on each call.
        if (lastModified != -1L) {
            return lastModified;
        } else {
            return (new Date()).getTime();
        }
    }

    public long getSize() {
        // size is never assigned in this class, so 0 is returned.
        if (size != -1L) {
            return size;
        } else {
            return 0L;
        }
    }

    public InputStream openStream() throws IOException {
        // Returns the same stream on every call; it is not reopened.
        return stream;
    }
}
