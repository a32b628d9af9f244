package com.zerog.ia.installer.consoles;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ZGInstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;

import unnamed.ConsoleIO;
import unnamed.InstallerAdapter;
import unnamed.ObjectEvent;
import unnamed.ProgressEvent;

/**
 * The last console step before the install: it prints the scale of a progress bar and follows the
 * install that comes next, printing one mark each time another part of the whole is done (each
 * action counts by its size, as the GUI's progress bar does) and closing the bar when the install
 * ends.
 */
public class InstallProgressConsoleUI extends ZGInstallConsole {

    /** Marks in the whole bar. */
    public static final int WIDTH = 76;

    /**
     * Marks printed so far; it never passes WIDTH, because progress stops at 1.
     */
    private int marksShown;
    /**
     * The part of the whole install done, from 0 to 1.
     */
    private float progress;

    public InstallProgressConsoleUI(InstallConsoleAction action) {
        super(action);
    }

    public boolean setup() {
        return getAction().getInstaller() != null;
    }

    public String getTitle() {
        return translateOr("InstallProgressUI.installingStr", "Installing...");
    }

    public void executeConsoleAction() throws PreviousRequestException {
        final Installer installer = getAction().getInstaller();
        // The scale is WIDTH characters between brackets; the space below lines the first mark up
        // under the first of them.
        ConsoleIO.stdOut.println("[" + scale() + "]");
        ConsoleIO.stdOut.print(" ");
        ConsoleIO.stdOut.flush();
        // Reset so that running this step again starts a fresh bar.
        marksShown = 0;
        progress = 0f;
        try {
            installer.addListenerToPiecesOfType(Action.class, new InstallerAdapter() {
                private float scale = 0f;
                private float accumulated = 0f;
                private long total = -1L;

                public void onObjectEvent(ObjectEvent event) {
                    // The total is read once, on the first action's event, after the size is
                    // reset.
                    if (total < 0) {
                        installer.resetSizeRead();
                        total = installer.getSize();
                    }
                    accumulated = 0f;
                    // The action's share of the whole: size 2000 of a total of 100000 gives 0.02.
                    // A total of 0 or less gives no marks.
                    scale = total <= 0 ? 0f : ((InstallPiece) event.source).getSizeSelf() / (float) total;
                }

                public void onInstallerNotification(ProgressEvent event) {
                    // accumulated is this action's own progress; it starts again at 0 with each
                    // action.
                    accumulated += event.amount;
                    advance(scale * event.amount);
                }

                public void onInstallationEnd(EndEvent event) {
                    // Adds the part of this action's share that its events did not report.
                    advance((1 - accumulated) * scale);
                    accumulated = 1;
                }
            });
            installer.addListener(new InstallerAdapter() {
                public void onInstallationEnd(EndEvent event) {
                    // Fills whatever is left of the bar, since advance never goes past 1.
                    advance(1f);
                    ConsoleIO.stdOut.println();
                }
            });
        } catch (ListenerUnknownException e) {
            System.err.println("InstallProgressConsoleUI: " + e);
        }
    }

    /**
     * The bar's scale: a line of '=' with a '|' at each quarter.
     */
    private static String scale() {
        StringBuffer line = new StringBuffer();
        for (int i = 1; i <= WIDTH; i++) {
            // With WIDTH 76, '|' falls at 19, 38 and 57; position 76 stays '='.
            line.append(i % (WIDTH / 4) == 0 && i != WIDTH ? '|' : '=');
        }
        return line.toString();
    }

    /**
     * Synchronized, so that calls from both listeners keep progress and marksShown in step.
     */
    private synchronized void advance(float amount) {
        progress = Math.min(1f, progress + amount);
        // Progress 0.5 gives 38 of 76 marks.
        int marks = (int) (progress * WIDTH);
        while (marksShown < marks) {
            ConsoleIO.stdOut.print("-");
            marksShown++;
        }
        ConsoleIO.stdOut.flush();
    }
}
