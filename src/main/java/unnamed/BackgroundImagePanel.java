package unnamed;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A grid panel that paints an image behind its children; InstallFrame lays out its whole window
 * on one.
 */
public class BackgroundImagePanel extends GridBagPanel {
    private Image backgroundImage = null;

    /**
     * Null removes the image.
     */
    public void setBackgroundImage(Image image) {
        this.backgroundImage = image;
        repaint();
    }

    public void paint(Graphics g) {
        // Drawn first, at its own size from the top-left corner, so the children that super.paint
        // draws lie over it.
        if (g != null && backgroundImage != null)
            g.drawImage(backgroundImage, 0, 0, this);
        super.paint(g);
    }
}
