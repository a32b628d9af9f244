package com.zerog.common.io.codecs.macbinary.common;

/**
 * The optional secondary header between the MacBinary header and the data fork. It holds the
 * file's long name as a Pascal string (length byte, then Mac Roman characters).
 */
public class MacBinarySecondaryHeader {

    private final byte[] bytes;

    public MacBinarySecondaryHeader(byte[] headerBytes) {
        // A copy, so later changes to the caller's array do not change the name.
        bytes = (byte[]) headerBytes.clone();
    }

    /**
     * The long file name, or null when the header holds none.
     */
    public String getLongFileName() {
        // Needs the length byte and at least one character.
        if (bytes.length < 2) {
            return null;
        }
        // A length byte larger than the array is cut to the bytes present. For example, a length
        // of 20 in 10 bytes reads 9 characters.
        int length = Math.min(bytes[0] & 0xff, bytes.length - 1);
        if (length == 0) {
            return null;
        }
        try {
            return new String(bytes, 1, length, "x-MacRoman");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(bytes, 1, length, java.nio.charset.StandardCharsets.ISO_8859_1);
        }
    }
}
