/*
 * Runs one installer session from command-line arguments through to process exit. prepareInstaller
 * sets up the file encoding, console streams, the mode, the locale and the property sets.
 * runInstaller then takes the GUI path or the console path, depending on whether
 * InstallerModeController reports an interactive mode. Both paths parse the install script into an
 * Installer, check UI support and rules, run preflight work on the pre- and post-install actions,
 * and hand control to an action manager. When isSilent() is true, the Installer is reconfigured
 * from uninstaller properties and its action lists are swapped for the uninstall lists. Completion
 * and rule failures end in shutdown, which commits the registry, cleans up and, for a root
 * instance, calls System.exit.
 */
package com.zerog.ia.installer;

import unnamed.EditionFlags;
import unnamed.InstallerVariables;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.ProgressMonitor;
import com.zerog.ia.installer.util.ReplayVariableManager;
import com.zerog.ia.installer.util.VariableSnapshotManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ui.gui.iStandardDialog;

import java.awt.Frame;
import java.awt.Toolkit;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.JFrame;

import unnamed.WindowUtil;
import unnamed.NativeSupport;
import unnamed.Win64CheckException;
import unnamed.DialogFactory;
import unnamed.DebugLog;
import unnamed.RegistryFacade;
import unnamed.UninstallException;
import unnamed.UninstallEvent;
import unnamed.UninstallListener;
import unnamed.ZeroGTempDir;
import unnamed.LocaleSelector;
import unnamed.LocaleRegistry;
import unnamed.LocaleInfo;
import unnamed.LocaleSplash;
import unnamed.SplashDialog;
import unnamed.ProgressIndicator;
import unnamed.Platform;
import unnamed.UninstallCleaner;
import unnamed.PercentDecodingFile;
import unnamed.InstallStatusListener;
import unnamed.InstallerFacade;
import unnamed.InstallerFonts;
import unnamed.InstallerStatusEvent;
import unnamed.ScriptParser;
import unnamed.ConsoleUtilsImpl;
import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import unnamed.Preflightable;
import unnamed.JavaVmLocator;
import unnamed.FileEncoding;
import unnamed.ConsoleIO;
import unnamed.InstallerModeController;
import unnamed.UIModes;
import unnamed.LocalizedStrings;

/**
 * Each instance carries one run. Fields written by the preparation steps (locale, property sets,
 * locale list) are read by the later loading steps, so prepareInstaller has to run before either
 * install path.
 */
public class LifeCycleManager
{
    /**
     * Starts true and is written only by checkInstallRules on the console path. showSplashAndWait
     * reads it, so on the GUI path it is still true whenever the splash is shown.
     */
    private boolean rulesPassed;
    /**
     * Shared variable store. It is read through substitute for tokens like $PRODUCT_NAME$ and
     * written with INSTALLER_UI, install variables and imported properties.
     */
    private InstallerVariables variables;
    /**
     * Null until loadInstaller stores the result of parsing the script. Later steps, including
     * shutdown, dereference it.
     */
    private Installer installer;
    /**
     * True only when the preinstaller "Locales" list yields two or more entries.
     * setLocaleFromProperties forces it false when isSilent is true.
     */
    private boolean multiLocale;
    /**
     * Set only from preinstaller properties. It stays null when they are absent or when isSilent
     * is true.
     */
    private Locale[] locales;
    /**
     * The last writer wins before loadInstaller passes this on. In order, it can be set to
     * English, preinstaller DefaultLanguage, the command-line locale, uninstaller defaultlocale,
     * setLocaleFromProperties, and finally the splash or console locale choice.
     */
    private Locale locale;
    /**
     * Loaded only when isSilent is false. It is reset to null if reading fails, which lets a later
     * load call try again.
     */
    private Properties preinstallProperties;
    /**
     * Loaded only when isSilent is true. It feeds Uninstaller, the locale and the splash image
     * path.
     */
    private Properties uninstallProperties;
    /**
     * Kept so shutdown can remove the same listener that addInstallListener registered.
     */
    private InstallStatusListener installListener;
    /**
     * Kept so unregisterUninstallListener can remove the same listener from Uninstaller.
     */
    private UninstallListener uninstallListener;
    /**
     * True selects the system-resource lookup in configureInstaller. setZipToLoadScriptFrom clears
     * it.
     */
    private boolean loadScriptFromResource;
    /**
     * Zip archive that configureInstaller opens when loadScriptFromResource is false.
     */
    private String scriptZipPath;
    /**
     * Holds the default AWT toolkit fetched in showSplash. Failures to fetch it leave this
     * unchanged.
     */
    public static Object toolkit;
    /**
     * Defaults to true. When false, shutdown and its helpers skip every isRoot-guarded step,
     * including System.exit.
     */
    private boolean root;
    /**
     * This and the two fields below are lazily filled Class caches. Each is resolved through
     * classForName on first use and reused afterwards.
     */
    public static Class preflightableConsoleClass;
    public static Class installPanelActionClass;
    public static Class plugInPanelActionClass;

    /**
     * Only sets defaults. No properties, script or native support are loaded until
     * prepareInstaller and one of the run paths execute.
     */
    public LifeCycleManager() {
        super();
        this.rulesPassed = true;
        this.variables = InstallerVariables.getInstance();
        this.locale = Locale.ENGLISH;
        this.loadScriptFromResource = true;
        this.scriptZipPath = null;
        this.root = true;
    }

    /**
     * Any Throwable from preparation or either install path is logged and then rethrown, so the
     * caller still sees the failure.
     */
    public void runInstaller(final String[] args) throws Throwable {
        try {
            this.prepareInstaller(args);
            if (InstallerModeController.isInteractive()) {
                this.runGuiInstall();
            }
            else {
                this.runConsoleInstall();
            }
        }
        catch (Throwable t) {
            // ThreadDeath skips logging but is still rethrown below, so thread termination is not
            // reported as an installer failure.
            if (!(t instanceof ThreadDeath)) {
                // The logging sits in its own try, so a failure while writing the status log
                // cannot replace the original Throwable that is rethrown.
                try {
                    t.printStackTrace(System.err);
                    System.err.flush();
                    final IAStatus iaStatus = new IAStatus("Product Installer:        ");
                    // Records the unhandled exception's text in the status log with code 96, then
                    // writes the log immediately, because the rethrow may end the process.
                    iaStatus.addMessage("The Installer has failed due to an Unhandled Exception", 96, t.toString());
                    IAStatusLog.getInstance().addStatus(iaStatus);
                    IAStatusLog.getInstance().writeLog();
                }
                catch (Throwable t2) {
                    t2.printStackTrace();
                }
            }
            throw t;
        }
    }

