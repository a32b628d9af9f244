package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Watches an image while it loads: pending stays true until the image is complete or has failed,
 * and isAborted() tells whether it failed (ERROR or ABORT).
 */
public class LoadObserver implements ImageObserver {
    public volatile boolean pending = true;
    private volatile boolean aborted = false;

    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Failure is recorded before pending clears, so a thread that sees pending false then
        // reads the right aborted value.
        if ((infoflags & (ERROR | ABORT)) != 0) {
            aborted = true;
        }
        if ((infoflags & (ALLBITS | FRAMEBITS | ERROR | ABORT)) != 0) {
            pending = false;
        }
        // Returning false tells the producer that no more updates are wanted.
        return pending;
    }

    public boolean isAborted() {
        return aborted;
    }
}
