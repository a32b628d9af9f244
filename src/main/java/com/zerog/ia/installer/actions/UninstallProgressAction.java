/*
 * Gives the progress panel a new, unstarted thread named Uninstall on each getWorkerThread call.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Uninstaller;

import unnamed.ActionRegistry;

/**
 * The uninstall itself, shown with its progress: the worker runs Uninstaller.performUninstall().
 */
public class UninstallProgressAction extends ProgressPanelAction {

    static {
        ActionRegistry.register(UninstallProgressAction.class, "Uninstall Progress", null);
    }

    public UninstallProgressAction() {
    }

    public Thread getWorkerThread() {
        return new Thread("Uninstall") {
            public void run() {
                // The uninstaller is fetched when the thread runs, not when the thread is made.
                Uninstaller.getInstance().performUninstall();
            }
        };
    }
}
