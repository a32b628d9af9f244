/*
 * Draws a horizontal progress bar on an AWT canvas, storing progress as a ratio between minimum
 * and maximum rather than as a raw value. setValue and the bound setters keep that ratio within
 * range and repaint, and paintBar turns it into a filled part on the left and a bevelled empty
 * part on the right. While the bar is attached to a window it listens to that window: addNotify
 * registers the listener, removeNotify or a window close drops it. Activation events switch the
 * bar between its normal and flat, greyed-out look.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.UIManager;

/**
 * ProgressBar.java
 */
 
public class ProgressBar
	extends Canvas 
    implements WindowListener, ProgressIndicator 
{
    /**
     * Filled fraction, from 0.0 to 1.0. getValue derives the integer value from it, so changing
     * only minimum or maximum would shift the reported value.
     */
    public double ratio = 0.0D;
    public int maximum;
    public int minimum;
    /**
     * Set by windowDeactivated and cleared by windowActivated; when true, the bar paints with
     * flat, lighter colours, the same as when disabled.
     */
    public boolean inactive;
    /**
     * Window this bar is registered on as a listener, or null when it is not registered.
     */
    private Window window;
	/**
	 * Returns the preferred height (normally this is fixed)
	 * @return an int containing the preferred height, in pixels
	 */
	public int getPreferredHeight()
	{
		return 16;
	}
	
	/**
	 * Create an return an instance of this component
	 * @return a Component which implements this class
	 */	
	public static ProgressIndicator create()
	{
		return new ProgressBar();
	}
	
        public ProgressBar()
        {
            minimum = 0;
            maximum = 100;
            inactive = false;
            Color foreground;
            try
            {
                // The look-and-feel colour is tried first; any exception or missing entry falls
                // back to the system highlight colour.
                foreground = UIManager.getColor("ProgressBar.foreground");
            }
            catch(Throwable t)
            {
                foreground = null;
            }
            if(foreground == null)
                foreground = SystemColor.textHighlight;
            setForeground(foreground);
        }

        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            repaint();
        }

        public synchronized void setValue(int value)
        {
            // Out-of-range values are ignored, not clamped, so the old ratio stays. Example: with
            // a range of 0..100, setValue(40) gives a ratio of 0.4.
            if(value < minimum || value > maximum)
                return;
            ratio = (double)(value - minimum) / (double)(maximum - minimum);
            repaint();
        }

        public void setSize(int width, int height)
        {
            super.setSize(width, height);
            invalidate();
        }

        public void setSize(Dimension d)
        {
            super.setSize(d);
            invalidate();
        }

        public int getValue()
        {
            // The cast truncates toward zero. Example: with a range of 10..110 and a ratio of
            // 0.25, the result is 25 + 10 = 35.
            return (int)((double)(maximum - minimum) * ratio) + minimum;
        }

        public synchronized void setMinimumValue(int value)
        {
            if(value > maximum)
            {
                return;
            } else
            {
                // The current value is read before the bound changes and is then reapplied, so the
                // value stays put while its ratio moves. Example: with 0..100 at 50, raising the
                // minimum to 20 gives (50-20)/80 = 0.375. If the old value falls below the new
                // minimum, setValue rejects it and the old ratio is kept.
                int oldValue = getValue();
                minimum = value;
                setValue(oldValue);
                return;
            }
        }

        public synchronized void setMaximumValue(int value)
        {
            if(minimum > value)
            {
                return;
            } else
            {
                // Same approach as setMinimumValue: the value is kept and the ratio is recomputed
                // against the new maximum.
                int oldValue = getValue();
                maximum = value;
                setValue(oldValue);
                return;
            }
        }

        public synchronized int readMaximum()
        {
            return maximum;
        }

        public Dimension getPreferredSize()
        {
            return new Dimension(200, getPreferredHeight());
        }

        public Dimension getMinimumSize()
        {
            Dimension size = super.getMinimumSize();
            // Before layout the canvas may report a zero size, so the preferred 200 by 16 is used
            // instead. getSize does the same, so paint still has dimensions to draw with.
            if(size.width <= 0 && size.height <= 0)
                return getPreferredSize();
            else
                return size;
        }

        public Dimension getSize()
        {
            Dimension size = super.getSize();
            if(size.width <= 0 && size.height <= 0)
                return getPreferredSize();
            else
                return size;
        }

        public void paint(Graphics g)
        {
            Dimension size = getSize();
            paintBar(g, getForeground(), ratio, size.width, size.height);
        }

        public void update(Graphics g)
        {
            // Paints directly, skipping the default clearing of the background.
            paint(g);
        }

        public void repaint()
        {
            // On the Microsoft VM, when a Graphics object is available, the bar is painted at once
            // rather than through a queued repaint request.
            Graphics g = getGraphics();
            if(JavaVendor.MICROSOFT.isCurrent() && g != null)
                paint(g);
            else
                super.repaint();
        }

        public void paintBar(Graphics g, Color foreground, double ratio, int width, int height)
        {
            // Fill width inside a 2-pixel inset. Example: width 200 and ratio 0.5 give 98, so the
            // fill covers x 2..99, the divider line lands at x 100 and the bevel starts at x 101.
            int progressSize = (int)((double)(width - 4) * ratio);
            // Each area is clipped and translated so that paintBevel and paintFill draw from 0,0.
            // The old clip is restored before the outline and divider are drawn over both areas.
            Shape oldClip = g.getClip();
            Rectangle clip = new Rectangle(progressSize + 3, 2, (width - (progressSize + 3)) - 2, height - 4);
            g.setClip(clip);
            g.translate(clip.x, clip.y);
            paintBevel(g, clip.width, clip.height);
            g.translate(-clip.x, -clip.y);
            Rectangle clip2 = new Rectangle(2, 2, progressSize, height - 4);
            g.setClip(clip2);
            g.translate(clip2.x, clip2.y);
            paintFill(g, foreground, clip2.width, clip2.height);
            g.translate(-clip2.x, -clip2.y);
            g.setClip(oldClip);
            g.setColor(Color.black);
            g.translate(1, 1);
            g.drawRect(0, 0, width - 3, height - 3);
            g.drawLine(progressSize + 1, 0, progressSize + 1, height - 3);
            g.translate(-1, -1);
            // When active, the top and left edges are drawn darker and the bottom and right edges
            // brighter. When disabled or inactive, all four edges use the plain background colour.
            if(isEnabled() && !inactive)
            {
                g.setColor(getBackground().darker());
            } else
            {
                g.setColor(getBackground());
            }
            g.drawLine(0, 0, width - 2, 0);
            g.drawLine(0, 0, 0, height - 2);
            if(isEnabled() && !inactive)
            {
                g.setColor(getBackground().brighter());
            }
            g.drawLine(width - 1, 1, width - 1, height - 1);
            g.drawLine(1, height - 1, width - 2, height - 1);
        }

        public void paintBevel(Graphics g, int width, int height)
        {
            // The disabled or inactive look replaces the shaded bevel with a flat background fill.
            if(!isEnabled() || inactive)
            {
                g.setColor(getBackground());
                g.fillRect(0, 0, width, height);
            } else
            {
                g.setColor(getBackground());
                g.drawLine(width - 1, 1, width - 1, height - 1);
                g.drawLine(2, height - 1, width - 2, height - 1);
                g.setColor(getBackground().darker().darker());
                g.drawLine(1, 0, width - 2, 0);
                g.drawLine(1, 1, 1, height - 1);
                g.setColor(getBackground().darker().darker().darker());
                g.drawLine(0, 0, 0, height - 1);
                g.setColor(getBackground().darker());
                g.drawLine(width - 1, 0, width - 1, 0);
                g.fillRect(2, 1, width - 3, height - 2);
            }
        }

        public void paintFill(Graphics g, Color color, int width, int height)
        {
            // A disabled or inactive bar uses a lighter fill colour.
            if(!isEnabled() || inactive)
            {
                g.setColor(color.brighter());
            } else
            {
                g.setColor(color);
            }
            g.fillRect(0, 0, width, height);
        }

        public void addNotify()
        {
            super.addNotify();
            registerWindowListener();
        }

        public void removeNotify()
        {
            super.removeNotify();
            unregisterWindowListener();
        }

        private void registerWindowListener()
        {
            // Prevents a second registration when addNotify runs again while still attached.
            if(window != null)
            {
                return;
            }
            // If no owning window is found, nothing is registered and window stays null.
            Window thisWindow = WindowUtil.getOwningWindow(this);
            if(thisWindow != null)
            {
                thisWindow.addWindowListener(this);
                window = thisWindow;
            }
        }

        private void unregisterWindowListener()
        {
            if(window != null)
            {
                window.removeWindowListener(this);
                window = null;
            }
        }

        public void windowOpened(WindowEvent e)
        {
        }

        public void windowClosing(WindowEvent e)
        {
        }

        /**
         * Drops the listener when the window closes so that this bar no longer stays registered on
         * it.
         */
        public void windowClosed(WindowEvent e)
        {
            unregisterWindowListener();
        }

        public void windowIconified(WindowEvent e)
        {
        }

        public void windowDeiconified(WindowEvent e)
        {
        }

        public void windowActivated(WindowEvent e)
        {
            // Window activation restores the normal look; deactivation below switches to the flat
            // look, and both repaint.
            inactive = false;
            repaint();
        }

        public void windowDeactivated(WindowEvent e)
        {
            inactive = true;
            repaint();
        }

}// ProgressBar
