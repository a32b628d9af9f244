package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * A panel where the user picks a file or a folder. The texts are substituted on each read; the
 * default path is the one given, or else the path of the action's magic folder.
 */
public abstract class AbstractFileChooser extends InstallPanelAction {

    private String prompt = "";
    private String additionalText = "";
    private String stepTitle = null;
    private String defaultPath = null;
    private String defaultFile = "";
    private boolean canManuallyEnterPath = true;
    private boolean searchForFile = false;

    public static String[] getSerializableProperties() {
        // Adds InstallPanelAction's names to these. A subclass must do the same with this list, or
        // the chooser properties drop out of the script.
        return withInheritedProperties(InstallPanelAction.getSerializableProperties(), new String[] {
            "prompt",
            "additionalText",
            "stepTitle",
            "defaultPath",
            "defaultFile",
            "canManuallyEnterPath",
            "searchForFile"
        });
    }

    /**
     * The folder the chosen path belongs to (the install folder for the install folder panel).
     */
    public abstract MagicFolder getMagicFolder();

    public String getPrompt() {
        return VariableManager.getInstance().substitute(prompt);
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getAdditionalText() {
        return VariableManager.getInstance().substitute(additionalText);
    }

    public void setAdditionalText(String text) {
        additionalText = text;
    }

    /**
     * The title shown for the step: the one given, else the panel's title.
     */
    public String getStepTitle() {
        // Only a title that is blank before substitution falls back. One that becomes blank after
        // substitution is shown blank.
        if (stepTitle == null || stepTitle.trim().equals("")) {
            return getTitle();
        }
        return VariableManager.getInstance().substitute(stepTitle);
    }

    public void setStepTitle(String title) {
        stepTitle = title;
    }

    public String getDefaultPath() {
        // A blank or null path falls back to the magic folder's path, or to "" when there is no
        // magic folder. A given path is substituted, so "$USER_INSTALL_DIR$/conf" follows the
        // variable's current value.
        if (defaultPath == null || defaultPath.trim().equals("")) {
            MagicFolder folder = getMagicFolder();
            return folder == null ? "" : folder.getPath();
        }
        return VariableManager.getInstance().substitute(defaultPath);
    }

    public void setDefaultPath(String path) {
        defaultPath = path;
    }

    public String getDefaultFile() {
        // Defaults to "", so with no file set this returns "" rather than null.
        return VariableManager.getInstance().substitute(defaultFile);
    }

    public void setDefaultFile(String file) {
        defaultFile = file;
    }

    public boolean getCanManuallyEnterPath() {
        return canManuallyEnterPath;
    }

    public void setCanManuallyEnterPath(boolean can) {
        canManuallyEnterPath = can;
    }

    public boolean getSearchForFile() {
        return searchForFile;
    }

    public void setSearchForFile(boolean file) {
        searchForFile = file;
    }
}
