package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one archive entry that was split over several media: the part on each medium of the set,
 * in order, as one stream. Only one medium is open at a time; close releases it.
 */
public class SpannedInputStream extends InputStream {
    private String name;
    private MediaIds media;
    /**
     * Index into media of the part to open next. media.size() means every part has been used.
     */
    private int nextMedium = 0;
    private InputStream current = null;

    public SpannedInputStream(String name, MediaIds media) {
        this.name = name;
        this.media = media;
    }

    private boolean openNextPart() throws IOException {
        if (nextMedium >= media.size()) {
            return false;
        }
        // The index is advanced here, so each medium is opened at most once.
        current = ExternalMediaLoader.getInstance().getInputStreamForEntry(name, media.get(nextMedium++));
        return true;
    }

    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        // The mask gives 0 to 255, so a 0xFF byte is not mistaken for the end (-1).
        return n == -1 ? -1 : one[0] & 0xFF;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // A zero-length request returns 0 without opening a medium.
        if (len == 0) {
            return 0;
        }
        // The loop skips parts that give no bytes, moving on until data or the last medium is
        // reached.
        while (true) {
            if (current == null && !openNextPart()) {
                return -1;
            }
            int n = current.read(b, off, len);
            if (n != -1) {
                return n;
            }
            // this part is read through: release its medium before the next one is opened
            ExternalMediaLoader.getInstance().close();
            current = null;
        }
    }

    public void close() throws IOException {
        current = null;
        // Setting the index to the end makes any later read return -1.
        nextMedium = media.size();
        ExternalMediaLoader.getInstance().close();
    }
}
