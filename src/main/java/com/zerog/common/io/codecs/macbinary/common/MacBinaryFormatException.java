package com.zerog.common.io.codecs.macbinary.common;

import java.io.IOException;

/**
 * The data is not laid out as MacBinary.
 */
public class MacBinaryFormatException extends IOException {

    /**
     * An IOException, so callers of decode catch it along with other read failures.
     */
    public MacBinaryFormatException(String message) {
        super(message);
    }
}
