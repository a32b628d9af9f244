/*
 * Marks a UI component that can be given an image to display.
 */
package unnamed;

import java.awt.Image;

public interface ImageHolder extends UiComponent {
    public void setImage(Image image);
}
