package com.zerog.common.io.codecs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns a file into one encoded stream.
 */
public interface Encoder {

    void setSource(File source);

    /**
     * Bytes that encode() will write.
     */
    long encodedDataLength() throws IOException;

    /**
     * CRC-32 of the bytes that encode() will write.
     */
    long encodedDataCrc32() throws IOException;

    /**
     * Writes exactly encodedDataLength() bytes, whose CRC-32 is encodedDataCrc32(). Set the source
     * first.
     */
    void encode(OutputStream out) throws IOException;
}
