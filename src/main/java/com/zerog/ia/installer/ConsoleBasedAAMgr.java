/*
 * Drives console-mode installation by walking two ordered lists of install pieces, the pre-install
 * and post-install actions taken from the Installer. initialize must run first: it appends a disk
 * space check (except in silent mode) and a progress console to the pre-install list, then stores
 * both lists. runPreInstallPieces or runPostInstallPieces points activePieces at one list and
 * starts runPiece on its first element. Each piece chains to the next through runNext, so every
 * later piece runs nested inside the call for the one before it. A PreviousRequestException walks
 * backwards to an earlier console or jump label, and reaching the end of a list triggers that
 * list's finish step.
 */
package com.zerog.ia.installer;

import unnamed.DebugLog;
import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.CheckDiskSpaceConsole;
import com.zerog.ia.installer.actions.CustomizeBundlesConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallProgressConsole;
import com.zerog.ia.installer.actions.UninstallProgressActionConsole;
import com.zerog.ia.installer.consoles.CustomizeBundlesConsoleUI;
import com.zerog.ia.installer.consoles.ZGCoreConsoleInterface;
import com.zerog.ia.installer.util.ReplayVariableManager;
import com.zerog.ia.installer.util.iJumpAction;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.ConsoleIO;
import unnamed.JumpLabel;
import unnamed.InstallerModeController;

/**
 * This class is reponsible handling console based installation pieces.
 *
 * @see com.zerog.ia.api.priv.InstallConsole
 * @see com.zerog.ia.installer.actions.InstallConsoleAction
 */
public final class ConsoleBasedAAMgr {
    /**
     * Stored as passed to storePieces; stays null if that list was null or empty, which makes
     * runPreInstallPieces go straight to finishPreInstall.
     */
    private Vector preInstallPieces;
    /**
     * Post-install counterpart; when it is null or empty, runPostInstallPieces only calls
     * finishPostInstall, which does nothing.
     */
    private Vector postInstallPieces;

    /* pieces to be run during console installation process */
    private Vector activePieces;
    /**
     * Created only outside silent mode, so it stays null in silent runs.
     */
    private CheckDiskSpaceConsole diskSpaceConsole;
    /**
     * In silent mode this holds the uninstall variant; either way it is appended last to the
     * pre-install actions.
     */
    private InstallProgressConsole progressConsole;
    /**
     * The piece most recently passed to runPiece; runNext and retryPrevious find their position in
     * activePieces relative to it.
     */
    private InstallPiece currentPiece;
    private Installer installer;

    /**
     * Set by the constructor, so each new manager replaces the one returned by getInstance.
     */
    private static ConsoleBasedAAMgr instance = null;

    private ConsoleBasedAAMgr(Installer p) {
        installer = p;
        instance = this;
    }

    /**
     * @return the ConsoleBasedAAMgr instance responsible for the Installer
     *         originally set by getInstanceFor()
     */
    public static ConsoleBasedAAMgr getInstance() {
        return instance;
    }

    /**
     * Return a singleton instance of the ConsoleBasedAAMgr class specific
     * to the specified Installer.
     */
    public static ConsoleBasedAAMgr getInstanceFor(Installer p) {
        // Reuses the existing manager only for the very same Installer object (reference
        // comparison); any other installer gets a fresh manager that also becomes the global
        // instance.
        if (instance != null && instance.getInstaller() == p) {
            return instance;
        } else {

            return new ConsoleBasedAAMgr(p);
        }
    }

    public void initialize(Installer p) {
        installer = p;

        if (!InstallerModeController.isSilent()) {
            diskSpaceConsole = new CheckDiskSpaceConsole(p.getSetToInstall(),
                    p.vmSize());
        }

        // Silent mode uses the uninstall progress console; both variants get the installer set
        // just below.
        if (InstallerModeController.isSilent()) {
            progressConsole = new UninstallProgressActionConsole();
        } else {
            progressConsole = new InstallProgressConsole();
        }
        progressConsole.setInstaller(p);

        // append the disk space check and the progress console
        // to the end of the pre-install actions

        if (p.getPreInstallActions() == null) {
            // With no existing list, a new one holding the check and the progress console is
            // created and given to the installer.
            Vector v = new Vector();
            if (!InstallerModeController.isSilent()) {
                v.addElement(diskSpaceConsole);
            }
            v.addElement(progressConsole);
            p.setPreInstallActions(v);
        } else {
            if (!InstallerModeController.isSilent()) {
                p.getPreInstallActions().addElement(diskSpaceConsole);
            }
            p.getPreInstallActions().addElement(progressConsole);
        }
        // Reads the list back from the installer after the appends, so the stored pieces end with
        // the disk space check and the progress console.
        storePieces(p.getPreInstallActions(), 1);

        if (p.getPostInstallActions() != null) {
            // Post-install pieces are stored only when the installer has them; otherwise
            // postInstallPieces keeps any earlier value.
            storePieces(p.getPostInstallActions(), 2);
        }
    }

