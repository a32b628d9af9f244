/*
 * Builds a bottom navigation strip of four labelled buttons in one grid row, a progress component
 * that can be placed in the row, and a caption with an etched or black rule drawn along the top
 * edge. The constructor measures the caption once so paint can start the rule right after it, then
 * creates and lays out the components. setInstallMode rebuilds the whole row, while
 * showInstallState and addContentComponent take the progress component out of or put it into
 * column 1, so the layout at any moment depends on the order of these calls.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;

public class ButtonBar extends GridBagPanel implements StepNavigator
{

    private boolean embossed = true;
    private boolean extraButtonShown = false;
    private boolean showBanner = true;

    public MultiLabelButton firstButton;
    public MultiLabelButton secondButton;
    public MultiLabelButton thirdButton;
    public MultiLabelButton extraButton;
    public Component dynamicComponent;
    /**
     * Static, so it is shared by every instance; it sets the button insets, the caption's x
     * position and both ends of the rule.
     */
    public static int margin = 10;
    public int footerWidth;
    public int footerAscent;
    public Font footerFont = InstallerFonts.hintFont;
    public ButtonBar()
    {
        // Measured through the toolkit because the constructor runs before the component has a
        // Graphics to ask.
        FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(this.footerFont);
        this.footerWidth = metrics.stringWidth("InstallAnywhere by Example Vendor");
        this.footerAscent = metrics.getAscent();
        this.createButtons();
        this.initLayout();
    }

    public void createButtons()
    {
        this.firstButton = new MultiLabelButton(StepNavigator.exitLabel, StepNavigator.buttonLabels);
        this.secondButton = new MultiLabelButton(StepNavigator.prevLabel, StepNavigator.buttonLabels);
        this.thirdButton = new MultiLabelButton(StepNavigator.nextLabel, StepNavigator.buttonLabels);
        this.extraButton = new MultiLabelButton(StepNavigator.helpLabel, StepNavigator.buttonLabels);
        // The factory's result is used as a Component here and as a ProgressIndicator in the
        // getters, so it must be both; its height is pinned to 16 pixels while keeping its
        // preferred width.
        this.dynamicComponent = (Component)ProgressBarFactory.createProgressBar(1);
        this.dynamicComponent.setSize(new Dimension(this.dynamicComponent.getPreferredSize().width, 16));
    }

    public void setColorMode(boolean embossed)
    {
        this.embossed = embossed;
    }

    public void initLayout()
    {
        this.layoutButtons(true);
    }

    /**
     * Each added button takes the next value of the column counter: with the extra button shown
     * the order is exit 0, extra 1, previous 2, next 3, otherwise previous 1 and next 2. The
     * weight argument of 1.0 goes to the extra button when it is shown, otherwise to the previous
     * button.
     */
    private void layoutButtons(boolean includeFirst)
    {
        int column = 1;
        if(includeFirst)
        {
            this.addWithConstraints(this.firstButton, 0, 0, 1, 1, 0, new Insets(margin * 2, margin, margin, 0), 17, 0.0D, 0.0D);
        }
        if(this.extraButtonShown)
        {
            this.addWithConstraints(this.extraButton, column++, 0, 1, 1, 0, new Insets(margin * 2, margin, margin, 0), 17, 1.0D, 0.0D);
        }
        this.addWithConstraints(this.secondButton, column++, 0, 1, 1, 0, new Insets(margin * 2, margin, margin, 0), 13, this.extraButtonShown ? 0.0D : 1.0D, 0.0D);
        this.addWithConstraints(this.thirdButton, column++, 0, 1, 1, 0, new Insets(margin * 2, margin, margin, margin), 13, 0.0D, 0.0D);

    }

    public void setInstallMode(boolean extraButtonShown)
    {
        this.extraButtonShown = extraButtonShown;
        this.removeAll();
        this.initLayout();
    }

    /**
     * Overrides AWT update, which would clear the area first, so repaints go straight to paint.
     */
    public void update(Graphics graphics)
    {
        this.paint(graphics);
    }

    public void paint(Graphics graphics)
    {
        super.paint(graphics);
        // Worked example: on a 500-pixel-wide bar with a 150-pixel caption, the rule runs from x =
        // 10 + 150 + 5 = 165 to 490, at half the caption's ascent.
        int lineEnd = this.getSize().width - margin;
        graphics.setFont(this.footerFont);
        if(this.showBanner)
        {
            if(this.embossed)
            {
                // Etched text followed by an etched rule
                graphics.setColor(this.getBackground().brighter());
                // The light copy sits one pixel right of and below the dark copy, and the two rule
                // lines are likewise one pixel apart, dark above light.
                graphics.drawString("InstallAnywhere by Example Vendor", margin + 1, this.footerAscent);
                graphics.setColor(this.getBackground().darker());
                graphics.drawString("InstallAnywhere by Example Vendor", margin, this.footerAscent - 1);
                graphics.setColor(this.getBackground().darker());
                graphics.drawLine(margin + this.footerWidth + margin / 2, this.footerAscent / 2, lineEnd, this.footerAscent / 2);
                graphics.setColor(this.getBackground().brighter());
                graphics.drawLine(margin + this.footerWidth + margin / 2, this.footerAscent / 2 + 1, lineEnd, this.footerAscent / 2 + 1);
            } else
            {
                graphics.setColor(Color.black);
                graphics.drawString("InstallAnywhere by Example Vendor", margin + 1, this.footerAscent);
                graphics.setColor(Color.black);
                graphics.drawLine(margin + this.footerWidth + margin / 2, this.footerAscent / 2 + 1, lineEnd, this.footerAscent / 2 + 1);
            }
        }
    }

    /**
     * Removes the progress component, re-adds the extra (when shown), previous and next buttons
     * from column 1 while leaving the exit button in place, then enables the extra button, which
     * getInstallButton also returns, and disables previous.
     */
    public void showInstallState()
    {
        this.remove(this.dynamicComponent);
        this.layoutButtons(false);
        this.extraButton.setEnabled(true);
        this.secondButton.setEnabled(false);
        this.validate();
        this.repaint();
    }

    public void hideNavigationButtons()
    {
        this.remove(this.thirdButton);
        this.remove(this.secondButton);
        this.remove(this.extraButton);
    }

    public ButtonControl getInstallButton()
    {
        return this.extraButton;
    }

    public ProgressIndicator addContentComponent()
    {
        // The left inset depends on the exit button's width: an 80-pixel button gives 174 - 80 +
        // 10 = 104, and a zero width before layout gives 184.
        int leftInset = 174 - this.firstButton.getSize().width + margin;
        this.addWithConstraints(this.dynamicComponent, 1, 0, 1, 1, 2, new Insets(margin * 2, leftInset, margin, margin), 13, 1.0D, 0.0D);
        this.validate();
        this.repaint();
        return (ProgressIndicator)this.dynamicComponent;
    }

    public ProgressIndicator getContentComponent()
    {
        return (ProgressIndicator)this.dynamicComponent;
    }

    public ButtonControl getExitButton()
    {
        return this.firstButton;
    }

    public ButtonControl getPrevButton()
    {
        return this.secondButton;
    }

    public ButtonControl getNextButton()
    {
        return this.thirdButton;
    }

    public void setBrandingVisible(boolean showBanner)
    {
        this.showBanner = showBanner;
    }
}
