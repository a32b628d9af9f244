/*
 * Borderless AWT window that shows an image with an optional progress bar under it, framed by
 * three shaded rectangles. The constructor sizes the window from the width and height that
 * initComponents computes, and subclasses can override initComponents to add their own parts.
 * Instances share one static frame, which is the owner when none is given. In splash mode that
 * frame is kept tiny and off screen so it can still take focus.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;

public class SplashWindow extends Window implements SplashDialog {

  public static final GridBagConstraints defaultConstraints = null;


  public GridBagPanel contentPanel;
  public GridBagPanel progressPanel;
  public ImageCanvas imagePanel;

  public Image image;

  public Component progressBar;
  public boolean hasProgress;

  public static Frame sharedFrame = new Frame();
  public final boolean useSplash;

  public int width = 0;
  public int height = 0;

  public boolean initialized = false;

  private Frame owner = null;


  public SplashWindow(Image image, boolean hasProgress, boolean useSplash, Frame owner) {
    super(owner!=null ? owner : SplashWindow.sharedFrame);

    // Because sharedFrame is static, a given owner also replaces the shared frame for every later
    // SplashWindow.
    if(owner != null) {
      sharedFrame = owner;
    }

    this.image = image;
    this.hasProgress = hasProgress;
    this.useSplash = useSplash;
    if (useSplash) {
      sharedFrame.setIconImage(WindowUtil.loadImage("com/zerog/ia/installer/images/installIcon.gif"));
      sharedFrame.setLocation(-2000, -2000); // So you can't see the thing, but it'll still focus
      sharedFrame.setSize(1, 1);
    }

    setBackground(Colors.getBackground());

    initComponents();

    add("Center", contentPanel);
    setSize(width, height);

  }

  public void initComponents() {

    contentPanel = createContentPanel();
    imagePanel = new ImageCanvas();
    imagePanel.setImage(image);

    int spacing = 3;
    contentPanel.addComponent(imagePanel, 0, 0, 1, 1, 0, new Insets(spacing, spacing, spacing, spacing), GridBagConstraints.CENTER, 0.0, 0.0);
    // Width and height are the image panel's current size plus 6, covering the 3-pixel inset on
    // each side; a 400x300 panel gives 406x306.
    width = imagePanel.getSize().width + 6;
    height = imagePanel.getSize().height + 6;

    // progress panel
    if (hasProgress) {
      progressPanel = new GridBagPanel();
      progressBar = (Component) ProgressBarFactory.createProgressBar(1);
      ((ProgressIndicator) progressBar).setValue(5);
      progressPanel.addComponent(progressBar, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);

      progressBar.setSize(new Dimension(200, 16));

      contentPanel.addComponent(progressPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(5, 2 * spacing, 10, 2 * spacing), GridBagConstraints.CENTER, 0.0, 1.0);

      // With the bar at 200x16, its area needs 206 wide and 16 plus 18, so 34, high; the 406x306
      // example keeps its width and becomes 406x340.
      int pw = progressBar.getSize().width + 6;
      int ph = progressBar.getSize().height + 6 * spacing;
      if (pw > width) {
        width = pw;
      }
      height += ph;
    }
  }

  public GridBagPanel createContentPanel() {
    return(new GridBagPanel() {
      public void update(Graphics g) {
        paint(g);
      }

      public void paint(Graphics g) {
        super.paint(g);

        int maxX = getSize().width - 1;
        int maxY = getSize().height - 1;

        // Draws three one-pixel frames with the darkest outside: the edge at 0 is darkened four
        // times, the one at 1 twice, and the one at 2 once.
        g.setColor(Colors.getBackground().darker().darker());
        g.drawRect(1, 1, maxX - 2, maxY - 2);
        g.setColor(Colors.getBackground().darker().darker().darker().darker());
        g.drawRect(0, 0, maxX, maxY);
        g.setColor(Colors.getBackground().darker());
        g.drawRect(2, 2, maxX - 4, maxY - 4);
      }
    });
  }

  public void setVisible(boolean splashVisible) {
    if (splashVisible) {
      WindowUtil.centerWindow(this);

      super.setVisible(true);
      // The shared frame is shown, disabled, after the window, and toFront then raises the splash
      // above it; when hiding, the frame goes first.
      if (useSplash) {
        sharedFrame.setEnabled(false);
        sharedFrame.setVisible(true);
      }
      toFront();
    } else {
      if (useSplash) {
        sharedFrame.setVisible(false);
      }
      super.setVisible(false);
    }
  }

  public void dispose() {

    // Flushes the image's cached resources before the window is released.
    image.flush();
    super.dispose();
  }

  public ProgressIndicator getProgressBar() {
    return (ProgressIndicator) progressBar;
  }


  /**
   * The frame given to setOwner. This overrides Window.getOwner, which AWT itself also calls, so
   * until setOwner is called it answers the window's own owner (the frame given to the
   * constructor, or the shared frame).
   */
  public Frame getOwner() {
    return(this.owner != null ? this.owner : (Frame) super.getOwner());
  }

  public void setOwner(Frame f) {
    this.owner = f;
  }

}