    /**
     * Order matters: the encoding and stream redirection come first, and the preinstaller
     * properties are read once before and once after command-line parsing. The second read does
     * nothing unless the first left the field null, or if isSilent became true.
     */
    public void prepareInstaller(final String[] args) {
        FileEncoding.getInstance().initialize2();
        ConsoleIO.redirectStreams();
        // Reads before the command line is parsed, with afterCommandLine false. DefaultLanguage
        // therefore becomes the locale before any command-line choice.
        this.loadPreinstallerProperties(false);
        InstallerModeController.processCommandLine(args);
        this.loadPreinstallerProperties(true);
        // A command-line locale overrides DefaultLanguage, but setLocaleFromProperties may still
        // replace it. For example, with a single "fr" entry in Locales, a command-line "de" ends
        // up as fr.
        final String s = InstallerModeController.getLocale();
        if (s != null) {
            this.locale = Platform.parseLocale(s);
        }
        try {
            // Native support is skipped for embedded launches.
            if (!Platform.isEmbeddedLaunch()) {
                NativeSupport.getInstance().initialize();
            }
        }
        catch (Win64CheckException ex) {
            // Only code 2 is handled here: it reports the platform as unsupported on the console
            // or in a dialog, then exits with -1. Any other code is rethrown to runInstaller.
            switch (ex.code) {
                case 2: {
                    if (!InstallerModeController.isInteractive()) {
                        ConsoleIO.stdErr.println("Win64 not supported");
                    }
                    else {
                        DialogFactory.createDialog("Win64 not supported", "The author of the package you are installing did not include support for this platform.").show();
                    }
                    System.exit(-1);
                    break;
                }
                default: {
                    throw ex;
                }
            }
        }
        // Guarantees that setLocaleFromProperties runs exactly once, whichever branch is taken.
        boolean localeInitialized = false;
        // When isSilent is true, uninstaller properties are loaded and given to Uninstaller before
        // the locale is chosen. The restart prompt then uses the product id from its descriptor
        // list.
        if (InstallerModeController.isSilent()) {
            this.loadUninstallerProperties();
            final Uninstaller uninstaller = Uninstaller.getInstance();
            uninstaller.loadProperties(this.uninstallProperties);
            this.setLocaleFromProperties();
            localeInitialized = true;
            this.promptUninstallRestart(uninstaller.getUninstallDescriptorList().productId.toString());
        }
        if (!localeInitialized) {
            this.setLocaleFromProperties();
        }
        // Written after the locale is settled, to standard error.
        printSystemInfo(System.err, args);
        // Puts JavaBeans components into runtime mode rather than design mode.
        Beans.setDesignTime(false);
    }

    /**
     * Prompts only on Windows, only when isSilent is true, and only when an entry named after the
     * product id exists in the system temp directory.
     */
    private void promptUninstallRestart(final String s) {
        final ZeroGTempDir systemTempDir = ZeroGTempDir.getSystemTempDir();
        if (Platform.isWindows && InstallerModeController.isSilent() && new File(systemTempDir, s).exists()) {
            final iStandardDialog dialog = DialogFactory.createDialog(LocalizedStrings.getString("UninstallRestart.title", this.locale), LocalizedStrings.getString("UninstallRestart.message", this.locale));
            dialog.setAlertLevel(3);
            dialog.setCancelButtonVisible(true);
            dialog.setCancelButtonLabel(LocalizedStrings.getString("UninstallRestart.continue", this.locale));
            dialog.setDefaultButtonLabel(LocalizedStrings.getString("UninstallRestart.exit", this.locale));
            dialog.setVisible(true);
            // A last button value of 1 ends the process with -1. Any other button lets the run
            // continue.
            if (dialog.getLastButtonPressed() == 1) {
                System.exit(-1);
            }
        }
    }

    /**
     * The mode number is used as an index into UIModes.modeNames, so it must lie within that
     * array.
     */
    private void setInstallerUiVariable() {
        this.variables.setVariable("INSTALLER_UI", UIModes.modeNames[InstallerModeController.getUIMode()]);
    }

    /**
     * Fires seven script increments when n is below n2, and none otherwise. The pre-install loop
     * passes size+2 as n2, so every index advances. The post-install loop passes the pre-install
     * count, so with 3 pre actions and 5 post actions, post indices 3 and 4 add nothing.
     */
    private static void advanceProgress(final int n, final int n2) {
        if (n < n2) {
            for (int i = 0; i < 7; ++i) {
                ProgressMonitor.updateScriptIncrement();
            }
        }
    }

    /**
     * Starts the Java VM search unless the mode is 4. In mode 3, preflight threads are started for
     * matching pre-install actions. In modes 1 and 2, panels are preloaded while the splash
     * progress advances. Any other mode returns after the search.
     */
    private void runPreflightActions() {
        if (InstallerModeController.getUIMode() != 4) {
            if (!Platform.isMacClassic) {
                // The search thread is never joined, so it runs alongside everything that follows.
                // Mac Classic instead prepares the runtime synchronously.
                new Thread() {
                    public void run() {
                        JavaVmLocator.searchForJavaVms();
                    }
                }.start();
            }
            else {
                Platform.prepareJavaRuntime();
            }
        }
        // When isSilent is true, loadInstaller has already replaced this list with the
        // pre-uninstall actions.
        final Vector preInstallActions = this.installer.getPreInstallActions();
        if (InstallerModeController.getUIMode() == 3) {
            Class preflightableConsoleClass;
            // Resolves the PreflightableConsole class once and stores it in the static cache for
            // later calls.
            if ((preflightableConsoleClass = LifeCycleManager.preflightableConsoleClass) == null) {
                preflightableConsoleClass = (LifeCycleManager.preflightableConsoleClass = classForName("com.zerog.ia.installer.util.PreflightableConsole"));
            }
            runPreflight(preflightableConsoleClass, preInstallActions);
        }
        else {
            if (InstallerModeController.getUIMode() != 1 && InstallerModeController.getUIMode() != 2) {
                return;
            }
            // Because n is size+2, every index in this loop is below n, so each action advances
            // progress. An action gets two calls, or three if it is a non-panel piece or a
            // preloaded panel, which is 14 or 21 increments.
            final int n = preInstallActions.size() + 2;
            for (int i = 0; i < preInstallActions.size(); ++i) {
                final Calendar instance = Calendar.getInstance();
                final InstallPiece installPiece = (InstallPiece)preInstallActions.elementAt(i);
                advanceProgress(i, n);
                if (installPiece instanceof InstallPanelAction) {
                    Class panelClass;
                    // Exact class comparisons: pieces whose class is exactly InstallPanelAction or
                    // PlugInPanelAction get no preload. Only other subclasses have their panel
                    // preloaded.
                    if (installPiece.getClass() != (((panelClass = LifeCycleManager.installPanelActionClass) != null) ? panelClass : (LifeCycleManager.installPanelActionClass = classForName("com.zerog.ia.installer.actions.InstallPanelAction")))) {
                        Class plugInClass;
                        if (installPiece.getClass() != (((plugInClass = LifeCycleManager.plugInPanelActionClass) != null) ? plugInClass : (LifeCycleManager.plugInPanelActionClass = classForName("com.zerog.ia.installer.actions.PlugInPanelAction")))) {
                            // The panel provider is cast to ZGInstallPanelProxy. A
                            // ClassCastException here propagates out to runInstaller.
                            final ZGInstallPanelProxy provider = (ZGInstallPanelProxy)((InstallPanelAction)installPiece).getPanelProvider();
                            advanceProgress(i, n);
                            provider.getPanel().preload();
                        }
                    }
                }
                else {
                    advanceProgress(i, n);
                }
                advanceProgress(i, n);
                // Logs the time this piece took, measured from the Calendar taken at the top of
                // the iteration.
                DebugLog.logNormal("GUI LOAD TIMING: preflight '" + ((Object)installPiece).getClass() + "' :" + Platform.elapsedSince(instance));
            }
            final Vector postInstallActions = this.installer.getPostInstallActions();
            // The post-install loop compares its index against the pre-install count rather than
            // its own size, so progress only advances for the first size post actions.
            final int size = preInstallActions.size();
            for (int j = 0; j < postInstallActions.size(); ++j) {
                final Calendar instance2 = Calendar.getInstance();
                final InstallPiece installPiece2 = (InstallPiece)postInstallActions.elementAt(j);
                advanceProgress(j, size);
                if (installPiece2 instanceof InstallPanelAction) {
                    Class panelClass;
                    // Unlike the pre-install loop, only the exact InstallPanelAction class is
                    // excluded here, so a PlugInPanelAction would be preloaded.
                    if (installPiece2.getClass() != (((panelClass = LifeCycleManager.installPanelActionClass) != null) ? panelClass : (LifeCycleManager.installPanelActionClass = classForName("com.zerog.ia.installer.actions.InstallPanelAction")))) {
                        final ZGInstallPanelProxy provider2 = (ZGInstallPanelProxy)((InstallPanelAction)installPiece2).getPanelProvider();
                        advanceProgress(j, size);
                        provider2.getPanel().preload();
                    }
                }
                else {
                    advanceProgress(j, size);
                }
                advanceProgress(j, size);
                DebugLog.logNormal("TIMING: preflight '" + ((Object)installPiece2).getClass() + "' :" + Platform.elapsedSince(instance2));
            }
        }
    }

