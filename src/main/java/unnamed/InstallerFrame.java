/*
 * Builds and drives a main window: a status label across the top, a side panel showing either a
 * bevelled image or a list of step labels, a content panel holding the container passed to
 * showContainer, and the navigation strip along the bottom, all inside a fixed-size main panel.
 * createComponents chooses the side panel and the content panel's styling from the configurator's
 * decoration type and the requested UI mode, reading some settings from substituted variables when
 * running silently. layoutComponents must run after it and repeats the same tests to place what
 * was built. Later calls replace the content container, add or remove the bevel panel and status
 * label, and pass step labels and the active index to the step list.
 */
package unnamed;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.InstallFrameConfigurator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.beans.Beans;
import java.util.Vector;

public class InstallerFrame extends Frame implements InstallFrameView
{


    /**
     * Right-aligned (Label alignment 2) and placed in row 0 across the frame; setMessage writes to
     * it and setBusy adds or removes it.
     */
    public Label statusLabel;
    public GridBagPanel contentPanel;
    public GridBagPanel mainPanel;
    /**
     * Declared as the StepNavigator interface but always created as a ButtonBar, and cast to
     * Component when laid out.
     */
    public StepNavigator bannerPanel;

    public BevelPanel bevelPanel;
    public StepListPanel decorationPanel;
    public Container hostPanel;
    public static final GridBagConstraints defaultConstraints = null;
    public InstallFrameConfigurator configurator;

    /**
     * Tracks whether bevelPanel is currently in mainPanel; setLabelImage flips it when detaching
     * or re-adding the panel.
     */
    private boolean bevelAttached = true;
    private Image bevelImage = null;


    /**
     * Starts at -1 so the first setCurrentIndex with any real index is forwarded.
     */
    private  int currentIndex = -1;
    /**
     * Mirrors whether statusLabel is in mainPanel; it starts true because layoutComponents adds
     * the label.
     */
    private boolean labelVisible = true;

    public InstallerFrame(String title, InstallFrameConfigurator configurator)
    {
        super(title);
        this.setFont(InstallerFonts.textFont);
        this.configurator = configurator;
        this.createComponents();
        this.layoutComponents();
    }

