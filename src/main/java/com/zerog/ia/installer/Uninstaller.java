/*
 * Drives removal of an installed product as a lazily created singleton. loadProperties must run
 * first: it reads uninstaller.properties into fields, variables and path lists, and creates the
 * ProductUninstaller that later steps use. performUninstall then walks each uninstall phase from
 * UninstallManager and runs every entry's handler. It records the paths each handler returns, and
 * a leftover path that is neither inside the install directory under the matching rules nor an
 * ancestor of a protected path marks the run INCOMPLETE. Listeners get start, progress, message,
 * error, failure and end events throughout. The same object acts as the file-stream NameFilter,
 * and getUnremovablePaths gathers the uninstaller's own files, the JRE and the result paths in
 * reverse order.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.MakeRegEntry;
import com.zerog.ia.installer.actions.None;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.registry.UUID;

import java.beans.Beans;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.NameFilter;
import unnamed.CommitException;
import unnamed.NativeSupport;
import unnamed.Win64CheckException;
import unnamed.DialogFactory;
import unnamed.DebugLog;
import unnamed.UninstallerException;
import unnamed.UninstallEvent;
import unnamed.UninstallListener;
import unnamed.DefaultFileStream;
import unnamed.DefaultFileStreamDeleter;
import unnamed.ProductUninstaller;
import unnamed.UninstallManager;
import unnamed.UninstallServiceGroup;
import unnamed.FileStreamFactory;
import unnamed.Platform;
import unnamed.PlatformFile;
import unnamed.PercentDecodingFile;
import unnamed.ProcessReader;
import unnamed.ComponentLabel;
import unnamed.EntryGroup;
import unnamed.ConsoleIO;
import unnamed.InstallerModeController;

/**
 * As a NameFilter, both isAllowed and isBlocked answer true for the uninstaller's own resource
 * files and directories, so DefaultFileStream and DefaultFileStreamDeleter can single them out.
 */
