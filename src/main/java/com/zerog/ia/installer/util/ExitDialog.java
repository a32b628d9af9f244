/*
 * Each setVisible(true) builds a new dialog, parented on the AAMgr frame when there is one. It
 * picks the uninstall texts when InstallerModeController.isSilent() is true and the install texts
 * otherwise, then acts only if the quit button was pressed.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.Installer;
import com.zerog.ui.gui.iStandardDialog;

import java.awt.Frame;

import unnamed.DialogFactory;
import unnamed.InstallerModeController;
import unnamed.LocalizedStrings;

/**
 * Asks the user whether to quit the installer (or uninstaller). Showing it waits for the answer:
 * the quit button (the dialog's second) records the run as cancelled and exits; the other button
 * goes back to where the user was.
 */
public class ExitDialog {

    public ExitDialog() {
    }

    public void setVisible(boolean visible) {
        // Hiding does nothing: the dialog exists only within a showing call.
        if (!visible) {
            return;
        }
        AAMgr manager = AAMgr.getInstance();
        // With no manager, or a frame that is not a Frame, the dialog is created without a parent.
        Frame frame = (manager != null && manager.getAAFrame() instanceof Frame) ? (Frame) manager.getAAFrame() : null;
        boolean uninstaller = InstallerModeController.isSilent();
        String title = LocalizedStrings.getString("ExitDialog.title");
        String label = LocalizedStrings.getString(uninstaller ? "ExitDialog.uninstall.label" : "ExitDialog.install.label");
        // Only the narrative goes through variable substitution; the title and label are used as
        // localized.
        String narrative = VariableManager.getInstance().substitute(LocalizedStrings.getString(uninstaller ? "ExitDialog.uninstall.narrative" : "ExitDialog.install.narrative"));
        iStandardDialog dialog = (frame != null)
                ? DialogFactory.createDialog(frame, title, label, narrative)
                : DialogFactory.createDialog(title, label, narrative);
        dialog.setDefaultButtonLabel(LocalizedStrings.getString("ExitDialog.ok"));
        dialog.setCancelButtonLabel(LocalizedStrings.getString("ExitDialog.cancel"));
        dialog.setCancelButtonVisible(true);
        dialog.setVisible(true);
        boolean quit = dialog.getLastButtonPressed() == 2;
        // Disposed before any exit so the window is released in both outcomes.
        dialog.dispose();
        if (quit) {
            // Only an install is marked cancelled in the status log; quitting an uninstall leaves
            // the log alone.
            if (!uninstaller) {
                IAStatusLog.getInstance().setInstallWasCancelled(true);
            }
            Installer installer = (manager == null) ? null : manager.getInstaller();
            // The installer's own exit is used when the manager has one; otherwise the JVM exits
            // directly, with status 0 in both cases.
            if (installer != null) {
                installer.exit(0);
            } else {
                System.exit(0);
            }
        }
    }
}
