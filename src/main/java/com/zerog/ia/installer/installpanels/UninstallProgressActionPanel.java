/*
 * Shows the uninstall progress screen: two fixed wait messages, up to six category labels and a
 * status line, all driven by events from the Uninstaller singleton. The constructor registers a
 * listener. Its started event moves the category highlight forward through highlightRow and resets
 * the bar, progress events feed percentage deltas into addProgress, and the finished event closes
 * the panel's progress and the install status. The highlight position is a static counter, so
 * every instance of this panel shares it. initContent must run before the first started event,
 * because buildLabels reads the label array that initContent creates.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.util.Vector;

import unnamed.DialogFactory;
import unnamed.EntryGroup;
import unnamed.Colors;
import unnamed.ComponentFactory;
import unnamed.InstallerFonts;
import unnamed.GridBagPanel;
import unnamed.LabelComponent;
import unnamed.InstallFrameView;
import unnamed.Platform;
import unnamed.LocalizedStrings;
import unnamed.InstallerModeController;
import unnamed.UninstallEvent;
import unnamed.UninstallListener;

public class UninstallProgressActionPanel extends ProgressActionPanel {
    /**
     * Holds the already localized wait texts, looked up once when the class loads; their count
     * sets the size of waitLabels.
     */
    private static final String[] waitMessageKeys = {LocalizedStrings.getString("UProgress.waitArr.0"), LocalizedStrings.getString("UProgress.waitArr.1")};
    /**
     * Static, so the index of the next category to highlight is shared across instances;
     * buildLabels advances it by one per call until it passes the label count.
     */
    private static int currentStep = 0;
    private GridBagPanel mainPanel;
    private Component[] waitLabels;
    private LabelComponent[] categoryLabels;
    private LabelComponent statusLabel;

    public UninstallProgressActionPanel(final InstallPanelAction action) {
        this(action, null);
    }

    public UninstallProgressActionPanel(final InstallPanelAction action, final InstallFrameView context) {
        super(action, context);
        this.registerUninstallListener();
    }

    /**
     * Each constructed panel adds its own listener to the Uninstaller singleton; nothing here
     * removes it.
     */
    private void registerUninstallListener() {
        Uninstaller.getInstance().addListener(new UninstallListener() {
            // Last progress value seen, used to turn absolute progress values into deltas.
            private int lastProgress;

            public void started(final UninstallEvent event) {
                // Each started event moves the highlight to the next label, so the highlight
                // follows the count of started events, not any category carried by the event.
                highlightRow(UninstallProgressActionPanel.this);
                this.lastProgress = 0;
                UninstallProgressActionPanel.this.reset();
            }

            public void progressChanged(final UninstallEvent event) {
                // Converts the absolute percentage into a fraction of the bar: going from 0 to 30
                // adds 0.30, then going to 50 adds 0.20. A value lower than before adds a negative
                // delta, while lastProgress keeps the higher value.
                UninstallProgressActionPanel.this.addProgress((event.progress - this.lastProgress) / 100.0f);
                if (event.progress > this.lastProgress) {
                    this.lastProgress = event.progress;
                }
            }

            public void messageChanged(final UninstallEvent event) {
                UninstallProgressActionPanel.this.setMessage(event.message);
            }

            public void finished(final UninstallEvent event) {
                UninstallProgressActionPanel.this.finish();
                AAMgr.getInstance().finishInstallStatus();
            }

            public void errorOccurred(final UninstallEvent event) {
                // Shows a generic localized error dialog with an empty second text; no detail from
                // the event is displayed.
                DialogFactory.createDialog((Frame) UninstallProgressActionPanel.this.frame, LocalizedStrings.getString("UnInstaller.exceptionStr"), "").setVisible(true);
            }

            @Override
            public void failed(UninstallEvent event) {
            }
        });
    }

    // Highlights the label of the current category and dims the previous one.
    private void buildLabels() {
        // Accepts steps 0 through the label count. With six labels, calls at steps 0 to 5
        // highlight a label, the call at step 6 only moves the counter to 7, and later calls
        // change nothing.
        if (UninstallProgressActionPanel.currentStep >= 0 && UninstallProgressActionPanel.currentStep <= this.categoryLabels.length) {
            if (UninstallProgressActionPanel.currentStep < this.categoryLabels.length) {
                if (!Platform.isWideLabelPlatform && !Platform.isPlainFontPlatform) {
                    final Font font = this.categoryLabels[UninstallProgressActionPanel.currentStep].getFont();
                    if (font != null) {
                        // Style 1 is Font.BOLD; the font is replaced only when neither platform
                        // flag is set.
                        this.categoryLabels[UninstallProgressActionPanel.currentStep].setFont(new Font(font.getName(), 1, font.getSize()));
                    }
                }
                // Color(255) packs RGB 0x0000FF, so the current category is drawn blue.
                this.categoryLabels[UninstallProgressActionPanel.currentStep].setForeground(new Color(255));
                this.categoryLabels[UninstallProgressActionPanel.currentStep].repaint();
            }
            // The previous label is dimmed only while the counter still points at a label, so the
            // last category stays highlighted after the final step.
            if (UninstallProgressActionPanel.currentStep > 0 && UninstallProgressActionPanel.currentStep < this.categoryLabels.length) {
                if (!Platform.isWideLabelPlatform && !Platform.isPlainFontPlatform) {
                    final Font font2 = this.categoryLabels[UninstallProgressActionPanel.currentStep].getFont();
                    if (font2 != null) {
                        // The plain font (style 0) takes its name and size from the current
                        // label's font and is applied to the previous label.
                        this.categoryLabels[UninstallProgressActionPanel.currentStep - 1].setFont(new Font(font2.getName(), 0, font2.getSize()));
                    }
                }
                this.categoryLabels[UninstallProgressActionPanel.currentStep - 1].setForeground(Color.black);
                this.categoryLabels[UninstallProgressActionPanel.currentStep - 1].setEnabled(false);
                this.categoryLabels[UninstallProgressActionPanel.currentStep - 1].repaint();
            }
            ++UninstallProgressActionPanel.currentStep;
        }
    }

    public String getTopMessage() {
        // Returns a localization key, not resolved text.
        return "UnInstallerFrame.labelStr1";
    }

    public String getCancelMessageKey() {
        // layoutComponents always throws IllegalStateException, so this method never returns a
        // key.
        this.layoutComponents();
        return null;
    }

    public void initContent() {
        this.mainPanel = ComponentFactory.createPanel();
        this.mainPanel.setName("UProgress");
        this.mainPanel.setBackground(Colors.getPaintColor());
        this.waitLabels = new Component[UninstallProgressActionPanel.waitMessageKeys.length];
        // Fixed at six rows: categories beyond the sixth get no label, and unused rows stay as
        // blank labels.
        this.categoryLabels = new LabelComponent[6];
        this.statusLabel = ComponentFactory.createLabel("");
        // In UI mode 1 on wide-label platforms, plain AWT labels are used whose preferred width
        // grows by a third; for example, 90 pixels becomes 120.
        if (Platform.isWideLabelPlatform && InstallerModeController.getUIMode() == 1) {
            this.waitLabels[0] = new Label(UninstallProgressActionPanel.waitMessageKeys[0]) {
                @Override
                public Dimension getPreferredSize() {
                    final Dimension preferredSize = super.getPreferredSize();
                    if (Platform.isWideLabelPlatform) {
                        return new Dimension(preferredSize.width + preferredSize.width / 3, preferredSize.height);
                    }
                    return preferredSize;
                }
            };
        } else {
            this.waitLabels[0] = (Component) ComponentFactory.createLabel(UninstallProgressActionPanel.waitMessageKeys[0]);
        }
        if (Platform.isWideLabelPlatform && InstallerModeController.getUIMode() == 1) {
            this.waitLabels[1] = new Label(UninstallProgressActionPanel.waitMessageKeys[1]) {
                @Override
                public Dimension getPreferredSize() {
                    final Dimension preferredSize = super.getPreferredSize();
                    if (Platform.isWideLabelPlatform) {
                        return new Dimension(preferredSize.width + preferredSize.width / 3, preferredSize.height);
                    }
                    return preferredSize;
                }
            };
        } else {
            this.waitLabels[1] = (Component) ComponentFactory.createLabel(UninstallProgressActionPanel.waitMessageKeys[1]);
        }
        // Copies the Uninstaller's categories into a typed array; every element must be an
        // EntryGroup, or the cast fails.
        final Vector categories = Uninstaller.getInstance().getCategories();
        final EntryGroup[] categoryArray = new EntryGroup[categories.size()];
        for (int i = 0; i < categoryArray.length; ++i) {
            categoryArray[i] = (EntryGroup) categories.elementAt(i);
        }
        for (int j = 0; j < this.categoryLabels.length; ++j) {
            this.categoryLabels[j] = ComponentFactory.createLabel("");
            this.categoryLabels[j].setFont(InstallerFonts.accentFont);
            if (j < categoryArray.length) {
                this.categoryLabels[j].setText(categoryArray[j].name);
            }
        }
        this.statusLabel.setFont(InstallerFonts.tipFont);
        final GridBagPanel categoryPanel = ComponentFactory.createPanel();
        categoryPanel.setBackground(Colors.getPaintColor());
        // Only UI mode 2 adds a 3-pixel gap under each category label except the last.
        final int bottomInset = (InstallerModeController.getUIMode() == 2) ? 3 : 0;
        int k;
        for (k = 0; k < this.categoryLabels.length - 1; ++k) {
            categoryPanel.addComponent((Component) this.categoryLabels[k], 0, k, 1, 1, 2, new Insets(0, 0, bottomInset, 0), 18, 1.0, 0.0);
        }
        // The last label is added outside the loop, using k left at length minus one, with no
        // bottom inset and a final weight of 1.0 instead of 0.0.
        categoryPanel.addComponent((Component) this.categoryLabels[k], 0, k, 1, 1, 2, new Insets(0, 0, 0, 0), 18, 1.0, 1.0);
        this.mainPanel.addComponent(this.waitLabels[0], 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
        this.mainPanel.addComponent(this.waitLabels[1], 0, 1, 1, 1, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
        // Rows 0 and 1 hold the wait texts, row 2 the indented category column and row 3 the
        // status line.
        this.mainPanel.addComponent((Component) categoryPanel, 0, 2, 1, 1, 1, new Insets(10, 20, 0, 0), 10, 1.0, 1.0);
        this.mainPanel.addComponent((Component) this.statusLabel, 0, 3, 1, 1, 2, new Insets(10, 0, 0, 0), 17, 1.0, 0.0);
    }

    public void runTask() {
        // Disables Exit while the uninstall runs.
        this.frame.getNavigationPanel().getExitButton().setEnabled(false);
    }

    public Component getContentComponent() {
        return (Component) this.mainPanel;
    }

    public void runCleanup() {
        // Like getCancelMessageKey, it ends by throwing IllegalStateException.
        this.layoutComponents();
    }

    // The uninstall cannot be cancelled once it is running.
    private void layoutComponents() {
        throw new IllegalStateException("The uninstall must NOT be cancelled once it has been started.");
    }

    /**
     * Static entry used by the listener; advances the shared highlight by one step on the given
     * panel.
     */
    public static void highlightRow(final UninstallProgressActionPanel uninstallProgressActionPanel) {
        uninstallProgressActionPanel.buildLabels();
    }
}