    public Installer getInstaller() {
        return installer;
    }

    // which: 1 = pre-install pieces, anything else = post-install pieces
    private void storePieces(Vector v, int which) {
        // A null or empty list leaves the previously stored field unchanged rather than clearing
        // it.
        if (v == null || v.size() == 0) {
            return;
        }

        switch (which) {
            case 1:
                preInstallPieces = v;
                break;
            default:

                /* store the pieces to be run post-installation */
                postInstallPieces = v;
        }
    }

    public void runPreInstallPieces() {
        // activePieces is assigned before the test, so runPiece and the end-of-list check in
        // runNextPiece work against the pre-install list.
        if ((activePieces = preInstallPieces) != null
                && activePieces.size() != 0) {
            runPiece((InstallPiece) activePieces.elementAt(0));
        } else {
            finishPreInstall();
        }
    }

    public void runPostInstallPieces() {
        if ((activePieces = postInstallPieces) != null
                && activePieces.size() != 0) {
            runPiece((InstallPiece) activePieces.elementAt(0));
        } else {
            finishPostInstall();
        }
    }

    // Called when all pre-install pieces have been run
    private void finishPreInstall() {
        // Bundle customization is shown only in interactive console mode, after all pre-install
        // pieces and before the installer rules are checked.
        if (!InstallerModeController.isSilent()) {
            showCustomizeBundles();
        }
        installer.checkInstallerRules();
        if (InstallerModeController.isSilent()) {
            // In silent mode a separate uninstall progress console is created by class name; if
            // creation yields null, the setup below is skipped.
            InstallProgressConsole uninstallProgressConsole =
                (InstallProgressConsole) Action.createInstance("UninstallProgressActionConsole");
            if (uninstallProgressConsole != null) {
                uninstallProgressConsole.setInstaller(installer);

                uninstallProgressConsole.getVisualNameSelf();
            }
        }
    }

    // Called when all post-install pieces have been run; nothing to do
    private void finishPostInstall() {
    }

    /*
    * Handles InstallConsole pieces
    */
    private void runConsole(InstallConsole c) throws PreviousRequestException {
        try {
            // Nothing is printed or executed unless the console is non-null and setup() returns
            // true.
            if (c != null && c.setup()) {
                // Console input and output are switched on before the header so the action can
                // talk to the user.
                ConsoleIO.setOutputEnabled(true);
                ConsoleIO.setInputEnabled(true);
                ConsoleIO.stdOut.println();
                ConsoleIO.stdOut.println();
                ConsoleIO.stdOut.println();
                ConsoleIO.stdOut.println("===============================================================================");
                String title = c.getTitle();
                if (title != null && !title.trim().equals("")) {
                    ConsoleIO.stdOut.println(title);
                }
                // The underline has one dash per title character and is printed even for a
                // whitespace-only title; for example, a title of two spaces prints two dashes but
                // no title line.
                for (int i = 0; title != null && i < title.length(); i++) {
                    ConsoleIO.stdOut.print("-");
                }
                ConsoleIO.stdOut.println();
                ConsoleIO.stdOut.println();
                c.executeConsoleAction();
            }
        } catch (RuntimeException e) {
            // Runtime errors from a custom console are reported and swallowed, so runPiece still
            // goes on to replay variables and the next piece.
            System.err.println("Error executing custom console action:\n    " + e);
            e.printStackTrace();
        }
    }

