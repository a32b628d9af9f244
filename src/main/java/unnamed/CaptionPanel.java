/*
 * Shows a caption in a single WrappingLabel that fills a grid-bag panel, drawing a border around
 * it. paint first rewraps the label to the parent's current width, then draws. All four size
 * getters keep the superclass width but replace the height with InstallerFonts.panelOffset, so
 * layouts cannot stretch or shrink it vertically.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/** A panel with a wrapping caption label and a fixed height.
 */
public class CaptionPanel extends GridBagPanel {

    public WrappingLabel label;

    public CaptionPanel() {
        this( "" );
    }

    public CaptionPanel( String text ) {
        // By default the label gets 4 pixels of space below it and none elsewhere.
        this( text, new Insets(0,0,4,0) );
    }

    public CaptionPanel( String text, Insets spacing ) {
        super();
        label = new WrappingLabel( text );
        setFont(InstallerFonts.captionFont);
		// Both weights of 1.0 and BOTH fill let the label take up the whole panel, inset by the
		// given spacing.
		addWithConstraints(label,0,0,0,0,GridBagConstraints.BOTH,spacing,GridBagConstraints.NORTHWEST,1.0,1.0);
    }



    public void setText( String text ) {
        label.setText(text);
    }


	/**
     The caption panel takes no keyboard focus.
     */
	public boolean isFocusTraversable() {
		return false;
	}



    public void paint( Graphics g ) {
        // The wrap width comes from the parent, not this panel, so the text rewraps whenever the
        // container is resized.
        int lbl_w = getParent().getSize().width;

        label.setWrapWidth(lbl_w);
        super.paint(g);

        // Outside Mac OS X, and unless the requested UI mode is 2, two rectangles one pixel apart,
        // darker then brighter, give an etched edge; otherwise a single darker line is drawn.
        if( Platform.isMacOSX==false && InstallerModeController.getRequestedUIMode()!=2 ) {
            g.setColor( Colors.getBackground().darker() );
            g.drawRect( 0, 0, this.getSize().width-2, this.getSize().height-2 );
            g.setColor( Colors.getBackground().brighter() );
            g.drawRect( 1, 1, this.getSize().width-2, this.getSize().height-2 );
        } else {
            g.setColor( Colors.getBackground().darker().darker() );
            g.drawRect( 1, 1, this.getSize().width-2, this.getSize().height-2 );
        }
    }


    // The height is always fixed, whatever the layout asks for.
    public Dimension getSize() {
        // A 300x50 size from the superclass comes back as 300 wide by panelOffset high.
        Dimension size = super.getSize();
        return new Dimension(size.width, InstallerFonts.panelOffset);
    }

    public Dimension getMaximumSize() {
        Dimension size = super.getMaximumSize();
        return new Dimension(size.width, InstallerFonts.panelOffset);
    }

    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        return new Dimension(size.width, InstallerFonts.panelOffset);
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return new Dimension(size.width, InstallerFonts.panelOffset);
    }
}
