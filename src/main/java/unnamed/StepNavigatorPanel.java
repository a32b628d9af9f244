/*
 * Builds the navigation bar: four MultiLabelButtons sized against every navigator label, a
 * progress component and a brand line painted along the top. The constructor measures the brand
 * text, creates the buttons and lays them out in grid row 0, exit first. setInstallMode rebuilds
 * the row, showInstallState replaces the progress component with the buttons, and
 * addContentComponent places the progress component beside the exit button.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;

public class StepNavigatorPanel
  extends GridBagPanel
  implements StepNavigator {

  public MultiLabelButton exitButton;
  public MultiLabelButton prevButton;
  public MultiLabelButton nextButton;
  public MultiLabelButton installButton;
  public Component contentComponent;

  public static int margin = 10;
  public int brandWidth;
  public int brandAscent;
  public Font brandFont;

  private boolean installMode = false;
  private boolean colorMode = true;
  
  private boolean brandingVisible = true;

  public StepNavigatorPanel() {

    brandFont = InstallerFonts.hintFont;

    FontMetrics fontMetrics =
      Toolkit.getDefaultToolkit().getFontMetrics(brandFont);

    // The width and ascent of the brand text set where the rule starts and where the text's
    // baseline sits.
    brandWidth = fontMetrics.stringWidth("InstallAnywhere by Example Soft");
    brandAscent = fontMetrics.getAscent();

    createButtons();
    layoutButtons();
  }

  public void setColorMode(boolean m) {
    colorMode = m;
  }

  public void createButtons() {
    exitButton = new MultiLabelButton(StepNavigator.exitLabel, StepNavigator.buttonLabels);

    prevButton = new MultiLabelButton(StepNavigator.prevLabel, StepNavigator.buttonLabels);

    nextButton = new MultiLabelButton(StepNavigator.nextLabel, StepNavigator.buttonLabels);

    // The install button starts with the help label; the shared label list still sizes it like the
    // others.
    installButton = new MultiLabelButton(StepNavigator.helpLabel, StepNavigator.buttonLabels);
	
	contentComponent = (Component)ProgressBarFactory.createProgressBar(1);
	// Keeps the preferred width but sets the height to 16.
	contentComponent.setSize(new Dimension(contentComponent.getPreferredSize().width, 16));
  }
  
  public void layoutButtons() {
    addButtons(true);
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    Dimension sz = getSize();

    int rightEdge = sz.width - StepNavigatorPanel.margin;

    g.setFont(brandFont);

		if(brandingVisible) {
		  // In color mode the brand text is embossed, with a lighter copy one pixel right under a
		  // darker one one pixel up. A two-line rule runs at half the ascent from half a margin
		  // past the text to the right margin; with margin 10 and text width 180 it starts at x
		  // 195. Otherwise the text and a single rule are black.
		  if (colorMode) {
	      g.setColor(getBackground().brighter());
	      g.drawString("InstallAnywhere by Example Soft",
	                   StepNavigatorPanel.margin + 1, brandAscent);
	      g.setColor(getBackground().darker());
	      g.drawString("InstallAnywhere by Example Soft",
	                   StepNavigatorPanel.margin, brandAscent - 1);
	      g.setColor(getBackground().darker());
	
	      g.drawLine(StepNavigatorPanel.margin + brandWidth + StepNavigatorPanel.margin/2, brandAscent / 2, rightEdge, brandAscent / 2);
	      g.setColor(getBackground().brighter());
	      g.drawLine(StepNavigatorPanel.margin + brandWidth + StepNavigatorPanel.margin/2, brandAscent / 2 + 1, rightEdge, brandAscent / 2 + 1);
	
	    }
	    else {
	      g.setColor(Color.black);
	      g.drawString("InstallAnywhere by Example Soft",
	                   StepNavigatorPanel.margin + 1, brandAscent);
	      g.setColor(Color.black);
	
	      g.drawLine(StepNavigatorPanel.margin + brandWidth + StepNavigatorPanel.margin/2, brandAscent / 2 + 1, rightEdge, brandAscent / 2 + 1);
	    }	
		}
    
  }

  public void setInstallMode(boolean on) {
    this.installMode = on;

    // The whole row is cleared and rebuilt, so the new mode decides whether the install button is
    // present.
    this.removeAll();

    layoutButtons();
  }



  private void addButtons(boolean addExit) {
	// Columns count up from 1 after the exit button. Horizontal weight 1.0 goes to the install
	// button in install mode and to the previous button otherwise, so that cell takes the spare
	// width. Only the next button has a right inset.
	int next = 1;

    if (addExit) {
      addWithConstraints(exitButton, 0, 0, 1, 1, 0, new Insets(StepNavigatorPanel.margin * 2, StepNavigatorPanel.margin, StepNavigatorPanel.margin, 0), GridBagConstraints.WEST, 0.0d, 0.0d);
    }

    if (installMode) {
      
      addWithConstraints(installButton, next++, 0, 1, 1, 0, new Insets(StepNavigatorPanel.margin * 2, StepNavigatorPanel.margin, StepNavigatorPanel.margin, 0), GridBagConstraints.WEST, 1.0d, 0.0d);
    }
    addWithConstraints(prevButton, next++, 0, 1, 1, 0, new Insets(StepNavigatorPanel.margin * 2, StepNavigatorPanel.margin, StepNavigatorPanel.margin, 0), GridBagConstraints.EAST, ((installMode) ? (0.0d) : (1.0d)), 0.0d);
    
    addWithConstraints(nextButton, next++, 0, 1, 1, 0, new Insets(StepNavigatorPanel.margin * 2, StepNavigatorPanel.margin, StepNavigatorPanel.margin, StepNavigatorPanel.margin), GridBagConstraints.EAST, 0.0d, 0.0d);
  }


  public void showInstallState() {
    // Exit remains from the earlier layout, so the buttons are re-added without it. Adding a
    // component already in this container moves it rather than duplicating it.
    remove(contentComponent);
    addButtons(false);

    prevButton.setEnabled(false);
    installButton.setEnabled(true);

    // In flat or focus style, Enter then triggers next; if there is no root pane, the exception is
    // ignored.
    if (Platform.flatStyle || Platform.focusStyle) {
      try {
        getRootPane().setDefaultButton(nextButton);
      } catch (Exception e) {}
    }

    validate();
    repaint();
  }


  public void hideNavigationButtons() {
    remove(nextButton);
    remove(prevButton);
    remove(installButton);

    validate();
    repaint();
  }

  public ProgressIndicator addContentComponent() {
    // The left inset lines the component up past the 174-pixel side panel: an 80-pixel exit button
    // gives 174 - 80 + 10 = 104. The component takes column 1 with fill value 2, which is
    // horizontal.
    int leftAligner = 174 - exitButton.getWidth() + StepNavigatorPanel.margin;

    addWithConstraints(contentComponent, 1, 0, 1, 1, 2, new Insets(StepNavigatorPanel.margin * 2, leftAligner, StepNavigatorPanel.margin, StepNavigatorPanel.margin), GridBagConstraints.EAST, 1.0d, 0.0d);

    validate();
    repaint();

    // The cast fails unless ProgressBarFactory.createProgressBar(1) returned a ProgressIndicator.
    return (ProgressIndicator)contentComponent;
  }


  public ProgressIndicator getContentComponent() {
    return (ProgressIndicator)contentComponent;
  }

  public ButtonControl getExitButton() {
    return exitButton;
  }

  
  public ButtonControl getInstallButton() {
    return installButton;
  }

  
  public ButtonControl getPrevButton() {
    return prevButton;
  }

  
  public ButtonControl getNextButton() {
    return nextButton;
  }
  
  
  public void setBrandingVisible(boolean b) {
  	brandingVisible = b;
  }
}
