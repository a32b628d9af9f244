package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts part of an array by the key strings a KeyExtractor gives, in ascending order.
 */
public class ArraySorter {
    /**
     * Sorts a[from..to] in place; both bounds are inclusive.
     */
    public static void sort(Object[] a, int from, int to, final KeyExtractor extractor) {
        // Arrays.sort takes an exclusive end, hence to + 1. The object sort is stable, and a null
        // key throws NullPointerException.
        Arrays.sort(a, from, to + 1, new Comparator() {
            public int compare(Object o1, Object o2) {
                return extractor.extractKey(o1).compareTo(extractor.extractKey(o2));
            }
        });
    }
}
