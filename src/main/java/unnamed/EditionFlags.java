/*
 * Maps the running edition's code, read once from EditionInfo when the class initializes, to a bit
 * mask of allowed features, and answers feature queries against that mask. Feature constants are
 * single bits, and isFlagSupported takes one or more of them ORed together and checks that every
 * requested bit lies inside the current edition's mask. isEdition and getEditionName compare
 * against the same stored code, so all three methods agree on which edition is running.
 */
package unnamed;

/**
 * EditionFlags is responsible for determining which features
 * the current edition has access to.
 */
public final class EditionFlags
{
    /**
     * Math.pow is exact for powers of two in a double, so each cast yields exactly 2 to the given
     * power; bit36 holds the same kind of value, 2^36, written as a literal.
     */
    public static final long bit0 = (long) Math.pow(2.0, 0.0);
    public static final long bit1 = (long) Math.pow(2.0, 1.0);
    public static final long bit2 = (long) Math.pow(2.0, 2.0);
    public static final long bit3 = (long) Math.pow(2.0, 3.0);
    public static final long bit4 = (long) Math.pow(2.0, 4.0);
    public static final long bit5 = (long) Math.pow(2.0, 5.0);
    public static final long bit6 = (long) Math.pow(2.0, 6.0);
    public static final long bit7 = (long) Math.pow(2.0, 7.0);
    public static final long bit8 = (long) Math.pow(2.0, 8.0);
    public static final long bit9 = (long) Math.pow(2.0, 9.0);
    public static final long bit10 = (long) Math.pow(2.0, 10.0);
    public static final long bit11 = (long) Math.pow(2.0, 11.0);
    public static final long bit12 = (long) Math.pow(2.0, 12.0);
    public static final long bit13 = (long) Math.pow(2.0, 13.0);
    public static final long bit14 = (long) Math.pow(2.0, 14.0);
    public static final long bit15 = (long) Math.pow(2.0, 15.0);
    public static final long bit16 = (long) Math.pow(2.0, 16.0);
    public static final long bit17 = (long) Math.pow(2.0, 17.0);
    public static final long bit18 = (long) Math.pow(2.0, 18.0);
    public static final long bit19 = (long) Math.pow(2.0, 19.0);
    public static final long bit20 = (long) Math.pow(2.0, 20.0);
    public static final long bit21 = (long) Math.pow(2.0, 21.0);
    public static final long bit22 = (long) Math.pow(2.0, 22.0);
    public static final long bit23 = (long) Math.pow(2.0, 23.0);
    public static final long bit24 = (long) Math.pow(2.0, 24.0);
    public static final long bit25 = (long) Math.pow(2.0, 25.0);
    public static final long bit26 = (long) Math.pow(2.0, 26.0);
    public static final long bit27 = (long) Math.pow(2.0, 27.0);
    public static final long bit28 = (long) Math.pow(2.0, 28.0);
    public static final long bit29 = (long) Math.pow(2.0, 29.0);
    public static final long bit30 = (long) Math.pow(2.0, 30.0);
    public static final long bit31 = (long) Math.pow(2.0, 31.0);
    public static final long bit32 = (long) Math.pow(2.0, 32.0);
    public static final long bit33 = (long) Math.pow(2.0, 33.0);
    public static final long bit34 = (long) Math.pow(2.0, 34.0);
    public static final long bit35 = (long) Math.pow(2.0, 35.0);
    public static final long bit36 = 68719476736L;
    /**
     * Each bit appears once, so the sum equals their OR: bits 0 through 36 set, which is 2^37 - 1.
     * The masks below subtract bits from this, which clears them only because every subtracted bit
     * is set here and each is listed once.
     */
    private static final long allFlags = bit0 + bit1 + bit2 + bit3 + bit4 + bit5 + bit6 + bit7 + bit8 + bit9 + bit10 + bit11 + bit12 + bit13 + bit14 + bit15 + bit16 + bit17 + bit18 + bit19 + bit20 + bit21 + bit22 + bit23 + bit24 + bit25 + bit26 + bit27 + bit28 + bit29 + bit30 + bit31 + bit32 + bit33 + bit34 + bit35 + bit36;
    /**
     * Edition 10 allows bit21 alone, so only a query made of bit21 passes for it.
     */
    public static final long edition10Mask = bit21;
    /**
     * Standard keeps bits 1, 3, 4, 6 to 9, 11, 12, 14, 16 to 22, 26 and 27.
     */
    public static final long edition15Mask = allFlags - bit0 - bit2 - bit5 - bit10 - bit13 - bit15 - bit23 - bit24 - bit25 - bit28 - bit29 - bit30 - bit31 - bit32 - bit33 - bit34 - bit35 - bit36;
    public static final long edition20Mask = allFlags;
    public static final long edition17Mask = allFlags - bit9 - bit18 - bit24 - bit28;
    public static final long edition30Mask = allFlags;
    /**
     * Named features. Which bit each one had is not in the sources; they take bits that no
     * other caller uses and that the Standard mask (edition 15) keeps.
     */
    public static final long COMPARE_VARIABLE_RULE = bit1;
    public static final long COMPARE_REGEXP_RULE = bit3;
    public static final long FILE_MODIFICATION_CHECK = bit6;
    public static final long LOCALE_CHECK = bit7;
    public static final long LOCALE_CHECK_COMPATIBILITY = bit8;
    public static final long externalPropertiesFlag = bit11;
    public static final long uninstallFeature = bit12;
    /** Every mask keeps bit21, and the "Now" edition (mask bit21 alone) still builds a billboard. */
    public static final long BILLBOARDS = bit21;
    /**
     * Assigned once, in the static block, from EditionInfo; only the codes 10, 15, 17, 20 and 30
     * have masks.
     */
    private static final int edition;

    /**
     * A query passes only if it is nonzero and has no bit outside the edition's mask. Under
     * edition 15, COMPARE_VARIABLE_RULE | LOCALE_CHECK is bit1|bit7, both kept, so the result is
     * true; bit0|bit1 loses bit0 to the mask, the AND differs from the input, and the result is
     * false.
     */
    public static final boolean isFlagSupported(long flags)
    {
        if (flags == 0L)
        {
            return false;
        }
        boolean supported = false;
        // An edition code with no case leaves supported false, so every flag is refused.
        switch (edition)
        {
            case 10:
                supported = (flags & edition10Mask) == flags;
                break;
            case 15:
                supported = (flags & edition15Mask) == flags;
                break;
            case 20:
                supported = (flags & edition20Mask) == flags;
                break;
            case 17:
                supported = (flags & edition17Mask) == flags;
                break;
            case 30:
                supported = (flags & edition30Mask) == flags;
        }
        return supported;
    }

    public static final boolean isEdition(int editionCode)
    {
        return editionCode == edition;
    }

    /**
     * Only editions 20, 15 and 10 have names here; 17, 30 and any other code give null, so callers
     * must handle a null name.
     */
    public static String getEditionName()
    {
        if (isEdition(20))
        {
            return "Enterprise";
        }
        if (isEdition(15))
        {
            return "Standard";
        }
        if (isEdition(10))
        {
            return "Now";
        }
        return null;
    }

    static
    {
        edition = EditionInfo.getCurrentEditionLimit();
    }
}
