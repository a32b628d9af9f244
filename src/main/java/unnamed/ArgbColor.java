/*
 * Holds one color as a packed ARGB int plus its four 8-bit channels. It can be built from a packed
 * value, from an alpha plus packed RGB, or from four separate channels; distance compares RGB
 * only.
 */
package unnamed;

public class ArgbColor {
    public final int alpha;
    public final int red;
    public final int green;
    public final int blue;
    public final int argb;

    public ArgbColor(int argbValue) {
        this.alpha = (argbValue >> 24) & 0xFF;
        this.red = (argbValue >> 16) & 0xFF;
        this.green = (argbValue >> 8) & 0xFF;
        this.blue = (argbValue >> 0) & 0xFF;
        this.argb = argbValue;
    }

    /**
     * Alpha comes from the first argument and RGB from the low 24 bits of the second, so (0,
     * 0xFF123456) gives argb 0x00123456.
     */
    public ArgbColor(int alpha, int unkillAble) {
        this.alpha = alpha;
        this.red = (unkillAble >> 16) & 0xFF;
        this.green = (unkillAble >> 8) & 0xFF;
        this.blue = (unkillAble >> 0) & 0xFF;
        this.argb = (unkillAble & 0x00FFFFFF) | ((alpha << 24) & 0xFF000000);
    }

    public ArgbColor(int alpha, int red, int green, int blue) {
        this.argb = ((alpha & 0xFF) << 24) + ((red & 0xFF) << 16)
                + ((green & 0xFF) << 8) + ((blue & 0xFF) << 0);


        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int hashCode() {
        // Clearing the top bit keeps the hash non-negative, e.g. 0xFF000000 hashes to 0x7F000000.
        return (argb & 0x7FFFFFFF);
    }

    /**
     * Euclidean distance over red, green and blue, ignoring alpha; black to white is
     * sqrt(3*255*255), about 441.67.
     */
    public double distance(ArgbColor color) {
        double redDiff = color.red - red;
        double greenDiff = color.green - green;
        double blueDiff = color.blue - blue;
        return Math.sqrt((redDiff * redDiff)
                + (greenDiff * greenDiff)
                + (blueDiff * blueDiff));

    }

    public String toString() {
        return "color: " + alpha + "a "
                + red + "r "
                + green + "g "
                + blue + "b ";
    }
}
