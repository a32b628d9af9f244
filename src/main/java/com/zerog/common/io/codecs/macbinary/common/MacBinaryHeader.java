package com.zerog.common.io.codecs.macbinary.common;

import java.io.UnsupportedEncodingException;

/**
 * The 128-byte header of a MacBinary file (versions I, II and III): name, type, creator, Finder
 * flags, the fork lengths and the length of an optional secondary header. The forks follow it,
 * each padded to a multiple of 128 bytes.
 */
public class MacBinaryHeader implements MacFileInfo {

    public static final int LENGTH = 128;

    /** 'mBIN', the MacBinary III signature at offset 102. */
    private static final int SIGNATURE = 0x6d42494e;

    private final byte[] header;

    private String leafName = null;

    public MacBinaryHeader(byte[] headerBytes) {
        // Always a fresh 128-byte array. Shorter input leaves the rest zero and longer input is
        // cut, so no read here runs past the end.
        header = new byte[LENGTH];
        System.arraycopy(headerBytes, 0, header, 0, Math.min(headerBytes.length, LENGTH));
    }

    /**
     * The MacBinary version the header is written in (3, 2 or 1), or 0 or less when the bytes
     * are no MacBinary header. Strict also refuses fork lengths beyond 0x7FFFFF and an old
     * header whose bytes 99 to 125 are not all zero.
     */
    public int checkFormat(boolean strict) {
        // Bytes 0 and 74 are zero in every MacBinary version. Anything else means the bytes are
        // not a header.
        if (header[0] != 0 || header[74] != 0) {
            return -1;
        }
        int nameLength = header[1] & 0xff;
        // The name length byte must be 1 to 63.
        if (nameLength < 1 || nameLength > 63) {
            return -2;
        }
        // 0x7FFFFF is 8388607 bytes, the largest fork a strict check lets through.
        if (strict && (header[82] != 0 || getDataForkLength() > 0x7fffffL || getResourceForkLength() > 0x7fffffL)) {
            return -3;
        }
        // A matching CRC over bytes 0 to 123 marks version II or later. The signature then tells
        // III from II.
        if (crc(header, 0, 124) == readNumber(124, 2)) {
            return readNumber(102, 4) == SIGNATURE ? 3 : 2;
        }
        if (header[82] != 0) {
            return -4;
        }
        // The loop only runs when strict is set.
        for (int i = 99; strict && i < 126; i++) {
            if (header[i] != 0) {
                return -5;
            }
        }
        return 1;
    }

    public long getDataForkLength() {
        return readNumber(83, 4);
    }

    public long getResourceForkLength() {
        return readNumber(87, 4);
    }

    /**
     * Where the secondary header starts: right after this one.
     */
    public int getSecondaryOffset() {
        return LENGTH;
    }

    public int getSecondaryLength() {
        // Two bytes at offset 120. The value is 0 when there is no secondary header.
        return (int) readNumber(120, 2);
    }

    public int getDataForkOffset() {
        // For example, a secondary length of 0 gives 128, and a length of 10 gives 256.
        return LENGTH + padded(getSecondaryLength());
    }

    public int getResourceForkOffset() {
        // For example, 300 data bytes and no secondary header put the resource fork at 128 + 384 =
        // 512.
        return getDataForkOffset() + padded(getDataForkLength());
    }

    public int getFileType() {
        // The cast keeps all 32 bits, so a type whose top bit is set comes back as a negative int.
        return (int) readNumber(65, 4);
    }

    public int getFileCreator() {
        return (int) readNumber(69, 4);
    }

    /**
     * High byte at offset 73, low byte (MacBinary II and later) at offset 101.
     */
    public int getFinderFlags() {
        return ((header[73] & 0xff) << 8) | (header[101] & 0xff);
    }

    /**
     * Decodes the file name in the character set of its script (offset 106, MacBinary III; Roman
     * when not set).
     */
    public void loadNameAndEncoding() throws UnsupportedEncodingException {
        // & 0x7f drops the top bit of byte 106. Throws when the JVM lacks the chosen charset.
        leafName = new String(header, 2, header[1] & 0xff, scriptEncoding(header[106] & 0x7f));
    }

    public String getLeafName() {
        // Decoded once and cached. A missing charset falls back to ISO-8859-1, one character per
        // byte.
        if (leafName == null) {
            try {
                loadNameAndEncoding();
            } catch (UnsupportedEncodingException e) {
                leafName = new String(header, 2, header[1] & 0xff, java.nio.charset.StandardCharsets.ISO_8859_1);
            }
        }
        return leafName;
    }

    private static String scriptEncoding(int script) {
        // Any script number not listed here is read as Roman.
        switch (script) {
        case 1: return "Shift_JIS";
        case 2: return "Big5";
        case 3: return "EUC-KR";
        case 4: return "x-MacArabic";
        case 5: return "x-MacHebrew";
        case 6: return "x-MacGreek";
        case 7: return "x-MacCyrillic";
        case 21: return "x-MacThai";
        case 25: return "GB2312";
        case 29: return "x-MacCentralEurope";
        default: return "x-MacRoman";
        }
    }

    /**
     * For example, 300 gives 384. The result is cast to int.
     */
    private static int padded(long length) {
        return (int) ((length + 127) / 128 * 128);
    }

    /**
     * Unsigned big-endian. For example, the bytes 00 00 01 2C give 300.
     */
    private long readNumber(int offset, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (header[offset + i] & 0xff);
        }
        return value;
    }

    /**
     * CRC-16 with polynomial 0x1021 from 0 (the XMODEM CRC MacBinary II uses).
     */
    public static int crc(byte[] data, int offset, int length) {
        // Most significant bit first, with no final XOR. The check string "123456789" gives
        // 0x31C3.
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xffff;
    }
}
