/*
 * Transparent component that paints one image at its top-left corner and sizes itself to that
 * image. Every size query returns the image's own dimensions, or 0x0 when there is no image.
 * setSize ignores its argument and applies those dimensions, so setImage and setImagePath pass a
 * dummy size to refresh the bounds.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

public class ImageComponent extends JComponent implements ImageHolder {
    public String resourcePath = null;
    public Image image = null;

    public ImageComponent() {
        this.setOpaque(false);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (this.image == null) {
            return;
        }
        graphics.drawImage(this.image, 0, 0, this);
    }

    @Override
    public void setImage(Image image) {
        this.image = image;
        if (this.image != null) {
            // AWT reports -1 for width or height while the image is still loading; prepareImage
            // starts loading with this component as the observer.
            int height = this.image.getHeight(this);
            int width = this.image.getWidth(this);
            this.prepareImage(this.image, width, height, this);
            // The 0x0 argument is ignored by the overridden setSize, which applies the image's
            // size instead.
            this.setSize(new Dimension(0, 0));
            this.repaint();
        }
    }

    public void setImagePath(String string) {
        if (string == null) {
            return;
        }
        // resourcePath is kept only when loading returned an image; on failure both the image and
        // the path become null.
        this.image = WindowUtil.loadImage(string, this);
        if (this.image != null) {
            this.resourcePath = string;
        } else {
            this.resourcePath = null;
        }
        this.setSize(new Dimension(0, 0));
        this.repaint();
    }

    @Override
    public Dimension getSize() {
        if (this.image == null) {
            return new Dimension(0, 0);
        }
        // A -1 from a still-loading image passes straight through. Callers such as
        // BasicSplashWindow therefore see the real size only once the image is loaded.
        return new Dimension(this.image.getWidth(this), this.image.getHeight(this));
    }

    @Override
    public Dimension getPreferredSize() {
        return this.getSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return this.getSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return this.getSize();
    }

    @Override
    public void setSize(Dimension dimension) {
        super.setSize(this.getSize());
    }
}
