/*
 * Implements DataOutput by turning every written value into a field wrapped in double quotes and
 * followed by a comma, accumulated in values. build then returns the comma-separated list without
 * its trailing comma. Numbers go through the append methods as decimal text. Strings go through
 * appendString, which converts them to Unicode escapes and then replaces characters listed in the
 * EscapeTable's delimiters with the matching escape sequences.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public class QuotedDataOutput
        implements DataOutput, EscapeTable {
    public StringBuffer values;

    public QuotedDataOutput() {
        values = new StringBuffer(32);
    }

    /**
     * Each field is the value in quotes, always followed by a comma; build is what removes the
     * last one.
     */
    private void appendQuoted(String v) {
        StringBuffer tmpStr = new StringBuffer(v.length() + 3);
        tmpStr.append("\"");
        tmpStr.append(v);
        tmpStr.append("\"");
        tmpStr.append(",");
        values.append(tmpStr.toString());
    }

    public String build() {
        String buff = values.toString();
        int len = buff.length();
        // Example: writeInt(5) then writeInt(12) leave "5","12", and build returns "5","12". A
        // buffer of two characters or fewer gives the empty string.
        return (len > 2) ?
                buff.substring(0, len - 1) :
                "";
    }

    public void write(int b)
            throws IOException {
        appendByte((byte) b);
    }

    public void write(byte[] b)
            throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len)
            throws IOException {
        // Each byte in the range becomes its own field as a signed decimal, so 0xFF is written as
        // "-1".
        if (off + len > b.length) {
            throw new IOException("off + len > b.length");
        }
        for (int i = off, maxLen = off + len - 1; i <= maxLen; )
            appendByte(b[i++]);
    }

    public void writeBoolean(boolean v)
            throws IOException {
        appendQuoted((new Boolean(v)).toString());
    }

    public void writeByte(int v)
            throws IOException {
        appendByte((byte) v);
    }

    public void writeShort(int v)
            throws IOException {
        appendShort((short) v);
    }

    public void writeChar(int v)
            throws IOException {
        char[] charray = {(char) v};
        appendString(new String(charray));

    }


    public void writeInt(int v)
            throws IOException {
        appendInt(v);
    }

    public void writeLong(long v)
            throws IOException {
        appendLong(v);
    }

    public void writeFloat(float v)
            throws IOException {
        appendFloat(v);
    }

    public void writeDouble(double v)
            throws IOException {
        appendDouble(v);
    }

    public void writeBytes(String s)
            throws IOException {
        // getBytes uses the platform default charset, and each resulting byte becomes a separate
        // numeric field.
        write(s.getBytes());
    }

    public void writeChars(String s)
            throws IOException {
        // Each char of s becomes a separate char field.
        char[] byteArray = s.toCharArray();
        for (int i = 0; i < byteArray.length; i++) {
            writeChar(byteArray[i]);
        }
    }

    public void writeUTF(String v)
            throws IOException {
        appendString(v);
    }


    public void appendByte(byte v) {
        appendQuoted(Integer.toString((int) v, 10));
    }

    public void appendShort(short v) {
        appendQuoted(Integer.toString((int) v, 10));
    }

    public void appendInt(int v) {
        appendQuoted(Integer.toString(v, 10));
    }

    public void appendLong(long v) {
        appendQuoted(Long.toString(v, 10));
    }

    public void appendFloat(float v) {
        appendQuoted(Float.toString(v));
    }

    public void appendDouble(double v) {
        appendQuoted(Double.toString(v));
    }

    public void appendString(String v)
            throws IOException {
        // Unicode escaping runs before delimiter escaping, so characters produced by the first
        // step are also replaced if the table lists them.
        v = com.zerog.common.java.lang.StringUtil.convertToEscapedUnicode(v);
        v = escapeString(v);
        appendQuoted(v);

    }

    public String escapeString(String v) {
        StringBuffer sb = new StringBuffer(v.length());

        for (int i = 0; i < v.length(); i++) {
            char ch = v.charAt(i);
            boolean handled = false;

            // Look for a character that needs to be escaped
            for (int j = 0; j < delimiters.length; j++) {
                if (ch == delimiters[j]) {
                    // escape the character
                    sb.append(escapeSequences[j]);
                    handled = true;
                    break;
                }
            }
            // If we didn't handle this character yet, it's safe to put it
            // in the output
            if (!handled) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
