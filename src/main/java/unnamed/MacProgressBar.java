/*
 * Determinate progress bar whose fill is painted as stacked horizontal bands for a rounded 3D
 * look. The fill height is split into tenths (stripeOffsets), and the same step gives the edge
 * insets (edgeOffsets). Rectangles in six shades derived from the fill color are then layered,
 * lighter bands toward the middle and shadows at the top, right and bottom. Colors and offsets are
 * cached and rebuilt only when the color or height changes. Fills narrower than 5 pixels, or a
 * disabled or inactive bar, are painted by the superclass.
 */
package unnamed;

import com.zerog.common.ui.nativeutil.macos.MacProgressBarColor;

import java.awt.Color;
import java.awt.Graphics;

public class MacProgressBar extends ProgressBar {
    /**
     * stripeOffsets[i] is i tenths of the height, rounded down; edgeOffsets holds the first four
     * of those values.
     */
    private final int[] stripeOffsets = new int[10];
    private final int[] edgeOffsets = new int[4];
    /**
     * Starts at 0, so a zero height skips recomputing and the offsets stay all zero.
     */
    private int cachedSize;
    private Color baseColor;
    private Color shadowColor;
    private Color deepShadowColor;
    private Color deepestShadowColor;
    private Color highlightColor;
    private Color lightColor;
    private Color lightestColor;

    private void updateColors(Color color) {
        boolean changed = false;
        if (this.baseColor == null) {
            this.baseColor = color;
            changed = true;
        }
        if (!this.baseColor.equals(color)) {
            this.baseColor = color;
            changed = true;
        }
        if (changed) {
            this.shadowColor = color.darker();
            this.deepShadowColor = this.shadowColor.darker();
            this.deepestShadowColor = this.deepShadowColor.darker();
            this.highlightColor = color.brighter();
            this.lightColor = this.highlightColor.brighter();
            this.lightestColor = this.lightColor.brighter();
        }
    }

    // Splits the bar height into tenths, used for both the row and the edge offsets.
    private void computeOffsets(int size) {
        if (this.cachedSize != size) {
            this.cachedSize = size;
            // With height 20 the step is exactly 2.0, so stripeOffsets becomes 0, 2, 4, …, 18 and
            // edgeOffsets becomes 0, 2, 4, 6.
            double step = (double) size / (double) this.stripeOffsets.length;
            double offset = 0.0;
            for (int i = 0; i < this.stripeOffsets.length; ++i) {
                this.stripeOffsets[i] = (int) offset;
                offset += step;
            }
            double edgeOffset = 0.0;
            for (int i = 0; i < this.edgeOffsets.length; ++i) {
                this.edgeOffsets[i] = (int) edgeOffset;
                edgeOffset += step;
            }
        }
    }

    public MacProgressBar() {
        this.setForeground(MacProgressBarColor.getColor());
    }

    @Override
    public int getPreferredHeight() {
        return 14;
    }

    @Override
    public void paintFill(Graphics graphics, Color color, int width, int height) {
        // Bars under 5 pixels wide are too narrow for the band layout and use the plain superclass
        // fill.
        if (width < 5) {
            super.paintFill(graphics, color, width, height);
        } else if (this.isEnabled() && !super.inactive) {
            this.updateColors(color);
            this.computeOffsets(height);
            // With height 20, the first band starts at x = 2 and covers y 14 to 16, and the second
            // covers y 2 to 4. Most bands stop a further edgeOffsets[2] - edgeOffsets[1] short of
            // the right edge, leaving room for the edge shading.
            graphics.setColor(color);
            graphics.fillRect(this.edgeOffsets[1], this.stripeOffsets[7], width - this.edgeOffsets[1] * 2 - (this.edgeOffsets[2] - this.edgeOffsets[1]), this.stripeOffsets[8] - this.stripeOffsets[7]);
            graphics.fillRect(this.edgeOffsets[1], this.stripeOffsets[1], width - this.edgeOffsets[1] * 2, this.stripeOffsets[2] - this.stripeOffsets[1]);
            graphics.setColor(this.highlightColor);
            graphics.fillRect(this.edgeOffsets[1], this.stripeOffsets[6], width - this.edgeOffsets[1] * 2 - (this.edgeOffsets[2] - this.edgeOffsets[1]), this.stripeOffsets[7] - this.stripeOffsets[6]);
            graphics.fillRect(this.edgeOffsets[1], this.stripeOffsets[2], width - this.edgeOffsets[1] * 2 - (this.edgeOffsets[2] - this.edgeOffsets[1]), this.stripeOffsets[3] - this.stripeOffsets[2]);
            graphics.setColor(this.lightColor);
            graphics.fillRect(this.edgeOffsets[1], this.stripeOffsets[5], width - this.edgeOffsets[1] * 2 - (this.edgeOffsets[2] - this.edgeOffsets[1]), this.stripeOffsets[6] - this.stripeOffsets[5]);
            graphics.fillRect(this.edgeOffsets[1], this.stripeOffsets[3], width - this.edgeOffsets[1] * 2 - (this.edgeOffsets[2] - this.edgeOffsets[1]), this.stripeOffsets[4] - this.stripeOffsets[3]);
            graphics.fillRect(width - this.edgeOffsets[3], this.stripeOffsets[4], this.edgeOffsets[3] - this.edgeOffsets[2], this.stripeOffsets[5] - this.stripeOffsets[4]);
            graphics.setColor(this.lightestColor);
            graphics.fillRect(this.edgeOffsets[1], this.stripeOffsets[4], width - this.edgeOffsets[1] * 2 - (this.edgeOffsets[3] - this.edgeOffsets[1]), this.stripeOffsets[5] - this.stripeOffsets[4]);
            // Shadow covers the full-width top band, a right-edge column from the third tenth down
            // to the ninth, a left-edge column and the band just above the bottom.
            graphics.setColor(this.shadowColor);
            graphics.fillRect(0, 0, width, this.stripeOffsets[1]);
            graphics.fillRect(width - this.edgeOffsets[2], this.stripeOffsets[2], this.edgeOffsets[2] - this.edgeOffsets[1], this.stripeOffsets[9] - this.stripeOffsets[2]);
            graphics.fillRect(0, this.stripeOffsets[1], this.edgeOffsets[2] - this.edgeOffsets[1], height);
            graphics.fillRect(this.edgeOffsets[1], this.stripeOffsets[8], width - this.edgeOffsets[1] * 2 - (this.edgeOffsets[2] - this.edgeOffsets[1]), this.stripeOffsets[9] - this.stripeOffsets[8]);
            // Drawn last, so the rightmost column and the bottom rows end up in the deepest shade,
            // over anything painted there before.
            graphics.setColor(this.deepShadowColor);
            graphics.fillRect(width - this.edgeOffsets[1], this.stripeOffsets[1], this.edgeOffsets[1], height - this.stripeOffsets[1]);
            graphics.fillRect(this.edgeOffsets[1], this.stripeOffsets[9], width - this.edgeOffsets[1] * 2, height - this.stripeOffsets[9]);
        } else {
            super.paintFill(graphics, color, width, height);
        }
    }
}
