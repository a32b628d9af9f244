/*
 * Draws an image inside a fixed 174 by 309 pixel side panel, optionally framed by a two-pixel
 * sunken bevel shaded from the shared background colour. Each paint builds the frame in an
 * off-screen image, copies it to the screen in one drawImage call and then drops the buffer. With
 * no image set, painting falls back to the superclass.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class BevelPanel extends ImageCanvas implements SidePanel
{

    private boolean bevelled = false;
    private Graphics offscreenGraphics;
    private Image offscreenImage;

    public BevelPanel(boolean bevelled)
    {
        this.bevelled = bevelled;
    }

    /**
     * Fixed regardless of layout: 2 + 170 + 2 pixels wide and 2 + 305 + 2 high, matching the image
     * drawn at offset (2, 2) below.
     */
    public Dimension getSize()
    {
        return new Dimension(174, 309);
    }

    public void paint(Graphics graphics)
    {
        if(super.image == null)
        {
            super.paint(graphics);
            return;
        }
        // Render the image and its border off-screen, then copy it in one step
        if(this.offscreenImage == null)
        {
            this.offscreenImage = this.createImage(174, 309);
            this.offscreenGraphics = this.offscreenImage.getGraphics();
        }
        this.offscreenGraphics.clearRect(0, 0, 174, 309);
        this.offscreenGraphics.setColor(Colors.getBackground());
        this.offscreenGraphics.fillRect(0, 0, 174, 309);
        this.offscreenGraphics.drawImage(super.image, 2, 2, 170, 305, this);
        // Light lines go on the right and bottom and dark ones on the top and left, so the image
        // looks recessed; the shadows are drawn last so they take shared corner pixels such as
        // (173, 0).
        if(this.bevelled)
        {
            Color shadow = Colors.getBackground().darker();
            Color darkShadow = Colors.getBackground().darker().darker().darker().darker();
            Color base = Colors.getBackground();
            Color highlight = Colors.getBackground().brighter();
            this.offscreenGraphics.setColor(highlight);
            this.offscreenGraphics.drawLine(173, 0, 173, 307);
            this.offscreenGraphics.drawLine(0, 307, 173, 307);
            this.offscreenGraphics.setColor(base);
            this.offscreenGraphics.drawLine(172, 1, 172, 306);
            this.offscreenGraphics.drawLine(1, 306, 171, 306);
            this.offscreenGraphics.setColor(shadow);
            this.offscreenGraphics.drawLine(0, 0, 173, 0);
            this.offscreenGraphics.drawLine(0, 0, 0, 307);
            this.offscreenGraphics.setColor(darkShadow);
            this.offscreenGraphics.drawLine(1, 1, 172, 1);
            this.offscreenGraphics.drawLine(1, 1, 1, 306);
        }
        graphics.drawImage(this.offscreenImage, 0, 0, null);
        graphics.dispose();
        // Because the buffer is released here, the null check above finds it empty on every call
        // and each paint allocates a fresh image.
        this.offscreenGraphics.dispose();
        this.offscreenGraphics = null;
        this.offscreenImage = null;
    }
}