public class Uninstaller
implements NameFilter {
    /**
     * Set once by getInstance, and shared by every caller from then on.
     */
    private static Uninstaller instance = null;
    private static Hashtable cache = new Hashtable();
    /**
     * Static and written by loadProperties; it is null until properties are loaded.
     */
    private static Locale locale = null;
    /**
     * When true on macOS, performUninstall kills and reopens the Dock after a committed run.
     */
    private static boolean testMode = false;
    private Properties properties;
    private String productKey;
    private UninstallServiceGroup noneAction;
    /**
     * Parsed from the uninstallerDirDepth property, which is required: a missing or non-numeric
     * value makes loadProperties throw IllegalStateException.
     */
    private int uninstallerDirDepth;
    /**
     * Comes from the jrePath property. getUnremovablePaths may fill it from mergeModuleJrePath
     * when it is still null and $UNINSTALLS_VM$ is "true".
     */
    private String jrePath;
    /**
     * When not null, its entries are copied into the unremovable path list whenever JRE files are
     * included there.
     */
    private Vector jreFiles = null;
    /**
     * Set by markCommitted only after every phase and descriptors.uninstall() have returned
     * without an exception.
     */
    private boolean committed = false;
    private boolean featureUninstallEnabled;
    private UUID componentId;
    private static final String[] uninstallerFileNames = new String[]{"uninstaller.jar", "uninstaller.properties", "remove.exe", "ia_remove.sh", "iawin32.dll", "ZGWin32LaunchHelper.exe"};
    /**
     * Set at the very start of performUninstall, so it stays true even when that run later fails.
     */
    private boolean uninstallPhaseReached = false;
    /**
     * Holds paths that collectFiles skipped because they lie inside the uninstaller's own .app
     * bundle on macOS. They are reported later as unremovable.
     */
    private final Vector unremovableFiles = new Vector();
    private String installDir = null;
    /**
     * True when the install directory string equals the userInstallDir property exactly.
     * verifyRemovedFiles then accepts only .exe, .app or launcher-named leftovers inside it.
     */
    private boolean installDirIsUserDir = false;
    /**
     * Holds "category: path" texts for unexpected leftovers; it is cleared at the start of each
     * performUninstall.
     */
    private final Vector incompleteMessages = new Vector();
    /**
     * Receives every path that a handler reported back, whether or not it was judged a leftover.
     */
    private final Vector resultPaths = new Vector();
    /**
     * A leftover path is tolerated when some entry here starts with it (case-insensitive), that
     * is, when the leftover is this path or one of its ancestors.
     */
    private final Vector protectedPaths = new Vector();
    /**
     * Directory prefixes: any path that begins with one of these counts as an install file in
     * isInstallFile.
     */
    private Vector resourcePaths = new Vector();
    /**
     * Exact paths that count as install files; on Windows they are compared without regard to
     * case.
     */
    private Vector resourceFiles = new Vector();
    /**
     * Filled through addBundleFile. isAllowed accepts these paths by exact match, and they are the
     * first entries gathered by getUnremovablePaths.
     */
    private Vector bundleFiles = new Vector();
    /**
     * Created in loadProperties. performUninstall and getUnremovablePaths dereference it, so they
     * need that call to have succeeded first.
     */
    private ProductUninstaller descriptors = null;
    /**
     * Lazily cached results of the three directory lookups below.
     */
    private String jarDirectory = null;
    private String exeDirectory = null;
    private String dotAppDirectory = null;
    private String lineSeparator = System.getProperty("line.separator");
    /**
     * Copy-on-write: add and remove swap in a modified clone, so a notify loop keeps iterating the
     * vector it started with.
     */
    private transient Vector listeners;
    private boolean asksUserAboutRestart = false;
    /**
     * Rebuilt from descriptors at each performUninstall, and on the first getCategories call if
     * not yet built.
     */
    private UninstallManager categories = null;
    /**
     * Caches the resolved None action class between calls to initializeNoneAction.
     */
    public static Class noneActionClass;

    /**
     * Synchronized so that concurrent first calls create a single instance, and the constructor's
     * initialization runs once.
     */
    public static synchronized Uninstaller getInstance() {
        if (instance == null) {
            instance = new Uninstaller();
        }
        return instance;
    }

    /**
     * At JavaBeans design time, initialize is skipped, so no native library is loaded and no None
     * action is built.
     */
    private Uninstaller() {
        if (!Beans.isDesignTime()) {
            this.initialize();
        }
    }

    public static void setTestMode(boolean bl) {
        testMode = bl;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * Returns the static locale, which is null until loadProperties has run.
     */
    public synchronized Locale getLocale() {
        return locale;
    }

    public synchronized boolean isCommitted() {
        return this.committed;
    }

    public synchronized boolean isFeatureUninstallEnabled() {
        return this.featureUninstallEnabled;
    }

    public String getPanelImagePath() {
        return this.properties.getProperty("panelImagePath", null);
    }

    public String getPanelImageName() {
        return this.properties.getProperty("panelImageName", null);
    }

    public String getBackgroundImagePath() {
        return this.properties.getProperty("backgroundImagePath", null);
    }

    public String getBackgroundImageName() {
        return this.properties.getProperty("backgroundImageName", null);
    }

    public String getInstallProgressPanelImagePath() {
        return this.properties.getProperty("progressPanelImagePath", null);
    }

    public String getInstallProgressPanelImageName() {
        return this.properties.getProperty("progressPanelImageName", null);
    }

    public String getSplashImagePath() {
        return this.properties.getProperty("defaultUserSplashPath", null);
    }

    public String getSplashImageName() {
        return this.properties.getProperty("defaultUserSplashName", null);
    }

    public String getLabelBackgroundImagePath() {
        return this.properties.getProperty("labelBackgroundImagePath", null);
    }

    public String getLabelBackgroundImageName() {
        return this.properties.getProperty("labelBackgroundImageName", null);
    }

    public String getCurrentLabelIconPath() {
        return this.properties.getProperty("currentLabelIconPath", null);
    }

    public String getCurrentLabelIconName() {
        return this.properties.getProperty("currentLabelIconName", null);
    }

    public String getFutureLabelIconPath() {
        return this.properties.getProperty("futureLabelIconPath", null);
    }

    public String getFutureLabelIconName() {
        return this.properties.getProperty("futureLabelIconName", null);
    }

    public String getPreviousLabelIconPath() {
        return this.properties.getProperty("previousLabelIconPath", null);
    }

    public String getPreviousLabelIconName() {
        return this.properties.getProperty("previousLabelIconName", null);
    }

    /**
     * Boolean.valueOf yields true only for "true" in any case; a missing property defaults to
     * "false".
     */
    public boolean getBevelDecoration() {
        return Boolean.valueOf(this.properties.getProperty("bevelDecoration", "false"));
    }

    /**
     * A missing property reaches parseInt as null, which throws NumberFormatException. For example
     * "3" gives 3, while an absent value or "x" gives -1.
     */
    public int getDecorationType() {
        int n;
        try {
            n = Integer.parseInt(this.properties.getProperty("decorationType"));
        }
        catch (NumberFormatException numberFormatException) {
            n = -1;
        }
        return n;
    }

    /**
     * Builds the phases only if no earlier call or run has built them; it does not refresh them
     * afterwards.
     */
    public Vector getCategories() {
        if (this.categories == null) {
            this.createCategories();
        }
        return this.categories.getUninstallPhases();
    }

    /**
     * Reports setup failures through handleException instead of throwing, so the constructor
     * completes and noneAction stays null.
     */
    private void initialize() {
        try {
            this.initializeNoneAction();
        }
        catch (UninstallerException uninstallerException) {
            this.handleException(uninstallerException);
        }
    }

    /**
     * Loads native support first, since an unsupported Windows platform exits the process there.
     * Magic folder paths are set up next, and then the None action is wrapped. Any Throwable while
     * building the wrapper, including the NoClassDefFoundError from classForName, becomes an
     * UninstallerException.
     */
    private void initializeNoneAction() throws UninstallerException {
        this.loadNativeLibraries();
        this.initializeMagicFolders();
        try {
            this.noneAction = new UninstallServiceGroup((noneActionClass == null ? (noneActionClass = Uninstaller.classForName("com.zerog.ia.installer.actions.None")) : noneActionClass).getName(), new None());
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new UninstallerException("com.zerog.ia.installer.actions.None not found or not correct.");
        }
    }

    private void initializeMagicFolders() {
        MagicFolder.setInitializePaths(null, true);
    }

    public ProductUninstaller getUninstallDescriptorList() {
        return this.descriptors;
    }

    /**
     * Prints the stack trace, fires errorOccurred, and then fires failed with error code -1
     * through reportErrorCode. On macOS with Java version "1.3.0" it waits five seconds between
     * the two events.
     */
    public void handleException(Exception exception) {
        exception.printStackTrace();
        this.notifyError(new UninstallEvent(this));
        if (Platform.isMacOSX && "1.3.0".equals(Platform.javaVersion)) {
            try {
                Thread.sleep(5000L);
            }
            catch (Exception exception2) {
                // empty catch block
            }
        }
        this.reportErrorCode(-1);
    }

    /**
     * Every listener receives one event object that carries the given code in errorCode.
     */
    private void reportErrorCode(int n) {
        UninstallEvent uninstallEvent = new UninstallEvent(this);
        uninstallEvent.errorCode = n;
        this.notifyFailure(uninstallEvent);
    }

    /**
     * The flag is set before any Windows registry cleanup, so isCommitted reports true even if
     * that cleanup then misbehaves.
     */
    private void markCommitted() throws CommitException {
        this.committed = true;
        if (Platform.isWindows) {
            this.removeUninstallRegistryKey();
        }
    }

    /**
     * Gathers, in this order, bundle files, the macOS .app bundle and the registry xml and
     * resource folder (only on a complete uninstall), the uninstaller files, the JRE files and the
     * handler result paths. It then reverses the list. For example [a, b, c] comes back as [c, b,
     * a], so result paths come first and bundle files last.
     */
    public synchronized String[] getUnremovablePaths() throws FileNotFoundException {
        Vector vector = new Vector(25);
        Enumeration enumeration = this.bundleFiles.elements();
        while (enumeration.hasMoreElements()) {
            vector.addElement(enumeration.nextElement());
        }
        DebugLog.logVerbose("Uninstaller Bundle Files:");
        // Only a complete uninstall on macOS adds the uninstaller's .app directory along with
        // every path listed inside it.
        if (Platform.isMacOSX && this.descriptors.isComplete()) {
            String appDirectory = this.getUninstallerDotAppDirectory();
            if (appDirectory != null) {
                DebugLog.logVerbose(appDirectory);
                vector.addElement(appDirectory);
                this.addAppBundleFiles(appDirectory, vector);
            }
        }
        DebugLog.logVerbose(new StringBuffer().append("get unremovable paths is full uninstall? :").append(this.descriptors.isComplete()).toString());
        if (this.descriptors.isComplete()) {
            if (this.getUninstallerJarDirectory() != null) {
                vector.addElement(new File(this.getUninstallerJarDirectory(), ".com.zerog.registry.xml").getAbsolutePath());
            }
            if (this.getUninstallerExeDirectory() != null) {
                vector.addElement(new File(this.getUninstallerExeDirectory(), "resource").getAbsolutePath());
            }
        }
        this.addUninstallerFiles(vector);
        // Falls back to the merge-module JRE path only when $UNINSTALLS_VM$ is "true" and no
        // jrePath was configured.
        if ("true".equalsIgnoreCase(VariableManager.getInstance().getVariable("$UNINSTALLS_VM$")) && this.jrePath == null) {
            this.jrePath = this.properties.getProperty("mergeModuleJrePath");
        }
        // JRE paths are included unless the variable is "false" in any case, so an unset variable
        // also includes them.
        if (!"false".equalsIgnoreCase(VariableManager.getInstance().getVariable("$UNINSTALLS_VM$"))) {
            DebugLog.logVerbose("JRE Files:");
            if (this.jreFiles != null) {
                for (int i = 0; i < this.jreFiles.size(); ++i) {
                    vector.addElement(this.jreFiles.elementAt(i));
                }
            }
            if (this.jrePath != null) {
                vector.addElement(this.jrePath);
                PercentDecodingFile jreDirectory = new PercentDecodingFile(this.jrePath);
                String[] stringArray = null;
                // The JRE root is always added, but its contents are listed only when it exists as
                // a directory.
                if (jreDirectory.exists() && jreDirectory.isDirectory()) {
                    stringArray = jreDirectory.listPaths(true);
                }
                for (int i = 0; stringArray != null && i < stringArray.length; ++i) {
                    vector.addElement(stringArray[i]);
                }
            }
        }
        DebugLog.logVerbose("Uninstaller Results:");
        String[] results = this.getResultPaths();
        for (int i = 0; i < results.length; ++i) {
            vector.addElement(results[i]);
        }
        // Index length-1-i fills the array back to front, which reverses the gathered order.
        String[] stringArray = new String[vector.size()];
        for (int i = 0; i < vector.size(); ++i) {
            stringArray[i] = (String)vector.elementAt(stringArray.length - 1 - i);
        }
        return stringArray;
    }

    /**
     * Adds, in order: recorded unremovable files together with any .app bundle contents, the fixed
     * resource files, each entry of the resource folder beside the uninstaller executable, and
     * that executable directory itself.
     */
    private void addUninstallerFiles(Vector vector) {
        String string;
        File file;
        File file2;
        Enumeration enumeration = this.unremovableFiles.elements();
        while (enumeration.hasMoreElements()) {
            string = (String)enumeration.nextElement();
            DebugLog.logNormal(new StringBuffer().append("UNINSTALLER FILE ADDED TO UNEREMOVABLE PATHS:").append(string).toString());
            // Null entries are logged but not added.
            if (string == null) continue;
            vector.addElement(string);
            this.addAppBundleFiles(string, vector);
        }
        enumeration = this.resourceFiles.elements();
        while (enumeration.hasMoreElements()) {
            string = (String)enumeration.nextElement();
            DebugLog.logNormal(new StringBuffer().append("UNINSTALLER FILE ADDED TO UNEREMOVABLE PATHS FROM UNINSTALLER RESOURCE FILES:").append(string).toString());
            if (string == null) continue;
            vector.addElement(string);
        }
        file2 = new File(this.getUninstallerExeDirectory(), "resource");
        // File.list returns null when the folder is missing or is not a directory; the loop guard
        // then adds nothing.
        String[] stringArray = file2.list();
        for (int i = 0; stringArray != null && i < stringArray.length; ++i) {
            file = new File(file2, stringArray[i]);
            string = file.getAbsolutePath();
            DebugLog.logNormal(new StringBuffer().append("UNINSTALLER RESOURCE FILE ADDED TO UNEREMOVABLE PATHS FROM UNINSTALLER RESOURCE FILES:").append(string).toString());
            vector.addElement(string);
        }
        file2 = new File(this.getUninstallerExeDirectory());
        file = new File(this.properties.getProperty("userInstallDir"));
        // The executable directory is added only when its absolute path differs from the user
        // install directory, using an exact string comparison.
        if (!file.getAbsolutePath().equals(file2.getAbsolutePath())) {
            vector.addElement(file2.getAbsolutePath());
        }
    }

    /**
     * Acts only on macOS and only when the path ends in ".app" in any case. A bundle that cannot
     * be listed is logged rather than propagated, which leaves the caller's list as it was.
     */
    private void addAppBundleFiles(String string, Vector vector) {
        if (Platform.isMacOSX && string.toLowerCase().endsWith(".app")) {
            PercentDecodingFile bundle = new PercentDecodingFile(string);
            if (bundle.exists() && bundle.isDirectory()) {
                try {
                    String[] stringArray = bundle.listPaths(true);
                    for (int i = 0; stringArray != null && i < stringArray.length; ++i) {
                        vector.addElement(stringArray[i]);
                    }
                }
                catch (FileNotFoundException fileNotFoundException) {
                    DebugLog.logBasic(fileNotFoundException.getMessage());
                }
            }
        }
    }

    public boolean getUninstallPhaseReached() {
        return this.uninstallPhaseReached;
    }

    /**
     * For each phase, fires start, progress 0 and an empty message, runs the category, then pauses
     * 50 ms. Afterwards the descriptors are uninstalled and the run is committed.
     * $UNINSTALL_SUCCESS$ starts as SUCCESS and verifyRemovedFiles may lower it to INCOMPLETE. The
     * finished event fires after success and after any of the three caught exceptions.
     */
    public void performUninstall() {
        this.uninstallPhaseReached = true;
        // Rebuilt on every run so that the phases reflect the current descriptors.
        this.createCategories();
        this.incompleteMessages.removeAllElements();
        VariableManager.getInstance().setVariable("$UNINSTALL_SUCCESS$", "SUCCESS");
        try {
            Vector vector = this.categories.getUninstallPhases();
            for (int i = 0; i < vector.size(); ++i) {
                this.notifyStart(new UninstallEvent(this));
                this.notifyProgress(0);
                this.notifyMessage("");
                this.uninstallCategory((EntryGroup)vector.elementAt(i));
                try {
                    Thread.currentThread();
                    Thread.sleep(50L);
                }
                catch (Exception exception) {
                    // empty catch block
                }
            }
            this.descriptors.uninstall();
            this.markCommitted();
            // In test mode on macOS, the Dock is killed by its process id and reopened; a failure
            // is only printed and does not fail the run.
            if (Platform.isMacOSX && Uninstaller.isTestMode()) {
                try {
                    Platform.runCommand(new StringBuffer().append("kill -9 ").append(Uninstaller.getDockPid()).toString(), false, false, "", true);
                    Platform.runCommand("/usr/bin/open /System/Library/CoreServices/Dock.app/", false, false, "", true);
                }
                catch (Exception exception) {
                    System.err.println("Uninstaller: unable to kill the Dock");
                }
            }
        }
        catch (UninstallerException uninstallerException) {
            this.handleException(uninstallerException);
        }
        catch (CommitException commitException) {
            this.handleException(commitException);
        }
        catch (NullPointerException nullPointerException) {
            this.handleException(nullPointerException);
        }
        this.notifyEnd(new UninstallEvent(this));
    }

    /**
     * Runs "ps -xa", discards the first line, and reads until a line contains "Dock.app". The
     * first whitespace-separated token of that line is parsed as the pid, so "  412 ?? 0:01
     * /System/.../Dock.app/..." gives 412. Errors while reading are rethrown as a plain Exception.
     */
    private static int getDockPid() throws Exception {
        ProcessReader processReader;
        String string = null;
        try {
            processReader = new ProcessReader("ps -xa");
            processReader.readLine();
            for (string = processReader.readLine(); string != null && string.indexOf("Dock.app") == -1; string = processReader.readLine()) {
            }
        }
        catch (Exception exception) {
            System.err.println("Unable to kill the Dock");
            exception.printStackTrace();
            throw new Exception("Unable to kill the Dock");
        }
        StringTokenizer stringTokenizer = new StringTokenizer(string);
        return Integer.valueOf(stringTokenizer.nextToken());
    }

    /**
     * Progress is taken from the total entry count f across all handlers and the running index n
     * as n/f*99. With f = 4 the entries report 0, 24, 49 and 74, so 100 is sent only after the
     * loop. An entry with a null label still advances n but is not processed. When f is 0 the loop
     * body never runs.
     */
    private void uninstallCategory(EntryGroup category) throws UninstallerException {
        DebugLog.logNormal(new StringBuffer().append("UninstallCategory: ").append(category).toString());
        DebugLog.logNormal("================================================");
        DebugLog.logVerbose(new StringBuffer().append("category").append(category).toString());
        UninstallServiceGroup[] handlers = category.getItems();
        float f = 0.0f;
        for (int i = 0; i < handlers.length; ++i) {
            f += (float)handlers[i].size();
        }
        int n = 0;
        for (int i = 0; i < handlers.length; ++i) {
            handlers[i].getEntries();
            Enumeration enumeration = handlers[i].getEntries().elements();
            while (enumeration.hasMoreElements()) {
                int n2 = (int)((float)n / f * 100.0);
                this.notifyProgress((int)((float)n / f * 99.0));
                String string = ((ComponentLabel)enumeration.nextElement()).label;
                if (string != null) {
                    // The message shows the handler's display name for the entry. The handler then
                    // removes the entry, and any paths it returns are checked for leftovers.
                    this.notifyMessage(handlers[i].getDisplayName(string));
                    String[] stringArray = this.collectFiles(string, handlers[i]);
                    this.verifyRemovedFiles(stringArray, category);
                }
                ++n;
            }
        }
        try {
            Thread.sleep(300L);
        }
        catch (Exception exception) {
            // empty catch block
        }
        // Progress 100 and an empty message are sent twice, after the 300 ms and the 200 ms
        // pauses.
        this.notifyProgress(100);
        this.notifyMessage("");
        try {
            Thread.sleep(200L);
        }
        catch (Exception exception) {
            // empty catch block
        }
        this.notifyProgress(100);
        this.notifyMessage("");
    }

    private void notifyProgress(int n) {
        this.notifyProgressEvent(new UninstallEvent(this, n));
    }

    private void notifyMessage(String object) {
        this.notifyMessageEvent(new UninstallEvent(this, (String)object));
    }

    /**
     * For "file" entries, and on macOS for "directory" entries too, the path is resolved. A path
     * whose canonical form lies under the uninstaller's .app directory is recorded in
     * unremovableFiles and returns null without running the handler. Every other entry goes to
     * handler.runUninstall, whose returned array is passed on as leftover paths.
     */
    private String[] collectFiles(String string, UninstallServiceGroup handler) {
        String[] stringArray = null;
        if ("file".equals(handler.name) || Platform.isMacOSX && "directory".equals(handler.name)) {
            String string2 = handler.getFilePath(string);
            File file = new File(string2);
            String string3 = PlatformFile.canonicalPath(file);
            String string4 = file.getName();
            for (int i = 0; i < uninstallerFileNames.length; ++i) {
                if (!Platform.isMacOSX || this.getUninstallerDotAppDirectory() == null || !string3.startsWith(this.getUninstallerDotAppDirectory())) continue;
                this.unremovableFiles.addElement(file.getAbsolutePath());
                return null;
            }
        }
        stringArray = handler.runUninstall(string);
        return stringArray;
    }

    /**
     * A null array means nothing to check.
     */
    private void verifyRemovedFiles(String[] stringArray, EntryGroup category) {
        boolean bl;
        if (stringArray == null) {
            return;
        }
        for (int i = 0; i < stringArray.length; ++i) {
            Object object;
            bl = false;
            // Inside the install directory (case-insensitive prefix), a leftover is expected if
            // the install directory is not the user directory. Otherwise it must be a Windows
            // .exe, a macOS path containing ".app", or a path ending in the lax.application.name
            // value. This needs installDir to be set whenever a non-null path arrives.
            if (stringArray[i] != null && stringArray[i].toLowerCase().startsWith(this.installDir.toLowerCase())) {
                if (!this.installDirIsUserDir) {
                    bl = true;
                } else if (Platform.isWindows && stringArray[i].endsWith(".exe")) {
                    bl = true;
                } else if (Platform.isMacOSX && stringArray[i].indexOf(".app") != -1) {
                    bl = true;
                } else {
                    object = System.getProperty("lax.application.name", null);
                    if (object != null && stringArray[i].endsWith((String)object)) {
                        bl = true;
                    }
                }
            }
            // Otherwise a leftover is still tolerated when it is an ancestor of, or equal to, a
            // protected path. For example, leftover "/opt/p" matches protected "/opt/p/resource".
            if (!bl) {
                Enumeration enumeration = this.protectedPaths.elements();
                while (enumeration.hasMoreElements()) {
                    if (!((String)enumeration.nextElement()).toLowerCase().startsWith(stringArray[i].toLowerCase())) continue;
                    bl = true;
                    break;
                }
            }
            // An unexplained leftover adds a "category: path" message and downgrades the overall
            // result to INCOMPLETE.
            if (!bl) {
                this.incompleteMessages.addElement(new StringBuffer().append(category.name).append(": ").append(stringArray[i]).toString());
                VariableManager.getInstance().setVariable("$UNINSTALL_SUCCESS$", "INCOMPLETE");
            }
            this.resultPaths.addElement(stringArray[i]);
        }
    }

    /**
     * A null argument is reported as a missing uninstaller.properties through handleException and
     * returns without changing state. The locale defaults to US when none is given. A non-numeric
     * preferredUIMode makes parseInt throw out of this method, and a missing or bad
     * uninstallerDirDepth ends in IllegalStateException.
     */
    public void loadProperties(Properties properties) {
        if (properties == null) {
            this.handleException(new FileNotFoundException("Unable to find the uninstaller.properties file."));
            return;
        }
        this.properties = properties;
        String string = this.properties.getProperty("locale");
        if (string == null) {
            locale = Locale.US;
        } else {
            locale = Platform.parseLocale(string);
        }
        String string2 = this.properties.getProperty("preferredUIMode");
        if (string2 != null) {
            InstallerModeController.setRequestedUIMode(Integer.parseInt(string2));
        }
        try {
            // new Integer(String) parses with parseInt, so an absent property (null) also throws
            // NumberFormatException and reaches the catch below.
            this.uninstallerDirDepth = new Integer(this.properties.getProperty("uninstallerDirDepth"));
            DebugLog.logDebug(new StringBuffer().append("@@@@ Set numUninstallerParentSegs to ").append(this.uninstallerDirDepth).toString());
        }
        catch (NumberFormatException numberFormatException) {
            throw new IllegalStateException("Unable to initialize the Uninstaller object because the directory depth of the uninstaller (uninstallerDirDepth) has NOT been defined in the uninstaller.properties file.");
        }
        string2 = this.properties.getProperty("installPanelBackgroundRGB");
        if (string2 != null) {
            VariableManager.getInstance().setVariable("INSTALLPANEL_COLOR", string2);
        }
        string2 = this.properties.getProperty("enablePathSubst");
        if (string2 != null) {
            VariableManager.getInstance().setVariable("PATH_SUBST", string2);
        }
        string2 = this.properties.getProperty("zerogBannerUI");
        if (string2 != null) {
            VariableManager.getInstance().setVariable("ZEROG_BANNER_UI", string2);
        }
        Object object = this.properties.getProperty("uninstallerTitle");
        if (object != null) {
            VariableManager.getInstance().setVariable("UNINSTALLER_TITLE", (String)object);
        }
        // The user install directory becomes a variable and a protected path. It is kept in object
        // for the installDirIsUserDir check and the ProductUninstaller below.
        object = this.properties.getProperty("userInstallDir");
        if (object != null) {
            VariableManager.getInstance().setVariable("USER_INSTALL_DIR", (String)object);
            this.protectedPaths.addElement(object);
            DebugLog.logDebug(new StringBuffer().append("@@@@ Set userInstallDir to ").append((String)object).toString());
        }
        // The install directory is the uninstaller executable directory. On platforms with nested
        // install directories it is the directory three parents above, so "/opt/P/a/b/c" becomes
        // "/opt/P".
        this.installDir = this.getUninstallerExeDirectory();
        if (Platform.usesNestedInstallDir()) {
            this.installDir = new File(this.installDir).getParentFile().getParentFile().getParentFile().getAbsolutePath();
        }
        if (this.installDir != null) {
            this.protectedPaths.addElement(this.installDir);
            this.protectedPaths.addElement(new File(this.installDir, "resource").getAbsolutePath());
            this.installDirIsUserDir = this.installDir.equals(object);
            // The resource folder and the fixed uninstaller files inside the install directory
            // make up the data that isInstallFile, and so isBlocked, consults.
            this.resourcePaths.addElement(new File(this.installDir, "resource").getAbsolutePath());
            this.resourceFiles.addElement(new File(this.installDir, ".com.zerog.registry.xml").getAbsolutePath());
            this.resourceFiles.addElement(new File(this.installDir, "uninstaller.jar").getAbsolutePath());
            this.resourceFiles.addElement(new File(this.installDir, "InstallScript.iap_xml").getAbsolutePath());
            this.resourceFiles.addElement(new File(this.installDir, "installvariables.properties").getAbsolutePath());
            this.resourceFiles.addElement(new File(this.installDir, "uninstallerResources.zip").getAbsolutePath());
            if (Platform.needsUnicows) {
                this.resourceFiles.addElement(new File(this.installDir, "unicows.dll").getAbsolutePath());
            }
        }
        // The JRE directory is both protected from leftover reports and treated as an install-file
        // prefix.
        this.jrePath = this.properties.getProperty("jrePath");
        if (this.jrePath != null) {
            this.protectedPaths.addElement(this.jrePath);
            DebugLog.logDebug(new StringBuffer().append("@@@@ Set jreHomeDir to ").append(this.jrePath).toString());
            this.resourcePaths.addElement(new File(this.jrePath).getAbsolutePath());
        }
        this.addLaxFiles(this.resourceFiles, this.installDir);
        // Both stream classes now consult this object, and so the resource lists filled above,
        // whenever they ask isAllowed or isBlocked.
        DefaultFileStream.setFilter(this);
        DefaultFileStreamDeleter.setFilter(this);
        String string3 = this.properties.getProperty("product_id");
        UUID uUID = null;
        if (string3 != null) {
            // An absent product_id leaves the ProductUninstaller with a null id.
            uUID = UUID.fromString(string3);
        }
        this.descriptors = new ProductUninstaller(uUID, (String)object);
        string2 = this.properties.getProperty("featureUninstallEnabled");
        if (string2 != null) {
            this.featureUninstallEnabled = Boolean.valueOf(string2);
        }
        // When present, neverRestarts is stored in the locked flag of the shared
        // FileStreamFactory.
        if ((string2 = this.properties.getProperty("neverRestarts")) != null) {
            boolean bl = Boolean.valueOf(string2);
            FileStreamFactory.getInstance().locked = bl;
        }
        if ((string2 = this.properties.getProperty("asksUserAboutRestart")) != null) {
            this.asksUserAboutRestart = Boolean.valueOf(string2);
        }
        if ((string2 = this.properties.getProperty("uninstallerComponentId")) != null) {
            this.componentId = UUID.fromString(string2);
        }
    }

    /**
     * The result is the parent of the archive that contains this class, and it is cached once
     * found. When no archive is found the error is printed and the field stays null, so later
     * calls search again.
     */
    public String getUninstallerJarDirectory() {
        if (this.jarDirectory == null) {
            String string = Platform.getArchiveContaining("com/zerog/ia/installer/Uninstaller.class");
            if (string == null) {
                System.err.println("Unable to find the location of the uninstaller JAR file. The uninstaller.jar file is probably NOT in the classpath.");
            } else {
                this.jarDirectory = new File(string).getParent();
            }
            System.err.println(new StringBuffer().append("Uninstaller.getUninstallerJarDirectory: ").append(this.jarDirectory).toString());
        }
        return this.jarDirectory;
    }

    /**
     * On macOS, when the jar sits inside ".app/Contents", this climbs to the enclosing .app and
     * returns that bundle's parent. For example "/Apps/P/Uninstall P.app/Contents/Resources/Java"
     * gives "/Apps/P". With no .app ancestor it keeps the jar directory. The result is cached.
     */
    private String getUninstallerExeDirectory() {
        String string;
        if (this.exeDirectory == null) {
            this.exeDirectory = this.getUninstallerJarDirectory();
            if (this.exeDirectory != null && Platform.isMacOSX && this.exeDirectory.indexOf(".app/Contents") != -1) {
                string = new File(this.exeDirectory).getParent();
                while (string != null && !string.endsWith(".app")) {
                    string = new File(string).getParent();
                }
                if (string != null && string.endsWith(".app")) {
                    this.exeDirectory = new File(string).getParent();
                }
            }
            DebugLog.logDebug(new StringBuffer().append("Uninstaller.getUninstallerExeDirectory: ").append(this.exeDirectory).toString());
        }
        string = this.exeDirectory;
        return string;
    }

    /**
     * Off macOS this returns null, since the field is never filled. On macOS it starts from the
     * jar directory and, inside ".app/Contents", climbs to the nearest .app. For nested bundles it
     * climbs again to the next outer .app, so "/A/Outer.app/Contents/Inner.app/Contents/Java"
     * gives "/A/Outer.app". Outside a bundle the jar directory itself is returned.
     */
    private String getUninstallerDotAppDirectory() {
        String string;
        if (Platform.isMacOSX && this.dotAppDirectory == null) {
            this.dotAppDirectory = this.getUninstallerJarDirectory();
            if (this.dotAppDirectory != null && this.dotAppDirectory.indexOf(".app/Contents") != -1) {
                string = new File(this.dotAppDirectory).getParent();
                while (string != null && !string.endsWith(".app")) {
                    string = new File(string).getParent();
                }
                if (Platform.isNestedAppBundle()) {
                    for (string = new File(string).getParent(); string != null && !string.endsWith(".app"); string = new File(string).getParent()) {
                    }
                }
                if (string != null && string.endsWith(".app")) {
                    this.dotAppDirectory = string;
                }
            }
            DebugLog.logDebug(new StringBuffer().append("Uninstaller.getUninstallerDotAppDirectory: ").append(this.dotAppDirectory).toString());
        }
        string = this.dotAppDirectory;
        return string;
    }

    /**
     * Runs only when native support is enabled and the uninstall is complete. It removes the
     * product's entry under the machine-wide Windows Uninstall key, built from productKey. The
     * outcome is only printed.
     */
    private void removeUninstallRegistryKey() {
        if (Platform.isNativeDisabled() || !this.descriptors.isComplete()) {
            return;
        }
        MakeRegEntry makeRegEntry = new MakeRegEntry();
        String[] stringArray = makeRegEntry.uninstall(new StringBuffer().append("5 HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\").append(this.productKey).toString());
        if (stringArray != null && stringArray.length > 0) {
            System.err.println("While removing uninstall key:");
        } else {
            System.err.println("no results from removing uninstall key:");
        }
    }

    /**
     * Windows checks 64-bit support through NativeSupport, while other platforms load the native
     * library only when Platform says the uninstaller uses one.
     */
    private void loadNativeLibraries() {
        if (Platform.isNativeDisabled()) {
            return;
        }
        if (Platform.isWindows) {
            this.checkWin64Support();
        } else if (Platform.usesUninstallerLib) {
            this.loadLibrary();
        }
    }

    private void loadLibrary() {
        System.loadLibrary("ZGUninstallerLib");
    }

    /**
     * Code 2 prints "Win64 not supported" on the console in non-interactive mode or shows a dialog
     * otherwise, then ends the process with exit code -1. Any other code is rethrown unchanged to
     * the caller.
     */
    private void checkWin64Support() {
        try {
            NativeSupport.getInstance().initialize();
        }
        catch (Win64CheckException win64CheckException) {
            switch (win64CheckException.code) {
                case 2: {
                    if (!InstallerModeController.isInteractive()) {
                        ConsoleIO.stdOut.println("Win64 not supported");
                    } else {
                        DialogFactory.createDialog("Win64 not supported", "The author of the package you are installing did not include support for this platform.").show();
                    }
                    System.exit(-1);
                    break;
                }
                default: {
                    throw win64CheckException;
                }
            }
        }
    }

    /**
     * Returns a fresh array copy, so changes the caller makes do not reach incompleteMessages.
     */
    public synchronized String[] getResultArray() {
        String[] stringArray = new String[this.incompleteMessages.size()];
        this.incompleteMessages.copyInto(stringArray);
        return stringArray;
    }

    private String[] getResultPaths() {
        String[] stringArray = new String[this.resultPaths.size()];
        this.resultPaths.copyInto(stringArray);
        return stringArray;
    }

    /**
     * Null, unknown listeners and a missing list are ignored; otherwise a clone without the
     * listener replaces the list.
     */
    public synchronized void removeListener(UninstallListener listener) {
        if (listener == null || this.listeners == null || !this.listeners.contains(listener)) {
            return;
        }
        Vector vector = (Vector)this.listeners.clone();
        vector.removeElement(listener);
        this.listeners = vector;
    }

    /**
     * A listener already present is not added twice; the first add creates a list of capacity 2.
     */
    public synchronized void addListener(UninstallListener listener) {
        if (listener != null) {
            Vector vector = this.listeners == null ? new Vector(2) : (Vector)this.listeners.clone();
            if (!vector.contains(listener)) {
                vector.addElement(listener);
                this.listeners = vector;
            }
        }
    }

    /**
     * The loop works on the vector reference and size captured at entry, so listeners added or
     * removed during dispatch take effect only from the next event.
     */
    private void notifyStart(UninstallEvent event) {
        if (this.listeners != null) {
            Vector vector = this.listeners;
            int n = vector.size();
            for (int i = 0; i < n; ++i) {
                ((UninstallListener)vector.elementAt(i)).started(event);
            }
        }
    }

    private void notifyEnd(UninstallEvent event) {
        if (this.listeners != null) {
            Vector vector = this.listeners;
            int n = vector.size();
            for (int i = 0; i < n; ++i) {
                ((UninstallListener)vector.elementAt(i)).finished(event);
            }
        }
    }

    private void notifyProgressEvent(UninstallEvent event) {
        if (this.listeners != null) {
            Vector vector = this.listeners;
            int n = vector.size();
            for (int i = 0; i < n; ++i) {
                ((UninstallListener)vector.elementAt(i)).progressChanged(event);
            }
        }
    }

    private void notifyMessageEvent(UninstallEvent event) {
        if (this.listeners != null) {
            Vector vector = this.listeners;
            int n = vector.size();
            for (int i = 0; i < n; ++i) {
                ((UninstallListener)vector.elementAt(i)).messageChanged(event);
            }
        }
    }

    private void notifyError(UninstallEvent event) {
        if (this.listeners != null) {
            Vector vector = this.listeners;
            int n = vector.size();
            for (int i = 0; i < n; ++i) {
                ((UninstallListener)vector.elementAt(i)).errorOccurred(event);
            }
        }
    }

    private void notifyFailure(UninstallEvent event) {
        if (this.listeners != null) {
            Vector vector = this.listeners;
            int n = vector.size();
            for (int i = 0; i < n; ++i) {
                ((UninstallListener)vector.elementAt(i)).failed(event);
            }
        }
    }

    /**
     * An exact, case-sensitive match against bundle files is accepted first; any other path is
     * accepted when it is an install file.
     */
    @Override
    public boolean isAllowed(String string) {
        Enumeration enumeration = this.bundleFiles.elements();
        while (enumeration.hasMoreElements()) {
            if (!((String)enumeration.nextElement()).equals(string)) continue;
            return true;
        }
        return this.isBlocked(string) ? true : false;
    }

    @Override
    public boolean isBlocked(String string) {
        return this.isInstallFile(string);
    }

    public void setAsksUserAboutRestart(boolean bl) {
        this.asksUserAboutRestart = bl;
    }

    public boolean getAsksUserAboutRestart() {
        return this.asksUserAboutRestart;
    }

    /**
     * A path is an install file when it equals a resource file or starts with a resource path. On
     * Windows both checks ignore case using English lowercasing, so "C:\P\Resource\x" matches
     * prefix "c:\p\resource".
     */
    private boolean isInstallFile(String string) {
        if (this.containsPath(string, this.resourceFiles)) {
            return true;
        }
        return this.startsWithAnyPath(string, this.resourcePaths) ? true : false;
    }

    private boolean containsPath(String string, Vector vector) {
        Enumeration enumeration = vector.elements();
        while (enumeration.hasMoreElements()) {
            String string2 = (String)enumeration.nextElement();
            if (Platform.isWindows) {
                if (string2.toLowerCase(Locale.ENGLISH).equals(string.toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
                continue;
            }
            if (!string2.equals(string)) continue;
            return true;
        }
        return false;
    }

    private boolean startsWithAnyPath(String string, Vector vector) {
        Enumeration enumeration = vector.elements();
        while (enumeration.hasMoreElements()) {
            String string2 = (String)enumeration.nextElement();
            if (Platform.isWindows) {
                if (string.toLowerCase(Locale.ENGLISH).startsWith(string2.toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
                continue;
            }
            if (!string.startsWith(string2)) continue;
            return true;
        }
        return false;
    }

    /**
     * Adds the launcher itself and its .lax file from the given directory when they exist. With
     * lax.application.name "MyApp.exe", the base name is cut at the first dot, so "MyApp.exe" and
     * "MyApp.lax" are looked for. A null directory adds nothing.
     */
    private void addLaxFiles(Vector vector, String string) {
        if (string == null) {
            return;
        }
        String appName = System.getProperty("lax.application.name", "");
        String baseName = "";
        if (appName.indexOf(".") == -1) {
            baseName = appName;
        } else {
            baseName = appName.substring(0, appName.indexOf("."));
        }
        String laxName = new StringBuffer().append(baseName).append(".lax").toString();
        String[] fileNames = new File(string).list();
        for (int i = 0; fileNames != null && i < fileNames.length; ++i) {
            if (!fileNames[i].equals(appName) && !fileNames[i].equals(laxName)) continue;
            File file = new File(string, fileNames[i]);
            vector.addElement(file.getAbsolutePath());
        }
    }

    /**
     * No duplicate check is made, so a path added twice appears twice in getUnremovablePaths.
     */
    public void addBundleFile(String string) {
        this.bundleFiles.addElement(string);
    }

    private void createCategories() {
        this.categories = new UninstallManager(this.descriptors);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, which
     * initializeNoneAction catches as a Throwable.
     */
    public static Class classForName(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