    /**
     * Each element whose class is assignable to clazz gets its own thread that calls release on
     * it. A null vector runs no iterations, and non-matching elements are skipped.
     */
    private static void runPreflight(final Class clazz, final Vector vector) {
        for (int n = 0; vector != null && n < vector.size(); ++n) {
            final Object element = vector.elementAt(n);
            if (clazz.isAssignableFrom(element.getClass())) {
                new Thread() {
                    public Preflightable task;
                    
                    {
                        // The instance initializer runs during construction on the calling thread,
                        // so the cast to Preflightable happens before the thread starts.
                        this.task = (Preflightable)element;
                    }
                    
                    public void run() {
                        boolean b = false;
                        // retries after freeing memory until the preflight completes
                        do {
                            try {
                                // Only OutOfMemoryError is retried. Any other Throwable from
                                // release ends that thread without retrying.
                                this.task.release();
                                b = true;
                            }
                            catch (OutOfMemoryError outOfMemoryError) {
                                // Before retrying, it runs GC twice, logs the task, sleeps 250 ms,
                                // and runs GC again. Retries continue until release returns
                                // normally.
                                System.gc();
                                System.gc();
                                System.err.println("*** OutOfMemoryError occurred during preflight:\n    " + this.task);
                                try {
                                    Thread.sleep(250L);
                                }
                                catch (Exception ex) {}
                                System.gc();
                            }
                        } while (!b);
                    }
                }.start();
                try {
                    // Pauses about half a second after each start, so N matching actions delay the
                    // caller by roughly N times 500 ms.
                    Thread.yield();
                    Thread.sleep(500L);
                    Thread.yield();
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * On console mode with several locales, the banner is printed first, then the locale choice.
     * The product line follows, so the choice is made before loadInstaller pushes the locale
     * onward.
     */
    private void printPreparingBanner() {
        ConsoleIO.stdOut.println("Preparing " + UIModes.modeNames[InstallerModeController.getUIMode()] + " Mode Installation...");
        ConsoleIO.stdOut.println();
        if (this.multiLocale && InstallerModeController.getUIMode() == 3) {
            // Mac Classic skips the prompt and uses English.
            if (!Platform.isMacClassic) {
                this.chooseLocale();
            }
            else {
                this.locale = Locale.ENGLISH;
            }
        }
        String s = this.variables.substitute("$PRODUCT_NAME$");
        final String s2 = "(created with InstallAnywhere by Bluepeak Software)";
        // Pads the product name so that name, padding and the 51-character suffix total 79
        // columns. A 20-character name gets 8 spaces. When name and suffix already reach 79, n is
        // zero or negative and nothing is added.
        for (int n = 79 - s2.length() - s.length(), i = 0; i < n; ++i) {
            s = s + " ";
        }
        printBanner(s + s2);
    }

    /**
     * Stores the rule result for showSplashAndWait. On failure it prints the message, logs status
     * code 94 and requests shutdown. For a non-root instance shutdown returns, and the console
     * flow carries on.
     */
    private void checkInstallRules() {
        if (!(this.rulesPassed = this.installer.checkRules())) {
            ConsoleIO.stdOut.println();
            ConsoleIO.stdOut.println(this.installer.getRulesFailedMessage());
            final IAStatus iaStatus = new IAStatus("Installer:                "+this.variables.substitute("$PRODUCT_NAME$"));
            iaStatus.addMessage("Nothing was installed on this system", 94, this.installer.getRulesFailedMessage());
            IAStatusLog.getInstance().addStatus(iaStatus);
            this.requestShutdown(this.installer.getShouldRebootOnWindows());
        }
    }

    /**
     * Steps run in order: banner and locale choice, load, rules, authorization, preflight, default
     * install set, pre-install pieces, install, post-install pieces, shutdown. When isSilent is
     * true, install() is skipped but the pre- and post-install pieces still run.
     */
    public void runConsoleInstall() {
        this.printPreparingBanner();
        if (this.loadInstaller()) {
            this.checkInstallRules();
            this.installer.authorizeConsoleInstaller();
            this.runPreflightActions();
            this.installer.checkRulesAndSetDefaultInstallSet();
            ConsoleBasedAAMgr.getInstanceFor(this.installer).initialize(this.installer);
            ConsoleBasedAAMgr.getInstanceFor(this.installer).runPreInstallPieces();
            if (!InstallerModeController.isSilent()) {
                this.installer.install();
            }
            ConsoleBasedAAMgr.getInstanceFor(this.installer).runPostInstallPieces();
            // Only mode 4 prints a completion line here.
            if (InstallerModeController.getUIMode() == 4) {
                ConsoleIO.stdOut.println("\nInstallation Complete.");
            }
            this.requestShutdown(this.installer.getShouldRebootOnWindows());
        }
        else {
            // Reached when the script is missing or unparsable. showUiSupportError shuts down with
            // -10.
            this.showUiSupportError("Unable to load and to prepare the installer in console or silent mode.");
        }
    }

    /**
     * Creates an owner frame and the splash dialog. With several locales, it blocks until the user
     * accepts or cancels and then takes the chosen locale. Otherwise it shows the splash from a
     * separate thread and returns after half a second.
     */
    private SplashDialog showSplash() {
        try {
            LifeCycleManager.toolkit = Toolkit.getDefaultToolkit();
        }
        catch (Throwable t) {}
        Frame frame = null;
        // Mode 1 uses a plain AWT Frame and other modes use a Swing JFrame.
        if (InstallerModeController.getUIMode() == 1) {
            frame = new Frame();
        }
        else {
            frame = new JFrame();
        }
        // addNotify creates the frame's native peer so dialogs can be owned by it. The frame
        // itself is never shown.
        frame.addNotify();
        final SplashDialog splash = this.createSplash(frame);
        if (splash != null) {
            if (this.multiLocale) {
                this.showSplashAndWait(splash);
                // Polls every 500 ms on the calling thread. An interrupt is only printed and the
                // wait continues.
                while (!((LocaleSplash)splash).isAccepted() && !((LocaleSplash)splash).isCancelled()) {
                    try {
                        Thread.sleep(500L);
                    }
                    catch (InterruptedException ex) {
                        System.err.println(ex);
                    }
                }
                // Cancelling requests shutdown. For a non-root instance that returns, and the
                // selected locale is still read from the splash.
                if (((LocaleSplash)splash).isCancelled()) {
                    this.requestShutdown(false);
                }
                this.locale = ((LocaleSplash)splash).getSelectedLocale();
            }
            else {
                // Shows the splash at maximum priority off the calling thread, so loading can
                // proceed. The 500 ms sleep gives it time to appear.
                new Thread("showUserSplash") {
                    public void run() {
                        this.setPriority(10);
                        delegateShowSplash(LifeCycleManager.this, splash);
                    }
                }.start();
                try {
                    Thread.sleep(500L);
                }
                catch (Exception ex2) {}
            }
        }
        return splash;
    }

    /**
     * Acts only when rules fail. It moves the splash bar near full, authorizes with the splash
     * owner frame, and shows the failure dialog. rulesPassed is not updated here.
     */
    private void checkRulesForGui(final SplashDialog splash) {
        if (!this.installer.checkRules()) {
            this.decrementProgress(splash);
            this.installer.authorizeGUIInstaller(splash.getOwner());
            this.installer.showRulesFailedDialog();
        }
    }

    /**
     * The splash is shown before loading, so the progress bar that createSplash registers can
     * track preflight. waitAndAuthorizeGui then hands control to AAMgr.
     */
    private void runGuiInstall() {
        final SplashDialog showSplash = this.showSplash();
        if (this.loadInstaller()) {
            this.checkRulesForGui(showSplash);
            AAMgr.getInstance().initialize(this.installer);
            this.runPreflightActions();
            this.waitAndAuthorizeGui(showSplash);
        }
        else {
            this.showUiSupportError("Unable to load and to prepare the installer in GUI mode.");
        }
    }

    /**
     * Prints a rule, the text, and a dashed underline exactly as long as the text, followed by a
     * blank line.
     */
    private static void printBanner(final String str) {
        ConsoleIO.stdOut.println("===============================================================================");
        ConsoleIO.stdOut.println(str);
        for (int i = 0; i < str.length(); ++i) {
            ConsoleIO.stdOut.print("-");
        }
        ConsoleIO.stdOut.println();
        ConsoleIO.stdOut.println();
    }

    /**
     * Returns false only when no Installer could be built. Other problems go through
     * verifyInstaller, which may shut down. The locale is pushed to the property loader and string
     * lookup before parsing, so localized values resolve in the chosen language.
     */
    private boolean loadInstaller() {
        ExternalPropertyLoader.setOverrideLocale(this.locale);
        LocalizedStrings.setRequestedLocale(this.locale);
        if (InstallerModeController.isSilent()) {
            // When isSilent is true, the global registry is initialized with false before the
            // script is parsed.
            RegistryFacade.getInstance().initGlobalRegistry(false);
        }
        this.installer = this.configureInstaller();
        // When isSilent is true, install variables are loaded first. The Installer is then
        // reconfigured for console (mode 3) or GUI, which swaps in the uninstall action lists.
        if (InstallerModeController.isSilent() && this.installer != null) {
            this.loadInstallVariables();
            if (InstallerModeController.getUIMode() == 3) {
                this.configureConsoleInstaller(this.installer);
            }
            else {
                this.configureGuiInstaller(this.installer);
            }
        }
        if (this.installer == null) {
            System.err.println("Unable to instantiate the installer.");
            return false;
        }
        this.verifyInstaller();
        // Magic folder paths are initialized for this Installer before INSTALLER_UI and the
        // command-line properties are set.
        MagicFolder.setInitializePaths(this.installer, true);
        MagicFolder.initializeAllMagicFolderPaths();
        this.setInstallerUiVariable();
        this.variables.importProperties(InstallerModeController.getInstallerProperties());
        if (InstallerModeController.isSilent()) {
            try {
                // Feature loading failures are passed to Uninstaller's own handler rather than
                // aborting the load.
                Uninstaller.getInstance().getUninstallDescriptorList().loadFeatures();
            }
            catch (UninstallException descriptorException) {
                Uninstaller.getInstance().handleException(descriptorException);
            }
        }
        if (this.preinstallProperties != null) {
            // Defaults to "-1" when the key is absent. Nothing is set when the preinstaller
            // properties were not loaded.
            final String property = this.preinstallProperties.getProperty("ia.custom.code.zip.size", "-1");
            this.variables.setVariable("$IA_CUSTOM_CODE_ZIP_SIZE$", property);
        }
        // The chosen install set is read as a variable and cast to String before initializing the
        // facade.
        InstallerFacade.initialize(this.installer, (String)this.variables.getVariable("$CHOSEN_INSTALL_SET$"));
        // Fonts are initialized only for interactive modes.
        if (InstallerModeController.isInteractive()) {
            InstallerFonts.initFonts();
        }
        return true;
    }

    /**
     * Only two events act. errorOccurred ends the process through exitWithError with code -13.
     * failed calls shutdown with the event's error code and its handled flag, which shutdown
     * passes to its cleanup calls.
     */
    private void registerUninstallListener() {
        this.uninstallListener = new UninstallListener() {
            public void started(final UninstallEvent event) {
            }

            public void finished(final UninstallEvent event) {
            }

            public void progressChanged(final UninstallEvent event) {
            }

            public void messageChanged(final UninstallEvent event) {
            }

            public void errorOccurred(final UninstallEvent event) {
                exitOnUninstallFailure();
            }

            public void failed(final UninstallEvent event) {
                delegateShutdown(LifeCycleManager.this, event.errorCode, event.handled);
            }
        };
        Uninstaller.getInstance().addListener(this.uninstallListener);
    }

    /**
     * Used on the GUI side when isSilent is true. The action lists are swapped before
     * setupInstallLabels, because labels are built by walking the pre- and post-install lists.
     */
    private void configureGuiInstaller(final Installer installer) {
        this.swapUninstallActions(installer);
        this.setupInstallLabels(installer);
        this.registerUninstallListener();
        Uninstaller.getInstance().loadProperties(this.uninstallProperties);
        // Frame decoration also marks all four UI kinds as supported, so verifyInstaller finds no
        // unsupported mode on this path.
        this.configureFrameDecoration(installer);
        installer.setDefaultInstallSet(new InstallSet());
    }

    /**
     * Marks console and silent as supported so verifyInstaller passes for modes 3 and 4. Then it
     * swaps the action lists, registers the uninstall listener and loads Uninstaller properties.
     */
    private void configureConsoleInstaller(final Installer installer) {
        installer.setSupportsConsoleUI(true);
        installer.setSupportsSilentUI(true);
        this.swapUninstallActions(installer);
        this.registerUninstallListener();
        Uninstaller.getInstance().loadProperties(this.uninstallProperties);
        installer.setDefaultInstallSet(new InstallSet());
    }

    /**
     * Looks on the system classpath first, then next to the uninstaller jar. If neither is found
     * it logs and returns without changes. Each key is copied into InstallerVariables as a
     * variable.
     */
    private void loadInstallVariables() {
        final Properties properties = new Properties();
        InputStream systemResourceAsStream = ClassLoader.getSystemResourceAsStream("installvariables.properties");
        if (systemResourceAsStream == null && Uninstaller.getInstance() != null) {
            try {
                // A missing file raises FileNotFoundException, which is an IOException, so it is
                // logged and the stream stays null.
                systemResourceAsStream = new FileInputStream(new File(Uninstaller.getInstance().getUninstallerJarDirectory(), "installvariables.properties"));
            }
            catch (IOException ex) {
                DebugLog.logNormalAlias("installvariables.properties not adjacent to uninstaller.jar");
            }
        }
        if (systemResourceAsStream == null) {
            DebugLog.logNormalAlias("Did not detect installvariables.properties file");
            return;
        }
        try {
            properties.load(systemResourceAsStream);
        }
        catch (IOException ex2) {
            System.err.println("Not initializing variables from installer.");
        }
        final Enumeration<Object> keys = properties.keys();
        while (keys.hasMoreElements()) {
            final String s = (String)keys.nextElement();
            InstallerVariables.getInstance().setVariable(s, (String)properties.get(s));
        }
    }

    /**
     * The install action lists are replaced, so for the rest of the run, pre/post-install mean the
     * uninstall actions.
     */
    private void swapUninstallActions(final Installer installer) {
        installer.setPreInstallActions(installer.getPreUninstallActions());
        installer.setPostInstallActions(installer.getPostUninstallActions());
    }

    /**
     * Builds the step labels. An intro label is added if the pre list has a panel, a progress
     * label always, and a completion label if the post list has a panel. With panels in both
     * lists, the labels are intro, progress, complete: pre panels get index 0, progress 1, post
     * panels 2.
     */
    private void setupInstallLabels(final Installer installer) {
        final Vector<String> elements = new Vector<String>();
        int n = 0;
        boolean b = false;
        final Enumeration<Object> elements2 = installer.getPreInstallActions().elements();
        while (elements2.hasMoreElements()) {
            final Object nextElement = elements2.nextElement();
            if (nextElement instanceof InstallPanelAction) {
                // The first panel in the pre list adds the intro label and gets label option 2.
                // Later panels get option 3, and all pre panels use index 0.
                if (!b) {
                    elements.addElement(LocalizedStrings.getString("IntroAction.stepTitle"));
                    b = true;
                    ((InstallPanelAction)nextElement).setLabelOption(2);
                    ++n;
                }
                else {
                    ((InstallPanelAction)nextElement).setLabelOption(3);
                }
                ((InstallPanelAction)nextElement).setLabelIndex(0);
            }
        }
        // n2 is the index of the progress label added next. It is 1 when an intro label exists and
        // 0 otherwise.
        final int n2 = n;
        elements.addElement(LocalizedStrings.getString("UnInstallerFrame.labelStr1"));
        ++n;
        boolean b2 = false;
        final Enumeration<InstallPiece> elements3 = installer.getPostInstallActions().elements();
        while (elements3.hasMoreElements()) {
            final InstallPiece installPiece = elements3.nextElement();
            if (installPiece instanceof InstallPanelAction) {
                // The first post panel adds the completion label. Every post panel's index is n-1,
                // which is that label's position. Without pre panels it is 1, with them it is 2.
                if (!b2) {
                    elements.addElement(LocalizedStrings.getString("UFinal.completeLbl"));
                    b2 = true;
                    ((InstallPanelAction)installPiece).setLabelOption(2);
                    ++n;
                }
                else {
                    ((InstallPanelAction)installPiece).setLabelOption(3);
                }
                ((InstallPanelAction)installPiece).setLabelIndex(n - 1);
            }
        }
        installer.setInstallLabels(elements);
        installer.setInstallProgressLabelOption(2);
        installer.setInstallProgressLabelIndex(n2);
    }

    /**
     * Copies the frame appearance from Uninstaller. A decoration type of -1 falls back to type 2.
     * Type 2 sets label background and icon images, type 1 sets panel and progress images, and
     * other types get no image settings. Each image is applied only when its path is non-null.
     */
    private void configureFrameDecoration(final Installer installer) {
        final InstallFrameConfigurator installFrameConfigurator = installer.getInstallFrameConfigurator();
        final Uninstaller uninstaller = Uninstaller.getInstance();
        installer.setSupportsAWTUI(true);
        installer.setSupportsSwingUI(true);
        installer.setSupportsConsoleUI(true);
        installer.setSupportsSilentUI(true);
        final String backgroundImagePath = uninstaller.getBackgroundImagePath();
        installFrameConfigurator.setUseBackgroundImage(backgroundImagePath != null);
        if (backgroundImagePath != null) {
            installFrameConfigurator.setBackgroundImagePath(backgroundImagePath);
            installFrameConfigurator.setBackgroundImageName(uninstaller.getBackgroundImageName());
        }
        final int decorationType = uninstaller.getDecorationType();
        if (decorationType != -1) {
            installFrameConfigurator.setDecorationType(decorationType);
        }
        else {
            installFrameConfigurator.setDecorationType(2);
        }
        installFrameConfigurator.setBevelDecoration(uninstaller.getBevelDecoration());
        if (installFrameConfigurator.getDecorationType() == 2) {
            final String labelBackgroundImagePath = uninstaller.getLabelBackgroundImagePath();
            if (labelBackgroundImagePath != null) {
                installFrameConfigurator.setUseLabelBackgroundImage(true);
                installFrameConfigurator.setLabelBackgroundImagePath(labelBackgroundImagePath);
                installFrameConfigurator.setLabelBackgroundImageName(uninstaller.getLabelBackgroundImageName());
            }
            final String currentLabelIconPath = uninstaller.getCurrentLabelIconPath();
            if (currentLabelIconPath != null) {
                installFrameConfigurator.setCurrentLabelIconPath(currentLabelIconPath);
                installFrameConfigurator.setCurrentLabelIconName(uninstaller.getCurrentLabelIconName());
            }
            final String futureLabelIconPath = uninstaller.getFutureLabelIconPath();
            if (futureLabelIconPath != null) {
                installFrameConfigurator.setFutureLabelIconPath(futureLabelIconPath);
                installFrameConfigurator.setFutureLabelIconName(uninstaller.getFutureLabelIconName());
            }
            final String previousLabelIconPath = uninstaller.getPreviousLabelIconPath();
            if (previousLabelIconPath != null) {
                installFrameConfigurator.setPreviousLabelIconPath(previousLabelIconPath);
                installFrameConfigurator.setPreviousLabelIconName(uninstaller.getPreviousLabelIconName());
            }
        }
        else if (installFrameConfigurator.getDecorationType() == 1) {
            final String panelImagePath = uninstaller.getPanelImagePath();
            if (panelImagePath != null) {
                installer.setPanelImagePath(panelImagePath);
                installer.setPanelImageName(uninstaller.getPanelImageName());
            }
            final String installProgressPanelImagePath = uninstaller.getInstallProgressPanelImagePath();
            if (installProgressPanelImagePath != null) {
                // Progress image option 1 is used when a path exists and option 2 when it does
                // not.
                installer.setInstallProgressImageOption(1);
                installer.setInstallProgressImagePath(installProgressPanelImagePath);
                installer.setInstallProgressImageName(uninstaller.getInstallProgressPanelImageName());
            }
            else {
                installer.setInstallProgressImageOption(2);
            }
        }
    }

    /**
     * Lists the offered locales sorted by display name, with the selector's default as the
     * preselected entry. If that name is missing, indexOf gives -1.
     */
    private void chooseLocale() {
        printBanner("Choose Locale...");
        final LocaleSelector chooser = new LocaleSelector(this.locales);
        final LocaleInfo[] selectLocales = chooser.selectLocales();
        final String displayName = LocaleRegistry.bestMatch(chooser.defaultLocale).displayName;
        final Vector<String> elements = new Vector<String>(selectLocales.length);
        final LocaleInfo[] sortByName = chooser.sortByName(selectLocales);
        for (int i = 0; i < sortByName.length; ++i) {
            elements.addElement(sortByName[i].displayName);
        }
        final int index = elements.indexOf(displayName);
        int choice = 0;
        // Console output is disabled during the prompt and re-enabled in finally. A
        // PreviousRequestException leaves the choice at 0, the first sorted locale.
        try {
            ConsoleIO.setOutputEnabled(false);
            choice = ConsoleUtilsImpl.getInstance().createChoiceListAndGetValue("CHOOSE LOCALE BY NUMBER", elements, index);
        }
        catch (PreviousRequestException ex) {}
        finally {
            ConsoleIO.setOutputEnabled(true);
        }
        this.locale = sortByName[choice].locale;
        System.err.println("Selected Locale = " + sortByName[choice].displayName);
    }

    /**
     * Splash sources: the preinstaller SplashName when not silent and that set is loaded; the
     * default splash when not silent and there are no uninstaller properties; otherwise the
     * uninstaller defaultUserSplashPath and defaultUserSplashName. Any Exception falls back to the
     * default splash.
     */
    private SplashDialog createSplash(final Frame frame) {
        SplashDialog splash = null;
        try {
            if (!InstallerModeController.isSilent() && this.preinstallProperties != null) {
                if (this.multiLocale) {
                    splash = DialogFactory.createLocaleDialog(WindowUtil.loadImage(this.preinstallProperties.getProperty("SplashName")), this.locales, frame);
                }
                else {
                    splash = DialogFactory.createDialog(WindowUtil.loadImage(this.preinstallProperties.getProperty("SplashName")), true, Platform.isWindows, frame);
                }
                // Only this branch registers the splash bar with ProgressMonitor, so preflight
                // increments move it only for preinstaller splashes.
                ProgressMonitor.setProgressBar(splash.getProgressBar());
            }
            else if (!InstallerModeController.isSilent() && this.uninstallProperties == null) {
                splash = this.createDefaultSplash(frame);
            }
            else {
                splash = DialogFactory.createDialog(WindowUtil.loadImage(Platform.joinPath(this.uninstallProperties.getProperty("defaultUserSplashPath"), this.uninstallProperties.getProperty("defaultUserSplashName"))), true, Platform.isWindows, frame);
            }
        }
        catch (Exception ex) {
            System.err.println("Main: falling back to default splash image path " + ex);
            splash = this.createDefaultSplash(frame);
        }
        splash.setOwner(frame);
        return splash;
    }

    /**
     * The owner is typed Object and cast to Frame. The locale-choosing dialog is used only when
     * isSilent is false and several locales exist.
     */
    private SplashDialog createDefaultSplash(final Object o) {
        final String splashPath = Platform.joinPath(Installer.getDefaultUserSplashPath(), Installer.getDefaultUserSplashName());
        if (!InstallerModeController.isSilent() && this.multiLocale) {
            return DialogFactory.createLocaleDialog(WindowUtil.loadImage(splashPath), this.locales, (Frame)o);
        }
        return DialogFactory.createDialog(WindowUtil.loadImage(splashPath), true, Platform.isWindows, (Frame)o);
    }

    /**
     * Loads only when isSilent is false and nothing is loaded yet. On success, DefaultLanguage, or
     * "en" if absent, becomes both the locale and the string fallback. Any failure resets the
     * field to null, so a later call tries again.
     */
    private void loadPreinstallerProperties(final boolean afterCommandLine) {
        if (!InstallerModeController.isSilent() && this.preinstallProperties == null) {
            this.preinstallProperties = new Properties();
            InputStream stream = null;
            try {
                stream = Platform.getResourceStream("preinstaller.properties", afterCommandLine);
                this.preinstallProperties.load(stream);
                this.locale = new Locale(this.preinstallProperties.getProperty("DefaultLanguage", "en"), "", "");
                LocalizedStrings.setFallbackLocale(this.locale);
            }
            catch (Exception ex) {
                System.err.println("preinstaller.properties not found.");
                this.preinstallProperties = null;
            }
            finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                }
                catch (IOException ex2) {}
            }
        }
    }


    /**
     * Loads only when isSilent is true and nothing is loaded yet. defaultlocale sets both the
     * string fallback and the locale. An IOException clears the field and ends the process through
     * exitWithError with -13.
     */
    private void loadUninstallerProperties() {
        if (InstallerModeController.isSilent() && this.uninstallProperties == null) {
            this.uninstallProperties = new Properties();
            InputStream stream = null;
            try {
                stream = Platform.openLocalResource("uninstaller.properties");
                this.uninstallProperties.load(stream);
                LocalizedStrings.setFallbackLocale(new Locale(this.uninstallProperties.getProperty("defaultlocale"), ""));
                this.locale = new Locale(this.uninstallProperties.getProperty("defaultlocale"), "");
            }
            catch (IOException ex) {
                System.err.println("uninstaller.properties not found.");
                this.uninstallProperties = null;
                exitWithError();
            }
            finally {
                try {
                    stream.close();
                }
                catch (Exception ex2) {}
            }
        }
    }

    /**
     * When isSilent is true, a single locale comes from the uninstaller "locale" key or else from
     * Uninstaller. Otherwise, with preinstaller properties, the parsed and filtered list decides:
     * two or more entries enable the locale choice, and one entry becomes the locale. With
     * neither, the locale is unchanged.
     */
    private void setLocaleFromProperties() {
        if (InstallerModeController.isSilent()) {
            this.multiLocale = false;
            if (this.uninstallProperties != null && this.uninstallProperties.getProperty("locale") != null) {
                this.locale = Platform.parseLocale(this.uninstallProperties.getProperty("locale"));
            }
            else {
                this.locale = Uninstaller.getInstance().getLocale();
            }
        }
        else if (this.preinstallProperties != null) {
            this.locales = filterSupportedLocales(parseLocales((String)this.preinstallProperties.get("Locales")));
            this.multiLocale = (this.locales.length >= 2);
            if (!this.multiLocale) {
                this.locale = this.locales[0];
            }
        }
    }

    /**
     * Filters only when edition check 15 passes, dropping locales whose toString matches the fixed
     * list. Kept entries are packed at the front of an array the same length as the input. Any
     * Exception returns the input unchanged.
     */
    private static Locale[] filterSupportedLocales(final Locale[] array) {
        if (EditionFlags.isEdition(15)) {
            try {
                final Locale[] array2 = new Locale[array.length];
                int i = 0;
                int n = 0;
                while (i < array.length) {
                    if (!array[i].toString().equals("eu") && !array[i].toString().equals("pt_BR") && !array[i].toString().equals("ca") && !array[i].toString().equals("fr_CA") && !array[i].toString().equals("cs") && !array[i].toString().equals("da") && !array[i].toString().equals("nl") && !array[i].toString().equals("fi") && !array[i].toString().equals("el") && !array[i].toString().equals("hu") && !array[i].toString().equals("in") && !array[i].toString().equals("ko") && !array[i].toString().equals("no") && !array[i].toString().equals("pl") && !array[i].toString().equals("pu") && !array[i].toString().equals("ru") && !array[i].toString().equals("sk") && !array[i].toString().equals("sl") && !array[i].toString().equals("th") && !array[i].toString().equals("tr") && !array[i].toString().equals("zh")) {
                        array2[n] = array[i];
                        ++n;
                    }
                    ++i;
                }
                return array2;
            }
            catch (Exception ex) {
                return array;
            }
        }
        return array;
    }

    /**
     * A null or blank value, or edition check 10 passing, yields English only. Otherwise the value
     * is split on spaces and tabs, so "en fr de" gives three locales.
     */
    private static Locale[] parseLocales(final String s) {
        if (s == null || s.trim().equals("") || EditionFlags.isEdition(10)) {
            return new Locale[] { new Locale("en", "") };
        }
        final StringTokenizer stringTokenizer = new StringTokenizer(s, " \t");
        final Vector<String> elements = new Vector<String>();
        while (stringTokenizer.hasMoreElements()) {
            elements.addElement((String)stringTokenizer.nextElement());
        }
        final Locale[] array = new Locale[elements.size()];
        for (int i = 0; i < elements.size(); ++i) {
            array[i] = Platform.parseLocale(elements.elementAt(i));
        }
        return array;
    }

    /**
     * The splash is shown only if rules have not failed. The half-second pause always happens,
     * even with no splash.
     */
    private void showSplashAndWait(final SplashDialog splash) {
        if (this.rulesPassed && splash != null) {
            splash.setVisible(true);
        }
        try {
            Thread.yield();
            Thread.sleep(500L);
            Thread.yield();
        }
        catch (Exception ex) {}
    }

    /**
     * Sets the bar to an absolute value five below its maximum; a maximum of 100 gives 95.
     */
    private void decrementProgress(final SplashDialog splash) {
        if (splash != null) {
            final ProgressIndicator progressBar = splash.getProgressBar();
            progressBar.setValue(progressBar.readMaximum() - 5);
        }
    }

    /**
     * Polls every 500 ms until the splash is visible, because in the single-locale case it is
     * shown from another thread. Then it authorizes with the owner frame and starts pre-install
     * with the splash.
     */
    private void waitAndAuthorizeGui(final SplashDialog splash) {
        if (splash != null) {
            while (!splash.isVisible()) {
                try {
                    Thread.sleep(500L);
                }
                catch (InterruptedException ex) {
                    System.err.println(ex);
                }
            }
        }
        this.decrementProgress(splash);
        this.installer.authorizeGUIInstaller(splash.getOwner());
        AAMgr.getInstance().beginPreInstall(splash);
    }

    /**
     * Finds InstallScript.iap_xml on the system classpath. When that fails and isSilent is true,
     * it uses the file beside the archive holding Uninstaller.class. Otherwise it uses the zip set
     * through setZipToLoadScriptFrom. Returns null when no stream is found or parsing throws.
     */
    private Installer configureInstaller() {
        InputStream systemResourceAsStream = null;
        if (this.loadScriptFromResource) {
            systemResourceAsStream = ClassLoader.getSystemResourceAsStream("InstallScript.iap_xml");
            if (systemResourceAsStream == null && InstallerModeController.isSilent()) {
                try {
                    final String classPath = Platform.getArchiveContaining("com/zerog/ia/installer/Uninstaller.class");
                    String s = null;
                    if (Platform.isMacClassic && Platform.isAppBundle()) {
                        // For Mac Classic app bundles, this walks eight directory levels up from
                        // the archive path. Elsewhere it uses the archive's parent directory.
                        s = new File(classPath).getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParent();
                    }
                    else {
                        s = new File(classPath).getParent();
                    }
                    systemResourceAsStream = new FileInputStream(new File(s, "InstallScript.iap_xml"));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    System.err.println(ex);
                    System.err.println("Direct loading for presumed pure java uninstaller script failed.");
                }
            }
        }
        else {
            try {
                final ZipFile zipFile = new ZipFile(this.scriptZipPath);
                systemResourceAsStream = zipFile.getInputStream(zipFile.getEntry("InstallScript.iap_xml"));
            }
            catch (Exception ex2) {
                System.err.println("could not find script in zip");
            }
        }
        if (systemResourceAsStream == null) {
            System.err.println("Couldn't find the InstallScript to run the installer from!");
            return null;
        }
        try {
            return ScriptParser.parse(systemResourceAsStream);
        }
        catch (Exception ex4) {
            ex4.printStackTrace();
            return null;
        }
    }

    /**
     * Registers the install listener first, so shutdown can remove it even if the support check
     * fails. Mode 2 fails only when neither Swing nor AWT is supported and the platform is Mac
     * Classic. Mode 4 also passes for merge modules. A failure shuts down with -10.
     */
    private void verifyInstaller() {
        this.addInstallListener();
        String s = null;
        switch (InstallerModeController.getUIMode()) {
            case 1: {
                if (!this.installer.getSupportsAWTUI()) {
                    s = LocalizedStrings.getString("Installer.uiSupportError.message.narrative");
                    break;
                }
                break;
            }
            case 2: {
                if (!this.installer.getSupportsSwingUI() && !this.installer.getSupportsAWTUI() && Platform.isMacClassic) {
                    s = LocalizedStrings.getString("Installer.uiSupportError.message.narrative");
                    break;
                }
                break;
            }
            case 3: {
                if (!this.installer.getSupportsConsoleUI()) {
                    s = LocalizedStrings.getString("Installer.uiSupportError.message.narrative");
                    break;
                }
                break;
            }
            case 4: {
                if (!this.installer.getSupportsSilentUI() && !this.installer.getIsMergeModule()) {
                    s = LocalizedStrings.getString("Installer.uiSupportError.message.narrative");
                    break;
                }
                break;
            }
        }
        if (s != null) {
            this.showUiSupportError(s);
        }
        // After the support check, the status log is linked to this Installer and authorization is
        // checked. External properties are applied only for a root instance.
        IAStatusLog.setInstaller(this.installer);
        this.installer.checkAuthorization();
        if (this.isRoot()) {
            System.err.println("Loading externalized properties");
            this.installer.getExternalPropertyLoader().applyProperties();
        }
    }

    /**
     * Routes every install status event to shutdown, using the event's status as the exit code and
     * its flag as the cleanup boolean.
     */
    private void addInstallListener() {
        this.installListener = new InstallStatusListener() {
            public void handleInstallEvent(final InstallerStatusEvent event) {
                delegateShutdown(LifeCycleManager.this, event.status, event.flag);
            }
        };
        this.installer.addInstallListener(this.installListener);
    }

    /**
     * Prints a separator, the installer version and the platform's environment report, including
     * the arguments.
     */
    private static void printSystemInfo(final PrintStream printStream, final String[] array) {
        printStream.println("__________________________________________________________________________");
        printStream.println();
        printStream.println("InstallAnywhere " + Installer.getVersionString());
        Platform.printEnvironment(printStream, array);
    }

    /**
     * Passes 0, but that code is used only when isSilent is true. The other shutdown branch exits
     * with the status log's exit value.
     */
    private void requestShutdown(final boolean b) {
        this.shutdown(0, b);
    }

    /**
     * Always prints to standard error, and prints a framed copy on the console unless noConsole is
     * set. A dialog is added except in modes 3 and 4 on Unix other than Mac Classic. Then it shuts
     * down with -10.
     */
    private void showUiSupportError(final String s) {
        System.err.println(s);
        final String string = LocalizedStrings.getString("Installer.uiSupportError.message.label");
        final String string2 = LocalizedStrings.getString("Installer.uiSupportError.message.title");
        if (!Platform.noConsole) {
            ConsoleIO.stdErr.println("=======================================================");
            ConsoleIO.stdErr.println();
            ConsoleIO.stdErr.println(string);
            ConsoleIO.stdErr.println();
            ConsoleIO.stdErr.println(s);
            ConsoleIO.stdErr.println();
            ConsoleIO.stdErr.println("=======================================================");
        }
        final boolean showDialog = (InstallerModeController.getUIMode() != 3 && InstallerModeController.getUIMode() != 4) || Platform.isMacClassic || !Platform.isUnix;
        if (showDialog) {
            try {
                final iStandardDialog dialog = DialogFactory.createDialog(string2, string, s);
                dialog.setAlertLevel(1);
                dialog.setVisible(true);
                // On Mac Classic with Java 1.3.0, it waits 5 seconds after showing the dialog. Any
                // Throwable from the dialog is ignored.
                if (Platform.isMacClassic && "1.3.0".equals(Platform.javaVersion)) {
                    Thread.sleep(5000L);
                }
            }
            catch (Throwable t) {}
        }
        this.shutdown(-10, false);
    }

    private void unregisterUninstallListener() {
        Uninstaller.getInstance().removeListener(this.uninstallListener);
    }

    /**
     * Root only. The snapshot is stored outside the try, and the replay file and status log are
     * written inside it. A Throwable from those writes is printed, followed by a GC request.
     */
    private void storeVariableSnapshots() {
        if (this.isRoot()) {
            VariableSnapshotManager.getInstance(this.installer).storeSnapshot();
            try {
                if (ReplayVariableManager.getInstance().getEnabled()) {
                    System.out.println("(X) storing replay variable manager");
                    ReplayVariableManager.getInstance().writeOutputFile();
                }
                IAStatusLog.getInstance().writeLog();
            }
            catch (Throwable t) {
                t.printStackTrace();
                System.gc();
            }
        }
    }

    /**
     * Root only. A failed commit is printed, and the temporary directories are deleted whatever
     * the commit outcome.
     */
    private void commitRegistry() {
        if (this.isRoot()) {
            try {
                System.out.println("(X) commiting registry");
                RegistryFacade.getInstance().commit();
            }
            catch (Throwable t) {
                t.printStackTrace();
                System.gc();
            }
            System.out.println("(X) cleaning up temporary directories");
            ZeroGTempDir.deleteCreatedDirs();
        }
    }

    /**
     * Cleans only when the descriptor list is complete and the uninstall phase was reached. A
     * FileNotFoundException is printed and otherwise ignored.
     */
    private void cleanUninstallPaths(final boolean b) {
        if (Uninstaller.getInstance().getUninstallDescriptorList().isComplete() && Uninstaller.getInstance().getUninstallPhaseReached()) {
            try {
                UninstallCleaner.cleanUp(Uninstaller.getInstance().getUnremovablePaths(), b);
            }
            catch (FileNotFoundException ex) {
                System.err.println("Unable to clean up due to: ");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Cleans the paths listed under the common directory's parent, only for root instances that
     * pass shouldCleanCommonDirectory. A null common directory is reported and skipped.
     */
    private void cleanCommonDirectory(final boolean b) {
        if (this.isRoot() && shouldCleanCommonDirectory()) {
            final File commonDirectory = Installer.getCommonDirectory();
            if (commonDirectory != null) {
                final String parent = commonDirectory.getParent();
                final PercentDecodingFile scanner = new PercentDecodingFile(parent);
                try {
                    UninstallCleaner.cleanUp(scanner.listPaths(true), b);
                }
                catch (FileNotFoundException ex) {
                    System.err.println("Unable to clean up due to: ");
                    ex.printStackTrace();
                }
            }
            else {
                System.err.println("Unable to locate the common directory in order to do cleanup.");
            }
        }
    }

    /**
     * Removes the install listener, commits the registry, then does mode-specific cleanup. When
     * isSilent is true it exits with n, and otherwise with the status log value. For a root
     * instance System.exit does not return, and any Throwable exits with -1. A non-root instance
     * returns after cleanup.
     */
    private void shutdown(final int n, final boolean b) {
        System.err.println("SHUTDOWN REQUESTED");
        try {
            this.installer.removeInstallListener(this.installListener);
            this.commitRegistry();
            if (InstallerModeController.isSilent()) {
                this.unregisterUninstallListener();
                this.cleanUninstallPaths(b);
                if (this.isRoot()) {
                    System.exit(n);
                }
            }
            else {
                this.storeVariableSnapshots();
                this.cleanCommonDirectory(b);
                if (this.isRoot()) {
                    System.exit(IAStatusLog.getInstance().getExitValue());
                }
            }
        }
        catch (Throwable t) {
            System.exit(-1);
        }
        // Reached by a root instance only if neither exit call ended the thread. It sleeps a
        // second and then spins.
        if (this.isRoot()) {
            try {
                Thread.sleep(1000L);
            }
            catch (Throwable t2) {}
            // keeps this thread from returning while the VM exits
            while (true) {}
        }
    }

    /**
     * True only when $MERGE_MODULE$ substitutes to exactly "true".
     */
    public static boolean isMergeModule() {
        return "true".equals(InstallerVariables.getInstance().substitute("$MERGE_MODULE$"));
    }

    /**
     * All four conditions must hold: not an embedded launch, not Mac Classic, the self-extractor
     * location exists, and not a merge module.
     */
    private static boolean shouldCleanCommonDirectory() {
        return !Platform.isEmbeddedLaunch() && !Platform.isMacClassic && Installer.findSeaLoc().exists() && !isMergeModule();
    }

    /**
     * Must be called before loadInstaller, because configureInstaller reads these two fields.
     */
    public void setZipToLoadScriptFrom(final String scriptZipPath) {
        this.loadScriptFromResource = false;
        this.scriptZipPath = scriptZipPath;
    }

    /**
     * False makes shutdown skip System.exit, the registry commit, the snapshots and the
     * common-directory cleanup. verifyInstaller also skips external properties.
     */
    public void setRoot(final boolean b) {
        this.root = b;
    }

    public boolean isRoot() {
        return this.root;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy Class caches
     * can be filled inside expressions.
     */
    public static Class classForName(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Static bridge used by the splash thread to reach the private showSplashAndWait.
     */
    public static void delegateShowSplash(final LifeCycleManager lifeCycleManager, final SplashDialog splash) {
        lifeCycleManager.showSplashAndWait(splash);
    }

    /**
     * Static bridge used by the uninstall listener's errorOccurred.
     */
    public static void exitOnUninstallFailure() {
        exitWithError();
    }

    /**
     * Static bridge that lets the anonymous listeners call the private shutdown.
     */
    public static void delegateShutdown(final LifeCycleManager lifeCycleManager, final int n, final boolean b) {
        lifeCycleManager.shutdown(n, b);
    }

    /**
     * Prints the localized error and shows a dialog with an empty body. On Mac Classic with Java
     * 1.3.0 it waits 5 seconds. It then exits with -13 whether or not the instance is root, and
     * dialog errors are ignored.
     */
    private static void exitWithError() {
        final String string = LocalizedStrings.getString("UnInstaller.exceptionStr");
        ConsoleIO.stdErr.println(string);
        try {
            DialogFactory.createDialog(string, "").show();
            if (Platform.isMacClassic && "1.3.0".equals(Platform.javaVersion)) {
                Thread.sleep(5000L);
            }
        }
        catch (Throwable t) {}
        System.exit(-13);
    }
}