    private void runPiece(InstallPiece p) {
        currentPiece = p;

        try {
            String pieceClassName = currentPiece.getClass().getName();
            // Panels and ShowDialogAction pieces are passed over in console mode; the class name
            // is compared as an exact string, so subclasses of ShowDialogAction do not match that
            // test.
            if (currentPiece instanceof InstallPanelAction || /* panels are skipped in console mode */
                    pieceClassName.equals("com.zerog.ia.installer.actions.ShowDialogAction")) /* dialogs are skipped too */ {
                runNext();
            } else if (currentPiece instanceof InstallConsoleAction) {
                InstallConsole c = ((InstallConsoleAction) currentPiece).getConsole();
                // In mode 4 only ZGCoreConsoleInterface consoles are run
                if ((InstallerModeController.getUIMode() != 4 || c instanceof ZGCoreConsoleInterface) && ((Action) currentPiece).checkRulesSelf(null)) {
                    if (c != null) {
                        runConsole(c);
                        // Replay variables are recorded only after the console has been shown.
                        replayVariables(currentPiece);
                    }
                }
                runNext();
            } else if (currentPiece instanceof Action) {
                if (((Action) currentPiece).checkRulesSelf(null)) {
                    // The status is created before installSelf and logged in the finally block, so
                    // each action whose rules pass adds one status entry whether it succeeds or
                    // fails.
                    IAStatus status = new IAStatus(currentPiece, 95);
                    try {
                        ((Action) currentPiece).installSelf();
                    } catch (Throwable e) {
                        status.addMessage(e.toString(), 97);
                        // A failed action with report level -3 is changed to -2; other levels are
                        // kept.
                        if (status.getReportLevel() == -3) {
                            status.setReportLevel(-2);
                        }
                        System.err.println("Exception running install action:\n    " + e);
                        if (DebugLog.isDebugEnabled()) {
                            e.printStackTrace();
                        }
                        System.err.println();
                    } finally {
                        IAStatusLog.getInstance().addStatus(status);
                    }
                }
                runNext();
            }
        } // end try
        catch (PreviousRequestException e) {
            // Going back: if an earlier console or jump label was found it has already run;
            // otherwise the current piece is shown again.
            if (!retryPrevious()) {
                runPiece(currentPiece);
            }
        }
    } // end runPiece

    public boolean retryPrevious() {
        return runPreviousPiece(currentPiece);
    }

    private boolean runPreviousPiece(InstallPiece ip) {
        boolean finishedRunning = false;
        // The search starts just before the current piece; at index 0 prevIndex is -1, so the loop
        // is skipped and the first-step message is printed.
        int prevIndex = activePieces.indexOf(ip) - 1;
        for (; prevIndex >= 0; prevIndex--) {
            Object previousItem = activePieces.elementAt(prevIndex);
            if (previousItem instanceof InstallConsoleAction) {
                InstallConsoleAction prevAction = (InstallConsoleAction) previousItem;
                // Only a console whose rules pass and whose setup() succeeds can be returned to;
                // runConsole calls setup() again when the piece reruns.
                if (prevAction.checkRulesSelf(null) && prevAction.getConsole().setup()) {
                    finishedRunning = true;
                    runPiece((InstallPiece) previousItem);
                    break;
                }
            } else if (previousItem instanceof iJumpAction && ((InstallPiece) previousItem).checkRulesSelf(null)) {
                // the jump action itself is not run; only its previous-jump label is followed
                iJumpAction jumpItem = (iJumpAction) previousItem;
                JumpLabel l = jumpItem.getPreviousJumpLabel();
                // The jump is followed only if its label lies in the active list; jumpToLabel then
                // runs the piece after the label.
                if (l != null && activePieces != null && activePieces.contains(l)) {
                    // we do the jump and end the search
                    finishedRunning = true;
                    jumpToLabel(l);
                    break;
                }
            }
        }
        // If we reached the beginning, let the user know
        if (prevIndex < 0) {
            if (activePieces == preInstallPieces) {
                ConsoleIO.stdOut.println();
                ConsoleIO.stdOut.println("This is the first step in the installer.");
            } else if (activePieces == postInstallPieces) {
                ConsoleIO.stdOut.println();
                ConsoleIO.stdOut.println("This is the first step immediately following the installation of files.");
            }
        }
        return finishedRunning;
    }

    /**
     * Get the console UI for the bundle customization page, if there is one
     *
     * @return CustomizeBundlesConsoleUI The customize bundles console UI, or null
     *         if no such UI exists.
     */
    public CustomizeBundlesConsoleUI getCustomizeBundlesUI() {
        // Look for the Customize Bundles console, first
        // in the preInstallPieces list.
        CustomizeBundlesConsoleUI cbc = findCustomizeBundlesUI(preInstallPieces);
        // Falls back to the installer's list, which covers the case where preInstallPieces was
        // never stored.
        if (cbc == null) {
            // If not found there, look in the installer's
            // pre-install actions
            cbc = findCustomizeBundlesUI(installer.getPreInstallActions());
        }
        return cbc;
    }

