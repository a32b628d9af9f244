/*
 * Paints the multi-line label, then draws a two-pixel sunken bevel around its edge in shades of
 * the installer background color: darker on the top and left, lighter on the bottom and right.
 */
package com.zerog.ia.installer.installpanels;

import java.awt.Graphics;

import unnamed.Colors;
import unnamed.MultiLineLabel;

public class BevelBorderPanel extends MultiLineLabel {
    public void paint(Graphics g) {
        super.paint(g);

        // These are the last pixel column and row, so a 100 by 40 label gives 99 and 39.
        int extraW = getSize().width-1;
        int extraH = getSize().height-1;
        g.setColor(Colors.getBackground().darker());
        g.drawLine(0, 0, extraW, 0);
        g.drawLine(0, 0, 0, extraH);
        g.setColor(Colors.getBackground().darker().darker());
        g.drawLine(1, 1, extraW - 2, 1);
        g.drawLine(1, 1, 1, extraH - 2);
        g.setColor(Colors.getBackground());
        g.drawLine(1, extraH - 1, extraW - 1, extraH - 1);
        g.drawLine(extraW - 1, 1, extraW - 1, extraH - 1);
        g.setColor(Colors.getBackground().brighter());
        g.drawLine(0, extraH, extraW, extraH);
        g.drawLine(extraW, 0, extraW, extraH);
    }
}
