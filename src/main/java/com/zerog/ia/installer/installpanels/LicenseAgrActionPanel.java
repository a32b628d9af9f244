/*
 * Shows a license agreement panel with the license text, a prompt and a pair of radio buttons, and
 * gates the navigation panel's next button on which button is selected. init builds the
 * components, sets the prompt, lays them out, attaches listeners and applies the default
 * selection, then marks the panel prepared so that later setupUI calls only refresh the prompt and
 * scroll position. The license view comes from the LicenseAgrAction and can be swapped when the
 * action returns a different view. Selecting acceptButton disables the next button and opens a
 * warning dialog; choosing its second button records a cancelled install and exits the installer.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.LicenseAgrAction;
import com.zerog.ui.gui.iStandardDialog;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.net.URL;

import unnamed.WindowUtil;
import unnamed.RadioButtonControl;
import unnamed.ComponentFactory;
import unnamed.DialogFactory;
import unnamed.InstallerFonts;
import unnamed.RadioGroup;
import unnamed.GridBagPanel;
import unnamed.LocalizedStrings;
import unnamed.MultiLineLabel;
import unnamed.Platform;
import unnamed.HtmlTextView;
import unnamed.InstallerModeController;

/**
 * The panel listens to both radio buttons for selection changes and to the warning dialog for
 * button presses, so both listener roles are implemented here.
 */
public class LicenseAgrActionPanel extends ZGInstallPanelProxy implements ItemListener, ActionListener {

  public HtmlTextView licenseArea;
  public MultiLineLabel stepPromptLabel;
  public RadioButtonControl acceptButton;
  public RadioButtonControl declineButton;
  public iStandardDialog confirmDialog;


  public LicenseAgrActionPanel(InstallPanelAction ia) {
    super(ia);
  }
  public void setupUI() {
    init();
  }

  /**
   * The order matters: updatePrompt and layoutComponents use the components made by
   * createComponents, and updateDefaultSelection runs after addListeners, so the default selection
   * already goes through itemStateChanged.
   */
  public void init() {
    createComponents();
    updatePrompt();
    layoutComponents();
    addListeners();
    updateDefaultSelection();

    prepared = true;
  }

  /**
   * Builds the panel on first display if setupUI() was never called, then re-reads the prompt and
   * license view each time the panel is shown.
   */
  public boolean setupUI(CustomCodePanelProxy customCode) {
    if (!prepared) {
      init();
    }

    updatePrompt();

    if (licenseArea != null) {
      licenseArea.refreshScroll();
    }

    return true;
  }

  public void panelIsDisplayed() {

    // The selection may have been set before the navigation frame existed, so the next-button
    // state is applied again here before the license text is loaded.
    if (acceptButton.isSelected()) {
      AAMgr.getInstance().
        getAAFrame().
        getNavigationPanel().
        getNextButton().
        setEnabled(false);
    }
    updateLicenseText();
  }

  /**
   * The two buttons always get opposite states from the action's default. For example, a default
   * of true selects declineButton and leaves acceptButton clear.
   */
  private void updateDefaultSelection() {
    acceptButton.setSelected(!
      ((LicenseAgrAction) panelAction).
      getAgreeWithLicenseByDefault());
    declineButton.setSelected(((LicenseAgrAction) panelAction).
      getAgreeWithLicenseByDefault());
  }

  public void createComponents() {

    RadioGroup fh = ComponentFactory.createRadioButtonGroup();

    stepPromptLabel = new MultiLineLabel();
    licenseArea = ((LicenseAgrAction) panelAction).
      getLicenseArea();
    acceptButton = ComponentFactory.createRadioButton(((LicenseAgrAction) panelAction).getAcceptLabel());
    declineButton = ComponentFactory.createRadioButton(((LicenseAgrAction) panelAction).getDeclineLabel());
    fh.register(acceptButton);
    fh.register(declineButton);

    // These initial states are temporary; updateDefaultSelection replaces them at the end of init.
    acceptButton.setSelected(true);
    declineButton.setSelected(false);

    acceptButton.setFont(InstallerFonts.buttonFont);
    declineButton.setFont(InstallerFonts.buttonFont);
    stepPromptLabel.setFont(InstallerFonts.mediumFont);
  }

  private void updatePrompt() {

    // init calls back into this method, but createComponents has set stepPromptLabel by then, so
    // the nested call does not recurse again.
    if (stepPromptLabel == null && Platform.isRuntime()) {
      init();
    }

    this.stepPromptLabel.setText(((LicenseAgrAction) panelAction).
      getStepPrompt());

    if (!Beans.isDesignTime()) {

      HtmlTextView lAreaTemp = ((LicenseAgrAction) panelAction).
        getLicenseArea();

      // The action can hand out a new view after layout, so the old one is removed from
      // contentPanel and the new one is added in the same grid cell with the constraints used in
      // layoutComponents.
      if (lAreaTemp != this.licenseArea) {
        contentPanel.remove((Component) this.
          licenseArea);
        this.licenseArea = null;
        this.licenseArea = lAreaTemp;

        boolean showDeclineButton =
          ((LicenseAgrAction) panelAction).
          getRequiresUserChoice();

        // showDeclineButton must match layoutComponents so the replaced view takes the same space
        // relative to the button row.
        contentPanel.addWithConstraints((Component) this.
          licenseArea,
          0,
          1,
          0,
          showDeclineButton ? 1 : 0,
          1,
          new Insets(0, 0, 0, 0),
          10,
          1.0,
          1.0);
      }
      lAreaTemp = null;
    } else {
      updateLicenseText();
    }

  }

