/*
 * JProgressBar adapted to ProgressIndicator by forwarding the bounds methods to JProgressBar's
 * own. Its size is tracked in its own fields: setSize records only the width and invalidates, and
 * getSize reports those fields rather than the real bounds. The preferred size is fixed at 200x16,
 * and the minimum size is at least the recorded size.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JProgressBar;

public class SwingProgressBar extends JProgressBar implements ProgressIndicator {
    private int width = 200;
    private int height = 16;

    @Override
    public int readMaximum() {
        return this.getMaximum();
    }

    @Override
    public void setMaximumValue(int maximum) {
        this.setMaximum(maximum);
    }

    @Override
    public void setMinimumValue(int minimum) {
        this.setMinimum(minimum);
    }

    @Override
    public void setSize(int newWidth, int newHeight) {
        // The height argument is ignored; height stays 16, which is what BasicSplashWindow reads
        // back for its layout.
        this.width = newWidth;
        this.invalidate();
    }

    @Override
    public void setSize(Dimension dimension) {
        this.width = dimension.width;
        this.invalidate();
    }

    @Override
    public Dimension getSize() {
        return new Dimension(this.width, this.height);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(200, 16);
    }

    @Override
    public Dimension getMinimumSize() {
        // Each dimension is raised to the recorded size. For example, a superclass minimum of 10x4
        // with the default fields becomes 200x16.
        Dimension dimension = super.getMinimumSize();
        if (dimension.width < this.width) {
            dimension.width = this.width;
        }
        if (dimension.height < this.height) {
            dimension.height = this.height;
        }
        return dimension;
    }
}
