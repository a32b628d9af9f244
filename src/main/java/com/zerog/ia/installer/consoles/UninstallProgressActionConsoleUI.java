/*
 * Registers a listener on the shared Uninstaller instance only for the length of performUninstall,
 * then reports what was left behind. Whether anything is printed is decided once, from UI mode 3;
 * in any other mode the same uninstall runs with no output.
 */
package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import unnamed.ConsoleIO;
import unnamed.InstallerModeController;
import unnamed.UninstallEvent;
import unnamed.UninstallListener;

/**
 * The uninstall itself, in the console and in silent mode: it runs every uninstall phase and, in
 * the console, prints each message of the uninstaller as it goes and the paths it could not
 * remove.
 */
public class UninstallProgressActionConsoleUI extends ZGInstallConsole implements ZGCoreConsoleInterface {

    public UninstallProgressActionConsoleUI(InstallConsoleAction action) {
        super(action);
    }

    public boolean setup() {
        return true;
    }

    public String getTitle() {
        return translateOr("UnInstallerFrame.labelStr1", "Uninstalling...");
    }

    public void executeConsoleAction() throws PreviousRequestException {
        // Fixed before the run so the anonymous listener can read it as a final local.
        final boolean talk = InstallerModeController.getUIMode() == 3;
        Uninstaller uninstaller = Uninstaller.getInstance();
        UninstallListener listener = new UninstallListener() {
            public void started(UninstallEvent event) {
            }

            public void progressChanged(UninstallEvent event) {
            }

            public void messageChanged(UninstallEvent event) {
                // Null messages are skipped, so no line reading "null" is printed.
                if (talk && event.message != null) {
                    ConsoleIO.stdOut.println(event.message);
                }
            }

            public void finished(UninstallEvent event) {
            }

            public void errorOccurred(UninstallEvent event) {
                // Only a fixed translated line is printed; the event's own details are not shown.
                if (talk) {
                    ConsoleIO.stdOut.println(translateOr("UnInstaller.exceptionStr", "An error occurred during the uninstall."));
                }
            }

            public void failed(UninstallEvent event) {
            }
        };
        uninstaller.addListener(listener);
        try {
            // The finally removes the listener even when the uninstall throws, so it never stays
            // on the shared uninstaller and gets events from a later run.
            uninstaller.performUninstall();
        } finally {
            uninstaller.removeListener(listener);
        }
        if (talk) {
            String[] left = uninstaller.getResultArray();
            // A null or empty result prints nothing at all, not even the blank separator line;
            // each path left behind is indented four spaces.
            if (left != null && left.length > 0) {
                ConsoleIO.stdOut.println();
                for (int i = 0; i < left.length; i++) {
                    ConsoleIO.stdOut.println("    " + left[i]);
                }
            }
        }
    }
}
