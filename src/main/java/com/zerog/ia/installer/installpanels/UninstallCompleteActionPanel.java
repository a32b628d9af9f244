package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.UninstallCompleteAction;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import unnamed.Platform;
import unnamed.InstallerFonts;
import unnamed.ComponentFactory;
import unnamed.HtmlTextView;
import unnamed.UiFactory;
import unnamed.MultiLineLabel;
import unnamed.RadioButtonControl;
import unnamed.RadioGroup;
import unnamed.LocalizedStrings;

/**
 * This panel appears when uninstallation completes. You can include a reboot
 * button along with warnings about any uninstallation errors.
 */
public class UninstallCompleteActionPanel extends InstallCompleteActionPanel implements ItemListener{
    private HtmlTextView fileListArea;
    private Uninstaller uninstaller = null;
    private RadioButtonControl restartYesButton;
    private RadioButtonControl restartNoButton;
    private RadioGroup restartGroup;
    private boolean listLoaded = false;
    private String[] results = null;
    private MultiLineLabel rebootLabel;
    private boolean completed = false;


    public UninstallCompleteActionPanel(InstallPanelAction panelAction) {
        super(panelAction);
    }

    /**
     * Builds the components inside the panel. If the panel has already been
     * completed, the work is not duplicated in order to prevent buttons from
     * being added twice.
     */
    public boolean setupUI(CustomCodePanelProxy help) {

        // setupPanel may be called again when the panel is revisited; the flag keeps rows and
        // buttons from being added twice.
        if(completed == false){

            AAMgr.getInstance().setExitButtonEnabled(((DisplayMessage)super.panelAction).exitButtonEnabled);

            UninstallCompleteAction uninstallCompleteAction = (UninstallCompleteAction)getAction();

            // The message keeps its own row at the top, at its own height; the rest goes under it.
            super.contentPanel.addWithConstraints(messageArea, 0, 0, 0, 1, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 0.0);
            int row = 1;
            int topComponentSpacing = 10;


            if (uninstallCompleteAction.getShowsInstallStatusMessage()) {
                String message = getStatusMessage();
                uninstallCompleteAction.setMessage(message);

                // The status message goes first under the message, at row 1; later rows are added
                // with ++row so they follow in order.
                super.statusLabel = new MultiLineLabel(message, 0, 3);
                super.contentPanel.addWithConstraints(super.statusLabel, 0, row, 0, 1, 1,
                        new Insets(topComponentSpacing, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 0.0);
                // Every component after the first is given a 10-pixel top gap.
                topComponentSpacing = 10;

            }

            if (shouldShowFileList()) {
                // Text area
                fileListArea = UiFactory.createTextArea(true);
                fileListArea.setEditable(false);
                fileListArea.setBackground(Color.white);
                fileListArea.setFont(InstallerFonts.fallbackFont);
                fileListArea.setText("");
                // results is filled by shouldShowFileList above, already without duplicates.
                for (int i = 0; i < results.length; i++) {
                    fileListArea.append(results[i] + "\n");
                }
                super.contentPanel.addWithConstraints((Component) fileListArea, 0, ++row, 0, 1, 1,
                        new Insets(topComponentSpacing, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
                topComponentSpacing = 10;
            }


            rebootLabel = new MultiLineLabel(getRebootMessage());

            if (this.needsRestartChoice() && uninstallCompleteAction.getAllowUserChoice()){
                restartNoButton = ComponentFactory.createRadioButton(LocalizedStrings.getString("UFinal.restartNoMessage"));
                restartYesButton = ComponentFactory.createRadioButton(LocalizedStrings.getString("UFinal.restartYesMessage"));
                restartGroup = ComponentFactory.createRadioButtonGroup();
                restartGroup.register(restartNoButton);
                restartGroup.register(restartYesButton);
                // Yes starts selected, so the variable is set to YES to match before any user
                // change.
                restartYesButton.setSelected(true);
                restartNoButton.setSelected(false);
                addRestartListeners();

                VariableManager.getInstance().setVariable("$USER_REQUESTED_RESTART$","YES");
            }

            // Reboot status label
            if (uninstallCompleteAction.getShowsRebootStatusMessage()) {
                super.contentPanel.addWithConstraints(rebootLabel, 0, ++row,
                        1, 1, GridBagConstraints.HORIZONTAL, new Insets(topComponentSpacing, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 0.0);
                topComponentSpacing = 10;
            }

            // Same test as above, so the buttons used here were created there.
            if (this.needsRestartChoice() && uninstallCompleteAction.getAllowUserChoice()){

                super.contentPanel.addWithConstraints((Component) restartYesButton, 0, ++row,
                        1, 1, GridBagConstraints.HORIZONTAL, new Insets(topComponentSpacing, 0, 0, 0),
                        GridBagConstraints.CENTER, 1.0, 0.0);
                topComponentSpacing = 10;

                super.contentPanel.addWithConstraints((Component) restartNoButton, 0, ++row,
                        1, 1, GridBagConstraints.HORIZONTAL, new Insets(topComponentSpacing, 0, 0, 0),
                        GridBagConstraints.CENTER, 1.0, 0.0);
                topComponentSpacing = 10;

            }

            // Filler taking up the remaining space
            row++;
            Component tempPanel = ComponentFactory.createFiller();
            // The filler takes the remaining height so the rows above stay at the top.
            super.contentPanel.addWithConstraints(tempPanel, 0, row, 1, 0, 1, new Insets(0,0,0,0), GridBagConstraints.CENTER, 1.0, 1.0);

            completed = true;

        }

		return true;
    }


    public void markReady(){
        ((ZGInstallPanelProxy) this).prepared = true;
    }

    private void addRestartListeners(){
            restartNoButton.addItemListener(this);
            restartYesButton.addItemListener(this);
    }

	/**
	 * Nothing to do here.
	 */
	public void panelIsDisplayed() {
		// No-op
	}


    /**
     * Returns true if the uninstaller has specified that the computer needs to be
     * restarted and the user is to be asked about it.
     * @return Returns true if the uninstaller has specified that the computer needs to be
     * restarted and the user is to be asked about it.
     */
    private boolean needsRestartChoice(){
        return (this.isRestartNeeded() && Uninstaller.getInstance().getAsksUserAboutRestart());
    }

    /**
     * Returns true if the uninstaller has specified that the computer needs to be
     * restarted.
     * @return Returns true if the uninstaller has specified that the computer needs to be
     * restarted.
     */
    private boolean isRestartNeeded(){

        if (Platform.supportsRestart == false) {
            return false;
        }

        String status = VariableManager.getInstance().substitute("$RESTART_NEEDED$");
        // Only these two values ask for a restart; any other value, or a platform that cannot
        // restart, means no restart.
        if (status.equals("YES_REQUIRED") || status.equals("YES_RECOMMENDED")){
            return true;
        }
        else{
            return false;
        }

    }


    public void itemStateChanged(ItemEvent ie){
        Object src = ie.getSource();
        String choice = "";
        // Any change of either button records the current choice as YES or NO.
        if (src == restartYesButton || src == restartNoButton){
            if(restartYesButton.isSelected() == true) choice = "YES";
            else choice = "NO";
            VariableManager.getInstance().setVariable("$USER_REQUESTED_RESTART$",choice);
        }
    }
    private boolean isUninstallIncomplete() {
        // The result list is loaded once and reused on later checks.
        if (!listLoaded) {
            loadResults();
        }

        return VariableManager.getInstance().substitute("$UNINSTALL_SUCCESS$").equals(
                "INCOMPLETE");
    }

    private void loadResults() {
        if (uninstaller == null) {
            uninstaller = Uninstaller.getInstance();
        }

        results = uninstaller.getResultArray();
        removeDuplicateResults();
        listLoaded = true;
    }

    /**
     * Removes duplicate entries from the result list.
     */
    private void removeDuplicateResults() {
        Vector noDups = new Vector();
        // A null result array becomes an empty array; the first copy of each repeated entry is
        // kept, in its first order.
        for (int i = 0; (results != null) && (i < results.length); i++) {
            if (!noDups.contains(results[i])) {
                noDups.addElement(results[i]);
            }
        }

        results = new String[noDups.size()];
        noDups.copyInto(results);
    }

    public String getStatusMessage() {
        // If there were errors, tell the user
        if (!isUninstallIncomplete()) {
            return ((UninstallCompleteAction)getAction()).
                getUninstallSuccessMessage();
        } else {
            return ((UninstallCompleteAction)getAction()).
                getUninstallIncompleteMessage();
        }
    }

    /**
     * This method checks the $RESTART_NEEDED$ variable
     * and returns the matching message.
     * @return the appropriate restart message
     */
    public String getRebootMessage() {
        // Any value other than these three gives an empty reboot message.
        if (VariableManager.getInstance().substitute("$RESTART_NEEDED$").equals("YES_REQUIRED")){
            return ((UninstallCompleteAction)getAction()).getRebootRequiredMessage();
        }
        if (VariableManager.getInstance().substitute("$RESTART_NEEDED$").equals("YES_RECOMMENDED")){
            return ((UninstallCompleteAction)getAction()).getRebootRecommendedMessage();
        }
        if (VariableManager.getInstance().substitute("$RESTART_NEEDED$").equals("NO")){
            return ((UninstallCompleteAction)getAction()).getRebootNotNeededMessage();
        }

        return "";
    }

    private boolean shouldShowFileList() {
        // The file list is shown only when uninstall was incomplete and the action asks for it.
        return isUninstallIncomplete() && ((UninstallCompleteAction)getAction()).
                getShowsUnhandledFileList();
    }

}
