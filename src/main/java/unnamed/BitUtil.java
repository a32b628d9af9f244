package unnamed;

/**
 * Reads and writes bit fields in a byte array. Bits are numbered from the most significant bit
 * of byte 0: bit 0 is 0x80 of byte 0, bit 8 is 0x80 of byte 1.
 */
public class BitUtil {

    /**
     * The count bits (at most 31) starting at bit offset, as an unsigned number, first bit
     * highest.
     */
    public static int getBits(byte[] bytes, int offset, int count) {
        // With 31 bits or fewer the sign bit stays clear. Example: bytes {0x0F}, offset 4, count 4
        // gives 15.
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = offset + i;
            value <<= 1;
            if ((bytes[bit / 8] & (0x80 >>> (bit % 8))) != 0) {
                value |= 1;
            }
        }
        return value;
    }

    /**
     * Writes the low count bits of value at bit offset, first bit highest; other bits are kept.
     */
    public static void setBits(byte[] bytes, int offset, int count, int value) {
        for (int i = 0; i < count; i++) {
            int bit = offset + i;
            int mask = 0x80 >>> (bit % 8);
            // Field bit i is value bit count-1-i. Example: value 5 with count 3 writes 1, 0, 1.
            if ((value & (1 << (count - 1 - i))) != 0) {
                bytes[bit / 8] |= mask;
            } else {
                bytes[bit / 8] &= ~mask;
            }
        }
    }
}
