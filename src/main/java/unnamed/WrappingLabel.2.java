package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Lightweight AWT component that draws text word-wrapped to wrapWidth pixels, keeping margin
 * pixels free on each side of every line.
 */
public class WrappingLabel extends Component {
    public boolean layoutDirty = true; // set when the font changes; forces a relayout on paint
    public  Vector<String> lines;          // the text wrapped onto lines
    private boolean widthChanged = false;
    public int margin    = 5;              // horizontal margin in pixels, used for wrapping
    public int leading   = 0;              // extra pixels between lines of text
    public int textHeight;
    public String text               ;
    /**
     * Starts at -1 so the first layout always differs from lines.size() and triggers the relayout
     * and repaint.
     */
    private int lineCount            =   -1;
    /**
     * 1 centres each line, 2 right-aligns it, and any other value left-aligns it at margin.
     */
    public int horizontalAlignment   =   0;
    /**
     * 4 centres the block vertically, 5 puts it at the bottom, and any other value, including the
     * default 3, draws from the top.
     */
    public int verticalAlignment     =   3;
    public Color textColor           = Color.black;
    public Dimension lastSize;             // size at the last layout
    public int wrapWidth             = 40; // pixel width used for wrapping
    private boolean needsPreferredSize = true;   // Layout hint; computed lazily once.
    private Dimension preferredSize   = null;
          
     
    public WrappingLabel() {
        this("", 0, 3, Color.black);
    }
    

    public WrappingLabel(String text) {
        this(text, 0, 3, Color.black);
    }
    

    public WrappingLabel(
        String asText_,
        int    asHorizontalAlignment_,
        int    asVerticalAlignment_,
        Color  asTextColor_
    )
    {
          this.text                = asText_;
          this.horizontalAlignment = asHorizontalAlignment_;
          this.verticalAlignment   = asVerticalAlignment_;
          this.textColor           = asTextColor_;
    }
    

    /**
     * widthChanged is set only on a real change, so paint rewraps only when the width actually
     * differs.
     */
    public void setWrapWidth(int asTextWidth) {
        if (wrapWidth != asTextWidth) {
            wrapWidth = asTextWidth;
            widthChanged = true;
        }
    }
    

    public Dimension getPreferredSize() {
        if (needsPreferredSize) {
            // Computed once: a real size wins, otherwise at least 40x20. Later changes to text,
            // size or width never update the cached value.
            if (( getSize().width > 0) && (getSize().height > 0)) {
                preferredSize = getSize();
            }
            else {
                preferredSize = new Dimension(Math.max(40, wrapWidth),
                                              Math.max(20, textHeight));
            }
            needsPreferredSize = false;
        }
        return preferredSize;
    }
    

    /**
     * Rewraps at once instead of waiting for the next paint, so getLineCount is current right
     * after the call.
     */
    public synchronized void setText(String asText) {
        text = asText;
        layoutLines();
        repaint();
    }
    

    public String paramString() {
        String str = super.paramString();
        if (text != null) {
            str = str + ",text=" + text;
        }
        return str;
    }
    
        
    public boolean isFocusTraversable() {
        return false;
    }
    

    /**
     * String widths depend on the font, so the next paint must rewrap.
     */
    public void setFont(Font f) {
        super.setFont(f);
        layoutDirty = true;
    }
    

