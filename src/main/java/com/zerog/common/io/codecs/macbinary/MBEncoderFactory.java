/*
 * Makes the encoder that writes one Mac file as MacBinary. Call setSource first, because every
 * other method opens the source through MacFile. encode writes the 128-byte header, then the data
 * fork and then the resource fork, and pads each fork with zeros. encodedDataLength works the size
 * out from the two fork lengths without writing anything. encodedDataCrc32 runs a full encode just
 * to count the bytes, so each call reads the whole file again.
 */
package com.zerog.common.io.codecs.macbinary;

import com.zerog.common.io.codecs.Encoder;
import com.zerog.common.io.codecs.macbinary.common.MacBinaryHeader;
import com.zerog.util.nativelib.macos.MacFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * Makes the encoder that writes a Mac file as MacBinary III: the 128-byte header, the data fork
 * and the resource fork, each fork padded with zeros to a multiple of 128 bytes.
 */
public class MBEncoderFactory {

    private MBEncoderFactory() {
    }

    public static Encoder createEncoder() {
        return new ForkEncoder();
    }

    private static class ForkEncoder implements Encoder {

        /** Seconds from 1 January 1904, the Mac epoch, to 1 January 1970. */
        private static final long MAC_EPOCH_OFFSET = 2082844800L;

        private File source;

        public void setSource(File source) {
            this.source = source;
        }

        public long encodedDataLength() throws IOException {
            MacFile file = new MacFile(source);
            // The header, plus each fork rounded up to 128 bytes. For example, a 300-byte data
            // fork with an empty resource fork gives 128 + 384 + 0 = 512.
            return MacBinaryHeader.LENGTH + padded(file.length()) + padded(file.readResourceFork().length);
        }

        public long encodedDataCrc32() throws IOException {
            final CRC32 crc = new CRC32();
            // The sink only feeds the CRC, so the value matches what encode writes as long as the
            // file does not change between the two calls.
            encode(new OutputStream() {
                public void write(int b) {
                    crc.update(b);
                }

                public void write(byte[] b, int off, int len) {
                    crc.update(b, off, len);
                }
            });
            return crc.getValue();
        }

        public void encode(OutputStream out) throws IOException {
            MacFile file = new MacFile(source);
            byte[] finderInfo = file.getFinderInfo();
            byte[] resourceFork = file.readResourceFork();
            long dataLength = file.length();
            out.write(header(file.getName(), finderInfo, dataLength, resourceFork.length, file.lastModified()));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[0x1000];
                long left = dataLength;
                int n;
                // Reads no more than the length already written into the header, so a file that
                // grows meanwhile still matches the header.
                while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                    out.write(buffer, 0, n);
                    left -= n;
                }
                // A short data fork would leave the stream shorter than the fork length the header
                // gives.
                if (left > 0) {
                    throw new IOException(file + " became shorter while it was encoded");
                }
            } finally {
                in.close();
            }
            // Pads the data fork to the 128-byte boundary. For example, 300 bytes get 84 zeros.
            out.write(new byte[(int) (padded(dataLength) - dataLength)]);
            out.write(resourceFork);
            out.write(new byte[(int) (padded(resourceFork.length) - resourceFork.length)]);
        }

        private static byte[] header(String name, byte[] finderInfo, long dataLength, long resourceLength, long modified)
                throws IOException {
            byte[] header = new byte[MacBinaryHeader.LENGTH];
            byte[] nameBytes = name.getBytes("x-MacRoman");
            // Names are cut to 63 bytes, the most that MacBinaryHeader.checkFormat accepts.
            int nameLength = Math.min(nameBytes.length, 63);
            header[1] = (byte) nameLength;
            System.arraycopy(nameBytes, 0, header, 2, nameLength);
            // Finder info bytes 0 to 7 go to offset 65, byte 8 goes to 73 and bytes 10 to 15 go to
            // 75. These are the offsets MacBinaryHeader reads type, creator and the high flag byte
            // from.
            System.arraycopy(finderInfo, 0, header, 65, 8);
            header[73] = finderInfo[8];
            System.arraycopy(finderInfo, 10, header, 75, 6);
            putNumber(header, 83, 4, dataLength);
            putNumber(header, 87, 4, resourceLength);
            // Milliseconds since 1970 become seconds since 1904. The result is used for both time
            // fields.
            long macTime = modified / 1000L + MAC_EPOCH_OFFSET;
            putNumber(header, 91, 4, macTime);
            putNumber(header, 95, 4, macTime);
            header[101] = finderInfo[9];
            // The MacBinaryHeader.SIGNATURE value. checkFormat reports version 3 only when this
            // and the CRC both match.
            putNumber(header, 102, 4, 0x6d42494eL);
            header[106] = finderInfo[24];
            header[107] = finderInfo[25];
            header[122] = (byte) 130;
            header[123] = (byte) 129;
            // Must come last, because the CRC covers bytes 0 to 123 and so needs every earlier
            // field in place.
            putNumber(header, 124, 2, MacBinaryHeader.crc(header, 0, 124));
            return header;
        }

        private static void putNumber(byte[] b, int offset, int length, long value) {
            // Big-endian: the lowest byte goes into the last position.
            for (int i = length - 1; i >= 0; i--) {
                b[offset + i] = (byte) value;
                value >>= 8;
            }
        }

        private static long padded(long length) {
            // Rounds up to a multiple of 128. For example, 0 stays 0, 128 stays 128 and 129
            // becomes 256.
            return (length + 127) / 128 * 128;
        }
    }
}
