/*
 * Streams the data fork straight to a file output opened at construction, while resource and info
 * bytes are held in memory until their part is ended and then handed to the MacFile in one call.
 * Each end method runs once, guarded by its flag, and close ends all three parts. Plain write
 * calls feed the data fork.
 */
package unnamed;

import com.zerog.util.nativelib.macos.MacFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the three parts of a Mac file: fork 0 the data, fork 1 the resources, fork 2 the file
 * info (type 4 bytes, creator 4 bytes, Finder flags high and low byte, up to the 32 bytes of
 * Finder info). Each part is stored when it is ended, or at the latest when the stream is closed.
 */
public class MacForkOutputStream extends OutputStream {

    private final MacFile file;

    private final OutputStream data;

    private final ByteArrayOutputStream resources = new ByteArrayOutputStream();

    private final ByteArrayOutputStream info = new ByteArrayOutputStream();

    private boolean dataEnded = false;

    private boolean resourcesEnded = false;

    private boolean infoEnded = false;

    public MacForkOutputStream(MacFile file) throws IOException {
        this.file = file;
        // Opening the output here creates or truncates the file at once, so data bytes reach disk
        // as they are written.
        this.data = new FileOutputStream(file);
    }

    public MacForkOutputStream(File file) throws IOException {
        this(new MacFile(file));
    }

    public void writeData(byte[] buffer, int offset, int length) throws IOException {
        writeFork(0, buffer, offset, length);
    }

    public void writeRsrc(byte[] buffer, int offset, int length) throws IOException {
        writeFork(1, buffer, offset, length);
    }

    public void writeFinfo(byte[] buffer, int offset, int length) throws IOException {
        writeFork(2, buffer, offset, length);
    }

    public void endData() throws IOException {
        if (!dataEnded) {
            dataEnded = true;
            data.close();
        }
    }

    public void endRsrc() throws IOException {
        if (!resourcesEnded) {
            resourcesEnded = true;
            // The whole buffered fork is written at once; with nothing written, an empty array is
            // passed.
            file.writeResourceFork(resources.toByteArray());
        }
    }

    public void endFinfo() throws IOException {
        if (!infoEnded) {
            infoEnded = true;
            byte[] fileInfo = info.toByteArray();
            if (fileInfo.length > 0) {
                byte[] finderInfo = file.getFinderInfo();
                // Written bytes overlay only the start of the current Finder info: 10 bytes over a
                // 32-byte info replace type, creator and flags and keep the remaining 22; bytes
                // past its length are dropped.
                System.arraycopy(fileInfo, 0, finderInfo, 0, Math.min(fileInfo.length, finderInfo.length));
                file.setFinderInfo(finderInfo);
            }
        }
    }

    public void writeFork(int fork, byte[] buffer, int offset, int length) throws IOException {
        switch (fork) {
        case 0:
            data.write(buffer, offset, length);
            break;
        case 1:
            resources.write(buffer, offset, length);
            break;
        case 2:
            info.write(buffer, offset, length);
            break;
        default:
            // Only forks 0 to 2 exist.
            throw new IOException("A Mac file has no fork " + fork);
        }
    }

    /**
     * Writes to the data fork.
     */
    public void write(int b) throws IOException {
        data.write(b);
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        data.write(buffer, offset, length);
    }

    public void close() throws IOException {
        // Parts already ended are skipped by their flags, so closing after explicit ends repeats
        // nothing.
        endData();
        endRsrc();
        endFinfo();
    }
}
