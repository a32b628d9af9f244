/*
 * A Mac file's resource fork, served as a byte stream.
 */
package com.zerog.io.hfs;

import com.zerog.util.nativelib.macos.MacFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Reads a Mac file's resource fork.
 */
public class RSRCFileInputStream extends ByteArrayInputStream {

    public RSRCFileInputStream(File file) throws IOException {
        // The whole fork is read into memory here, at construction; an IOException reaches the
        // caller.
        super(new MacFile(file).readResourceFork());
    }
}
