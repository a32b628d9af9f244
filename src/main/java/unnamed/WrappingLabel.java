/*
 * Lightweight AWT component that word-wraps text to a pixel width and paints it line by line in
 * one colour. layoutText splits the text into lines whenever textDirty is set by a text, width or
 * font change, and returns the height those lines need; getSize and paint call it on demand.
 * Sizing depends on whether getSize has been called. Before that, setBounds measures the text
 * itself. Afterwards it adopts any new positive width, and it measures the text for a zero size
 * only when setWidth was never called. Words too wide for a line are split character by character.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

public class WrappingLabel extends Component {
  /**
   * Wrap width and text height in pixels; they start at 50 by 15, and layoutText raises any width
   * under 50 to 50.
   */
  private int width,height;
  /**
   * needsLayout makes the next paint revalidate the parent; textDirty forces the next layoutText
   * to rewrap; sizeQueried switches setBounds to its second mode; explicitSize stops setBounds
   * from measuring the text for a zero size.
   */
  private boolean needsLayout=false,
                  textDirty=true,
                  sizeQueried=false,
                  explicitSize=false;

  public String text;
  /**
   * Wrapped lines as Strings; null until non-empty text is first wrapped.
   */
  public Vector lines;
  public boolean needsPaint=true;
  /**
   * margin is the x where lines are drawn, and horizontalPadding is fixed at 6 from the initial
   * margin; wrapping subtracts that padding from the width.
   */
  public int margin=3,
             horizontalPadding=margin*2,
             lineSpacing=0;
  public Color textColor=Color.black;

  /**
   * getPreferredSize computes its answer once and afterwards returns the cached Dimension, even
   * after the text or width changes.
   */
  private boolean preferredPending=true;
  private Dimension preferredSize=null;

  public WrappingLabel() {
    this("");
  }

  public WrappingLabel(String text) {
    this(text,Color.black);
  }

  public WrappingLabel(String text, Color textColor) {
    this.text=text;
    this.textColor=textColor;
    width=50;
    height=15;
  }

  /**
   * Also marks the width as explicit, which keeps setBounds from measuring the text when it gets a
   * zero size.
   */
  public void setWidth (int newWidth) {
     explicitSize=true;
     if (newWidth!=width) {
       width=newWidth;
       textDirty=true;
     }
   }

  /**
   * Sets the width the text wraps to. Unlike setWidth it leaves setBounds free to measure the
   * text again; the lines are rewrapped on the next layout only when the width really changes.
   */
  public void setWrapWidth(int asTextWidth) {
    if (width != asTextWidth) {
      width = asTextWidth;
      textDirty = true;
    }
  }

  /**
   * Rewraps at once, so the line count is current before the repaint.
   */
  public synchronized void setText(String asText) {
    text = asText;
    textDirty = true;
    layoutLines();
    repaint();
  }

  public boolean isFocusTraversable() {
    return false;
  }

  /**
   * String widths depend on the font, so the next layout must rewrap.
   */
  public void setFont(Font f) {
    super.setFont(f);
    textDirty = true;
  }

  /**
   * Wraps the text to the current width now, if it or the width changed since the last wrap.
   */
  public void layoutLines() {
    layoutText();
  }

  public int getLineCount() {
    if (lines == null) {
      return 0;
    } else {
      return lines.size();
    }
  }

  /**
   * One line of the current font plus a 2-pixel gap.
   */
  public int getLineHeight() {
    FontMetrics fm  = getFontMetrics(getFont());

    return fm.getHeight() + 2;
  }

  /**
   * Paints without clearing the background first.
   */
  public void update(Graphics g) {
    paint(g);
  }


  /**
   * Width is the widest newline-separated segment plus padding, and height comes from wrapping at
   * that width; null or empty text gives 50x15. Example: segments 120 and 80 pixels wide give a
   * width of 126.
   */
  private Dimension measureText() {
    if (text==null || text.length()==0) return new Dimension(50,15);
    // Forced dirty so layoutText rewraps at the new width.
    textDirty=true;
    StringTokenizer st=new StringTokenizer(text,"\n\r",true);
    String line="";
    FontMetrics fm=getFontMetrics(getFont());
    int maxWidth=0;
    while (st.hasMoreTokens()) {
      String token=st.nextToken();
      maxWidth=Math.max(maxWidth,fm.stringWidth(token));
    }
    width=maxWidth+horizontalPadding;
    Dimension d= new Dimension(width,layoutText());
    return d;
    }



  public void setBounds (int x, int y, int w, int h) {
    if (sizeQueried) {
     	  // Example: with the current width at 325, a call with w = 200 sets width to 200 and
     	  // height to h, rewraps, and then takes height from the wrapped lines.
     	  boolean sizeChanged=(width!=w && w>0);
      if (sizeChanged) { width=w; height=h;}

      // Negative coordinates are clamped to 0.
      if (x<0) x=0;
      y=y<0?0:y;

      if (w==0 && h==0 && !explicitSize) {
        Dimension d= measureText();
        width=d.width;
        height=d.height;
      }
      super.setBounds(x,y,width,height);
      if (sizeChanged) {
        textDirty=true;
        needsLayout=true;
        height=layoutText();
      } else layoutText();

    } else {
      // Before any size query the given bounds are ignored: the label goes to 0,0 at its measured
      // size, and the next paint revalidates the parent.
      Dimension d=measureText();
      super.setBounds(0,0,d.width,d.height);
      height=layoutText();
      needsLayout=true;
    }
  }

  public Dimension getMinimumSize() {
    // A layout pass that asks for the minimum size clears needsLayout, so paint then skips
    // revalidating the parent.
    needsLayout=false;
    return getSize();
  }

  public Dimension getSize() {
    // Marks the size as queried, which changes how setBounds behaves, and rewraps first so the
    // height is current.
    sizeQueried=true;
    if (textDirty) layoutText();
    return new Dimension(width,height);
  }

  public Dimension getMaximumSize() {
    return getSize();
  }

  public Dimension getPreferredSize() {
    if (preferredPending) {
      Dimension d = getSize();
      // A size with a zero side is replaced by at least 40x20.
      if (d.width>0 && d.height>0) preferredSize=d;
      else preferredSize=new Dimension(Math.max(40,width),Math.max(20,height));
      preferredPending=false;
    }
    return preferredSize;
  }

  // wraps the text into lines fitting the width and returns the resulting height
  public synchronized int layoutText() {

      // Stays 0 for empty text; for unchanged text the stored height is returned without
      // rewrapping.
      int transformHeight=0;

      if (width<50) {
         width=50;
         textDirty=true;
      }

      if (text==null || text.length()==0) {
      } else {

        if (textDirty) {
          textDirty=false;
          FontMetrics fontMetrics = getFontMetrics(getFont());
          lines = new Vector();

          // Delimiters come back as tokens, so spaces stay inside lines and line breaks end them.
          StringTokenizer st=new StringTokenizer(text," \t\n\r",true);
          String currentLine="",nextToken;

          while (st.hasMoreTokens()) {
            nextToken=st.nextToken();

            // Each \r or \n ends a line, so "a\r\nb" gives the lines "a", "" and "b".
            if (nextToken.equals("\n") || nextToken.equals("\r")) {
              lines.addElement(currentLine.trim());
              currentLine="";
            } else if ((fontMetrics.stringWidth(currentLine)+fontMetrics.stringWidth(nextToken))+horizontalPadding <= width) {
              currentLine=currentLine+nextToken;
            } else if (margin+fontMetrics.stringWidth(nextToken)>width) {   // word is wider than the component: split it by characters
              String letter=nextToken.substring(0,1);
              while (fontMetrics.stringWidth(nextToken)>width) {
                while (fontMetrics.stringWidth(currentLine)+fontMetrics.stringWidth(letter)+horizontalPadding <= width) {
                  currentLine=currentLine+letter;
                  try {
                    nextToken=nextToken.substring(1);
                    letter=nextToken.substring(0,1);
                  } catch (StringIndexOutOfBoundsException e) {
                    break;
                  }
                }
                lines.addElement(currentLine);
                currentLine="";
              }
              currentLine=nextToken;
            } else {  // word fits into the component width
              // The token fits alone, so the current line is stored, and whitespace tokens are
              // dropped so the new line doesn't start with a space.
              if (!currentLine.equals("")) lines.addElement(currentLine);

              if (nextToken.trim().length()==0 && !nextToken.equals("\n") && !nextToken.equals("\r"))
                currentLine="";
              else
                currentLine=nextToken;
            }
          }

          // The last partial line is added, so non-empty text gets at least one line.
          lines.addElement(currentLine);

          // Example: 3 lines with font height 15, descent 4 and spacing 0 give 3*15+4 = 49.
          transformHeight = (lines.size() *(fontMetrics.getHeight()+lineSpacing)) + fontMetrics.getDescent();

        } else transformHeight = height;
      }

      // Heights of 15 or less leave the stored height unchanged but are still returned.
      if (transformHeight!=0 && transformHeight>15) height=transformHeight;
      return transformHeight;
  }

  public void paint(Graphics g) {
  int y = 0;
    if (text!=null) {
        // After setBounds has changed the size, the parent is revalidated before painting.
        if (needsLayout) {
            getParent().invalidate();
            getParent().validate();
        }
        height=layoutText();

    needsPaint = false;

    g.setFont ( getFont());
    FontMetrics metrics=getFontMetrics(getFont());

    // The first baseline sits one font height down, and each later line moves down by the font
    // height plus lineSpacing.
    y=metrics.getHeight();

    g.setColor(textColor);
    if (lines != null) {
      for (int i=0;i<lines.size();i++) {
        g.drawString((String) lines.elementAt(i),margin,y);
		y+=metrics.getHeight()+lineSpacing;

      }
    }
  }
}

/**
 * Marks the wrap stale when the new width differs from the wrap width, then lets the superclass
 * resize.
 */
public void setSize(int width,int height) {

             if (width!=this.width) textDirty=true;
		super.setSize(width,height);
	}
}
