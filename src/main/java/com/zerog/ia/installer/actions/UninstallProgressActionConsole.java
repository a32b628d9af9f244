package com.zerog.ia.installer.actions;

/**
 * The console step of the uninstaller that removes the product and shows the progress; its console
 * is consoles.UninstallProgressActionConsoleUI.
 */
public class UninstallProgressActionConsole extends InstallProgressConsole {

    /**
     * Only the class differs; it is what selects the uninstall console.
     */
    public UninstallProgressActionConsole() {
    }
}
