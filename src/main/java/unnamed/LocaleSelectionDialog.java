/*
 * Locale chooser shown under the splash image. A combo box of locales and an OK button take the
 * place of the progress bar until a choice is accepted; then the progress bar is put back. The
 * constructor fills the combo through LocaleSelector, sorted by display name, and preselects the
 * best match for the default locale. If hasShiftJisSupport is false, it accepts at once outside
 * design time, with English as the locale. Acceptance comes from the OK button, the Enter key or
 * the constructor. Closing the window marks the dialog cancelled, and callers read the outcome
 * through isAccepted, isCancelled and getSelectedLocale.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Beans;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JWindow;

public class LocaleSelectionDialog extends BasicSplashWindow implements WindowListener, ActionListener, KeyListener, LocaleSplash {
    private GridBagPanel panel;
    private JComboBox localeCombo;
    private MultiLabelButton okButton;
    private LocaleInfo[] localeEntries;
    private Locale selectedLocale;
    private Locale defaultLocale;
    private boolean accepted = false;
    private boolean cancelled = false;
    private LocaleSelector localeList;

    public LocaleSelectionDialog(Image image, Locale[] locales, Frame frame) {
        // showProgress is true so that progressPanel exists for setContent. The overridden
        // buildContent runs inside this call, before any line below.
        super(image, true, false, frame);
        this.localeList = new LocaleSelector(locales);
        this.defaultLocale = this.localeList.defaultLocale;
        // When this is false, localeEntries stays null, so accept records Locale.ENGLISH.
        if (this.localeList.hasShiftJisSupport()) {
            this.populateLocales();
            this.autoSelectIfSingle();
        } else {
            this.localeEntries = null;
            if (!Beans.isDesignTime()) {
                this.accept();
            }
        }
        // Enter handling is attached to both the window and the OK button, except on the Mac
        // platforms.
        if (!Platform.isMacClassic && !Platform.isMacOSX) {
            this.window.addKeyListener(this);
            this.okButton.addKeyListener(this);
        }
        // pack replaces the fixed size the superclass set from its computed width and height.
        this.window.pack();
        if (this.window instanceof JFrame) {
            ((JFrame) this.window).setResizable(false);
        }
    }

    @Override
    public void buildContent() {
        // The superclass builds the image and the progress panel first; the combo row then
        // replaces the progress bar through setContent.
        super.buildContent();
        this.panel = new GridBagPanel();
        this.localeCombo = new JComboBox();
        this.okButton = new MultiLabelButton("OK");
        if (!Platform.isMacOSX) {
            this.okButton.setMargin(new Insets(0, 3, 0, 3));
        }
        if (!Platform.isMacClassic) {
            this.window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent windowEvent) {
                    LocaleSelectionDialog.this.startFocusDelay();
                }

                @Override
                public void windowActivated(WindowEvent windowEvent) {
                    LocaleSelectionDialog.this.startFocusDelay();
                }
            });
            this.window.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent focusEvent) {
                    LocaleSelectionDialog.this.startFocusDelay();
                }
            });
        }
        this.okButton.addActionListener(this);
        this.window.addWindowListener(this);
        this.panel.addWithConstraints(this.localeCombo, 1, 0, 1, 1, 0, new Insets(0, 3, 0, 0), 10, 0.0, 0.0);
        this.panel.addWithConstraints(this.okButton, 2, 0, 1, 1, 0, new Insets(0, 12, 0, 0), 10, 0.0, 0.0);
        // setContent depends on progressPanel, which exists only because showProgress was passed
        // as true.
        this.setContent(this.panel);
        // Any exception from setting the default button is swallowed, and construction continues.
        try {
            if (this.window instanceof JWindow) {
                ((JWindow) this.window).getRootPane().setDefaultButton(this.okButton);
            } else {
                ((JFrame) this.window).getRootPane().setDefaultButton(this.okButton);
            }
        } catch (Exception exception) {}
        this.localeCombo.setNextFocusableComponent(this.okButton);
    }

    // Moves the focus to the OK button shortly after the window shows up.
    private void startFocusDelay() {
        // Each window open, activation or focus gain starts a new thread. After about 100 ms that
        // thread asks the OK button for focus.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100L);
                } catch (Exception exception) {}
                LocaleSelectionDialog.this.okButton.requestFocus();
            }
        }.start();
    }

    // Replaces whatever is shown below the image with the given component.
    private void setContent(Component component) {
        // progressPanel is removed from contentPanel and added again so it can take different
        // insets (0, 6, 6, 6) from the ones buildContent used (5, 6, 10, 6).
        this.progressPanel.removeAll();
        this.progressPanel.addWithConstraints(component, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), 10, 0.0, 0.0);
        this.contentPanel.remove(this.progressPanel);
        this.contentPanel.addWithConstraints(this.progressPanel, 0, 1, 1, 1, 2, new Insets(0, 6, 6, 6), 10, 0.0, 1.0);
        this.progressPanel.doLayout();
        this.progressPanel.repaint();
    }

    private void populateLocales() {
        // Combo items are added in the sorted order, so a combo index is also an index into
        // localeEntries; updateSelectedLocale relies on that.
        this.localeEntries = this.localeList.selectLocales();
        this.localeEntries = this.localeList.sortByName(this.localeEntries);
        for (int i = 0; i < this.localeEntries.length; ++i) {
            this.localeCombo.addItem(this.localeEntries[i].displayName);
        }
        this.selectDefaultLocale();
    }

    private void selectDefaultLocale() {
        // The selection is matched by display name; if no item has that name, the combo keeps its
        // current selection.
        this.localeCombo.setSelectedItem(LocaleRegistry.bestMatch(this.defaultLocale).displayName);
    }

    @Override
    public boolean isAccepted() {
        return this.accepted;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public Locale getSelectedLocale() {
        return this.selectedLocale;
    }

    private void updateSelectedLocale() {
        if (this.localeEntries != null && this.localeEntries.length != 0) {
            // The selected combo index maps directly to the entry at the same index.
            this.selectedLocale = this.localeEntries[this.localeCombo.getSelectedIndex()].locale;
        } else {
            this.selectedLocale = Locale.ENGLISH;
        }
    }

    private void autoSelectIfSingle() {
        // localeEntries is non-null here, since populateLocales has just run; an empty list
        // triggers nothing.
        if (this.localeEntries.length == 1) {
            // This takes the same path as a click, including the isVisible check.
            this.actionPerformed(new ActionEvent(this.okButton, ActionEvent.ACTION_PERFORMED, this.okButton.getLabel()));
        }
    }

    private void accept() {
        // Puts the progress bar back under the image, records the locale and sets the flag. A
        // repeated Enter runs these steps again.
        this.setContent(this.progressBar);
        this.updateSelectedLocale();
        this.accepted = true;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // In design time the OK action hides the window instead of accepting.
        if (Beans.isDesignTime()) {
            this.setVisible(false);
        } else if (actionEvent.getSource() == this.okButton && this.isVisible()) {
            this.accept();
        }
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {}

    @Override
    public void keyTyped(KeyEvent keyEvent) {}

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        // Enter accepts without the source and visibility checks that actionPerformed makes.
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            this.accept();
        }
    }

    @Override
    public void windowClosing(WindowEvent windowEvent) {
        // Closing or closed both mark the dialog cancelled, even if it was already accepted.
        this.cancelled = true;
    }

    @Override
    public void windowClosed(WindowEvent windowEvent) {
        this.cancelled = true;
    }

    @Override
    public void windowOpened(WindowEvent windowEvent) {}

    @Override
    public void windowIconified(WindowEvent windowEvent) {}

    @Override
    public void windowDeiconified(WindowEvent windowEvent) {}

    @Override
    public void windowActivated(WindowEvent windowEvent) {}

    @Override
    public void windowDeactivated(WindowEvent windowEvent) {}
}