    public void createComponents()
    {
        this.statusLabel = new Label("", 2);
        this.statusLabel.setFont(InstallerFonts.largeDialogFont);
        // UI mode 2 gets a content panel that paints its own sunken bevel and takes a configurable
        // background; other modes get a plain panel and a Colors.darkNavy status label.
        if(InstallerModeController.getRequestedUIMode() == 2)
        {
            // Content panel framed by a sunken bevel
            this.contentPanel = new GridBagPanel() {
                public void paint(Graphics graphics)
                {
                    super.paint(graphics);
                    // Uses the same bevel pattern as BevelPanel, but sized from the panel's
                    // current width and height: light right and bottom lines, the base colour just
                    // inside them, then shadow and dark shadow over the top and left.
                    Dimension size = this.getSize();
                    int width = size.width;
                    int height = size.height;
                    Color shadow = null;


                     shadow = Colors.getBackground().darker();

                    Color darkShadow = Colors.getBackground().darker().darker().darker().darker();
                    Color base = Colors.getBackground();
                    graphics.setColor(Colors.getBackground().brighter());
                    graphics.drawLine(width - 1, 0, width - 1, height - 1);
                    graphics.drawLine(0, height - 1, width - 1, height - 1);
                    graphics.setColor(base);
                    graphics.drawLine(width - 2, 1, width - 2, height - 2);
                    graphics.drawLine(1, height - 2, width - 2, height - 2);
                    graphics.setColor(shadow);
                    graphics.drawLine(0, 0, width - 1, 0);
                    graphics.drawLine(0, 0, 0, height - 1);
                    graphics.setColor(darkShadow);
                    graphics.drawLine(1, 1, width - 2, 1);
                    graphics.drawLine(1, 1, 1, height - 2);
                }
            };
            Color panelColor = this.configurator.getInstallPanelColor();
            // When silent, the colour comes from the substituted INSTALLPANEL_COLOR variable
            // parsed as a decimal packed RGB value, so 255 gives pure blue; a value that does not
            // parse keeps the configurator's colour.
            if(InstallerModeController.isSilent())
            {
                try
                {
                    panelColor = new Color(Integer.parseInt(VariableManager.getInstance().substitute("$INSTALLPANEL_COLOR$")));
                } catch(NumberFormatException e){}

            }

            this.contentPanel.setBackground(panelColor);
        } else
        {
            this.statusLabel.setForeground(Colors.darkNavy);
            this.contentPanel = new GridBagPanel();
        }
        this.bannerPanel = new ButtonBar();
        // When silent, both flags are true only if their substituted variable reads true in any
        // letter case, and anything else counts as false; otherwise the configurator supplies
        // them.
        boolean colorMode = InstallerModeController.isSilent() ? VariableManager.getInstance().substitute("$ZEROG_BANNER_UI$").equalsIgnoreCase("true") : this.configurator.getZerogBannerUI();
        this.bannerPanel.setColorMode(colorMode);
        boolean brandingVisible = InstallerModeController.isSilent() ? VariableManager.getInstance().substitute("$PATH_SUBST$").equalsIgnoreCase("true") : this.configurator.getEnablePathSubst();
        this.bannerPanel.setBrandingVisible(brandingVisible);
        // Main panel with a fixed window size
        this.mainPanel = new GridBagPanel() {
            // Every size query returns the same window dimensions, so pack sizes the frame to them
            // whatever the children prefer.
            public Dimension getSize()
            {
                return new Dimension(InstallerFonts.windowWidth, InstallerFonts.windowHeight);
            }

            public Dimension getPreferredSize()
            {
                return this.getSize();
            }

            public Dimension getMinimumSize()
            {
                return this.getSize();
            }

            public Dimension getMaximumSize()
            {
                return this.getSize();
            }

        }
;
        // Decoration type 2 builds the step-list panel with three 16 by 16 icons for the current,
        // previous and future labels; any other type builds a bevel panel instead.
        if(this.configurator.getDecorationType() == 2 && (this.configurator.getDecorationType() == 2 || InstallerModeController.getRequestedUIMode() != 2))
        {
                        Image currentIcon = null;
            Image previousIcon = null;
            Image futureIcon = null;
            // Design-time and runtime resolve the same configured path and name through different
            // Platform helpers.
            if(Beans.isDesignTime())
            {
                currentIcon = WindowUtil.loadScaledImage((Platform.getDesignTimePath(this.configurator.getCurrentLabelIconPath(), this.configurator.getCurrentLabelIconName())), null, 16, 16);
                previousIcon = WindowUtil.loadScaledImage((Platform.getDesignTimePath(this.configurator.getPreviousLabelIconPath(), this.configurator.getPreviousLabelIconName())), null, 16, 16);
                futureIcon = WindowUtil.loadScaledImage((Platform.getDesignTimePath(this.configurator.getFutureLabelIconPath(), this.configurator.getFutureLabelIconName())), null, 16, 16);
            } else
            {
                currentIcon = WindowUtil.loadScaledImage(Platform.getRuntimePath(this.configurator.getCurrentLabelIconPath(), this.configurator.getCurrentLabelIconName()), null, 16, 16);
                previousIcon = WindowUtil.loadScaledImage(Platform.getRuntimePath(this.configurator.getPreviousLabelIconPath(), this.configurator.getPreviousLabelIconName()), null, 16, 16);
                futureIcon = WindowUtil.loadScaledImage(Platform.getRuntimePath(this.configurator.getFutureLabelIconPath(), this.configurator.getFutureLabelIconName()), null, 16, 16);
            }
            this.decorationPanel = new StepListPanel(this.configurator.getBevelDecoration(), currentIcon, previousIcon, futureIcon);
            // The background is scaled to 170 by 305, the same area BevelPanel uses for its image.
            if(this.configurator.getUseLabelBackgroundImage())
            {
                if(Beans.isDesignTime())
                {
                    this.decorationPanel.setBackgroundImage(WindowUtil.loadScaledImage((Platform.getDesignTimePath(this.configurator.getLabelBackgroundImagePath(), this.configurator.getLabelBackgroundImageName())), this.decorationPanel, 170, 305));
                } else
                {
                    Image backgroundImage = WindowUtil.loadScaledImage(Platform.getRuntimePath(this.configurator.getLabelBackgroundImagePath(), this.configurator.getLabelBackgroundImageName()), this.decorationPanel, 170, 305);
                    this.decorationPanel.setBackgroundImage(backgroundImage);
                }
            }
        } else
        {
            this.bevelPanel = new BevelPanel(this.configurator.getBevelDecoration());
            this.bevelPanel.setBackground(Colors.getBackground());
        }
    }

    public void layoutComponents()
    {
        this.mainPanel.addWithConstraints(this.statusLabel, 0, 0, 0, 1, 2, new Insets(2, 10, 0, 10), 13, 1.0D, 0.0D);
        int column = 0;
        // Mirrors the choice in createComponents: the bevel panel is added for type 1, or for any
        // type other than 2 in UI mode 2, and the step list for type 2. When a side panel is added
        // the content panel goes to column 1, otherwise to column 0.
        if(this.configurator.getDecorationType() == 1 || this.configurator.getDecorationType() != 2 && InstallerModeController.getRequestedUIMode() == 2)
        {
            this.mainPanel.addWithConstraints(this.bevelPanel, column++, 1, 1, 1, 0, new Insets(2, 10, 0, 0), 18, 0.0D, 1.0D);
        } else if(this.configurator.getDecorationType() == 2)
        {
            this.mainPanel.addWithConstraints(this.decorationPanel, column++, 1, 1, 1, 0, new Insets(2, 10, 0, 0), 18, 0.0D, 1.0D);
        }
        int bottomInset = 3;
        // The platform flag adds one pixel under the content panel, 4 instead of 3.
        if(Platform.useTallBottomInset)
        {
            bottomInset = 4;
        }
        this.mainPanel.addWithConstraints(this.contentPanel, column, 1, 0, 1, 1, new Insets(2, 10, bottomInset, 10), 18, 1.0D, 1.0D);
        // The navigation strip spans row 2, under the side and content panels.
        this.mainPanel.addWithConstraints((Component)this.bannerPanel, 0, 2, 0, 0, 2, new Insets(5, 0, 0, 0), 10, 1.0D, 0.0D);
        this.add(this.mainPanel, "Center");
    }

