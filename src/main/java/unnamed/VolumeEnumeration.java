/*
 * Walks a fixed Volume array from index 0 upward; next is the only state, so each instance is
 * single-pass and cannot be rewound.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Hands out the volumes of an array in order.
 */
public class VolumeEnumeration implements Enumeration {

    private final Volume[] volumes;

    private int next = 0;

    public VolumeEnumeration(Volume[] volumes) {
        this.volumes = volumes;
    }

    public boolean hasMoreElements() {
        return next < volumes.length;
    }

    public Object nextElement() {
        if (next >= volumes.length) {
            throw new NoSuchElementException();
        }
        // Post-increment returns the current volume and advances the cursor in one step.
        return volumes[next++];
    }
}
