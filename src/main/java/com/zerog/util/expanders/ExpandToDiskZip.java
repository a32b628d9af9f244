package com.zerog.util.expanders;

import com.zerog.common.io.codecs.macbinary.common.MacBinaryFormatException;
import com.zerog.common.io.codecs.macbinary.common.MacBinaryHeader;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.ZeroGExpandListener;

/**
 * Takes the files of an installer's zip archive out to where they install, and tells its
 * listeners how many bytes it has written.
 */
public class ExpandToDiskZip {

    private Vector listeners = new Vector();

    public ExpandToDiskZip() {
    }

    public void addExpandListener(ZeroGExpandListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    protected void fireBytesWritten(long byteCount) {
        ExpandEvent event = new ExpandEvent(this, byteCount);
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            ((ZeroGExpandListener) e.nextElement()).bytesWritten(event);
        }
    }

    /**
     * The name an entry of this kind of archive has for a path the caller gives.
     */
    protected String toEntryName(String path) {
        // Zip entry names use '/', so a path "a\b" is looked up as "a/b".
        return path.replace('\\', '/');
    }

    /**
     * Opens the data of one entry of the archive, for a caller that writes it to destName itself.
     * With macBinary the entry holds a MacBinary file and its data fork is returned. Takes the
     * same flags as an expansion to disk; as this writes nothing, uninstall and installedFiles
     * (the paths written) are left to the caller.
     *
     * @throws IOException  when the archive has no such entry, or a MacBinary entry is not one
     */
    public InputStream findEntry(ZipFile archive, String entryPath, String destName, boolean uninstall,
            boolean macBinary, Vector installedFiles) throws IOException {
        ZipEntry entry = archive.getEntry(toEntryName(entryPath));
        if (entry == null) {
            throw new IOException("No entry " + entryPath + " in " + archive.getName() + " for " + destName);
        }
        InputStream data = archive.getInputStream(entry);
        // Plain entries come back as the zip's own stream. MacBinary entries come back as their
        // data fork, limited, over that stream.
        return macBinary ? openDataFork(data) : data;
    }

    /**
     * The data fork of a MacBinary stream: what follows the header, as long as the header says.
     */
    private static InputStream openDataFork(InputStream macBinary) throws IOException {
        byte[] headerBytes = new byte[MacBinaryHeader.LENGTH];
        // readFully throws an EOFException when the entry is shorter than a header.
        new DataInputStream(macBinary).readFully(headerBytes);
        MacBinaryHeader header = new MacBinaryHeader(headerBytes);
        if (header.checkFormat(false) <= 0) {
            // Closed here because the caller never receives this stream.
            macBinary.close();
            throw new MacBinaryFormatException("Not a MacBinary entry");
        }
        // The offset counts from the start of the header, whose bytes are already read. An offset
        // equal to LENGTH skips nothing.
        long skip = header.getDataForkOffset() - MacBinaryHeader.LENGTH;
        while (skip > 0) {
            long skipped = macBinary.skip(skip);
            // skip may return less than asked, or 0 at the end of the data. The loop stops then
            // instead of spinning.
            if (skipped <= 0) {
                break;
            }
            skip -= skipped;
        }
        return new LimitedInputStream(macBinary, header.getDataForkLength());
    }

    /**
     * At most limit bytes of the stream under it.
     */
    private static class LimitedInputStream extends FilterInputStream {

        private long left;

        LimitedInputStream(InputStream in, long limit) {
            super(in);
            left = limit;
        }

        public int read() throws IOException {
            if (left <= 0) {
                return -1;
            }
            int b = super.read();
            if (b != -1) {
                left--;
            }
            return b;
        }

        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (left <= 0) {
                return -1;
            }
            // Never asks for more than is left, so the data fork ends at its stated length even
            // when more bytes follow it. The cast is within int, because the min is at most
            // length.
            int n = super.read(buffer, offset, (int) Math.min(length, left));
            if (n > 0) {
                left -= n;
            }
            return n;
        }
    }
}
