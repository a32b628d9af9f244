/*
 * Draws one string as an AWT component, in the foreground colour when enabled and as an embossed
 * shadow in background tones when disabled. Preferred, minimum and maximum sizes all equal the
 * measured text size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ShadowTextLabel extends Component {
    
    private String text = "";
    private boolean enabled = true;
    
    public ShadowTextLabel(String text) {
        this.text = text;
    } 
    
    public Dimension getSize() {
        // Width is the text width plus 3 pixels on each side, so 50-pixel text gives 56; height is
        // the font's max ascent plus max descent.
        FontMetrics font = getFontMetrics(getFont());
        return new Dimension(3 + font.stringWidth(text) + 3,
                             font.getMaxAscent() + font.getMaxDescent());
    }
    
    public Dimension getPreferredSize() {
        return getSize();
    }
    
    public Dimension getMaximumSize() {
        return getSize();
    }
    
    public Dimension getMinimumSize() {
        return getSize();
    }
    
    public void setEnabled(boolean enabled) {
        // Only a real change updates the state and repaints.
        if( this.enabled != enabled ) {
            this.enabled = enabled;
            super.setEnabled(enabled);
            repaint();
        }
   }
    
    public void paint(Graphics g) {
        FontMetrics font = getFontMetrics(getFont());
        if( isEnabled() ) {
            // A baseline at max ascent puts the tallest glyph at the top edge, and an x of 3
            // matches the padding in getSize.
            drawPlainText(g, 3, font.getMaxAscent());
        } else {
            drawShadowedText(g, 3, font.getMaxAscent());
        }
    }
    
    public void drawShadowedText(Graphics g, int x, int y) {
        Color bgcolor = getBackground();
        // A brighter copy one pixel down and to the right, with a darker copy drawn over it, gives
        // a raised, greyed-out look.
        g.setColor(bgcolor.brighter());
        g.drawString(text, x + 1, y + 1);
        g.setColor(bgcolor.darker());
        g.drawString(text, x, y);
    }
    
    public void drawPlainText(Graphics g, int x, int y) {
        g.setColor(getForeground());
        g.drawString(text, x, y);
    }
}
