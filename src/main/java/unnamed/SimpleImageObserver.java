package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Observer for reading an image's size: it asks for more updates until the image is complete or
 * has failed.
 */
public class SimpleImageObserver implements ImageObserver {
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // False tells the producer that no more updates are wanted. This happens once the image is
        // complete, has failed, or was aborted.
        return (infoflags & (ALLBITS | ERROR | ABORT)) == 0;
    }
}
