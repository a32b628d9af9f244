/*
 * Draws parts of a square figure with a Graphics (nested outlines, a filled square, a two-segment
 * tick and a horizontal bar), where steps sets how many one-pixel rows each part stacks.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

public final class RingSquare {

  public final int left, top, size;
  private final int steps, inset, insetOne, insetTwo;
  public final Rectangle bounds;

    public RingSquare(int l, int t, int s, int stepCount) {
    left = l;
    top = t;
    size = s;
    steps = stepCount;
    // For size 100 the inset is 45, so the bar sits 45 pixels below the top and the tick bends 45
    // pixels in from the left.
    inset = (int)(.45D * size);
    insetOne = steps + 1;
    insetTwo = steps + 2;
    bounds = new Rectangle(left, top, size, size);
  }

  public void drawRings( Graphics g) {
    for ( int i = 0;  i < steps;  ++i) {
      // Each pass moves the outline in by one pixel per side, so steps 3 draws three nested
      // outlines.
      g.drawRect(left + i, top + i, size - 2 * i, size - 2 * i);
    }
  }

  public void fillSquare( Graphics g) {
    g.fillRect(left, top, size, size);
  }

  public void drawDiagonals( Graphics g) {
    // As the number of steps increases, the density of lines will also increase.
    for ( int i = 0;  i < steps + 1;  ++i) {
      // With size 100 and steps 2, pass 0 runs from (3,55) down to (45,97), then up to (97,45),
      // and each later pass lifts both segments by one pixel.
      g.drawLine(left + insetOne, top + size - inset - i, left + inset, top + size - insetOne - i);
      g.drawLine(left + inset, top + size - insetOne - i, left + size - insetOne, top + inset - i);
    }
  }

  public void drawHorizontals( Graphics g) {
    for ( int i = 0;  i < steps + 1;  ++i) {
      g.drawLine(left + insetTwo, top + inset + i, left + size - insetTwo, top + inset + i);
    }
  }

}