    /**
     * The container (the wizard's stack of panels) takes the content panel's background, and any
     * previous page is removed first. UI mode 2 adds a 10-pixel margin inside
     * the bevel.
     */
    public void showContainer(Container container)
    {
        this.hostPanel = container;
        this.hostPanel.setBackground(this.contentPanel.getBackground());
        this.contentPanel.removeAll();
        if(InstallerModeController.getRequestedUIMode() == 2)
        {
            this.contentPanel.addComponent(container, 0, 0, 1, 1, 1, new Insets(10, 10, 10, 10), 10, 1.0D, 1.0D);
        } else
        {
            this.contentPanel.addComponent(container, 0, 0, 1, 1, 1, new Insets(0, 0, 0, 0), 10, 1.0D, 1.0D);
        }
    }

    public Component getBevelPanel()
    {
        return this.bevelPanel;
    }

    /**
     * Acts only for decoration type 1. A non-null image is set only when it is a different object
     * from the last one, and re-attaches the bevel panel if it was removed; a null image clears
     * the picture in UI mode 2, so BevelPanel paints as its superclass, and in other modes
     * detaches the panel.
     */
    public void setLabelImage(Image image)
    {
        if(this.configurator.getDecorationType() == 1)
        {
            if(this.bevelPanel != null && image != null)
            {
                if(this.bevelImage != image)
                {
                    this.bevelImage = image;
                    this.bevelPanel.setImage(this.bevelImage);
                }
                if(!this.bevelAttached)
                {
                    this.mainPanel.addWithConstraints(this.bevelPanel, 0, 1, 1, 1, 0, new Insets(2, 10, 0, 10), 18, 0.0D, 1.0D);
                    // invalidate, validate and repaint together make mainPanel recompute its grid
                    // and redraw after its child list changes.
                    this.mainPanel.invalidate();
                    this.mainPanel.validate();
                    this.mainPanel.repaint();
                }
                this.bevelAttached = true;
            } else if(this.bevelPanel != null)
            {
                if(InstallerModeController.getRequestedUIMode() == 2)
                {
                    this.bevelPanel.setImage((Image)null);
                    this.bevelImage = null;
                } else
                {
                    if(this.bevelAttached)
                    {
                        this.mainPanel.remove(this.bevelPanel);
                        this.mainPanel.invalidate();
                        this.mainPanel.validate();
                        this.mainPanel.repaint();
                    }
                    this.bevelAttached = false;
                }
            }
        }
    }

    public void setIconList(Vector list)
    {
        if(this.decorationPanel != null)
        {
            this.decorationPanel.setLabels(list);
        }
    }

    public void setCurrentIndex(int index)
    {
        if(this.decorationPanel != null)
        {
            // Skips the call when the index has not changed, so the step list is updated only on a
            // real move.
            if(this.currentIndex == index)
            {
                return;
            }
            this.currentIndex = index;
            this.decorationPanel.setActiveLabel(this.currentIndex);
        }
    }

    public void refreshContainer(Container container)
    {
        // Acts only at design time; at runtime this does nothing, and showContainer is the path
        // that replaces the content.
        if(Beans.isDesignTime())
        {
            this.contentPanel.removeAll();
            this.contentPanel.addComponent(container, 0, 0, 1, 1, 1, new Insets(0, 0, 0, 0), 10, 1.0D, 1.0D);
        }
    }

    public void setMessage(String message)
    {
        this.statusLabel.setText(message);
    }

    /**
     * Adds or removes the status label rather than hiding it, re-adding it with the same row-0
     * constraints used by layoutComponents; the flag stops repeated calls from adding it twice or
     * removing it when it is absent.
     */
    public void setBusy(boolean visible)
    {
        if(visible)
        {
            if(!this.labelVisible)
            {
                this.labelVisible = true;
                this.mainPanel.addWithConstraints(this.statusLabel, 0, 0, 0, 1, 2, new Insets(2, 10, 0, 10), 13, 1.0D, 0.0D);
                this.mainPanel.validate();
                this.mainPanel.repaint();
            }
        } else if(this.labelVisible)
        {
            this.labelVisible = false;
            this.mainPanel.remove(this.statusLabel);
            this.mainPanel.validate();
            this.mainPanel.repaint();
        }
    }

    public StepNavigator getNavigationPanel()
    {
        return this.bannerPanel;
    }

    public void showFrame()
    {
        // pack comes first so centerWindow works with the final fixed size; focus is requested
        // after setVisible because AWT grants focus only to a visible component.
        this.pack();
        WindowUtil.centerWindow(this);
        this.setResizable(false);
        this.setVisible(true);
        this.bannerPanel.getNextButton().requestFocus();
    }

    public void setNavigationListener(MediaEventListener listener)
    {
    }
}
