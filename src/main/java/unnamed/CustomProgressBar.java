package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

/**
 * Self-drawn bar for work of unknown length: stripes of the foreground and background colours
 * that move while the bar shows, is enabled and is not suspended. The value and range are kept,
 * but only subclasses draw them.
 */
public class CustomProgressBar extends Canvas implements ProgressIndicator, Runnable {

    /**
     * While true the stripes stand still and the bar is drawn empty.
     */
    public boolean suspended = false;
    /**
     * The width and height last painted.
     */
    public int barWidth;
    public int barHeight;
    public int stripeWidth = 8;

    private int minimum = 0;
    private int maximum = 100;
    private int value = 0;
    /**
     * How far the stripes have moved, 0 to twice stripeWidth.
     */
    private int offset = 0;
    private transient Thread animator;

    /**
     * A bar whose stripes move (moving) or stand still.
     */
    public static ProgressIndicator create(boolean moving) {
        CustomProgressBar bar = new CustomProgressBar();
        // A still bar is drawn empty, not striped.
        bar.suspended = !moving;
        return bar;
    }

    public CustomProgressBar() {
        setForeground(SystemColor.textHighlight);
        setBackground(SystemColor.control);
        barWidth = 200;
        barHeight = getBarHeight();
    }

    public int getBarHeight() {
        return 16;
    }

    public int getValue() {
        return value;
    }

    public int readMaximum() {
        return maximum;
    }

    public void setMaximumValue(int maximum) {
        this.maximum = maximum;
    }

    public void setMinimumValue(int minimum) {
        this.minimum = minimum;
    }

    public void setValue(int value) {
        // An out-of-range value is dropped silently: with 0..100, setValue(150) keeps the old
        // value. Minimum and maximum are not checked against each other.
        if (value >= minimum && value <= maximum) {
            this.value = value;
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(200, getBarHeight());
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void update(Graphics g) {
        // Skips the clearing that update normally does; paintBar fills the whole area anyway, so
        // the bar does not flicker.
        paint(g);
    }

    public void paint(Graphics g) {
        barWidth = getSize().width;
        // Height is capped at getBarHeight, which is 16, so on a taller canvas only the top 16
        // pixels hold the bar.
        barHeight = Math.min(getSize().height, getBarHeight());
        // A clipped copy keeps the shifted stripes inside the bar; it is disposed in finally.
        Graphics bar = g.create(0, 0, barWidth, barHeight);
        try {
            // Moving right by offset leaves a gap on the left, which drawing from -barWidth
            // covers.
            bar.translate(offset, 0);
            paintBar(bar, getForeground());
        } finally {
            bar.dispose();
        }
        g.setColor(getForeground().darker());
        g.drawRect(0, 0, barWidth - 1, barHeight - 1);
    }

    /**
     * Draws the stripes over a width of twice barWidth, starting half of it to the left; a
     * disabled or suspended bar is filled with the background colour only.
     */
    public void paintBar(Graphics g, Color color) {
        g.setColor(getBackground());
        g.fillRect(-barWidth, 0, barWidth * 3, barHeight);
        if (isEnabled() && !suspended) {
            g.setColor(color);
            // Each stripe slants one pixel right per row. The step of twice stripeWidth (16)
            // matches offset's wrap, so the motion loops without a jump.
            for (int x = -barWidth; x < barWidth * 2; x += stripeWidth * 2) {
                for (int row = 0; row < barHeight; ++row) {
                    g.drawLine(x + row, row, x + row + stripeWidth - 1, row);
                }
            }
        }
    }

    public void addNotify() {
        super.addNotify();
        // A new thread each time the bar is added, because removeNotify ends the old one.
        animator = new Thread(this, "CustomProgressBar");
        // A daemon, so it never keeps the VM running.
        animator.setDaemon(true);
        animator.start();
    }

    public void removeNotify() {
        // The old thread sees this within 50 ms and stops. If the bar is added again before then,
        // the old thread meets a different animator and stops all the same.
        animator = null;
        super.removeNotify();
    }

    /**
     * Moves the stripes one pixel every 50 ms until the bar is removed.
     */
    public void run() {
        while (animator == Thread.currentThread()) {
            if (isShowing() && isEnabled() && !suspended) {
                offset = (offset + 1) % (stripeWidth * 2);
                repaint();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the animation for good.
                return;
            }
        }
    }
}
