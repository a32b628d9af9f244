/*
 * Indeterminate progress bar drawn as slanted stripes whose shade changes from row to row. It
 * reports -1 for value and maximum and ignores the setters. When enabled and not suspended,
 * paintBar rebuilds two ten-step shade ladders if the colors changed. It then draws each row of
 * alternating foreground and background stripes shifted one pixel right of the row above;
 * otherwise the superclass paints the bar.
 */
package unnamed;

import com.zerog.common.ui.nativeutil.macos.MacProgressBarColor;

import java.awt.Color;
import java.awt.Graphics;

public class MacIndeterminateProgressBar extends CustomProgressBar {
    private Color fgColor = null;
    private Color bgColor = null;
    private Color[] fgShades = new Color[10];
    private Color[] bgShades = new Color[10];

    public MacIndeterminateProgressBar() {
        this.setForeground(MacProgressBarColor.getColor());
    }

    @Override
    public int readMaximum() {
        return -1;
    }

    @Override
    public int getValue() {
        return -1;
    }

    @Override
    public void setMinimumValue(int minimum) {}

    @Override
    public void setMaximumValue(int maximum) {}

    @Override
    public void setValue(int value) {}

    @Override
    public int getBarHeight() {
        return 14;
    }

    @Override
    public void paintBar(Graphics graphics, Color color) {
        if (this.isEnabled() && !this.suspended) {
            // The rows start half their length left of zero. With barWidth 100, row r runs from x
            // = -100 + r to 100 + r.
            int length = this.barWidth * 2;
            this.updateShades(color, this.getBackground());
            int startX = -(length / 2);
            // Maps rows onto shade indices 0 to 9. With barHeight 14 the step is about 0.714: row
            // 0 gets shade 0, row 7 gets 5 and row 13 gets 9. The index stays below 10 for any
            // positive height.
            double shadeStep = 10.0 / (double) super.barHeight;
            for (int row = 0; row < super.barHeight; ++row) {
                int shade = (int) ((double) row * shadeStep);
                this.drawStripes(graphics, this.fgShades[shade], this.bgShades[shade], startX + row, row, length, this.stripeWidth);
            }
        } else {
            super.paintBar(graphics, color);
        }
    }

    private void updateShades(Color color, Color color2) {
        boolean changed = false;
        if (this.fgColor == null) {
            this.fgColor = color;
            changed = true;
        }
        if (this.bgColor == null) {
            this.bgColor = color2;
            changed = true;
        }
        if (!this.fgColor.equals(color) || !this.bgColor.equals(color2)) {
            changed = true;
        }
        if (changed) {
            // Index 2 holds the given color, 3 and 4 step brighter, 5 to 9 step darker again from
            // 4, and 1 and 0 are darker than the base. The top rows are darker, the middle rows
            // lightest and the bottom rows darkest.
            this.fgShades[2] = color;
            this.fgShades[3] = this.fgShades[2].brighter();
            this.fgShades[4] = this.fgShades[3].brighter();
            this.fgShades[5] = this.fgShades[4].darker();
            this.fgShades[6] = this.fgShades[5].darker();
            this.fgShades[7] = this.fgShades[6].darker();
            this.fgShades[8] = this.fgShades[7].darker();
            this.fgShades[9] = this.fgShades[8].darker();
            this.fgShades[1] = this.fgShades[2].darker();
            this.fgShades[0] = this.fgShades[1].darker();
            this.bgShades[2] = color2;
            this.bgShades[3] = this.bgShades[2].brighter();
            this.bgShades[4] = this.bgShades[3].brighter();
            this.bgShades[5] = this.bgShades[4].darker();
            this.bgShades[6] = this.bgShades[5].darker();
            this.bgShades[7] = this.bgShades[6].darker();
            this.bgShades[8] = this.bgShades[7].darker();
            this.bgShades[9] = this.bgShades[8].darker();
            this.bgShades[1] = this.bgShades[2].darker();
            this.bgShades[0] = this.bgShades[1].darker();
            this.fgColor = color;
            this.bgColor = color2;
        }
    }

    // Draws one row of alternating color segments, each step pixels wide.
    private void drawStripes(Graphics graphics, Color color, Color color2, int x, int y, int length, int step) {
        boolean useFirst;
        int currentX = x;
        int rowY = y;
        int endX = currentX + length;
        useFirst = true;
        // step must be positive for the loop to advance; the last segment can overrun endX by up
        // to step pixels.
        while (currentX < endX) {
            if (useFirst) {
                graphics.setColor(color);
            } else {
                graphics.setColor(color2);
            }
            useFirst = !useFirst;
            // drawLine covers both end points, so neighbouring segments share one pixel, which the
            // next segment paints over.
            graphics.drawLine(currentX, rowY, currentX + step, rowY);
            currentX += step;
        }
    }
}
