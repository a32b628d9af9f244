package unnamed;

/** This class implements the RSA Data Security, Inc. MD5 Message-Digest
 * Algorithm, as defined in RFC 1321.
 *
 * <p> The MD5 algorithm takes as input a message of arbitrary length and
 * produces as output a 128-bit "fingerprint" or "message digest" of the
 * input.
 */
public class Md5Digest
{
	// high-level API methods ================================================

	/**
	 *  Resets the digest.  Invoked explicitly to reset the digest back to its
	 *  initial state.
	 */
	synchronized public void reset() {
		// A new context restarts the hash and drops any cached final result.
		context = new Md5State();
		finalContext = null;
	}

	public Md5Digest() {
		reset();
	}

	public Md5Digest(Object object) {
		this();
		update(object.toString());
	}

	/** Completes the hash computation by performing final
	 *  operations such as padding.
	 *
	 *  <p>Note: This method and {@link #update(byte[], int)}
	 *  are not synchronized against each other.
	 *  @return The MD5 digest.
	 */
	synchronized public byte[] digest() {

		if ( finalContext == null ) {
			// Padding goes into a copy, so later updates continue from the unpadded state and
			// digest can be called again.
			Md5State context = new Md5State(this.context);
			// The bit count is taken before padding, as eight little-endian bytes.
			byte[] bits = encodeWords(context.count, 8);
			int index = (int)(context.count[0] >>> 3) & 0x3f;
			// Pads to 56 bytes mod 64 so the length fills the block's last 8 bytes; index 10 gives
			// 46, index 60 gives 60.
			int padLen = (index < 56) ? (56 - index) : (120 - index);
			update(context, PADDING, 0, padLen);
			update(context, bits, 0, 8);
			finalContext = context;
		}

		return encodeWords(finalContext.state, 16);
	}

	/** Converts the specified byte array into a hexadecimal string.
	 *
	 *  <p>Note: This method is not synchronized against other invocations of
	 *  {@link #digest()} and {@link #update(byte[],int)}.
	 *  @param arr The byte array to convert.
	 *  @return A hexadecimal string representing the byte array.
	 */
	 public static String toHex(byte[] arr) {
        StringBuffer buf = new StringBuffer(arr.length * 2);
        int val;

        for ( int i = 0; i < arr.length; i++ ) {
			val = (int)arr[i];
			// Makes the byte unsigned; a leading zero keeps each byte at two hex digits.
			if ( val < 0) val += 256;
            if ( val < 16 ) buf.append("0");
            buf.append(Long.toString((long)val,16));
        }

        return buf.toString();
    }

	public String digestHex() {
		return toHex(digest());
	}


	// implementation methods ================================================

	/** Updates the digest with the specified amount of data in the input array,
	 *  starting from the beginning of the array.
	 *
	 *  <p>Note: This method is not synchronized against other invocations of
	 *  {@link #digest()} and {@link #update(byte[],int)}.
	 *  @param arr The input array.
	 *  @param len The number of bytes to input.
	 */
	public void update(byte[] arr, int len) {
		update(context, arr, 0, len);
	}

	public void update(String text) {
		byte[] bytes = new byte[text.length()];
		// This getBytes form keeps only the low 8 bits of each char.
		text.getBytes(0, text.length(), bytes, 0);
		update(bytes, bytes.length);
	}

	public void update(Md5State context, byte[] data, int offset, int length) {
		int i;
		int rem;

		// Any new input invalidates the cached digest.
		finalContext = null;

		// The length is clamped so reading never runs past the end of data.
		if (length - offset > data.length)
			length = data.length - offset;

		// Bytes already waiting in the buffer from earlier calls.
		rem = (int)(context.count[0] >>> 3) & 0x3f;

		// When the low word of the bit count wraps, carry one into the high word.
		if ( ((context.count[0] += (length << 3)) & 0xffffffffL) < ((length << 3) & 0xffffffffL) )
			context.count[1]++;

		// Adds the length bits that length << 3 shifted out of the low word.
		context.count[1] += length >>> 29;

		i = 64 - rem;

		// Fill the buffer to a full 64-byte block, hash it, then hash whole blocks straight from
		// data.
		if (length >= i) {
			for (int k = 0; k < i; k++)
				context.buffer[k + rem] = data[k + offset];
			transformBlock(context, context.buffer, 0);
			for (; i + 63 < length; i += 64)
				transformBlock(context, data, i + offset);
			rem = 0;
		}
		else
			i = 0;

		// Leftover bytes under one block are kept for the next call.
		if (i < length) {
			int j = i;
			for (; i < length; i++)
				context.buffer[rem + i - j] = data[i + offset];
		}
	}

