package com.zerog.io.hfs;

import com.zerog.util.nativelib.macos.MacFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Reads a Mac file's 32 bytes of Finder info (type, creator, flags, then the extended info).
 */
public class FInfoFileInputStream extends ByteArrayInputStream {

    public FInfoFileInputStream(File file) throws IOException {
        // All 32 bytes are read when the stream is built, so an IOException comes from the
        // constructor, not from read.
        super(new MacFile(file).getFinderInfo());
    }
}
