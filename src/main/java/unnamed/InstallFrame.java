/*
 * Main installer window: a fixed-size frame whose image panel draws an optional scaled background
 * behind a title label, an optional side decoration, a bordered content area and a navigation
 * button bar. The constructor reads its layout and image options from the
 * InstallFrameConfigurator, builds the components in initComponents, places them in
 * layoutComponents and only then loads the background image, since the image panel must exist
 * first. Callers swap wizard content in through showContainer, drive the side decoration through
 * setLabelImage, setIconList and setCurrentIndex, and block input through setEnabled, which raises
 * the focus-holding glass pane. Event add and remove notifications are forwarded to one optional
 * listener.
 */
package unnamed;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.InstallFrameConfigurator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.beans.Beans;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;

public class InstallFrame extends JFrame
    implements InstallFrameView, MediaEventListener
{

    public InstallFrame(String title, InstallFrameConfigurator configurator)
    {
        super(title);
        navigationListener = null;
        backgroundImage = null;
        labelVisible = true;
        labelImage = null;
        currentIndex = -1;
        // Close requests from the title bar do nothing (DO_NOTHING_ON_CLOSE), so closing is left
        // to any window listeners the caller adds.
        setDefaultCloseOperation(0);
        setFont(InstallerFonts.textFont);
        this.configurator = configurator;
        fitVertically = configurator.getFitBackgroundImageVertically();
        fitHorizontally = configurator.getFitBackgroundImageHorizontally();
        // stretched is false only when both fit flags are set; scaleImage uses it to choose
        // between scaling one axis with the aspect ratio kept and scaling exactly to the panel
        // size.
        stretched = !fitHorizontally || !fitVertically;
        initComponents();
        layoutComponents();
        // The background image is loaded only when the configurator enables it and the requested
        // UI mode is not 1; design time and run time resolve the file through different path
        // helpers.
        if(configurator.getUseBackgroundImage() && InstallerModeController.getRequestedUIMode() != 1)
            if(Beans.isDesignTime())
                updateBackgroundImage(WindowUtil.loadImage(Platform.getDesignTimePath(configurator.getBackgroundImagePath(), configurator.getBackgroundImageName())));
            else
                updateBackgroundImage(WindowUtil.loadImage(Platform.getRuntimePath(configurator.getBackgroundImagePath(), configurator.getBackgroundImageName())));
    }

    public void initComponents()
    {
        // Alignment 4 is SwingConstants.RIGHT, so the title sits at the right edge of its row.
        titleLabel = new JLabel("", 4);
        titleLabel.setFont(InstallerFonts.largeFont);
        panelColor = configurator.getInstallPanelColor();
        // In silent mode the panel color may come from the INSTALLPANEL_COLOR variable parsed as a
        // decimal RGB integer; if parsing fails the configurator's color is kept.
        if(InstallerModeController.isSilent())
            try
            {
                panelColor = new Color(Integer.parseInt(VariableManager.getInstance().substitute("$INSTALLPANEL_COLOR$")));
            }
            catch(NumberFormatException numberformatexception) { }
        titleLabel.setOpaque(false);
        contentPanel = new GridBagPanel() {

            // Draws a two-pixel bevel on the edges: outer right and bottom lines in a brighter
            // background, inner ones in the plain background, outer top and left lines in the
            // background darkened once, inner ones darkened four times.
            public void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                Color lightBG = Colors.getBackground().darker();
                Color lightLightBG = Colors.getBackground().darker().darker().darker().darker();
                Color darkBG = Colors.getBackground();
                g.setColor(Colors.getBackground().brighter());
                g.drawLine(getSize().width - 1, 0, getSize().width - 1, getSize().height - 1);
                g.drawLine(0, getSize().height - 1, getSize().width - 1, getSize().height - 1);
                g.setColor(darkBG);
                g.drawLine(getSize().width - 2, 1, getSize().width - 2, getSize().height - 2);
                g.drawLine(1, getSize().height - 2, getSize().width - 2, getSize().height - 2);
                g.setColor(lightBG);
                g.drawLine(0, 0, getSize().width - 1, 0);
                g.drawLine(0, 0, 0, getSize().height - 1);
                g.setColor(lightLightBG);
                g.drawLine(1, 1, getSize().width - 2, 1);
                g.drawLine(1, 1, 1, getSize().height - 2);
            }

        };
        contentPanel.setBackground(panelColor);
        glassPane = new BlockingGlassPane();
        buttonBar = new StepNavigatorPanel();
        // Each flag comes from an installer variable in silent mode, true only when it substitutes
        // to "true" in any letter case, and from the configurator otherwise; the same local serves
        // the color mode and then branding visibility.
        boolean colorMode = InstallerModeController.isSilent() ? VariableManager.getInstance().substitute("$ZEROG_BANNER_UI$").equalsIgnoreCase("true") : configurator.getZerogBannerUI();
        buttonBar.setColorMode(colorMode);
        buttonBar.setOpaque(false);
        colorMode = InstallerModeController.isSilent() ? VariableManager.getInstance().substitute("$PATH_SUBST$").equalsIgnoreCase("true") : configurator.getEnablePathSubst();
        buttonBar.setBrandingVisible(colorMode);
        imagePanel = new BackgroundImagePanel() {

            // All four size methods report the fixed InstallerFonts window size, so pack() sizes the
            // frame to it whatever the children need.
            public Dimension getSize()
            {
                return new Dimension(InstallerFonts.windowWidth, InstallerFonts.windowHeight);
            }

            public Dimension getPreferredSize()
            {
                return getSize();
            }

            public Dimension getMinimumSize()
            {
                return getSize();
            }

            public Dimension getMaximumSize()
            {
                return getSize();
            }

            // The image is drawn at the origin before super.paint draws the children, so it sits
            // behind them; a null image draws nothing.
            public void paint(Graphics g)
            {
                if(g != null && image != null)
                    g.drawImage(image, 0, 0, null);
                super.paint(g);
            }

            public void setBackgroundImage(Image image)
            {
                this.image = image;
                if(this.image != null)
                    scaleImage();
            }

            // Scales the background image once to the fixed panel size
            private synchronized void scaleImage()
            {
                // built makes scaling happen at most once per panel: after the first non-null
                // image is scaled, later images passed to setBackgroundImage are stored and drawn
                // at their own size.
                if(built)
                    return;
                Dimension size = getSize();
                if(image != null)
                {
                    // deltaW adds 2 pixels to each scaled dimension on platforms flagged
                    // padsScaledImages.
                    int deltaW = Platform.padsScaledImages ? 2 : 0;
                    built = true;
                    int height = image.getHeight(this);
                    int width = image.getWidth(this);
                    // With one fit flag set, that axis is scaled to the panel and the other gets
                    // -1, keeping the aspect ratio; a 300x200 image fitted horizontally to a
                    // 600-pixel-wide panel without padding becomes 600x400. With neither flag set
                    // the image stays unscaled.
                    if(isStretched(InstallFrame.this))
                    {
                        if(isFitHorizontal(InstallFrame.this))
                            image = image.getScaledInstance(size.width + deltaW, -1, 1);
                        if(isFitVertical(InstallFrame.this))
                            image = image.getScaledInstance(-1, size.height + deltaW, 1);
                    } else
                    {
                        // Both flags set: width and height are both replaced by the panel size,
                        // forcing the image to the panel's exact dimensions whatever its aspect
                        // ratio.
                        if(isFitHorizontal(InstallFrame.this))
                            width = size.width + deltaW;
                        if(isFitVertical(InstallFrame.this))
                            height = size.height + deltaW;
                        image = image.getScaledInstance(width, height, 1);
                    }
                    // Blocks until the scaled image has loaded, then prepares it at its own size
                    // so the first paint can draw it.
                    WindowUtil.waitForImage(image, this);
                    prepareImage(image, image.getWidth(this), image.getHeight(this), this);
                }
            }

            public Image image;
            private boolean built;

            {
                image = null;
                built = false;
                setOpaque(false);
            }
        };
        // Exactly one side decoration is built: a BevelPanel for any decoration type other than 2,
        // otherwise a StepListPanel with three 16x16 state icons and an optional 170x305
        // background; the other field stays null.
        if(configurator.getDecorationType() != 2)
        {
            bevelPanel = new BevelPanel(configurator.getBevelDecoration());
        } else
        {
            Image current = null;
            Image previous = null;
            Image future = null;
            if(Beans.isDesignTime())
            {
                current = WindowUtil.loadScaledImage(Platform.getDesignTimePath(configurator.getCurrentLabelIconPath(), configurator.getCurrentLabelIconName()), null, 16, 16);
                previous = WindowUtil.loadScaledImage(Platform.getDesignTimePath(configurator.getPreviousLabelIconPath(), configurator.getPreviousLabelIconName()), null, 16, 16);
                future = WindowUtil.loadScaledImage(Platform.getDesignTimePath(configurator.getFutureLabelIconPath(), configurator.getFutureLabelIconName()), null, 16, 16);
            } else
            {
                current = WindowUtil.loadScaledImage(Platform.getRuntimePath(configurator.getCurrentLabelIconPath(), configurator.getCurrentLabelIconName()), null, 16, 16);
                previous = WindowUtil.loadScaledImage(Platform.getRuntimePath(configurator.getPreviousLabelIconPath(), configurator.getPreviousLabelIconName()), null, 16, 16);
                future = WindowUtil.loadScaledImage(Platform.getRuntimePath(configurator.getFutureLabelIconPath(), configurator.getFutureLabelIconName()), null, 16, 16);
            }
            labelPanel = new StepListPanel(configurator.getBevelDecoration(), current, previous, future);
            if(configurator.getUseLabelBackgroundImage())
                if(Beans.isDesignTime())
                    labelPanel.setBackgroundImage(WindowUtil.loadScaledImage(Platform.getDesignTimePath(configurator.getLabelBackgroundImagePath(), configurator.getLabelBackgroundImageName()), labelPanel, 170, 305));
                else
                    labelPanel.setBackgroundImage(WindowUtil.loadScaledImage(Platform.getRuntimePath(configurator.getLabelBackgroundImagePath(), configurator.getLabelBackgroundImageName()), labelPanel, 170, 305));
        }
    }

    public void layoutComponents()
    {
        // Row 0 holds the title across all columns, row 1 the optional side decoration in column 0
        // followed by the content panel, and row 2 the button bar.
        imagePanel.addWithConstraints(titleLabel, 0, 0, 0, 1, 2, new Insets(5, 10, 0, 10), 13, 1.0D, 0.0D);
        int screenOverlay = 0;
        // screenOverlay is the content panel's column, 1 only when a side panel takes column 0.
        // Type 2 puts the step list there, type 1 the bevel panel; any other type gets the bevel
        // panel only in requested UI mode 2, otherwise content starts at column 0.
        if(configurator.getDecorationType() != 1 && (configurator.getDecorationType() == 2 || InstallerModeController.getRequestedUIMode() != 2))
        {
            if(configurator.getDecorationType() == 2)
                imagePanel.addWithConstraints(labelPanel, screenOverlay++, 1, 1, 1, 0, new Insets(5, 10, 0, 0), 18, 0.0D, 1.0D);
        } else
        {
            imagePanel.addWithConstraints(bevelPanel, screenOverlay++, 1, 1, 1, 0, new Insets(5, 10, 0, 0), 18, 0.0D, 1.0D);
        }
        imagePanel.addWithConstraints(contentPanel, screenOverlay, 1, 0, 1, 1, new Insets(5, 10, 0, 10), 18, 1.0D, 1.0D);
        imagePanel.addWithConstraints(buttonBar, 0, 2, 0, 0, 2, new Insets(5, 0, 0, 0), 10, 1.0D, 0.0D);
        getContentPane().add(imagePanel);
        // The glass pane is installed last and stays hidden until setEnabled(false) shows it.
        setGlassPane(glassPane);
    }

    public void showContainer(Container container)
    {
        // The container (the wizard's stack of panels) takes the content panel background and
        // replaces any previous content.
        displayedContainer = container;
        displayedContainer.setBackground(contentPanel.getBackground());
        contentPanel.removeAll();
        contentPanel.addWithConstraints(container, 0, 0, 1, 1, 1, new Insets(10, 10, 10, 10), 10, 1.0D, 1.0D);
    }

    /**
     * Returns null when the decoration type is 2, since only the step list panel is built then.
     */
    public Component getBevelPanel()
    {
        return bevelPanel;
    }

    private void updateBackgroundImage(Image image)
    {
        // Ignored when background images are off, the image is null, or it is the instance already
        // shown; once the panel has scaled an image, a new one is passed on unscaled.
        if(configurator.getUseBackgroundImage() && image != null && backgroundImage != image)
        {
            backgroundImage = image;
            imagePanel.setBackgroundImage(backgroundImage);
        }
    }

    public void setLabelImage(Image image)
    {
        // Only decoration type 1 reacts. A non-null image replaces the bevel image if it is a
        // different instance and re-adds the panel to column 0 if a null had hidden it. A null
        // image in requested UI mode 2 clears the bevel image but keeps the panel laid out;
        // otherwise it removes the panel. labelVisible starts true, matching the panel added in
        // layoutComponents.
        if(configurator.getDecorationType() == 1)
            if(bevelPanel != null && image != null)
            {
                if(labelImage != image)
                {
                    labelImage = image;
                    bevelPanel.setImage(labelImage);
                }
                if(!labelVisible)
                {
                    imagePanel.addWithConstraints(bevelPanel, 0, 1, 1, 1, 0, new Insets(5, 10, 0, 0), 18, 0.0D, 1.0D);
                    imagePanel.invalidate();
                    imagePanel.validate();
                    imagePanel.repaint();
                }
                labelVisible = true;
            } else
            if(bevelPanel != null)
                if(InstallerModeController.getRequestedUIMode() == 2)
                {
                    labelImage = image;
                    bevelPanel.setImage((Image) null);
                } else
                {
                    if(labelVisible)
                    {
                        imagePanel.remove(bevelPanel);
                        imagePanel.invalidate();
                        imagePanel.validate();
                        imagePanel.repaint();
                    }
                    labelVisible = false;
                }
    }

    /**
     * Without a step list panel, that is for any decoration type other than 2, icon list and index
     * calls are ignored.
     */
    public void setIconList(Vector list)
    {
        if(labelPanel == null)
            return;
        else
            labelPanel.setLabels(list);
    }

    public void setCurrentIndex(int currentIndex)
    {
        if(labelPanel == null)
            return;
        // currentIndex starts at -1, so the first call with any valid index updates the panel;
        // repeating the current index does nothing.
        if(this.currentIndex != currentIndex)
        {
            this.currentIndex = currentIndex;
            labelPanel.setActiveLabel(this.currentIndex);
        }
    }

    public void refreshContainer(Container container)
    {
        // Only at design time is the content replaced here; at run time this does nothing.
        if(Beans.isDesignTime())
        {
            contentPanel.removeAll();
            contentPanel.addWithConstraints(container, 0, 0, 1, 1, 1, new Insets(10, 10, 10, 10), 10, 1.0D, 1.0D);
        }
    }

    public void setMessage(String message)
    {
        // An empty message becomes two spaces, since a JLabel with empty text reports no text
        // height and the title row would collapse; a null message passes through unchanged.
        if("".equals(message))
            message = "  ";
        titleLabel.setText(message);
        titleLabel.setOpaque(false);
    }

    public void setBusy(boolean busy)
    {
    }

    public StepNavigator getNavigationPanel()
    {
        return buttonBar;
    }

    public void showFrame()
    {
        // pack uses the image panel's fixed reported size, so the frame is sized from
        // InstallerFonts.windowWidth and windowHeight before centering.
        pack();
        WindowUtil.centerWindow(this);
        setResizable(false);
        // On flagged platforms the next button becomes the root pane's default; if it is not a
        // JButton the cast fails, the exception is swallowed, and no default button is set.
        if(Platform.needsDefaultButton || Platform.needsWideButtonInset)
            try
            {
                JRootPane rootPane = getRootPane();
                rootPane.setDefaultButton((JButton)buttonBar.getNextButton());
            }
            catch(Exception _ex) { }
        setVisible(true);
        Thread.yield();
        buttonBar.getNextButton().requestFocus();
    }

    public void setEnabled(boolean b)
    {
        // Disabling shows the glass pane, which then holds focus and beeps at clicks over the
        // frame; enabling hides it and removes its listeners.
        getGlassPane().setVisible(!b);
        super.setEnabled(b);
    }

    public void setVisible(boolean b)
    {
        // Showing pauses about 100 ms with yields both before and after the real setVisible call,
        // so each show takes at least about 200 ms; an interrupted sleep is ignored. Hiding is
        // immediate.
        if(b)
        {
            Thread.yield();
            try
            {
                Thread.sleep(100L);
            }
            catch(Exception _ex) { }
            Thread.yield();
        }
        super.setVisible(b);
        if(b)
        {
            Thread.yield();
            try
            {
                Thread.sleep(100L);
            }
            catch(Exception _ex) { }
            Thread.yield();
        }
    }

    /**
     * The file callbacks are empty; only event added and removed notifications are forwarded.
     */
    public void onStart()
    {
    }

    public void onFileAdded(File file)
    {
    }

    public void onFileRemoved(File file)
    {
    }

    public void onFinish()
    {
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null stops forwarding.
     */
    public void setNavigationListener(MediaEventListener listener)
    {
        navigationListener = listener;
    }

    public synchronized void onEventAdded(QuitApprovalListener event)
    {
        if(navigationListener != null)
            navigationListener.onEventAdded(event);
    }

    public void onEventRemoved(QuitApprovalListener event)
    {
        if(navigationListener != null)
            navigationListener.onEventRemoved(event);
    }

    /**
     * Static accessors let the anonymous image panel's scaleImage read the frame's private fit
     * settings.
     */
    public static boolean isStretched(InstallFrame obj)
    {
        return obj.stretched;
    }

    public static boolean isFitHorizontal(InstallFrame obj)
    {
        return obj.fitHorizontally;
    }

    public static boolean isFitVertical(InstallFrame obj)
    {
        return obj.fitVertically;
    }

    public JLabel titleLabel;
    public GridBagPanel contentPanel;
    public BackgroundImagePanel imagePanel;
    public StepNavigatorPanel buttonBar;
    public BevelPanel bevelPanel;
    public StepListPanel labelPanel;
    public Container displayedContainer;
    public BlockingGlassPane glassPane;
    public Color panelColor;
    public MediaEventListener navigationListener;
    public static final GridBagConstraints defaultConstraints = null;
    public InstallFrameConfigurator configurator;
    private boolean fitHorizontally;
    private boolean fitVertically;
    private boolean stretched;
    private Image backgroundImage;
    private boolean labelVisible;
    private Image labelImage;
    private int currentIndex;

}