	private int[] decodeWords(byte[] src, int len, int offset) {
		int[] res = new int[16];

		// Reads four bytes at a time as little-endian 32-bit words.
		for (int i = 0, j = 0; i < len; i += 4, j++)
			res[j] = (src[i + offset] & 0xff) | ((src[i + 1 + offset] & 0xff) << 8) |
			((src[i + 2 + offset] & 0xff) << 16) | ((src[i + 3 + offset] & 0xff) << 24);

		return res;
	}

	private byte[] encodeWords(int[] src, int len) {
		byte[] res = new byte[len];

		for (int i = 0, j = 0; i < len; i += 4, j++) {
			res[i] = (byte)(src[j] & 0xff);
			res[i + 1] = (byte)((src[j] >>> 8) & 0xff);
			res[i + 2] = (byte)((src[j] >>> 16) & 0xff);
			res[i + 3] = (byte)((src[j] >>> 24) & 0xff);
		}

		return res;
	}

	private void transformBlock(Md5State context, byte block[], int offset) {

		// INTERMEDIATE VALUES FOR THE TRANSFORMATIONS
		int a = context.state[0];
		int b = context.state[1];
		int c = context.state[2];
		int d = context.state[3];

		// DECODE
		int[] x = decodeWords(block, 64, offset);

		// FIRST ROUND
		a = roundF(a, b, c, d, x[0], 7, -680876936); /* 1 */
		d = roundF(d, a, b, c, x[1], 12, -389564586); /* 2 */
		c = roundF(c, d, a, b, x[2], 17, 606105819); /* 3 */
		b = roundF(b, c, d, a, x[3], 22, -1044525330); /* 4 */
		a = roundF(a, b, c, d, x[4], 7, -176418897); /* 5 */
		d = roundF(d, a, b, c, x[5], 12, 1200080426); /* 6 */
		c = roundF(c, d, a, b, x[6], 17, -1473231341); /* 7 */
		b = roundF(b, c, d, a, x[7], 22, -45705983); /* 8 */
		a = roundF(a, b, c, d, x[8], 7, 1770035416); /* 9 */
		d = roundF(d, a, b, c, x[9], 12, -1958414417); /* 10 */
		c = roundF(c, d, a, b, x[10], 17, -42063); /* 11 */
		b = roundF(b, c, d, a, x[11], 22, -1990404162); /* 12 */
		a = roundF(a, b, c, d, x[12], 7, 1804603682); /* 13 */
		d = roundF(d, a, b, c, x[13], 12, -40341101); /* 14 */
		c = roundF(c, d, a, b, x[14], 17, -1502002290); /* 15 */
		b = roundF(b, c, d, a, x[15], 22, 1236535329); /* 16 */

		// SECOND ROUND
		a = roundG(a, b, c, d, x[1], 5, -165796510); /* 17 */
		d = roundG(d, a, b, c, x[6], 9, -1069501632); /* 18 */
		c = roundG(c, d, a, b, x[11], 14, 643717713); /* 19 */
		b = roundG(b, c, d, a, x[0], 20, -373897302); /* 20 */
		a = roundG(a, b, c, d, x[5], 5, -701558691); /* 21 */
		d = roundG(d, a, b, c, x[10], 9, 38016083); /* 22 */
		c = roundG(c, d, a, b, x[15], 14, -660478335); /* 23 */
		b = roundG(b, c, d, a, x[4], 20, -405537848); /* 24 */
		a = roundG(a, b, c, d, x[9], 5, 568446438); /* 25 */
		d = roundG(d, a, b, c, x[14], 9, -1019803690); /* 26 */
		c = roundG(c, d, a, b, x[3], 14, -187363961); /* 27 */
		b = roundG(b, c, d, a, x[8], 20, 1163531501); /* 28 */
		a = roundG(a, b, c, d, x[13], 5, -1444681467); /* 29 */
		d = roundG(d, a, b, c, x[2], 9, -51403784); /* 30 */
		c = roundG(c, d, a, b, x[7], 14, 1735328473); /* 31 */
		b = roundG(b, c, d, a, x[12], 20, -1926607734); /* 32 */

		// THIRD ROUND
		a = roundH(a, b, c, d, x[5], 4, -378558); /* 33 */
		d = roundH(d, a, b, c, x[8], 11, -2022574463); /* 34 */
		c = roundH(c, d, a, b, x[11], 16, 1839030562); /* 35 */
		b = roundH(b, c, d, a, x[14], 23, -35309556); /* 36 */
		a = roundH(a, b, c, d, x[1], 4, -1530992060); /* 37 */
		d = roundH(d, a, b, c, x[4], 11, 1272893353); /* 38 */
		c = roundH(c, d, a, b, x[7], 16, -155497632); /* 39 */
		b = roundH(b, c, d, a, x[10], 23, -1094730640); /* 40 */
		a = roundH(a, b, c, d, x[13], 4, 681279174); /* 41 */
		d = roundH(d, a, b, c, x[0], 11, -358537222); /* 42 */
		c = roundH(c, d, a, b, x[3], 16, -722521979); /* 43 */
		b = roundH(b, c, d, a, x[6], 23, 76029189); /* 44 */
		a = roundH(a, b, c, d, x[9], 4, -640364487); /* 45 */
		d = roundH(d, a, b, c, x[12], 11, -421815835); /* 46 */
		c = roundH(c, d, a, b, x[15], 16, 530742520); /* 47 */
		b = roundH(b, c, d, a, x[2], 23, -995338651); /* 48 */

		// FOURTH ROUND
		a = roundI(a, b, c, d, x[0], 6, -198630844); /* 49 */
		d = roundI(d, a, b, c, x[7], 10, 1126891415); /* 50 */
		c = roundI(c, d, a, b, x[14], 15, -1416354905); /* 51 */
		b = roundI(b, c, d, a, x[5], 21, -57434055); /* 52 */
		a = roundI(a, b, c, d, x[12], 6, 1700485571); /* 53 */
		d = roundI(d, a, b, c, x[3], 10, -1894986606); /* 54 */
		c = roundI(c, d, a, b, x[10], 15, -1051523); /* 55 */
		b = roundI(b, c, d, a, x[1], 21, -2054922799); /* 56 */
		a = roundI(a, b, c, d, x[8], 6, 1873313359); /* 57 */
		d = roundI(d, a, b, c, x[15], 10, -30611744); /* 58 */
		c = roundI(c, d, a, b, x[6], 15, -1560198380); /* 59 */
		b = roundI(b, c, d, a, x[13], 21, 1309151649); /* 60 */
		a = roundI(a, b, c, d, x[4], 6, -145523070); /* 61 */
		d = roundI(d, a, b, c, x[11], 10, -1120210379); /* 62 */
		c = roundI(c, d, a, b, x[2], 15, 718787259); /* 63 */
		b = roundI(b, c, d, a, x[9], 21, -343485551); /* 64 */

		// Adds the block result to the running state, wrapping mod 2^32.
		context.state[0] += a;
		context.state[1] += b;
		context.state[2] += c;
		context.state[3] += d;
	}

