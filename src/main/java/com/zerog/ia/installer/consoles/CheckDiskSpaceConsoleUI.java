package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.CheckDiskSpace;
import com.zerog.ia.installer.actions.CheckDiskSpaceConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import java.text.DecimalFormat;

import unnamed.ConsoleIO;
import unnamed.ConsoleUtilsImpl;

/**
 * Shows up only when the chosen install set does not fit where the product goes: it tells how
 * many megabytes are needed and free, and waits for ENTER to measure again until they fit (the
 * user may also go back or quit).
 */
public class CheckDiskSpaceConsoleUI extends ZGInstallConsole {

    public CheckDiskSpaceConsoleUI(InstallConsoleAction action) {
        super(action);
    }

    private CheckDiskSpace check() {
        return ((CheckDiskSpaceConsole) getAction()).getDiskSpaceCheck();
    }

    /**
     * There is nothing to show when the set fits.
     */
    public boolean setup() {
        // false skips the console, so a set that fits shows nothing.
        return !check().isEnoughDiskSpace();
    }

    public String getTitle() {
        return translateOr("CheckDiskSpace.title", "Insufficient Disk Space");
    }

    public void executeConsoleAction() throws PreviousRequestException {
        DecimalFormat megs = new DecimalFormat("0.00");
        CheckDiskSpace check = check();
        // Measured again after each ENTER; the loop ends only once the set fits, unless the user
        // goes back or quits.
        while (!check.isEnoughDiskSpace()) {
            // Path and sizes are read anew each round, so space freed meanwhile shows.
            String path = check.getInstallPath();
            // Bytes to megabytes, e.g. 1,572,864 shows as 1.50.
            double needed = check.getRequiredDiskSpace() / (1024.0 * 1024.0);
            double free = check.getFreeDiskSpace(path) / (1024.0 * 1024.0);
            ConsoleUtilsImpl console = ConsoleUtilsImpl.getInstance();
            console.wprintln(translateOr("CheckDiskSpace.warning", "There is not enough disk space to install the product."));
            ConsoleIO.stdOut.println();
            console.wprintln(megs.format(needed) + " MB needed, " + megs.format(free) + " MB free in:");
            ConsoleIO.stdOut.println("    " + path);
            ConsoleIO.stdOut.println();
            console.enterToContinue(translateOr("CheckDiskSpace.pleaseFreeAlt", "Please free up some disk space")
                    + ", then press <ENTER> to check again");
            // Taken anew from the action each round rather than reusing the old check.
            check = check();
        }
    }
}
