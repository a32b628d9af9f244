package com.zerog.common.io;

import java.io.InputStream;

/**
 * An input stream with nothing in it: every read is at end of stream. Put in place of
 * System.in when the standard input is not redirected from a file.
 */
public class NullInputStream extends InputStream {

    /**
     * Answers -1 every time, so every read, including the array forms InputStream builds on
     * read(), reports end of stream at once.
     */
    public int read() {
        return -1;
    }
}