	private int roundF(int a, int b, int c, int d, int x, int s, int ac) {
		// The four round helpers differ only in their mixing function of b, c and d.
		return addUnsigned(rotateLeft(addFour(a , (b & c) | (~b & d), x, ac), s), b);
	}

	private int roundG(int a, int b, int c, int d, int x, int s, int ac) {
		return addUnsigned(rotateLeft(addFour(a, (b & d) | (c & ~d), x, ac), s), b);
	}

	private int roundH(int a, int b, int c, int d, int x, int s, int ac) {
		return addUnsigned(rotateLeft(addFour(a, b ^ c ^ d, x, ac), s), b);
	}

	private int roundI(int a, int b, int c, int d, int x, int s, int ac) {
		return addUnsigned(rotateLeft(addFour(a, c ^ (b | ~d), x, ac), s), b);
	}

	private int addUnsigned(int x, int y) {
		// Widening to long and masking keeps the sum mod 2^32 whatever the signs.
		long x4 = x & 0xffffffffL;
		long y4 = y & 0xffffffffL;
		long result = x4 + y4;
		return (int) (result & 0xFFFFFFFF);
	}

	private int addThree(int a, int b, int c) {
		return addUnsigned(addUnsigned(a, b), c);
	}

	private int addFour(int a, int b, int c, int d) {
		return addUnsigned(addThree(a, b, c), d);
	}

	private int rotateLeft(int num, int n) {
		// n must be 1 to 31; the rotation keeps all 32 bits.
		return (num << n) | (num >>> (32-n));
	}

	// For context info
	public Md5State context;                // context block for intermediate value
	public Md5State finalContext;           // context block after digest generation

	public static byte[] PADDING = {(byte)0x80, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};

}