    /**
     * Display the console UI for the bundle customization page
     */
    private void showCustomizeBundles() {
        CustomizeBundlesConsoleUI cbc = getCustomizeBundlesUI();
        if (cbc != null) {
            cbc.show();
        }
    }

    /**
     * Look for the Customize Bundles console UI object in the
     * specified vector, and if found, return it.
     *
     * @param v The vector to look in
     * @return CustomizeBundlesConsoleUI The console UI object found in the vector,
     *         or null if no such UI was found in the vector.
     */
    private CustomizeBundlesConsoleUI findCustomizeBundlesUI(Vector v) {
        if (v == null) {
            return null;
        }
        CustomizeBundlesConsole cbc;
        for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
            Object o = e.nextElement();
            if (o instanceof CustomizeBundlesConsole) {
                cbc = (CustomizeBundlesConsole) o;
                // Inactive Customize Bundles pieces are skipped; the first active one wins, and
                // its console is cast to the UI type.
                if (cbc.isActive()) {
                    InstallConsole console = cbc.getConsole();
                    return (CustomizeBundlesConsoleUI) console;
                }
            }
        }
        return null;
    }

    public void jumpToLabel(JumpLabel label) {
        // A label outside the active list is ignored and the run continues after the current piece
        // instead; with no active list nothing happens.
        if (label != null && activePieces != null && activePieces.contains(label)) {
            // runNextPiece starts after the label, so the label itself is not run.
            runNextPiece((InstallPiece) label);
        } else if (activePieces != null) {
            runNext();
        }
    }

    private void runNextPiece(InstallPiece p) {
        // indexOf finds the first equal element, so a piece listed twice always resumes after its
        // first position; a piece not in the list gives -1, making nextIndex 0 and restarting the
        // list from its first piece.
        int i = activePieces.indexOf(p);
        int nextIndex = i + 1;

        // Run the following piece, or finish once the end of the list is reached
        if (nextIndex < activePieces.size()) {
            runPiece((InstallPiece) activePieces.elementAt(nextIndex));
        } else if (activePieces == preInstallPieces) {
            finishPreInstall();
        } else if (activePieces == postInstallPieces) {
            finishPostInstall();
        }
    }

    public void runNext() {
        runNextPiece(currentPiece);
    }

    public void insertPieceAfter(InstallPiece afterThis, InstallPiece insert) {
        int index = -1;
        // The pre-install list is searched first, and the new piece goes right after afterThis; if
        // afterThis is the piece now running, the new piece runs next. If afterThis is in neither
        // list, nothing changes.
        if ((index = preInstallPieces.indexOf(afterThis)) >= 0) {
            // Vector.equals compares contents, so this is also true when activePieces is a
            // different vector holding equal elements.
            boolean preIsActive = (preInstallPieces.equals(activePieces));
            preInstallPieces.ensureCapacity(preInstallPieces.size() + 1);
            preInstallPieces.insertElementAt(insert, index + 1);
            if (preIsActive) {
                activePieces = preInstallPieces;
            }
            // The updated list is handed back to the installer.
            installer.setPreInstallActions(preInstallPieces);
        } else if ((index = postInstallPieces.indexOf(afterThis)) >= 0) {
            boolean postIsActive = (activePieces.equals(postInstallPieces));
            postInstallPieces.ensureCapacity(activePieces.size() + 1);
            postInstallPieces.insertElementAt(insert, index + 1);
            if (postIsActive) {
                activePieces = postInstallPieces;
            }
            installer.setPostInstallActions(postInstallPieces);
        }
    }

    private void replayVariables(InstallPiece piece) {
        // This diagnostic line goes to standard error for every console that runs, even when
        // replay is disabled.
        System.err.print("ConsoleAAManager wants to replay variable check for: ");
        System.err.println(piece.getClass());

        ReplayVariableManager rvm = ReplayVariableManager.getInstance();

        // Variables are collected only while the ReplayVariableManager is enabled.
        if (rvm.getEnabled() && piece instanceof InstallConsoleAction) {
            rvm.addVariables(((InstallConsoleAction) piece).getReplayVariables());
        }
    }

}
