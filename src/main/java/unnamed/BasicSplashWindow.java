/*
 * Builds a borderless splash window that shows an image, optionally with a progress bar below it.
 * It wraps a JWindow, or a JFrame when the object is a LocaleSelectionDialog, instead of extending
 * one. The constructor chooses the window and sets up the static shared frame. It then calls
 * buildContent, which fills contentPanel and computes width and height, adds contentPanel to the
 * window and sizes it. setVisible centers the window and, when useSharedFrame is set, shows or
 * hides the shared frame with it. sharedFrame is static, so a non-null frame passed to any
 * constructor replaces it for every instance created later.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * Wraps a Window rather than extending one. Many UiContainer methods here do nothing or forward
 * to that window.
 */
public class BasicSplashWindow implements SplashDialog {
    public Window window;
    public static final GridBagConstraints defaultConstraints = null;
    public GridBagPanel contentPanel;
    public GridBagPanel progressPanel;
    public ImageComponent imagePanel;
    public Image image;
    public Component progressBar;
    public boolean showProgress;
    /**
     * Created when the class loads and used as the owner of each JWindow; a constructor given a
     * non-null frame replaces it for all later windows.
     */
    public static Frame sharedFrame = new JFrame();
    public final boolean useSharedFrame;
    public int width = 0;
    public int height = 0;
    public boolean disposed = false;
    private Frame owner = null;

    public BasicSplashWindow(Image image, boolean showProgress, boolean useSharedFrame, Frame frame) {
        if (frame != null) {
            sharedFrame = frame;
        }
        // This check runs in the superclass constructor, so a LocaleSelectionDialog gets a JFrame.
        // Close operation 0 is DO_NOTHING_ON_CLOSE, so the frame stays shown when the user tries
        // to close it.
        if (this instanceof LocaleSelectionDialog) {
            this.window = new JFrame();
            ((JFrame) this.window).setDefaultCloseOperation(0);
            ((JFrame) this.window).setIconImage(WindowUtil.loadImage("com/zerog/ia/installer/images/installIcon.gif", this.window));
        } else {
            this.window = new JWindow(sharedFrame);
        }
        this.image = image;
        this.showProgress = showProgress;
        this.useSharedFrame = useSharedFrame;
        if (useSharedFrame) {
            // The shared frame only carries the icon and is kept off screen.
            sharedFrame.setIconImage(WindowUtil.loadImage("com/zerog/ia/installer/images/installIcon.gif"));
            sharedFrame.setLocation(-2000, -2000);
            sharedFrame.setSize(1, 1);
        }
        // buildContent can be overridden and is called here, before subclass field initializers
        // run. A subclass field assigned in an override keeps its value only if it has no
        // initializer, because an initializer would overwrite it once this constructor returns.
        this.buildContent();
        if (this.window instanceof JWindow) {
            ((JWindow) this.window).getContentPane().add("Center", this.contentPanel);
        } else {
            ((JFrame) this.window).getContentPane().add("Center", this.contentPanel);
        }
        // Uses the width and height that buildContent computed, not a packed size.
        this.window.setSize(this.width, this.height);
    }

