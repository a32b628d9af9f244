package com.zerog.ia.installer.actions;

/**
 * The console step that shows the progress of the install, put last among the steps before the
 * install; its console (consoles.InstallProgressConsoleUI) follows the install as it runs.
 */
public class InstallProgressConsole extends InstallConsoleAction {

    /**
     * Adds nothing itself; UninstallProgressActionConsole builds on it.
     */
    public InstallProgressConsole() {
    }
}
