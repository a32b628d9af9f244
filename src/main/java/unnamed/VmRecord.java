/*
 * Builds a byte array made of a four-byte tag, the content's characters and a trailing zero byte,
 * for types 0 to 2; any other type throws.
 */
package unnamed;

/**
 * A VM string encoded as a four-byte type tag followed by the
 * null-terminated characters.
 */
public class VmRecord {
    public byte[] bytes;
    public String content;
    public String label;
    /**
     * The value 3 remains only after the no-argument constructor, which builds no bytes.
     */
    private int    type    = 3;
    
    public VmRecord() {
	
    }
    
    public VmRecord(
        final int     aType,
        final String  aContent,
        final String  aLabel
    )
	throws Exception
    {
	content = aContent;
	label = aLabel;
	type = aType;
	
	// Pick a type...
	switch (type) {
	    case 0:
		// The length is 4 tag bytes, plus one byte per char, plus the terminator; for example,
		// type 1 with "ab" gives 0,0,0,1,'a','b',0.
		bytes = new byte[4 + content.length() + 1];
		bytes[0] = 0;
		bytes[1] = 0;
		bytes[2] = 0;
		bytes[3] = 0;
		for (int i =0; i < content.length(); i++) {
		    // The cast keeps only the low 8 bits of each char.
		    bytes[4 + i] = (byte) content.charAt(i);
		}
		bytes[4 + content.length()] = (byte) 0;
		break;
	    case 1:
		bytes = new byte[4 + content.length() + 1];
		bytes[0] = 0;
		bytes[1] = 0;
		bytes[2] = 0;
		bytes[3] = 1;
		for (int i =0; i < content.length(); i++) {
		    bytes[4 + i] = (byte) content.charAt(i);
		}
		bytes[4 + content.length()] = (byte) 0;
		break;
	    case 2:
		bytes = new byte[4 + content.length() + 1];
		bytes[0] = 0;
		bytes[1] = 0;
		bytes[2] = 0;
		bytes[3] = 2;
		for (int i =0; i < content.length(); i++) {
		    bytes[4 + i] = (byte) content.charAt(i);
		}
		bytes[4 + content.length()] = (byte) 0;
		break;
	    default:
		throw new Exception("VM.<init> unknown vm type.");
	}
    }
}
