package com.zerog.common.io;

import java.io.OutputStream;

/**
 * An output stream that throws away everything written to it. Put in place of System.out or
 * System.err when their output is not wanted.
 */
public class NullOutputStream extends OutputStream {

    public void write(int b) {
    }

    /**
     * Overridden as well, so bulk writes skip the base class's byte-by-byte loop.
     */
    public void write(byte[] b, int off, int len) {
    }
}
