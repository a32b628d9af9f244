/*
 * Reads a MacBinary stream. The constructor consumes and checks the 128-byte header and takes the
 * fork lengths and file info from it; read then returns data fork bytes and readResourceFork
 * returns resource fork bytes. Each fork occupies a multiple of 128 bytes in the stream, and
 * readFork tracks how much of each has been consumed. The data fork must be read until read
 * returns -1 before the resource fork can be read.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MacBinaryInputStream extends FilterInputStream {
    /**
     * All fork reads go through this buffer, whose mark and reset let readFork move between forks.
     */
    private BufferedInputStream input;
    private byte[] header;
    private byte[] fileInfo;
    private long paddedRsrcForkLength; /* 128 byte aligned size */
    private long rsrcForkLength;
    /**
     * Resource fork bytes returned so far, not counting padding.
     */
    private long rsrcForkMark;
    private long paddedDataForkLength; /* 128 byte aligned size */
    private long dataForkLength;
    /**
     * Data fork bytes consumed so far; after the end-of-fork read it also includes the skipped
     * padding.
     */
    private long dataForkMark;
    private byte forkMode; /* data=0, resource=1 */
    /**
     * Set once a data fork read finds nothing left and skips the padding; resource reads are
     * refused until then.
     */
    private boolean dataForkDone = false;

    public MacBinaryInputStream(InputStream aInputStream) throws IOException {
        super(aInputStream);
        input = new BufferedInputStream(aInputStream);
        header = new byte[128];

        try {

            // read may return fewer bytes than asked, so it loops until all 128 are in; an early
            // -1 is reported as a truncated header.
            for (int n = 0, r; n < 128; n += r) {
                if ((r = input.read(header, n, 128 - n)) == -1)
                    throw new EOFException();
            }
        }
        catch (EOFException eof) {
            throw new IOException("MacBinary header truncated");
        }

        // Both steps need the full header, so they run only after the read loop.
        validateHeader();
        extractFileInfo();

        /* resource fork length is stored at offset 87 */
        rsrcForkLength = MacBinaryExtractor.readBigEndian(header, 87, 4);

        // Rounds up to the next multiple of 128: 300 gives (300/128+1)*128 = 384, while 256 stays
        // 256.
        if ((rsrcForkLength % 128) == 0)
            paddedRsrcForkLength = rsrcForkLength;
        else
            paddedRsrcForkLength = (rsrcForkLength / 128 + 1) * 128;

        /* data fork length is stored at offset 83 */
        dataForkLength = MacBinaryExtractor.readBigEndian(header, 83, 4);

        if ((dataForkLength % 128) == 0)
            paddedDataForkLength = dataForkLength;
        else
            paddedDataForkLength = (dataForkLength / 128 + 1) * 128;

        // Both forks start unread, in data mode.
        rsrcForkMark = 0;
        dataForkMark = 0;
        forkMode = 0;

        /* debug output, disabled */
        if (0 == 1) {
            System.err.println("MB2InputStream");
            System.err.println("byteAlignedrsrcForkLength\t" + paddedRsrcForkLength);
            System.err.println("rsrcForkLength\t" + rsrcForkLength);
            System.err.println("rsrcForkMark\t" + rsrcForkMark);
            System.err.println("byteAlignedDataForkLength\t" + paddedDataForkLength);
            System.err.println("dataForkLength\t" + dataForkLength);
            System.err.println("dataForkMark\t" + dataForkMark);
        }

        if (!input.markSupported()) {
            throw new IOException("Mark not supported for MacBinary input stream.");
        }
    }

    /**
     * Callers are told marks are unsupported; readFork uses the internal stream's mark to switch
     * forks.
     */
    public boolean markSupported() {
        return false;
    }

    private void extractFileInfo() throws IOException {
        fileInfo = new byte[16];

        // Bytes 0-3 come from header 65-68, 4-7 from 69-72, byte 8 from 73 and byte 9 from 101;
        // bytes 10-15 stay zero.
        System.arraycopy(header, 65, fileInfo, 0, 4);
        System.arraycopy(header, 69, fileInfo, 4, 4);
        System.arraycopy(header, 73, fileInfo, 8, 1);
        System.arraycopy(header, 101, fileInfo, 9, 1);
        fileInfo[9] &= 0xfc; /* mask out the two low order bits */
        fileInfo[8] &= 0xfc; /* mask out the two low order bits */
    }

    private void validateHeader() throws IOException {
        // Bytes 0, 74 and 82 must be zero, or the header is rejected.
        if (header[0] != 0 ||
                header[74] != 0 ||
                header[82] != 0) {
            throw new IOException("Invalid MacBinary header");
        }
        short readVersion = MacBinaryExtractor.toUnsignedShort(header[123]);
        // The unsigned value of byte 123 may be at most 129.
        if (readVersion > 129) {
            Short shortVersion = new Short(readVersion);
            throw new IOException("Macbinary version in file is: " +
                    shortVersion.toString() + "This decoder only supports 129");
        }
    }

    /*
	 * buf may be data or rsrc buffer.
	 */
    private int readFork(byte buf[], int off, int len, byte aForkMode) throws IOException {
        int bytesToRead = len;
        int bytesReadFork = 0;
        int source = 0;
        long bytesToSkip = 0;

        /* must finish data fork before we can do resource fork */
        if ((aForkMode == 1) & !dataForkDone) {
            /* forkMode is always initially the data fork */
            throw new IOException("For now, you must read all of the data fork before skipping to the resource fork");
        } else {

            /* bytes left to read in fork */
            if (aForkMode == 0) {
                // Remaining data fork bytes; zero once the whole fork has been returned.
                bytesReadFork = (int) (dataForkLength - dataForkMark);
                // reset returns input to the mark set when the resource fork was entered.
                if (forkMode != 0) {
                    /* switching from resource to data-fork */
                    input.reset();
                    bytesReadFork = (int) (dataForkLength - dataForkMark);
                }
                forkMode = 0;
            } else {
                bytesReadFork = (int) (rsrcForkLength - rsrcForkMark);
                // input sits dataForkMark bytes past the header, and the wanted resource byte sits
                // at paddedDataForkLength + rsrcForkMark, so the gap is skipped; for a 300-byte
                // data fork read to its end, dataForkMark is 384 and the first skip is 0.
                if (forkMode != 1) {
                    /* hop to the resource fork */
                    bytesToSkip = (paddedDataForkLength + rsrcForkMark) - dataForkMark;

                    /* mark the current position so the data fork can be resumed */
                    input.mark((int) bytesToSkip);

                    // skip may move fewer bytes than asked, so it repeats until the gap is covered
                    // or skip makes no progress.
                    long bytesSkipped = 0;
                    while (bytesToSkip > 0 &&
                            (bytesSkipped = input.skip(bytesToSkip)) > 0) {
                        bytesToSkip -= bytesSkipped;
                    }

                    bytesReadFork = (int) (rsrcForkLength - rsrcForkMark);
                }
                forkMode = 1;
            }

            // With the current fork used up and a non-empty request, the data fork first skips its
            // padding and sets dataForkDone; either fork then reports end with -1.
            if (bytesReadFork == 0 & len > 0) {
                if (forkMode == 0) {
                    long bytesSkipped = 0;
                    // Padding left is the padded length minus what has been consumed, e.g. 384 -
                    // 300 = 84.
                    int bytesLeftToPad = (int) (paddedDataForkLength - dataForkMark);
                    while (bytesLeftToPad > 0 &&
                            (bytesSkipped = input.skip(bytesLeftToPad)) > 0) {
                        bytesLeftToPad -= bytesSkipped;
                        dataForkMark += bytesSkipped;
                    }
                    dataForkDone = true;
                } /* skipping padding of datafork has been equivalent of
							   having read past end of stream (according to InputStream) so return -1
							 */
                return -1;
            }

            // Clamping keeps a read from running into padding or the other fork.
            if (bytesToRead > bytesReadFork) {
                bytesToRead = bytesReadFork;
            }
            source = input.read(buf, off, bytesToRead);
            // A count advances the mark of the fork just read; -1 means the stream ended before
            // the fork's stated length.
            if (source != -1) {
                if (forkMode == 0) {
                    dataForkMark += source;
                } else {
                    rsrcForkMark += source;
                }
                return source;
            } else {
                throw new IOException("Read past end of stream.");
            }
        }
    }

    public int read(byte[] buf, int off, int len) throws IOException {
        // Plain reads always use the data fork.
        return readFork(buf, off, len, (byte) 0);
    }

    public int read() throws IOException {
        byte[] b = new byte[1];
        int n = read(b, 0, 1);
        // Masking with 0xff returns bytes as 0 to 255, keeping them apart from the -1 end marker.
        return n == -1 ? -1 : b[0] & 0xff;
    }

    public long skip(long bytesToSkip) throws IOException {
        return -1;
    }

    public int readResourceFork(byte[] buf, int off, int len)
            throws IOException {
        return readFork(buf, off, len, (byte) 1);
    }

    public void getFileInfo(byte[] fi) {
        // Copies all 16 file info bytes, so fi must hold at least 16.
        System.arraycopy(fileInfo, 0, fi, 0, fileInfo.length);
    }

    public String getFileName() {
        // Header byte 1 is the name length and the name starts at offset 2, decoded with the
        // platform default charset.
        return new String(header, 2, header[1]);
    }
}
