package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

import unnamed.ActionRegistry;

/**
 * The install itself, shown with its progress: the worker runs Installer.install(). An uninstaller
 * does not carry this class, which is how the launch settings tell the two apart.
 */
public class InstallProgressAction extends ProgressPanelAction {

    static {
        ActionRegistry.register(InstallProgressAction.class, "Install Progress", null);
    }

    public InstallProgressAction() {
    }

    public Thread getWorkerThread() {
        // Read when the thread is made, on the calling thread, so the worker keeps that installer.
        final Installer installer = getInstaller();
        // Not started here; the panel starts it once it shows.
        return new Thread("Install") {
            public void run() {
                installer.install();
            }
        };
    }
}
