package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Component that shows a single image, sized to the image and painted
 * through an off-screen buffer.
 */
public class ImageCanvas extends Component implements ImageHolder
{
    /**
     * Null means nothing is drawn and the component reports a zero size.
     */
    public Image image = null;
    
    /**
     * Overridden to skip the default clear before painting, since paint fills the whole area
     * itself.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        if(image == null)
        {
            super.paint(g);
        }
        else
        {
            Image dbImage = null;
            
            // Nothing to draw until the image size is known; imageUpdate repaints later
            if(getSize().width <= 0 || getSize().height <= 0)
                return;
            
            // Create an image to draw the image directly into
            dbImage = createImage(getSize().width, getSize().height);
            
            Graphics dbg = dbImage.getGraphics();
            
            // Clear the image with the background color
            dbg.setColor(getBackground());
            dbg.fillRect(0, 0, getSize().width, getSize().height);
            
            // Draw the image to memory image
            dbg.drawImage(image, 0, 0, this);
            
            // Draw the image we just built.
            g.drawImage(dbImage, 0, 0, null);
            // Only the buffer's graphics is disposed; the caller owns g.
            dbg.dispose();
        }
    }

    // Set incoming image
    public void setImage(Image image) 
    {
        // If old image exists, flush it.
        if(this.image != null)
            this.image.flush();
        this.image = image;
        
        if(this.image != null)
        {
            // Starts loading so that width and height become known; until then getSize may report
            // -1.
            prepareImage(this.image, this);
            // Re-applies the size now taken from the new image, since setSize ignores its
            // argument.
            this.setSize(getSize());
            repaint();
        }
    }

    // Get image size
    public Dimension getSize()
    {
        // Image width and height come from the image itself, which can be -1 while it is still
        // loading.
        if ( image == null )
        {
            return new Dimension(0, 0);
        }
        else
        {
            return new Dimension(image.getWidth(this), image.getHeight(this));
        }
    }

    public Dimension getPreferredSize()
    {
        return getSize();
    }
    
    public Dimension getMaximumSize()
    {
        return getSize();
    }

    public Dimension getMinimumSize()
    {
        return getSize();
    }
    
    /**
     * The requested size is ignored; the component always stays the size of its image.
     */
    public void setSize( Dimension d )
    {
        super.setSize(getSize());
    }
}
