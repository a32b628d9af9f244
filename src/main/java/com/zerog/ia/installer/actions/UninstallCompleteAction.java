/*
 * Holds the settings of the uninstaller's last panel as bean properties: three flags that choose
 * which parts show, one flag for the restart choice, and five message texts. Each field has a
 * plain get/set pair that stores and returns the value as given, with no variable substitution,
 * unlike the text getters of LicenseAgrAction.
 */
package com.zerog.ia.installer.actions;

import unnamed.ActionRegistry;

/**
 * The uninstaller's last panel: how the uninstall went ($UNINSTALL_SUCCESS$ SUCCESS or INCOMPLETE),
 * optionally the list of what could not be removed, and what $RESTART_NEEDED$ asks of the user
 * (YES_REQUIRED, YES_RECOMMENDED or NO), with a restart choice when the user is allowed one.
 */
public class UninstallCompleteAction extends DisplayMessage {
    /**
     * All four flags start true, so a new panel shows the status, the list and the restart
     * message, and offers the choice, until a setter turns one off.
     */
    private boolean showsInstallStatusMessage = true;
    private boolean showsUnhandledFileList = true;
    private boolean showsRebootStatusMessage = true;
    private boolean allowUserChoice = true;
    /**
     * The five messages start empty rather than null, so a caller that reads one before it is set
     * gets an empty text.
     */
    private String uninstallSuccessMessage = "";
    private String uninstallIncompleteMessage = "";
    private String rebootRequiredMessage = "";
    private String rebootRecommendedMessage = "";
    private String rebootNotNeededMessage = "";

    static {
        // Runs once, when the class is loaded, and registers the class under the name Uninstall
        // Complete.
        ActionRegistry.register(UninstallCompleteAction.class, "Uninstall Complete", null);
    }

    public static String[] getSerializableProperties() {
        // The inherited DisplayMessage properties come first, then these nine; each name matches a
        // get/set pair below, so renaming an accessor pair means renaming its entry here as well.
        return withInheritedProperties(DisplayMessage.getSerializableProperties(), new String[] {
            "showsInstallStatusMessage",
            "showsUnhandledFileList",
            "showsRebootStatusMessage",
            "allowUserChoice",
            "uninstallSuccessMessage",
            "uninstallIncompleteMessage",
            "rebootRequiredMessage",
            "rebootRecommendedMessage",
            "rebootNotNeededMessage"
        });
    }

    public boolean getShowsInstallStatusMessage() {
        return showsInstallStatusMessage;
    }

    public void setShowsInstallStatusMessage(boolean shows) {
        showsInstallStatusMessage = shows;
    }

    public boolean getShowsUnhandledFileList() {
        return showsUnhandledFileList;
    }

    public void setShowsUnhandledFileList(boolean shows) {
        showsUnhandledFileList = shows;
    }

    public boolean getShowsRebootStatusMessage() {
        return showsRebootStatusMessage;
    }

    public void setShowsRebootStatusMessage(boolean shows) {
        showsRebootStatusMessage = shows;
    }

    public boolean getAllowUserChoice() {
        return allowUserChoice;
    }

    public void setAllowUserChoice(boolean allow) {
        allowUserChoice = allow;
    }

    public String getUninstallSuccessMessage() {
        return uninstallSuccessMessage;
    }

    public void setUninstallSuccessMessage(String message) {
        uninstallSuccessMessage = message;
    }

    public String getUninstallIncompleteMessage() {
        return uninstallIncompleteMessage;
    }

    public void setUninstallIncompleteMessage(String message) {
        uninstallIncompleteMessage = message;
    }

    public String getRebootRequiredMessage() {
        return rebootRequiredMessage;
    }

    public void setRebootRequiredMessage(String message) {
        rebootRequiredMessage = message;
    }

    public String getRebootRecommendedMessage() {
        return rebootRecommendedMessage;
    }

    public void setRebootRecommendedMessage(String message) {
        rebootRecommendedMessage = message;
    }

    public String getRebootNotNeededMessage() {
        return rebootNotNeededMessage;
    }

    public void setRebootNotNeededMessage(String message) {
        rebootNotNeededMessage = message;
    }
}
