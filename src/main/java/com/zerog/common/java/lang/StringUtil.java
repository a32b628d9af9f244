package com.zerog.common.java.lang;

/**
 * Converts between characters and their \\uXXXX escapes, as properties files write them.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * Replaces each \\u followed by four hex digits with that character. Any other backslash is
     * kept as it is, so a path such as C:\\users stays unchanged.
     */
    public static String convertFromEscapedUnicode(String text) {
        if (text == null || text.indexOf("\\u") == -1) {
            return text;
        }
        StringBuffer out = new StringBuffer(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2, i + 6)) {
                out.append((char)Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    /**
     * Writes each character outside printable ASCII (below 0x20 or above 0x7e) as \\uXXXX.
     */
    public static String convertToEscapedUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Tab and newline are escaped too, so the result is printable ASCII only.
            if (c < 0x20 || c > 0x7e) {
                String hex = Integer.toHexString(c);
                out.append("\\u");
                for (int pad = hex.length(); pad < 4; pad++) {
                    out.append('0');
                }
                out.append(hex);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static boolean isHex(String text, int from, int to) {
        // Fewer than four characters left means no escape.
        if (to > text.length()) {
            return false;
        }
        for (int i = from; i < to; i++) {
            if (Character.digit(text.charAt(i), 16) == -1) {
                return false;
            }
        }
        return true;
    }
}
