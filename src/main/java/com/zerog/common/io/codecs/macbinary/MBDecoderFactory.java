package com.zerog.common.io.codecs.macbinary;

import com.zerog.common.io.codecs.macbinary.common.MacFileInfo;
import com.zerog.common.io.codecs.macbinary.decoding.BaseMBDecoder;
import com.zerog.common.io.codecs.macbinary.decoding.MBDecoder;
import com.zerog.common.io.codecs.macbinary.decoding.MacFileInfoWriter;
import com.zerog.util.nativelib.macos.MacFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes the decoder that turns a MacBinary stream back into a Mac file: the data fork becomes the
 * file, the resource fork and the Finder info (type, creator, flags) go where MacFile keeps them.
 */
public class MBDecoderFactory {

    private MBDecoderFactory() {
    }

    public static MBDecoder createDecoder() {
        return new ForkDecoder();
    }

    private static class ForkDecoder extends BaseMBDecoder {

        /**
         * The output file is closed even when the copy fails.
         */
        public void writeDataFork(InputStream macBinaryStream, File outputFile, long numBytes) throws IOException {
            OutputStream out = new FileOutputStream(outputFile);
            try {
                pipeStreams(macBinaryStream, out, numBytes);
            } finally {
                out.close();
            }
        }

        public void writeResourceFork(InputStream macBinaryStream, File outputFile, long numBytes) throws IOException {
            // The length only sizes the buffer's first allocation. The fork is gathered whole in
            // memory because MacFile takes it as one byte array.
            ByteArrayOutputStream fork = new ByteArrayOutputStream((int) numBytes);
            pipeStreams(macBinaryStream, fork, numBytes);
            new MacFile(outputFile).writeResourceFork(fork.toByteArray());
        }

        public void writeMacFileInfo(MacFileInfo fileInfo, File destFile) throws IOException {
            MacFileInfoWriter writer = new FinderInfoWriter();
            writer.setTarget(destFile.getPath());
            writer.setMacFileInfo(fileInfo);
            writer.write();
        }
    }

    /**
     * Writes type, creator and Finder flags. The flags that only describe the file's place on the
     * sending Mac (on the desktop 0x0001, inited 0x0100) are cleared.
     */
    private static class FinderInfoWriter implements MacFileInfoWriter {

        private MacFile target;

        private MacFileInfo info;

        public void setTarget(String targetPath) throws IOException {
            target = new MacFile(targetPath);
        }

        public void setMacFileInfo(MacFileInfo info) {
            this.info = info;
        }

        /**
         * Starts from the target's current Finder info, so the bytes beyond type, creator and
         * flags stay as they are.
         */
        public void write() throws IOException {
            byte[] finderInfo = target.getFinderInfo();
            putInt(finderInfo, 0, info.getFileType());
            putInt(finderInfo, 4, info.getFileCreator());
            // 0x0101 is on-desktop plus inited, both about the sending Mac. For example, flags
            // 0x0501 become 0x0400.
            int flags = info.getFinderFlags() & ~0x0101;
            // The flags go big-endian into bytes 8 and 9 of the Finder info.
            finderInfo[8] = (byte) (flags >> 8);
            finderInfo[9] = (byte) flags;
            target.setFinderInfo(finderInfo);
        }

        /**
         * Big-endian. For example, 'TEXT' as 0x54455854 is stored as the bytes 54 45 58 54.
         */
        private static void putInt(byte[] b, int at, int value) {
            b[at] = (byte) (value >> 24);
            b[at + 1] = (byte) (value >> 16);
            b[at + 2] = (byte) (value >> 8);
            b[at + 3] = (byte) value;
        }
    }
}
