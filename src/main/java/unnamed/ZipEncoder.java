package unnamed;

/**
 * <CODE>ZipEncoder</CODE> defines the methods used for encoding
 * bytes, shorts, and ints into byte arrays.
 */
public interface ZipEncoder
{
    public byte encodeByte(byte b);
    public byte[] encodeShort(short s);
    public byte[] encodeInt(int i);
}
