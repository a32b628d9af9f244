/*
 * Reuses the splash window's progress area, first filling it with a locale chooser and an OK
 * button. Confirming puts the progress bar back, stores the chosen Locale and sets confirmed.
 * Confirmation comes from OK, from the Enter key on the window or the button, or from inside the
 * constructor when there is no list or only one locale. Closing the window sets cancelled instead,
 * and callers read the outcome through isAccepted, isCancelled and getSelectedLocale.
 */
package unnamed;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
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

// ==============================================================================
// Class:   LocaleDialog
//
//  AWT window that lets the user pick the locale from a choice list and
//  confirm it with the OK button or the Enter key.
// ==============================================================================
public class LocaleDialog extends SplashWindow implements ActionListener, KeyListener, LocaleSplash, WindowListener {
  // -----------------------------------------------
  // Members associated with the locale selection
  // -----------------------------------------------

  private GridBagPanel panel;

  private SeparatorChoice localeChooser;
  private Button okButton;

  private LocaleInfo[] locales;
  private Locale selectedLocale;
  private Locale defaultLocale;
  private boolean confirmed = false;
  private boolean cancelled = false;
  private LocaleSelector localeList;

  public LocaleDialog(Image image, Locale[] localeChoices, Frame parentFrame) {

    // The superclass constructor calls the overriding initComponents, so okButton, localeChooser
    // and panel already exist here; these fields have no initializers that could reset them
    // afterwards.
    super(image, true, false, parentFrame);
    localeList = new LocaleSelector(localeChoices);

    defaultLocale = localeList.defaultLocale;
    // When hasShiftJisSupport is false the list is never filled and locales stays null, so the
    // immediate confirmation selects Locale.ENGLISH.
    if (localeList.hasShiftJisSupport()) {
      populateLocales();
      autoConfirmIfSingle();
    } else {
      // Nothing to choose from, so confirm right away
      locales = null;
      actionPerformed(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, okButton.getLabel()));
    }

    addKeyListener(this);
    okButton.addKeyListener(this);
    addWindowListener(this);

    pack();
  }

  public void initComponents() {

    super.initComponents();

    panel = new GridBagPanel();
    localeChooser = new SeparatorChoice();
    okButton = new Button("OK");
    // On open, focus moves to OK after a delay, and any later focus gain on the window is
    // forwarded to OK, where a key listener catches Enter.
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent we) {
        scheduleFocusOn(LocaleDialog.this);
      }
    });
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent fe) {
        getOkButton(LocaleDialog.this).requestFocus();
      }
    });
    okButton.addActionListener(this);

    int spacing = 3;
    panel.addComponent(localeChooser, 1, 0, 1, 1, 0, new Insets(0, spacing, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);
    // OK sits to the right of the chooser with four times the spacing, 12 pixels, against the
    // chooser's 3.
    panel.addComponent(okButton, 2, 0, 1, 1, 0, new Insets(0, 4 * spacing, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);

    installPanel(panel);

  }


  // Moves the focus to the OK button after a short delay, so the window
  // has time to come up first.
  private void scheduleFocus() {
    new Thread() {
      public void run() {
        try {
          sleep(100);
        } catch (Exception e) {
        }
        ;
        getOkButton(LocaleDialog.this).requestFocus();
      }
    }.start();
  }

  // Put the appropriate panel into the progress panel and repaint
  private void installPanel(Component panel) {
    // Swaps whatever is in the progress panel for the given component, then removes the progress
    // panel and adds it back at row 1 of the content panel with 6-pixel side and bottom insets.
    int spacing = 3;
    progressPanel.removeAll();

    progressPanel.addComponent(panel, 0, 0, 1, 1, 0, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0.0, 0.0);

    contentPanel.remove(progressPanel);
    contentPanel.addComponent(progressPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 2 * spacing, 2 * spacing, 2 * spacing), GridBagConstraints.CENTER, 0.0, 1.0);

    progressPanel.doLayout();
    progressPanel.repaint();
  }


  private void populateLocales() {
    locales = localeList.selectLocales();
    locales = localeList.sortByName(locales);
    // Chooser items are added in sorted order, so a chooser index maps straight back to the same
    // position in locales.
    for (int i = 0; i < locales.length; i++) {
      localeChooser.addItem(locales[i].displayName);
    }

    selectDefaultLocale();
  }

  private void selectDefaultLocale() {
    localeChooser.select(LocaleRegistry.bestMatch(defaultLocale).displayName);
  }

  public boolean isAccepted() {
    return confirmed;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public Locale getSelectedLocale() {
    return selectedLocale;
  }

  /**
   * Falls back to Locale.ENGLISH when no list was built or the list is empty; otherwise the
   * chooser's selected index picks the entry from locales.
   */
  private void updateSelectedLocale() {
    if (locales == null || locales.length == 0)
      selectedLocale = Locale.ENGLISH;
    else
      selectedLocale = locales[localeChooser.getSelectedIndex()].locale;
  }

  // Automatically confirm the default locale, if it is the only available option
  private void autoConfirmIfSingle() {
    if ((locales.length) == 1) {
      actionPerformed(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, okButton.getLabel()));
    }
  }

  private void confirmSelection() {
    // Passing progressBar replaces the locale chooser panel with the progress bar again.
    installPanel(progressBar);
    updateSelectedLocale();
    confirmed = true;

  }

  public void actionPerformed(ActionEvent evt) {
    // At design time in a GUI builder, the window is only hidden instead of confirming.
    if (Beans.isDesignTime()) {
      setVisible(false);
    } else {
      confirmSelection();
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      confirmSelection();
    }
  }

  /**
   * Both closing events mark the dialog cancelled and leave confirmed as it was.
   */
  public void windowClosing(WindowEvent e) {
    cancelled = true;
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
    cancelled = true;
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  public static void scheduleFocusOn(LocaleDialog localeDialog) {
    localeDialog.scheduleFocus();
  }

  public static Button getOkButton(LocaleDialog localeDialog) {
    return localeDialog.okButton;
  }

}
