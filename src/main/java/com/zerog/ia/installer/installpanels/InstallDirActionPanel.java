/*
 * Lets the user choose an install directory for the action's CustomizableMF magic folder and
 * writes the choice back into it. setupUI canonicalizes the folder's path once, before the shared
 * chooser setup runs. On Mac platforms where the action forbids naming the install folder, the
 * chooser works on the parent directory, and the fixed folder name is appended again when the path
 * is shown or checked. isPanelValid checks the path and warns with a dialog, while confirmPanel
 * only stores it.
 */
package com.zerog.ia.installer.installpanels;

import unnamed.InstallerVariables;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.AbstractFileChooser;
import com.zerog.ia.installer.actions.InstallDirAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.magicfolders.CustomizableMF;
import com.zerog.ui.gui.iStandardDialog;

import java.awt.Component;
import java.io.File;

import unnamed.DialogFactory;
import unnamed.InstallFileUtil;
import unnamed.PlatformFile;
import unnamed.LocalizedStrings;
import unnamed.Platform;
import unnamed.WindowUtil;

public class InstallDirActionPanel extends AbstractFileChooserPanel
{
    /**
     * This is static, so every instance shares the last folder name computed in addListeners.
     * translateText and checkPathAndAlert both append it.
     */
    private static String substitutedFolderName = "";
    public CustomizableMF magicFolder;
    /**
     * Makes sure the magic folder is looked up and canonicalized only on the first setupUI call.
     */
    private boolean pathResolved = false;

    public InstallDirActionPanel(InstallPanelAction ipa) {
        super(ipa);
    }

    public final boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
        if (!prepared) {
            System.err.println("Preparing Panel from inside setupUI: InstallDirActionPanel");
            initializePanel();
        }
        if (!pathResolved) {
            pathResolved = true;
            magicFolder = (CustomizableMF) ((AbstractFileChooser) panelAction).getMagicFolder();
            // A path not yet canonicalized is replaced by the platform's canonical path for the
            // same file.
            if (!magicFolder.isCanonicalized()) {
                String canonicalized = PlatformFile.canonicalPath(new File(magicFolder.getPath()));
                magicFolder.setPath(canonicalized);
            }
        }
        return super.setupUI(customCodePanelProxy);
    }

    public void createWidgets() {
        addListeners();
        getDefaultFileName();
        super.createWidgets();
    }

    public void loadActionTexts() {
        super.loadActionTexts();
        currentPath = ((AbstractFileChooser) panelAction).getMagicFolder().getPath();
    }

    public void applyTexts() {
        addListeners();
        super.applyTexts();
    }

    public String getLabelText() {
        if (Platform.isMacClassic) {
            return "com/zerog/ia/installer/images/harddrive.gif";
        } else {
            return "com/zerog/ia/installer/images/xDrive.gif";
        }
    }

    /**
     * On Mac platforms with a fixed folder name, variables in the magic folder path are
     * substituted and only its last name is kept, while currentPath moves up one level. For
     * example, a folder path resolving to /Apps/Tool keeps Tool, and a currentPath of /Apps/Tool
     * becomes /Apps.
     */
    public void addListeners() {
        if (Platform.isMacClassic || Platform.isMacOSX) {
            if (!((InstallDirAction) panelAction).getCanSpecifyInstallFolderName()) {
                InstallerVariables smx = InstallerVariables.getInstance();
                substitutedFolderName = smx.substitute(magicFolder.getMagicFolderPath().trim());
                substitutedFolderName = new File(substitutedFolderName).getName();
                currentPath = new File(currentPath).getParent();
            }
        }
    }

    /**
     * Stores currentPath as the action's default path, under the same Mac and fixed-name
     * conditions as addListeners.
     */
    public void getDefaultFileName() {
        if (Platform.isMacClassic || Platform.isMacOSX) {
            if (!((InstallDirAction) panelAction).getCanSpecifyInstallFolderName()) {
                ((InstallDirAction) panelAction).setDefaultPath(currentPath);
            }
        }
    }

    /**
     * Applies whenever the action forbids naming the folder, on any platform. For example, /Apps
     * with the folder name Tool gives /Apps/Tool after normalizing.
     */
    public String translateText(String inputText) {
        if (!((InstallDirAction) panelAction).getCanSpecifyInstallFolderName()) {
            inputText = inputText + File.separator + substitutedFolderName;
            inputText = Platform.normalizePath(inputText);
        }
        return inputText;
    }

    /**
     * Adds the localized "inside" prefix and a space unless the translated path already starts
     * with the localized "on" prefix.
     */
    public String toPlatformPath(String s) {
        String platPath = super.toPlatformPath(translateText(s));

        if (!platPath.startsWith(LocalizedStrings.getString("InstallDirActionPanel.macOnStr"))) {
            platPath =
                    LocalizedStrings.getString("InstallDirActionPanel.macInsideStr") +
                            " " + platPath;
        }

        return platPath;
    }

    public void createFields() {
        browseText = getLocalizedString("InstallDirActionPanel.chooseDirBttn");
        resetText = getLocalizedString("InstallDirActionPanel.defaultBttn");
    }

    public boolean isPanelValid() {
        return checkPathAndAlert(false);
    }

    /**
     * The silent flag decides both outcomes. An empty path returns silent, so isPanelValid rejects
     * it while confirmPanel accepts it, and only a non-silent call checks that the directory is
     * writable.
     */
    private boolean checkPathAndAlert(boolean silent) {
        CustomizableMF mf = (CustomizableMF) ((AbstractFileChooser) panelAction).getMagicFolder();
        String resolvedPath;
        String path;

        // On Mac platforms the path comes from currentPath rather than the text field, with the
        // folder name appended when it is fixed.
        if (Platform.isMacClassic || Platform.isMacOSX) {
            path = currentPath;
            InstallDirAction idAction = (InstallDirAction) panelAction;
            if (!idAction.getCanSpecifyInstallFolderName()) {
                path = path + File.separator + substitutedFolderName;
                path = Platform.normalizePath(path);
            }
        } else {
            path = pathField.getText();
        }
        if (path == null) {
            resolvedPath = "";
        } else {
            resolvedPath = path.trim();
        }
        if (resolvedPath.length() == 0) {
            return silent;
        }
        // The path is stored before the writability check, so a rejected path still stays in the
        // magic folder.
        mf.setPath(resolvedPath);

        if ((!silent) && (!InstallFileUtil.ensureWritableDirectory(mf.getPath()))) {
            iStandardDialog dialog =
                    DialogFactory.createDialog(
                            WindowUtil.getFrame((Component) contentPanel),
                            LocalizedStrings.getString(
                                    "InstallDirActionPanel.alertDialog.title"),
                            LocalizedStrings.getString(
                                    "InstallDirActionPanel.alertDialog.label"),
                            LocalizedStrings.getString(
                                    "InstallDirActionPanel.alertDialog.narrative"));

            String buttonText =
                    LocalizedStrings.getString("FolderSelectDialog.okStr");
            // The default button label changes only when the localized OK text is non-empty.
            if (buttonText != null && !"".equals(buttonText)) {
                dialog.setDefaultButtonLabel(buttonText);
            }

            dialog.setVisible(true);
            return false;
        } else {
            return true;
        }
    }

    public boolean confirmPanel() {
        return checkPathAndAlert(true);
    }
}
