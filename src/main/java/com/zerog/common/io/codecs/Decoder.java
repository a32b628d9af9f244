package com.zerog.common.io.codecs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns an encoded source (a stream, a file or a path) back into the file it stands for.
 */
public interface Decoder {

    /**
     * A stream has no folder, so decode() without a path needs the File or path form.
     */
    void setSource(InputStream source);

    void setSource(File source);

    void setSource(String sourcePath);

    /**
     * Decodes into the folder of the source file.
     */
    File decode() throws IOException;

    /**
     * Decodes into the folder, under the name the source carries.
     */
    File decode(String outputPath) throws IOException;

    /**
     * Decodes into the folder outputPath, under outputName instead of the name the source carries.
     */
    File decode(String outputPath, String outputName) throws IOException;

    /**
     * Decodes onto a stream, where the decoder supports it.
     */
    void decode(OutputStream out) throws IOException;
}