    /**
     * Null or empty text leaves an empty list and keeps the old textHeight. A line fits while
     * margin + width + margin <= wrapWidth; with wrapWidth 40 and margin 5, that is 30 pixels of
     * text.
     */
    public void layoutLines() {
            FontMetrics fontMetrics = getFontMetrics(getFont());
        
            lines = new Vector<String>();

            if ( (text == null) || (text.length() == 0) ) {
                return;
            }
        
            // Delimiters are returned as tokens, so spaces and tabs stay inside lines and each
            // newline can force a break.
            StringTokenizer tokenizer =
                new StringTokenizer(text, " \t\n\r", true );

            String achunk = "";
            String chunk = "";

            while (tokenizer.hasMoreTokens() == true) {

                chunk = tokenizer.nextToken();
                // "\n" and "\r" each end a line, so "\r\n" yields an extra empty line.
                if (chunk.equals("\n")) {
                    lines.addElement(achunk);
                    achunk = "";
                } else if (chunk.equals("\r")) {
                    lines.addElement(achunk);
                    achunk = "";
                } else if ( (margin + fontMetrics.stringWidth(achunk)
                                    + fontMetrics.stringWidth(chunk)) <=
                                    wrapWidth - margin )
                {
                    // Append to the current line.
                    achunk += chunk;
                } else {
                    // A single token wider than a whole line is split character by character
                    // across as many lines as it needs.
                    if (margin +
                        fontMetrics.stringWidth(chunk) > 
                        wrapWidth - margin) {
                      
                        String chunkchar = chunk.substring(0, 1);

                        // Wrap the chunk, using minimum size components (i.e.,
                        // individual characters) ...
                        while (margin + fontMetrics.stringWidth(chunk) > 
                                   wrapWidth - margin)
                        {
                            while (true) { 
                                while ( (margin + 
                                         fontMetrics.stringWidth(achunk) +
                                         fontMetrics.stringWidth(chunkchar)) <=
                                    wrapWidth - margin)
                                {
                                    achunk += chunkchar;
                                    try {
                                        chunk = chunk.substring(1);
                                        chunkchar =
                                            chunk.substring(0, 1);
                                    } catch (StringIndexOutOfBoundsException ex) {
                                        // no characters left in the chunk
                                        break;
                                    }
                                } // while()
                                break;
                            }
                            lines.addElement(achunk);
                            achunk = "";
                        }
                        // Whatever is left of the split token starts the next line.
                        achunk = chunk;
                    } else {
                    
                        // A token that does not fit ends the current line. A lone space at the
                        // break is dropped instead of starting the next line, but tabs are kept.
                        if (!achunk.equals("")) {
                            lines.addElement(achunk);
                        }
                        if (!chunk.equals(" ")) {
                            achunk = chunk;
                        } else {
                            achunk = "";
                        }
                    }		
                }
            } // while() over tokenized text.
            // The last line is always added, so non-empty text gives at least one line, even if
            // that line is empty.
            lines.addElement(achunk);
                        
            // Example: height 15, three lines, ascent 11, descent 3 gives 45 + 14 = 59.
            textHeight = fontMetrics.getHeight()
                       * lines.size()
                       + (fontMetrics.getDescent() + fontMetrics.getAscent());

            if (lineCount != lines.size()) {
                lineCount = lines.size();
                validate();
                invalidate();
                repaint();
            }
        

    }    
    

    public void update(Graphics g) {
        paint(g);
    }
    

    public void paint(Graphics g) {
        String s;
        FontMetrics fm;
        Dimension dim = getSize();

        int w           = dim.width;
        int h           = dim.height;
        int baseline    = 0;

        // layoutDirty starts true, so the first paint short-circuits before lastSize, which is
        // still null, is read.
        if (layoutDirty || widthChanged              ||
            dim.width  != lastSize.width  ||
            dim.height != lastSize.height
            )
        {
            // Rewrap the text for the new size.
            lastSize    = dim;
            layoutLines();
            layoutDirty  = false;
            widthChanged = false;

        }

        g.setColor(this.textColor);

        int x = 0;

        g.setFont(getFont());
        fm = getFontMetrics(getFont());

        // This matches getLineHeight: one line height plus a 2-pixel gap.
        baseline  = fm.getHeight() + 2;
        Enumeration lineEnum = this.lines.elements();

        switch (this.verticalAlignment) {
            case 4:
                // Example: h 100, line height 15, so baseline 17; with 3 lines, 17 + (100 - 51) /
                // 2 = 41.
                baseline += (h - baseline * this.lines.size()) / 2;
                break;
            case 5:
                baseline += h - baseline * this.lines.size();
                break;
            default:
                break;
        }
        // Lines whose baseline is past the parent's height are not drawn.
        int limit = getParent().getSize().height + fm.getHeight() + leading;

        for (; lineEnum.hasMoreElements() && baseline < limit; baseline += fm.getHeight() + this.leading) {

            s = (String) lineEnum.nextElement();

            switch (this.horizontalAlignment) {
                case 0:
                    x = this.margin;
                    break;
                case 1:
	            // Example: w 200, margin 5, string 50 wide: (190 - 50) / 2 + 5 = 75.
	            x = ((w - (this.margin + this.margin)) - 
		         fm.stringWidth(s)) / 2;
                    x += this.margin; 
                    break;
                case 2:
                    x = (w - fm.stringWidth(s)) - margin;
                    break;
                default:
                    x = this.margin;
                    break;
            }
                g.drawString(s, x, baseline);
        }
    }
    

    /**
     * Resizing copies the new width into wrapWidth without setting widthChanged; paint's size
     * comparison triggers the rewrap.
     */
    public void reshape(int x, int y, int width, int height) {
        super.reshape(x, y, width, height);
        wrapWidth = width;
    }

    /**
     * The reported width is wrapWidth, not the bounds width. As a side effect, wrapWidth is raised
     * to at least 20.
     */
    public Dimension size() {
        if (wrapWidth < 20) {
                wrapWidth = 20;
        }
        return new Dimension(wrapWidth, super.size().height);
    }


    public int getLineCount() {
        if (lines == null) { 
            return 0;
        } else {
            return lines.size();
        }
    }

    /**
     * Same 2-pixel gap that paint adds to the first baseline.
     */
    public int getLineHeight() {
        FontMetrics fm  = getFontMetrics(getFont());
	
        return fm.getHeight() + 2;
    }
}
