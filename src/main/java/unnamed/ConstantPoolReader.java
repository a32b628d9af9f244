/*
 * Reads a class file stream only as far as its this_class entry and returns the declared class
 * name. The InputStream overload wraps the stream and delegates to the DataInputStream overload.
 * That overload checks the magic number and major version 45, then walks the constant pool. It
 * keeps only UTF-8 strings and the indices held by Class and String entries, then follows
 * this_class through the pool to the name.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConstantPoolReader {

    /**
     * Synchronized on the class, unlike the DataInputStream overload, so only calls made through
     * this entry are serialized.
     */
    public synchronized static String readConstantPool(InputStream inputstream)
    {
        return readConstantPool(new DataInputStream(inputstream));
    }

    // Parses a class file header and returns the name of the class it declares.
    public static String readConstantPool(DataInputStream datainputstream)
    {
        int i = 0;
        try {
			i = datainputstream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // A failed read above is only printed and leaves i at 0, which then fails this check with
        // an Error.
        if(i != 0xCAFEBABE)
            throw new Error("wrong magic: " + i + ", expected " + 0xCAFEBABE);
        short minorVersion = 0;
		try {
			minorVersion = datainputstream.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
        short majorVersion = 0;
		try {
			majorVersion = datainputstream.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // Only major version 45 passes; any other value, including 0 after a failed read, throws
        // an Error.
        if(majorVersion != 45)
            throw new Error("wrong version: " + majorVersion + ", expected " + 45);
        byte tags[] = null;
        try {
			// The count is read as a signed short, so a count above 32767 comes out negative and
			// the allocation throws NegativeArraySizeException; slot 0 is never filled, matching
			// the 1-based pool.
			tags = new byte[datainputstream.readShort()];
		} catch (IOException e) {
			e.printStackTrace();
		}
        Object constants[] = null;
        try {
			for(constants = new Object[tags.length], i = 1; i < constants.length; i++)
            {
                switch(tags[i] = datainputstream.readByte())
                {
                case 1: // '\001'
                    constants[i] = datainputstream.readUTF();
                    break;

                case 3: // '\003'
                    constants[i] = null;
                    datainputstream.readInt();
                    break;

                case 4: // '\004'
                    constants[i] = null;
                    datainputstream.readFloat();
                    break;

                case 5: // '\005'
                    // Long and double entries occupy two pool slots, so the extra increment skips
                    // the unused second slot.
                    constants[i++] = null;
                    datainputstream.readLong();
                    break;

                case 6: // '\006'
                    constants[i++] = null;
                    datainputstream.readDouble();
                    break;

                case 7: // '\007'
                case 8: // '\b'
                    // Class and String entries keep their 16-bit pool index as an Integer, which
                    // the class-name lookup below follows.
                    constants[i] = new Integer(datainputstream.readShort());
                    break;

                case 9: // '\t'
                case 10: // '\n'
                case 11: // '\013'
                case 12: // '\f'
                    // Reference and name-and-type entries carry two 16-bit indices, which are read
                    // and discarded.
                    constants[i] = null;
                    datainputstream.readShort();
                    datainputstream.readShort();
                    break;

                default:
                    throw new Error("invalid constant type: " + tags[i]);
                }
            }
		} catch (IOException e) {
			throw new Error("cannot read constant pool", e);
		}
        
        try {
			// Skips the two-byte access flags so the next short read is the this_class index.
			datainputstream.skip(2L);
	        // Two hops: this_class 2 gives constants[2] = Integer 5, and constants[5] holds the
	        // UTF-8 name string.
	        String s = (String)constants[((Number)constants[datainputstream.readShort()]).intValue()];
	        return s;
		} catch (IOException e) {
			throw new Error("cannot read class name", e);
		}
    }
}
