/*
 * Encodes values least significant byte first for the ZipEncoder interface, and passes single
 * bytes through unchanged.
 */
package unnamed;

public class LittleEndianEncoder
    implements ZipEncoder
{
    public byte encodeByte(byte b)
    {
        return b;
    }

    public byte[] encodeShort(short s)
    {
        byte[] arr = new byte[2];
        // For example, 0x1234 becomes {0x34, 0x12}.
        arr[1]  = (byte) (s >> 8 & 0xFF);
        arr[0] = (byte)   (s & 0xFF);
        return arr;
    }

    public byte[] encodeInt(int i)
    {
        byte[] arr = new byte[4];
        // For example, 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        arr[3] = (byte) (i >> 24 & 0xFF);
        arr[2] = (byte) (i >> 16 & 0xFF);
        arr[1] = (byte) (i >> 8 & 0xFF);
        arr[0]  = (byte) (i & 0xFF);
        return arr;
    }
}