    public void buildContent() {
        int requiredWidth;
        this.contentPanel = this.createContentPanel();
        this.imagePanel = new ImageComponent();
        this.imagePanel.setImage(this.image);
        this.contentPanel.addWithConstraints(this.imagePanel, 0, 0, 1, 1, 0, new Insets(3, 3, 3, 3), 10, 0.0, 0.0);
        // Adds 6 for the 3-pixel insets on each side. For example, a 400x300 image gives a 406x306
        // window before the progress row is added.
        this.width = this.imagePanel.getSize().width + 6;
        this.height = this.imagePanel.getSize().height + 6;
        if (this.showProgress) {
            this.progressPanel = new GridBagPanel();
            // Type 1 asks the factory for a determinate bar; the cast to Component assumes each
            // returned indicator is an AWT component.
            this.progressBar = (Component) ProgressBarFactory.createProgressBar(1);
            ((ProgressIndicator) this.progressBar).setValue(5);
            this.progressPanel.addWithConstraints(this.progressBar, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 10, 0.0, 0.0);
            this.progressBar.setSize(new Dimension(200, 16));
            this.contentPanel.addWithConstraints(this.progressPanel, 0, 1, 1, 1, 2, new Insets(5, 6, 10, 6), 10, 0.0, 1.0);
            // With a 200x16 bar, requiredWidth is 206 and the height grows by 34. A 150-pixel-wide
            // image therefore widens from 156 to 206, while a wider image keeps its own width.
            requiredWidth = this.progressBar.getSize().width + 6;
            int extraHeight = this.progressBar.getSize().height + 18;
            if (requiredWidth > this.width) {
                this.width = requiredWidth;
            }
            this.height += extraHeight;
        }
    }

    public GridBagPanel createContentPanel() {
        // The anonymous panel paints three nested one-pixel frames in shades of the background.
        // The outer frame is darkened four times, the next one in is darkened twice, and the
        // innermost once.
        return new GridBagPanel(){

            @Override
            public void paintComponent(Graphics graphics) {
                super.paintComponent(graphics);
                // right and bottom are the last pixel coordinates, because drawRect covers width +
                // 1 pixels.
                int right = this.getSize().width - 1;
                int bottom = this.getSize().height - 1;
                graphics.setColor(Colors.getBackground().darker().darker());
                graphics.drawRect(1, 1, right - 2, bottom - 2);
                graphics.setColor(Colors.getBackground().darker().darker().darker().darker());
                graphics.drawRect(0, 0, right, bottom);
                graphics.setColor(Colors.getBackground().darker());
                graphics.drawRect(2, 2, right - 4, bottom - 4);
            }
        };
    }

    @Override
    public void setVisible(boolean visible) {
        // Centering happens before the window is shown. The shared frame, disabled and off screen,
        // is made visible before the splash window itself.
        if (visible) {
            WindowUtil.centerWindow(this.window);
            if (this.useSharedFrame) {
                sharedFrame.setEnabled(false);
                sharedFrame.setVisible(true);
            }
            this.window.setVisible(true);
        } else {
            if (this.useSharedFrame) {
                sharedFrame.setVisible(false);
            }
            this.window.setVisible(false);
        }
    }

    public void dispose() {
        // image must be non-null here; flushing releases its cached pixel data before the window
        // is disposed.
        this.image.flush();
        this.window.dispose();
    }

    @Override
    public ProgressIndicator getProgressBar() {
        return (ProgressIndicator) this.progressBar;
    }

    @Override
    public Frame getOwner() {
        return this.owner;
    }

    @Override
    public void setOwner(Frame frame) {
        this.owner = frame;
    }

    @Override
    public boolean isVisible() {
        return this.window.isVisible();
    }

    @Override
    public void setFont(Font font) {}

    @Override
    public Font getFont() {
        return this.window.getFont();
    }

    @Override
    public void show() {
        this.window.setVisible(true);
    }

    @Override
    public Dimension getSize() {
        return this.window.getSize();
    }

    /**
     * isShowing and isEnabled report false whatever the wrapped window's state is.
     */
    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {}

    @Override
    public Color getBackground() {
        return this.window.getBackground();
    }

    @Override
    public void setForeground(Color color) {}

    @Override
    public void setBackground(Color color) {}

    @Override
    public void setSize(int width, int height) {}

    @Override
    public Container getParent() {
        return this.window.getParent();
    }

    @Override
    public void repaint() {}

    @Override
    public void requestFocus() {}

    /**
     * The argument is not added anywhere; the wrapped window is returned instead.
     */
    @Override
    public Component add(Component component) {
        return this.window;
    }

    @Override
    public void transferFocus() {}

    @Override
    public void setCursor(Cursor cursor) {}

    @Override
    public void setName(String string) {}
}
