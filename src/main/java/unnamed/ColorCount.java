/*
 * Pairs a color and its table index with a count that starts at zero.
 */
package unnamed;

public class ColorCount {
    public final int index;
    public final int color;
    public int count;

    public ColorCount(int index, int color) {
        this.count = 0;
        this.index = index;
        this.color = color;
    }

    public void incrementCount() {
        this.count = this.count + 1;
    }
}