  public void updateLicenseText() {
    LicenseAgrAction action =
      (LicenseAgrAction) panelAction;

    // Plain message text is used when the action asks for it or when the UI mode is 1 (AWT).
    // Otherwise the license is loaded from its URL.
    if (action.usesMessageText() ||
      InstallerModeController.getUIMode() == 1) {

      String licenseText = action.getMessageText();

      // A null message text or a null URL both fall back to the localized noFileSelected string
      // instead of leaving the view empty.
      if (licenseText != null) {
        this.licenseArea.setText(licenseText);
      } else {
        this.licenseArea.setText(LocalizedStrings.getString("LicenseAgrUI.noFileSelected"));
      }

    } else {
      URL licenseURL = action.getLicenseUrl();

      if (licenseURL != null) {
        this.licenseArea.loadUrl(licenseURL);
      } else {
        this.licenseArea.setText(LocalizedStrings.getString("LicenseAgrUI.noFileSelected"));
      }

    }
  }

  /**
   * The button row is placed at grid row 3 and only when the action requires a user choice;
   * otherwise only the prompt and license view are added.
   */
  public void layoutComponents() {

    boolean showDeclineButton =
      ((LicenseAgrAction) panelAction).
      getRequiresUserChoice();

    contentPanel.addWithConstraints(stepPromptLabel,
      0,
      0,
      0,
      1,
      2,
      new Insets(0, 0, 0, 0),
      17,
      1.0,
      0.0);

    contentPanel.addWithConstraints((Component) licenseArea,
      0,
      1,
      0,
      showDeclineButton ? 1 : 0,
      1,
      new Insets(0, 0, 0, 0),
      10,
      1.0,
      1.0);

    if (showDeclineButton) {

      GridBagPanel bPanel = new GridBagPanel();

      // declineButton is placed in row 0 of the button panel, above acceptButton in row 1.
      bPanel.addWithConstraints((Component) declineButton,
        0,
        0,
        0,
        1,
        0,
        new Insets(0, 0, 0, 0),
        17,
        1.0,
        0.0);

      bPanel.addWithConstraints((Component) acceptButton,
        0,
        1,
        0,
        1,
        0,
        new Insets(0, 0, 0, 0),
        17,
        1.0,
        0.0);

      // Unix systems other than macOS get a left inset of 10 and different anchor and weight
      // values for the button row; all other platforms use the second call.
      if (Platform.isUnix && !Platform.isMacOSX) {
        contentPanel.addWithConstraints(bPanel,
          0,
          3,
          0,
          1,
          2,
          new Insets(5, 10, 0, 0),
          17,
          1.0,
          0.0);
      } else {
        contentPanel.addWithConstraints(bPanel,
          0,
          3,
          0,
          1,
          0,
          new Insets(5, 0, 0, 0),
          10,
          0.0,
          0.0);
      }
    }
  }

  private void addListeners() {
    licenseArea.addKeyListener(new KeyAdapter() {

        public void keyReleased(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_TAB) {
            //Tab moves the focus out of the license text
            licenseArea.transferFocus();
          }
        }
      });

    acceptButton.addItemListener(this);
    declineButton.addItemListener(this);
  }


  /**
   * Handles a change of the selected button: one button disables the next button
   * and shows a warning dialog, the other enables the next button again.
   */
  public void itemStateChanged(ItemEvent e) {

    if (Beans.isDesignTime()) {
      return;
    }

    // Both branches are checked independently, since a single event comes from exactly one button
    // and its selected state decides what happens.
    Component source = (Component) e.getSource();

    if (source == acceptButton) {
      if (acceptButton.isSelected()) {
        //Disable the next button and show the warning dialog
        AAMgr.getInstance().
          getAAFrame().
          getNavigationPanel().
          getNextButton().
          setEnabled(false);

        // The dialog is created once and reused, so its labels and listener are set only on first
        // use.
        if (confirmDialog == null) {
          confirmDialog = DialogFactory.createDialog(WindowUtil.
            getFrame((Component) contentPanel),
            LocalizedStrings.getString("LicenseAgrUI.dialog.title"),
            LocalizedStrings.getString("LicenseAgrUI.dialog.warnLbl"),
            LocalizedStrings.getString("LicenseAgrUI.dialog.warnStr"));
          confirmDialog.setCancelButtonLabel(LocalizedStrings.getString("LicenseAgrUI.dialog.cancelButton"));
          confirmDialog.setCancelButtonVisible(true);
          confirmDialog.setDefaultButtonLabel(LocalizedStrings.getString("LicenseAgrUI.dialog.okButton"));
          confirmDialog.addActionListener(this);
        }
        confirmDialog.setVisible(true);
      }
    }

    if (source == declineButton) {
      if (declineButton.isSelected()) {
        //Re-enable the next button
        AAMgr.getInstance().
          getAAFrame().
          getNavigationPanel().
          getNextButton().
          setEnabled(true);
      }
    }
  }

  /**
   * Any button other than the second one just closes the dialog and leaves the current selection
   * as it is.
   */
  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == confirmDialog) {
      //Button 2 in the dialog quits the installer
      if (confirmDialog.getLastButtonPressed() == 2) {
        //This method records the cancellation of this installer
        IAStatusLog.getInstance().setInstallWasCancelled(true);
        this.getAction().getInstaller().exit(0);
      }
    }
  }

  /**
   * The title comes from the action each time, so changes to the action's title show up without
   * rebuilding the panel.
   */
  public String getTitleProxy() {

    String title = ((LicenseAgrAction) panelAction).
      getTitle();

    return title;
  }
}
