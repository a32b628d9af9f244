/*
 * Models an installer project as a bean that the design-time tool edits and the runtime executes.
 * At design time it uses reflection to reach designer classes for build settings, property-change
 * handling, external property saving and zipping. At runtime a non-secondary instance fills the
 * shared static VariableManager from system properties, the sea_loc file and a set of standard
 * variables. Install sets, bundles, components, actions and billboards live in separate vectors;
 * their concatenation forms the visual-children list, and rule filtering applies only at runtime.
 * install() runs the rules check, registry load, optional bundled JRE install, each visual child's
 * install with deferred retry passes, then the uninstaller and registry commit, while license and
 * authorization byte arrays are built and checked with the same nibble-mixing scheme.
 */
package com.zerog.ia.installer;

import unnamed.EditionFlags;
import unnamed.EditionInfo;
import com.zerog.ia.installer.actions.ASCIIFileManipulator;
import com.zerog.ia.installer.actions.CopyDirectory;
import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.actions.UninstallFromRegistry;
import com.zerog.ia.installer.context.FileActionContext;
import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.Help;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.InstallerInfoData;
import com.zerog.ia.installer.util.MacFileTyper;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;
import com.zerog.ia.script.ScriptObject;
import com.zerog.registry.UUID;
import com.zerog.resources.Media;
import com.zerog.resources.Medias;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.ui.gui.iStandardDialog;
import com.zerog.util.zip.ZipCreator;

import java.awt.Frame;
import java.awt.Image;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.BitUtil;
import unnamed.BuildConfigurations;
import unnamed.ZeroGBuildLog;
import unnamed.ActionRegistry;
import unnamed.ConsoleIO;
import unnamed.CopyProgress;
import unnamed.DebugLog;
import unnamed.DialogFactory;
import unnamed.InstallFileUtil;
import unnamed.WindowUtil;
import unnamed.InstallStatusListener;
import unnamed.InstallerStatusEvent;
import unnamed.InstallerArchive;
import unnamed.InstallerConstants;
import unnamed.InstallerException;
import unnamed.InstallerState;
import unnamed.JavaVm;
import unnamed.MediaSpanUtil;
import unnamed.LicenseStatus;
import unnamed.PieceListenerContainer;
import unnamed.LocalizedStrings;
import unnamed.PlatformFile;
import unnamed.Platform;
import unnamed.FileStreamFactory;
import unnamed.RegistryFacade;
import unnamed.ExternalMediaLoader;
import unnamed.SimpleImageObserver;
import unnamed.ObjectEvent;
import unnamed.TargetChangeEvent;
import unnamed.TargetChangeListener;
import unnamed.ZeroGRebootRegistry;
import unnamed.ZeroGTempDir;
import unnamed.InstallerModeController;
import unnamed.UninstallTreeModel;
import unnamed.FileCommandBatch;
import unnamed.WindowsNative;

/**
 * This class is used to represent the installer, and contains low-level methods
 * for the Designer to access and modify the attributes of the installer being
 * designed.<br><br>
 *
 * This is a bean.
 */
public final class Installer extends InstallPiece implements Installable, InstallerConstants, TargetChangeListener, FileActionContext
{
    /**
     * Edition code read when the class loads. getKeyInfo re-reads it at design time and may
     * overwrite it with keyCheckChar. It feeds the edition title and short name, byte 38 of the
     * authorization array, and the choice between the two demo messages, which tests it against
     * 'x'.
     */
    private static char editionKey = EditionInfo.getEdition();
    public static String editionFileName = "IAEdition.dat";

    /**
     * -1 means the splash image has not been measured yet. getSplashHeight and getSplashWidth call
     * setSplashProperties on first use. They stay -1 if the image cannot be loaded or the platform
     * is headless.
     */
    private int splashHeight=-1;
    private int splashWidth=-1;
    private Help help=new Help();
    private boolean useInstallerHelp = false;
    private boolean contextualHelp=true;
    private boolean htmlHelp=true;
    /**
     * Created in the constructor and lazily again by getInstallerInfoData. The thin setters such
     * as setVendor and setVersionMajor use this field directly, so they rely on it being non-null.
     */
    private InstallerInfoData installerInfoData;

    private String inputLanguage = "en";

    // Vector of InstallPieces...
    private Vector suiteObjects = new Vector();
    /**
     * The default project is also stored in suiteObjects by addDefaultProject.
     * getImportedSuiteObjects returns every suite object except this one.
     */
    private Project defaultProject = null;

    private Vector advertisedVariables = new Vector();
    private boolean isMergeModule = false;

    /**
     * Version of the script this project was loaded from. It defaults to 6.1 with revision -1
     * until setSourceScriptVersion overwrites all three parts.
     */
    public int sourceScriptVersionMajor = 6;
    public int sourceScriptVersionMinor = 1;
    public int sourceScriptVersionRevision=-1;

    public static final String devStatus;

    static
    {
        // Registers this class with the ActionRegistry under the name "Installer". class$ resolves
        // the Class object once and caches it in installerClass, so later reflective lookups reuse
        // it.
        ActionRegistry.register(Installer.installerClass == null ? (Installer.installerClass = class$("com.zerog.ia.installer.Installer")) : Installer.installerClass, "Installer", null);
        // devStatus stays null, so getVersionString and getVersionNumberString(true) append no
        // status suffix. For example, the version number string is plain "6.1".
        devStatus=null; //e.g., "RC 2", "Beta 1"
    }

    /**
     * Holds the same "6" that getKeyInfo and generateAuthorization test with startsWith on the
     * license limit string. Those methods use their own literal rather than this constant.
     */
    public static final String minKeyProductName = "6";

    public static final transient int INSTALL_LOG_BUFFER = 65536;

    /**
     * setHaveNativeCodeForWindows also copies the flag into WindowsNative.available, so the two
     * stay in step only if callers go through the setter.
     */
    public static boolean haveNativeCodeForWindows = false;
    public static boolean haveNativeCodeForMac = false;

    public transient JavaVm vm;
    public transient boolean built = false;
    public transient ExternalPropertyLoader externalPropertyLoader;
    public transient Object externalPropertySaver;
    /**
     * Shared by every Installer instance and assigned in initializeVariableManager. Secondary
     * installers skip that step and use whatever manager an earlier instance stored here.
     */
    public static transient VariableManager variableManager;

    /**
     * Design-time PropertyChangeManager, created reflectively. It stays null at runtime, where
     * getPropertyChangeManager returns null and propertyChange only prints a message.
     */
    public transient Object propertyChangeManager;
    /**
     * Cached by getCommonDirectory once a classpath entry ending in "nstallerdata" is found. It
     * stays null, and is searched again on each call, if no entry matches.
     */
    public static transient File commonDirectory;

    // Designer dirty flags
    public transient boolean saveDirty;
    public transient boolean buildDirty;

    // Events and Listeners
    public transient PropertyChangeSupport propertyChangeSupport;
    /**
     * Set whenever a visual child is added or removed, and cleared each time
     * getVisualChildrenVector rebuilds the list.
     */
    public transient boolean visualChildrenDirty = false;

    public transient String mergePath=null;
    /**
     * The order of these vectors defines the index ranges used by getVisualChildAt and
     * getIndexOfVisualChild: sets first, then bundles, actions and billboards.
     */
    public transient Vector installSets;
    public transient Vector installBundles;
    public transient Vector installComponents;
    public transient Vector actions;
    public transient Vector billboards;
    /**
     * startupActions, preInstallActions and postInstallActions are folded together by
     * mergeActionVectors. After a merge, preInstallActions holds everything that must run before
     * installing and startupActions is empty.
     */
    private Vector startupActions;
    private Vector preInstallActions;
    private Vector postInstallActions;
    /**
     * Panel actions gathered by addVisualChild from ordinary steps and from the InstallComplete
     * step. mergeActionVectors consumes both vectors and sets them back to null.
     */
    private transient Vector stepPanelActions;
    private transient Vector installCompletePanelActions;
    /**
     * -1 means not computed. vmSize stores 0 when no JRE can be installed, otherwise the size of
     * the bundled JRE directory.
     */
    public transient long vmSizeCache = -1;

    // Deferral handling
    private static int maxDeferralRetries = 8;
    /**
     * One vector per pass. defer() appends to deferrals[deferralPass], and install() retries the
     * previous slot while collecting new deferrals in the next one.
     */
    private transient Vector[] deferrals;
    private transient int deferralPass;

    public transient boolean writingScript=false;
    public transient File projectFile;
    public transient InstallSet setToInstall;
    public transient InstallSet defaultInstallSet;
    /**
     * The three JRE policies are distinct bit values (1, 2, 4), but install() and canInstallVM
     * compare installBundledJREStatus with ==, so only a single value is expected.
     */
    public static final int alwaysInstallJRE=1;
    public static final int sometimesInstallJRE=2;
    public static final int neverInstallJRE=4;
    public transient int installBundledJREStatus = sometimesInstallJRE;
    public transient boolean uninstallJRE = true;
    /**
     * 155 is the magic folder id that getInstallDir casts to InstallDirMF. getBundledJREDestPath
     * treats this id as relative to the install directory and uses no folder prefix.
     */
    public transient int jreInstallDirectory = 155;
    public transient String jreDirectoryName="jre";
    /**
     * For checking with canInstallVM()
     */
    public transient boolean installedVMAlready = false;

    /**
     * Placeholder piece that receives listeners for non-set, non-bundle types at runtime.
     * installBundledJRE fires start and end events on it around the platform JRE install.
     */
    public FakeInstallPiece fakeJrePiece = null;

    /**
     * At design time this holds a reflectively created BuildSettings object cast to Properties.
     * The setWant* and setPathTo*VMPack setters write straight into it, so they need it non-null.
     */
    private Properties buildSettings;
    // Used only in design mode
    private Method vmPackPathMethod=null;

    // Activation Stuff
    private static final byte[] licenseSeedBytes = new byte[]{54, 53, 61, 57, 52, 64, 105, 112, 112, 113, 40, 84, 99, 98, 49, 48};
    /**
     * Starts as the formatPath decoding of licenseSeedBytes. At design time getKeyInfo may replace
     * it with a value from the license class, and generateAuthorization copies its first 16 bytes
     * into the authorization array.
     */
    private static transient String licenseId = formatPath(licenseSeedBytes);
    /**
     * Nine bytes written at offset 8 of the authorization array when generateAuthorization
     * succeeds. checkAuthorization compares the same offsets byte by byte.
     */
    private static final transient byte[] productMarker = new byte[]{82, 117, 119, 111, 80, 101, 114, 101, 112};
    /**
     * Set once by setAuthorization; later calls are ignored. checkAuthorization and
     * getLicenseIDFromAuthorization read it and undo the nibble mixing first.
     */
    private byte[] authorizationBytes;
    private static char keyCheckChar;
    /**
     * Incremented on each design-time getKeyInfo attempt and reset to 0 when the license is
     * rejected. It is written big-endian into authorization bytes 39–42 and, at runtime, read back
     * from them by checkAuthorization.
     */
    private static int licenseUsageCount = 0;

    public static transient String scriptBuildInfo;
    /**
     * Frame set by authorizeGUIInstaller. showRulesFailedDialog uses it as the dialog parent.
     */
    public transient Frame guiFrame;
    public final static String preInstallerProperties = "preinstaller.properties";
    /**
     * Entries are either String paths, substituted through the variable manager, or FileAction
     * pieces, which supply their own classpath. Only InstallPiece entries get this installer
     * registered as their target listener.
     */
    private Vector classpath = new Vector();
    private static String defaultUserSplashPath;
    private static String defaultUserSplashName;
    private String userSplashPath;
    private String userSplashName;

    private boolean productNameSet = false;
    private InstallFrameConfigurator installFrameConfigurator;
    /**
     * Requested UI mode, passed to InstallerModeController in the constructor and again by
     * setPreferredGUIMode.
     */
    private int preferredGUIMode = 2;
    private boolean supportsAWTUI = true;
    private boolean supportsSwingUI = true;
    private boolean supportsConsoleUI = false;
    private boolean supportsSilentUI = false;


    public static String defaultPanelImagePath = "com/zerog/ia/installer/images/";
    public static String defaultPanelImageName = "introImage.png";
    private String panelImagePath;
    private String panelImageName;

    public boolean secondaryInstaller = false;

    /**
     * The path to the image for the Installation Progress Step.
     */
    private String installProgressImagePath;

    /**
     * The name of the image for the Installation Progress Step.
     */
    private String installProgressImageName;

    /**
     * Takes one of NONE, DEFAULT, PRIVATE or PREVIOUS. setDefaultLocaleStrings starts it at
     * DEFAULT.
     */
    private int installProgressImageOption;
    public static final int NONE=0;
    public static final int DEFAULT=1;
    public static final int PRIVATE=2;
    public static final int PREVIOUS=3;

    /**
     * The label options reuse the values 2 and 3 of the image options. initializeLabels starts
     * installProgressLabelOption at PRIVATE.
     */
    public static final int PRIVATE_LABEL=2;
    public static final int PREVIOUS_LABEL=3;

    private Vector installLabels;
    /**
     * initializeLabels sets this index to -1 and the option to PRIVATE, after filling
     * installLabels with six localized defaults.
     */
    private int installProgressLabelIndex;
    private int installProgressLabelOption;

    private boolean installLogEnabled = false;
    /**
     * Defaults to true
     */
    private boolean installLogUninstall = true;
    /**
     * setInstallLogFormat accepts only 0 or 1 and throws IllegalArgumentException for anything
     * else.
     */
    private int installLogFormat=1;
    public RPMSpec rpmSpec;
    public CreateShortcut wizardSC;
    public MakeExecutable wizardME;

    // Platform-specific properties
    public static final String defaultUnixPermissions = "775";
    private String unixPermissions;
    private boolean disableUnixPermissions=false;
    public static final String defaultMacOSXPermissions = "775";
    private String macOSXPermissions;
    /**
     * Behavior is one of FM_DEFAULT, FM_PRESERVE or FM_OVERWRITE. The timestamp defaults to -1.
     */
    private int fileModificationTimestampBehavior=0;
    private long fileModificationTimestamp=-1;
    public static final int FM_DEFAULT=0;
    public static final int FM_PRESERVE=1;
    public static final int FM_OVERWRITE=2;

    /**
     * Passed as the reboot flag of the InstallerStatusEvent that exit() fires.
     */
    private boolean shouldRebootOnWindows=false;

    public Vector localesToBuild;
    /**
     * Never stored as null, empty, or the old fixed English sentence; setRulesFailedMessage maps
     * all three to the localized default.
     */
    private String rulesFailedMessage;
    /**
     * By default, when you uninstall we uninstall everything that you installed.
     */
    private transient boolean uninstallsAll = true;
    public static final String JAVA_VARIABLE_ROOT = "prop.";
    public static final String LAX_ROOT = "lax.";
    public static final String NULL_STR = "";

    /**
     * True from the start of install() until just before the exit status variable is set. It stays
     * true if install() throws, and the rules-failed branch leaves it set.
     */
    private transient boolean installing = false;

    private InstallSet customInstallSet=null;
    /**
     * Makes the bundle copy in getCustomInstallSet run at most once per instance, even when the
     * silent or pre-serialized shortcut returns early.
     */
    private transient boolean customInstallSetBuilt=false;
    /**
     * Only used while defaultInstallSet is null. getDefaultInstallSet resolves it and falls back
     * to element 0 if the index is bad.
     */
    public int defaultInstallSetIndex;
    /**
     * Deleted by postinstallUninstaller when no uninstaller is set; failures from delete are
     * ignored.
     */
    private transient PlatformFile installLog;
    /**
     * The uninstaller piece. setUninstaller registers this installer as its target listener, so
     * targetChanged clears the field when the piece is removed.
     */
    private transient InstallUninstaller uninstaller=null;

    // Scrambled strings, decoded with formatPath().
    private static final byte[] runtimeKeyInfoBytes = new byte[]{94, 101, 109, 121, 36, 112, 108, 108, 113, 100, 99, 46, 121, 96, 100, 113, 32, 127, 102, 110,
            105, 112, 126, 127, 105, 116, 97, 98, 100, 35, 105, 103, 101, 98, 32, 103, 127, 40, 99, 96, 116, 124,
            101, 111, 104, 35, 112, 99, 105, 104, 36};
    private static final byte[] unlicensedKeyInfoBytes = new byte[]{84, 101, 114, 101, 100, 99, 121, 119, 101, 114, 110, 101};
    private static final byte[] defaultEditionKeyInfoBytes = new byte[]{74, 111, 100, 96, 100, 117, 99, 110, 37, 115, 105, 60};
    private static final byte[] secondaryKeyMethodBytes = new byte[]{101, 109, 113, 78, 105, 110, 113, 96, 109, 127, 67, 100, 101, 103};
    private static final byte[] chosenEditionPrefixBytes = new byte[]{80, 114, 101, 100, 102, 33, 96, 101, 98, 105, 96, 120, 101, 32, 36, 97, 104, 100, 96, 115, 98,
            117, 108, 124, 33, 100, 99, 126, 121, 96, 99, 101, 100, 113, 114, 37, 126, 101, 103, 120, 32, 101, 115,
            126, 101, 115, 105, 44, 96, 108, 113, 105, 114, 36};
    private static final byte[] chosenEditionSuffixBytes = new byte[]{42, 105, 99, 121, 113, 36, 48};
    private static final byte[] licenseIdMethodBytes = new byte[]{100, 105, 117, 67, 110, 101, 99, 105, 124, 100, 69, 71};
    private static final byte[] editionMismatchStartBytes = new byte[]{80, 101, 104, 36, 112, 99, 121, 112, 103, 110, 105, 35, 101, 96, 37, 66, 97, 112, 117, 111, 105,
            96, 69, 98, 117, 120, 103, 105, 126, 97, 44, 124, 97, 116, 35, 110, 121, 96, 38, 127, 112, 110, 111,
            105, 35, 98, 117, 38, 112, 101, 104, 36};
    private static final byte[] editionMismatchMiddleBytes = new byte[]{32, 101, 104, 100, 112, 98, 111, 102, 32, 35, 89, 96, 101, 35, 101, 96, 127, 36, 112, 103, 126,
            41, 116, 96, 45, 101, 116, 116, 97, 96, 117, 114, 103, 101, 111, 41, 112, 105, 37, 123, 112, 101, 40,
            100, 112, 46, 110, 111, 121, 36, 121, 100, 101, 32};
    private static final byte[] editionMismatchEndBytes = new byte[]{46, 105, 101, 107, 112, 101, 100, 97, 41, 34, 80, 111, 98, 96, 112, 97, 32, 101, 104, 116, 32,
            116, 101, 103, 32, 101, 115, 113, 117, 108, 112, 112, 110, 110, 127, 105, 36, 105, 100, 117, 32};
    private static final byte[] editionOverrideFileBytes = new byte[]{117, 100, 105, 114, 114, 101, 118, 127, 105, 116, 105, 114, 117, 99, 101, 99};
    private static final byte[] invalidEditionStartBytes = new byte[]{78, 105, 101, 107, 96, 117, 99, 46, 69, 99, 121, 124, 32, 100, 110, 101, 109, 117, 99, 113, 108,
            96, 37, 98, 96, 117, 37, 114, 102, 112, 113, 96, 100, 101, 118, 41, 101, 99, 37, 66, 106, 117, 118, 97,
            104, 96, 68, 108, 117, 127, 104, 99, 112, 101, 15, 121, 112, 110, 100, 121, 44, 113, 102, 32, 50, 37,
            55, 46, 63, 44, 96, 127, 110, 32, 101, 98, 33, 96, 98, 110, 96, 110, 114, 32, 127, 100, 96, 98, 111, 41,
            34, 80, 106, 117, 34, 117, 104, 103, 121, 110, 97, 44, 108, 97, 116, 99, 14, 121, 96, 102, 111, 96, 115,
            110, 111, 41, 99, 34, 101, 118, 96, 98, 47, 118, 96, 116, 101, 100, 97, 98, 101, 110, 101, 119, 32, 99,
            105, 101, 107, 96, 117, 99, 46, 101, 99, 121, 44};
    private static final byte[] invalidEditionEndBytes = new byte[]{93, 111, 99, 110, 119, 111, 34, 101, 106, 96, 115, 101, 108, 113, 35, 112, 100, 99, 97, 116, 78,
            127, 99, 112, 101, 99, 33, 101, 108, 96};
    private static final byte[] configurationMethodBytes = new byte[]{101, 103, 126, 65, 98, 126, 111, 89, 99, 114, 117, 102, 97, 102, 81, 106, 100, 101, 103};
    private static final byte[] invalidLicenseMessageBytes = new byte[]{94, 101, 99, 46, 101, 99, 121, 44, 112, 103, 117, 46, 112, 97, 32, 101, 115, 113, 104, 99, 114,
            117, 96, 96, 111, 36, 112, 109, 47, 115, 126, 103, 47, 98, 117, 42, 96, 99, 117, 44, 113, 115, 106, 36,
            115, 97, 116, 110, 15, 99, 96, 101, 99, 113, 37, 124, 96, 112, 126, 101, 98, 101, 120, 39, 105, 110, 33,
            76, 108, 113, 116, 99, 110, 105, 64, 102, 127, 112, 99, 110, 127, 105, 35, 34, 85, 102, 96, 98, 117,
            100, 44, 111, 106, 104, 116, 105, 103, 112, 5, 115, 101, 96, 98, 127, 70, 80, 99, 121, 96, 69, 35, 101,
            96, 111, 36, 112, 103, 46, 121, 116, 112, 109, 101, 100, 116, 97, 32, 101, 34, 103, 101, 127, 41, 96,
            105, 101, 107, 96, 101, 104, 36};
    /**
     * Result cache for getKeyInfo; once non-null it is returned without any checks. setKeyInfo
     * forces it to the decoded unlicensed value.
     */
    private static String keyInfo = null;
    private static final byte[] licenseIdAlphabetBytes = new byte[]{73, 72, 71, 70, 69, 68, 67, 66, 74, 73, 72, 71, 70, 85, 84, 83, 82, 81, 80, 94, 93, 92, 91, 90,
            56, 55, 54, 53, 52, 51, 50, 49};
    /**
     * Decoded once into a 32-character string, so each 5-bit value 0–31 maps to one character of a
     * license ID.
     */
    private static final String licenseIdAlphabet = formatPath(licenseIdAlphabetBytes);
    /**
     * Every design-time getKeyInfo call appends all build configurations again, so this vector can
     * contain repeats.
     */
    private static Vector licensedConfigurations = new Vector(0,1);
    private static final byte[] licenseClassNameBytes = new byte[]{73, 69, 75, 97, 121};
    private static final byte[] unlicensedMarkerBytes = new byte[]{76, 108, 65, 100, 115, 126, 105, 111, 110};
    private static final byte[] primaryKeyMethodBytes = new byte[]{101, 109, 113, 94, 114, 101, 115, 69, 100, 101, 103};
    private static final byte[] productVersionMethodBytes = new byte[]{101, 109, 113, 94, 116, 99, 101, 116, 111, 114, 64, 100, 101, 103};
    private static final byte[] chosenEditionMethodBytes = new byte[]{100, 105, 124, 65, 102, 114, 117, 108, 108, 97, 100, 115, 94, 105, 100, 101, 103};
    private static final byte[] editionExceededMessageBytes = new byte[]{94, 101, 117, 46, 105, 116, 110, 47, 99, 112, 127, 100, 96, 119, 123, 111, 103, 96, 43, 115,
            105, 44, 99, 112, 96, 110, 46, 101, 100, 36, 73, 98, 119, 114, 101, 102, 111, 64, 101, 114, 112, 111,
            100, 112, 101, 44, 89, 118, 96, 100, 99, 101, 122, 47, 98, 112, 96, 108, 113, 110, 105, 39, 105, 114,
            47, 96, 37, 104, 100, 96, 101, 99, 117, 33, 99, 96, 108, 124, 105, 103, 96, 36, 99, 101, 42, 79, 98,
            112, 112, 101, 104, 100, 64, 103, 126, 121, 100, 108, 121, 101, 34, 32, 34, 79, 96, 119, 126, 105, 102,
            97, 67, 96, 112, 126, 100, 101, 118, 111, 45, 117, 98, 96, 101, 34, 96, 124, 124, 105, 103, 112, 126,
            47, 121, 100, 41, 100, 101, 96, 99, 41, 104, 100, 96, 47, 116, 96, 101, 116, 33, 121, 98, 96, 47, 114,
            96, 112, 113, 96, 116, 127, 110, 96, 35, 126, 127, 105, 100, 99, 97, 112, 60, 44, 97, 96, 124, 98, 117,
            102, 117, 39, 47, 104, 96, 107, 36, 99, 101, 122, 111, 98, 96, 112, 36, 101, 100, 115, 37, 101, 113,
            117, 114, 96, 117, 120, 100, 96, 119, 101, 41, 118, 96, 36, 126, 97, 96, 116, 33, 111, 108, 96, 127,
            100, 96, 100, 32, 125, 101, 100, 100, 33, 96, 108, 44, 121, 103, 96, 101, 114, 101, 104, 39, 41, 46, 81,
            108, 124, 97, 100, 99, 46, 105, 112, 32, 110, 117, 98, 101, 104, 103, 105, 110, 33, 124, 108, 97, 36,
            115, 126, 105, 96, 102, 111, 112, 46, 127, 105, 100, 105, 36, 101, 96, 114, 117, 104, 39, 121, 104, 96,
            33, 96, 121, 98, 96, 100, 101, 100, 97, 37, 114, 115, 96, 100, 99, 101, 122, 47, 98, 96, 96, 101, 34,
            117, 104, 39, 105, 110, 33, 108, 124, 97, 116, 115, 126, 105, 112, 126, 97, 96, 46, 37, 32, 79, 96, 111,
            100, 96, 39, 46, 73, 68, 32, 45, 117, 100, 36, 97, 96, 101, 114, 97, 96, 117, 111, 41};
    private static final byte[] editionResetMessageBytes = new byte[]{94, 101, 117, 46, 105, 116, 110, 47, 99, 112, 127, 100, 96, 119, 123, 111, 103, 96, 43, 115,
            105, 44, 99, 112, 96, 110, 46, 101, 100, 36, 73, 98, 119, 114, 101, 102, 111, 64, 101, 114, 112, 111,
            100, 112, 101, 44, 89, 118, 96, 100, 99, 101, 122, 47, 98, 96, 32, 76, 65, 46, 73, 71, 89, 34, 47, 112,
            101, 104, 116, 32, 117, 99, 117, 33, 99, 112, 108, 108, 121, 103, 96, 36, 99, 117, 42, 111, 34, 96, 96,
            99, 105, 104, 116, 32, 103, 110, 105, 116, 108, 105, 101, 34, 96, 98, 47, 64, 103, 126, 121, 102, 97,
            99, 64, 96, 126, 116, 99, 101, 122, 111, 34, 32, 80, 101, 104, 116, 32, 109, 127, 34, 102, 96, 116, 37,
            118, 127, 125, 117, 98, 112, 126, 101, 101, 34, 32, 37, 70, 97, 104, 32, 99, 101, 124, 105, 102, 96,
            116, 46, 97, 96, 99, 46, 111, 105, 100, 99, 113, 32, 108, 108, 113, 96, 32, 110, 100, 101, 100, 34, 127,
            96, 96, 101, 115, 96, 100, 47, 110, 112, 99, 105, 32, 115, 105, 104, 36, 112, 126, 101, 98, 101, 104,
            119, 41, 46, 33, 92, 108, 113, 100, 99, 110, 41, 96, 118, 47, 96, 126, 111, 105, 100, 105, 100, 101, 32,
            114, 101, 104, 119, 41, 120, 112, 97, 96, 105, 98, 112, 36, 117, 100, 97, 101, 34, 99, 96, 115, 113,
            103, 32, 116, 97, 104, 36, 96, 113, 103, 111, 110, 96, 97, 105, 32, 126, 121, 96, 100, 99, 101, 122, 47,
            98, 96, 96, 101, 34, 117, 104, 39, 105, 110, 33, 108, 124, 97, 116, 115, 126, 105, 112, 126, 97, 96, 46,
            37, 32, 79, 96, 111, 100, 96, 39, 46, 73, 68, 32, 45, 117, 100, 36, 97, 96, 101, 114, 97, 96, 117, 111,
            41};
    private static final byte[] editionLimitTitleBytes = new byte[]{87, 126, 105, 110, 98, 97, 119, 32, 68, 97, 111, 108, 32, 84, 99, 117, 106, 111, 98, 96};
    /**
     * -1 means not checked yet. Otherwise it holds the checkAuthorization result: 0 invalid, 1
     * limited but current, 2 full. The authorize*Installer methods check only once.
     */
    private int authorizationStatus = -1;
    /**
     * Milliseconds decoded from bytes 0–7 of the authorization array, set only on the limited path
     * of checkAuthorization. getDateString formats it and shows the epoch while it is still 0.
     */
    private static long authorizationDate = 0;
    public static final byte[] invalidLicenseIdPrefix = new byte[]{64, 106, 116, 105, 101, 99, 110, 37, 99, 105, 108, 96, 100, 121, 108, 65, 70, 62, 41};
    private static final byte[] invalidAuthorizationMessageBytes = new byte[]{94, 103, 110, 121, 35, 110, 101, 115, 121, 108, 96, 100, 101, 127, 34, 113, 96, 125, 47, 99,
            126, 103, 111, 114, 101, 106, 32, 115, 101, 124, 97, 35, 96, 100, 35, 113, 100, 110, 111, 99, 96, 101,
            115, 97, 101, 44, 112, 106, 126, 116, 101, 98, 105, 0, 104, 101, 32, 67, 97, 120, 112, 100, 111, 105,
            66, 101, 112, 112, 110, 111, 121, 100, 33, 37, 44, 81, 102, 101, 32, 101, 120, 100, 96, 112, 110, 117,
            98, 101, 104, 39, 121, 110, 113, 108, 108, 97, 36, 99, 110, 121, 32, 102, 127, 122, 110, 127, 105, 99,
            34, 5, 86, 96, 100, 101, 115, 110, 37, 99, 105, 108, 126, 101, 96, 126, 33, 112, 104, 100, 105, 119, 64,
            84, 101, 116, 97, 69, 34, 99, 96, 99, 33, 103, 96, 98, 117, 124, 44, 97, 100, 99, 110, 105, 112, 99,
            105, 104, 36};
    private static final byte[] demoMessageBytes = new byte[]{94, 103, 110, 121, 35, 110, 101, 115, 121, 108, 96, 100, 101, 127, 34, 113, 96, 125, 47, 99,
            126, 103, 111, 114, 101, 106, 32, 115, 101, 124, 97, 35, 96, 100, 35, 113, 100, 110, 111, 99, 96, 101,
            115, 97, 101, 12, 112, 106, 126, 117, 98, 101, 104, 39, 105, 110, 33, 76, 108, 113, 116, 99, 110, 105,
            64, 102, 127, 112, 110, 111, 121, 99, 34, 5, 86, 106, 100, 101, 115, 110, 37, 99, 105, 108, 126, 101,
            96, 126, 33, 112, 104, 100, 105, 119, 64, 84, 101, 116, 97, 69, 34, 99, 96, 99, 33, 103, 96, 98, 117,
            124, 44, 97, 100, 99, 110, 105, 112, 99, 105, 104, 36};
    private static final byte[] altDemoMessageBytes = new byte[]{87, 111, 110, 113, 41, 111, 109, 127, 115, 110, 103, 111, 98, 117, 42, 126, 103, 119, 39, 111,
            127, 106, 96, 116, 100, 104, 42, 112, 106, 122, 100, 41, 99, 41, 102, 96, 101, 99, 97, 117, 108, 96, 32,
            108, 114, 117, 4, 115, 105, 119, 101, 98, 96, 127, 116, 106, 112, 106, 97, 39, 127, 110, 112, 117, 98,
            101, 104, 39, 105, 110, 33, 76, 108, 113, 116, 99, 110, 105, 64, 102, 127, 112, 110, 111, 121, 99, 34,
            69, 102, 112, 36, 5, 34, 5, 84, 99, 41, 119, 101, 98, 110, 117, 122, 100, 117, 34, 32, 116, 101, 99,
            110, 117, 99, 41, 124, 96, 113, 96, 120, 52, 9, 39, 0, 100, 117, 116, 113, 53, 34, 35, 112, 115, 113,
            39, 80, 98, 117, 108, 76, 33, 100, 99, 110, 41, 96, 99, 105, 104, 116};
    private static final byte[] licenseDialogTitleBytes = new byte[]{69, 99, 121, 116, 111, 110, 96, 69, 98, 117, 120, 103, 105, 126, 97, 44, 76, 97, 116, 99, 110,
            105};

    /**
     * Lists the bean property names reported for this class. Every name here has a matching
     * get/set pair on Installer; for example "bundledJREInstall" maps to getBundledJREInstall and
     * setBundledJREInstall, and "installDir" maps to a setter that does nothing.
     */
    public static String[] getSerializableProperties()
  {
    return new String[] {
            "wizardME",
            "classpath",
            "rulesFailedMessage",
            "userSplashPath",
            "userSplashName",
            "localesToBuild",
            "installLabels",
            "installProgressLabelIndex",
            "installProgressLabelOption",
            "preferredGUIMode",
            "supportsAWTUI",
            "supportsSwingUI",
            "supportsConsoleUI",
            "supportsSilentUI",
            "panelImagePath",
            "panelImageName",
            "installProgressImagePath",
            "installProgressImageName",
            "installProgressImageOption",
            "installLogEnabled",
            "installLogFormat",
            "splashHeight",
            "splashWidth",
            "defaultInstallSetIndex",
            "disableUnixPermissions",
            "unixPermissions",
            "macOSXPermissions",
            "preInstallActions",
            "postInstallActions",
            "installDir",
            "shortcutDir",
            "bundledJREInstall",
            "uninstallJRE",
            "JREInstallDirectory",
            "JREDirectoryName",
            "RPMSpec",
            "buildSettings",
            "installFrameConfigurator",
            "customInstallSet",
            "fileModificationTimestampBehavior",
            "fileModificationTimestamp",
            "suiteObjects",
            "defaultProject",
            "advertisedVariables",
            "isMergeModule",
            "installerInfoData",
            "installLogUninstall",
            "neverReboots",
            "suggestedMedias",
            "help",
            "useInstallerHelp",
            "contextualHelp",
            "htmlHelp",
            "defaultTargetCheckKind",
            "preUninstallActions",
            "postUninstallActions",
            "inputLanguage"
        };
    }

    /**
     * Set the input language for the installer, e.g. fr, en, es, etc...
     */
    public void setInputLanguage(String lang)
    {
        inputLanguage = lang;
    }

    /**
     * Get the input language for the installer.
     */
    public String getInputLanguage()
    {
        return inputLanguage;
    }
    /**
     * Returns true if there is a currently active installer session.
     */
    public boolean isInstalling()
    {
        return installing;
    }

    /**
     * Looked up once from the localized strings and cached in a static field. A locale change
     * after the first call does not affect it.
     */
    public static String getDefaultUserSplashPath()
    {
        if (defaultUserSplashPath == null)
        {
            defaultUserSplashPath=LocalizedStrings.getString("Installer.userSplashPath");
        }
        return defaultUserSplashPath;
    }

    public static String getDefaultUserSplashName()
    {
        if (defaultUserSplashName == null)
        {
            defaultUserSplashName=LocalizedStrings.getString("Installer.userSplashName");
        }
        return defaultUserSplashName;
    }

    /**
     * Builds the installer through the designer's DesignerUtil by reflection. Any Throwable,
     * including a missing class at runtime, is printed and the method returns null.
     */
    public static Installer newInstaller(File projectFile, String installerClasspath)
    {
        Installer thisInstaller=null;
        
        try {
            Class clazz = Class.forName("com.zerog.ia.designer.util.DesignerUtil");
            Method m = clazz.getMethod("installerNewInstaller", new Class[] {fileClass == null ? (fileClass = class$("java.io.File")) : fileClass, stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
            thisInstaller = (Installer)m.invoke(null, new Object[] {projectFile, installerClasspath});
        } catch (Throwable t) {
            t.printStackTrace();
        }
        
        return thisInstaller;
    }

    /**
     * Resets the localized defaults. The install progress image reuses the intro panel's default
     * path and name, with the DEFAULT option.
     */
    public void setDefaultLocaleStrings()
    {
        getInstallerInfoData().setInstallerName(LocalizedStrings.getString("Installer.installerName"));

        setUserSplashName(getDefaultUserSplashName());
        setUserSplashPath(getDefaultUserSplashPath());

        setPanelImageName(defaultPanelImageName);
        setPanelImagePath(defaultPanelImagePath);

        setInstallProgressImageName(defaultPanelImageName);
        setInstallProgressImagePath(defaultPanelImagePath);
        setInstallProgressImageOption(DEFAULT);
        setRulesFailedMessage(LocalizedStrings.getString("Installer.rulesFailedMessage"));
    }

    /**
     * Returns the sea_loc file, whose first line names the extractor executable.
     */
    public static File findSeaLoc()
    {
        // The returned file is opened directly by initializeRuntimeVariables, which reads its
        // first line as the extractor executable path.
        return MediaSpanUtil.getCurrentDir();
    }

    public static Installer createSecondaryInstaller()
    {
        // A secondary installer skips initializeVariableManager, so the shared static
        // variableManager it uses must already have been set by a primary instance.
        return new Installer(true);
    }

    public Installer()
    {
        // A public no-argument constructor keeps the class a bean; it builds a primary,
        // non-secondary installer.
        this(false);
    }

    /**
     * @param si If true, the variable manager is not initialized.
     */
    private Installer(boolean si)
    {
        // The flag must be set before the initialization below, because initializeLabels reads it
        // to decide whether to set up the variable manager.
        secondaryInstaller = si;
        if (installerInfoData == null)
        {
            installerInfoData = new InstallerInfoData();
            installerInfoData.installer = this;
        }

        // Only in the design tool: creates the designer's BuildSettings object, points it at this
        // installer, and caches its static getVMPackPath method for getVMPackPath. Failures are
        // printed and leave both fields null.
        if (Beans.isDesignTime())
        {
            try
            {
                Class buildSettingsClass = Class.forName("com.zerog.ia.designer.build.BuildSettings");
                Object o = buildSettingsClass.newInstance();
                Method m = buildSettingsClass.getMethod("setInstaller", new Class[] { installerClass == null ? (installerClass = class$("com.zerog.ia.installer.Installer")) : installerClass });
                m.invoke(o, new Object[] { this });

                buildSettings = (Properties)o;
                vmPackPathMethod = buildSettingsClass.getMethod("getVMPackPath", new Class[] {
                    stringClass == null ? (stringClass = class$("java.lang.String")) :stringClass });

            }
            catch (Throwable t)
            {
                System.err.println("Unable to instantiate the BuildSettings design time object");
                t.printStackTrace();
            }
        }

        // While deserializing, only empty collections are created, because the saved properties
        // will be restored through setters. A fresh object also gets labels, variables and
        // property loaders.
        if (!InstallerState.deserializing)
        {
            InstallerModeController.setRequestedUIMode(preferredGUIMode);
            initializeDesignTimeVariables2();
        }
        else
        {
            initializeCollections();
        }
        // Runs in both branches. In silent mode this presets FEATURE_UNINSTALL and loads the
        // uninstall tree from the registry.
        initializeSilentUninstall();
    }

    /**
     * Fixed order: labels first, which also set up the variable manager for a primary installer;
     * then design-time or runtime variables, which use that manager; then collections and property
     * loaders.
     */
    private void initializeDesignTimeVariables2()
    {
        initializeLabels();

        if (Beans.isDesignTime())
        {
            initializeDesignTimeVariables();
        }
        else
        {
            initializeRuntimeVariables();
        }

        initializeProperties();
    }

    /**
     * Six localized progress labels, in order 00 to 05, plus a fresh frame configurator. The label
     * index and option are reset to -1 and PRIVATE.
     */
    private void initializeLabels()
    {
        installLabels = new Vector();
        installLabels.addElement(LocalizedStrings.getString("Installer.installLabels.00"));
        installLabels.addElement(LocalizedStrings.getString("Installer.installLabels.01"));
        installLabels.addElement(LocalizedStrings.getString("Installer.installLabels.02"));
        installLabels.addElement(LocalizedStrings.getString("Installer.installLabels.03"));
        installLabels.addElement(LocalizedStrings.getString("Installer.installLabels.04"));
        installLabels.addElement(LocalizedStrings.getString("Installer.installLabels.05"));
        installFrameConfigurator = new InstallFrameConfigurator();
        installProgressLabelIndex = -1;
        installProgressLabelOption = PRIVATE;

        if (!secondaryInstaller)
        {
            initializeVariableManager();
        }
    }

    /**
     * Collections are created before the ExternalPropertyLoader so the loader sees a fully built
     * installer. The saver exists only at design time, and a failure to create it is printed and
     * ignored.
     */
    private void initializeProperties()
    {
        initializeCollections();
        externalPropertyLoader = new ExternalPropertyLoader(this);

        if (Beans.isDesignTime())
        {
            try
            {
                Class saverClass = Class.forName("com.zerog.ia.designer.util.ExternalPropertySaver");
                Constructor c = saverClass.getConstructor(new Class[] { installerClass == null ? (installerClass = class$("com.zerog.ia.installer.Installer")) : installerClass});
                externalPropertySaver = c.newInstance(new Object[] { this });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Resets the main vectors to empty. installComponents is left alone and created lazily where
     * it is first needed.
     */
    private void initializeCollections()
    {
        installSets = new Vector();
        installBundles = new Vector();
        actions = new Vector();
        billboards = new Vector();

        // ensure not null
        preInstallActions = new Vector();
        postInstallActions = new Vector();
    }

    /**
     * Creates the designer's PropertyChangeManager by reflection and calls its setInstaller. On
     * failure the trace is printed and the field may stay null.
     */
    private void initializeDesignTimeVariables()
    {
        try
        {
            propertyChangeManager =
            Class.forName("com.zerog.ia.designer.PropertyChangeManager").newInstance();
            Method m =
                    propertyChangeManager.getClass().getMethod("setInstaller", new
                            Class[]{installerClass == null ? (installerClass = class$("com.zerog.ia.installer.Installer")) : installerClass});
            m.invoke(propertyChangeManager, new Object[]{this});
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    private void initializeRuntimeVariables()
    {
        String workingDir = null;
        try	// try to get the working directory from the 'sea_loc' file
        {
            // The first line of the sea_loc file names the extractor executable. Its parent
            // directory becomes EXTRACTOR_DIR and is the first choice for INSTALLER_LAUNCH_DIR.
            BufferedReader sea_locBuffer =
                    new BufferedReader(new FileReader(findSeaLoc()));

            String extractionExecutable = sea_locBuffer.readLine();
            variableManager.setVariable("EXTRACTOR_EXECUTABLE",
                    extractionExecutable);

            sea_locBuffer.close();

            // getParent returns null for a bare file name such as "setup.bin", which skips
            // EXTRACTOR_DIR and falls through to the other launch-dir choices.
            workingDir = new File(extractionExecutable).getParent();

            if (workingDir != null)
            {
                variableManager.setVariable("EXTRACTOR_DIR", workingDir);
            }
        }
        catch (IOException ioe)
        {
            // A missing sea_loc file is expected when not launched from an extractor; it only
            // leaves EXTRACTOR_EXECUTABLE undefined.
            System.err.println("Installer: no 'sea_loc' in working dir, couldn't define $EXTRACTOR_EXECUTABLE$");
            workingDir = null;
        }

        // Launch directory preference: the extractor's directory, then the self-extractor's
        // directory, then the JVM's working directory through $prop.user.dir$, which
        // loadSystemProperties defined.
        if (workingDir != null)
        {
            variableManager.setVariable("INSTALLER_LAUNCH_DIR", workingDir);
        }
        else if (Platform.isSelfExtracting())
        {
            // Use the directory that the self-extracting binary lives in.
            File outFile = new File(new File(Platform.getSelfExtractorPath()).getParent());
            variableManager.setVariable("INSTALLER_LAUNCH_DIR", PlatformFile.canonicalPath(outFile));
        }
        else
        {
            // Fall back to the user's working directory
            variableManager.setVariable("INSTALLER_LAUNCH_DIR",
                    variableManager.substitute("$prop.user.dir$"));
        }
    }

    /**
     * Removes empty ghost directories (no visual and no install children), except the one for
     * folder 155. It returns true if that one was found empty and kept.
     */
    public boolean removeEmptyGhostDirectories()
    {
        boolean wantsDefaultRoot = false;
        Enumeration vc = getVisualChildren();
        if (vc != null)
        {
            while (vc.hasMoreElements())
            {
                Object obj = vc.nextElement();
                if (obj != null && obj instanceof GhostDirectory &&
                        ((GhostDirectory)obj).getNumberVisualChildren() == 0 &&
                        ((GhostDirectory)obj).getNumberInstallChildren() == 0)
                {
                    // Folder 155 is the install-directory magic folder returned by getInstallDir;
                    // its empty ghost is kept instead of removed.
                    if (((GhostDirectory)obj).getDestinationFolder().getId() !=
                            155)
                    {
                        ((GhostDirectory)obj).removeFromTrees();

                    }
                    else
                    {
                        wantsDefaultRoot = true;
                    }
                }
            }
        }
        return wantsDefaultRoot;
    }

    public void removeEmptyGhostDirectories(boolean defaultRootIfNeeded)
    {
        // A default-root ghost directory is added only when no empty one for folder 155 was seen
        // and the caller asked for it. checkAuthorization passes true only when the edition limit
        // is 10.
        if (!removeEmptyGhostDirectories() && defaultRootIfNeeded)
        {
            GhostDirectory gd = new GhostDirectory();
            gd.setDestinationFolder(MagicFolder.get(155));
            addVisualChild(gd);
        }
    }

    /**
     * Outside silent mode the singleton is initialized first. Runtime then maps system properties,
     * standard variables and real magic-folder paths, while design time sets up folders without
     * resolving paths.
     */
    private void initializeVariableManager()
    {
        if (!InstallerModeController.isSilent())
        {
            VariableManager.getInstance().initialize();
        }
        
        variableManager = VariableManager.getInstance();

        if (Beans.isDesignTime())
        {
            MagicFolder.setInitializePaths(this, false);
        }
        else
        {
            loadSystemProperties();
            setStandardVariables();
            MagicFolder.setInitializePaths(this, true);
        }
    }

    /**
     * Keys that start with "lax." keep their name; all others get the "prop." prefix. For example,
     * user.dir becomes prop.user.dir, which initializeRuntimeVariables reads as $prop.user.dir$.
     */
    private void loadSystemProperties()
    {
        // Now setup the System properties as variables
        Properties props = System.getProperties();
        Enumeration e = props.propertyNames();
        String key = "";
        while (e.hasMoreElements())
        {
            key = (String) e.nextElement();
            if (key.indexOf(LAX_ROOT) == 0)
            {
                variableManager.setVariable(key, props.getProperty(key));
            }
            else
            {
                variableManager.setVariable(JAVA_VARIABLE_ROOT + key, props.getProperty(key));
            }
        }
    }

    private void setStandardVariables()
    {
        // Maps the shorthand variables to the prefixed system properties. For example, "$/$"
        // expands through $prop.file.separator$ to the separator of the running JVM.
        variableManager.setVariable("$/$", "$" + JAVA_VARIABLE_ROOT + "file.separator$");
        variableManager.setVariable("$\\$", "$" + JAVA_VARIABLE_ROOT + "file.separator$");
        variableManager.setVariable("$:$", "$" + JAVA_VARIABLE_ROOT + "path.separator$");
        variableManager.setVariable("$;$", "$" + JAVA_VARIABLE_ROOT + "path.separator$");
        variableManager.setVariable("DOLLAR", "$");
        variableManager.setVariable("COMMA", ",");
        variableManager.setVariable("EMPTY_STRING", NULL_STR);
        variableManager.setVariable("NULL", NULL_STR);

        // SHORTCUT_NAME gets the platform's word for a shortcut: the Windows string, the Mac alias
        // string, or the link string for every other platform.
        if (Platform.isWindows)
        {
            variableManager.setVariable("SHORTCUT_NAME", LocalizedStrings.getString("ShortcutName.shortcut"));
        }
        else if ((Platform.isMacClassic) || (Platform.isMacOSX))
        {
            variableManager.setVariable("SHORTCUT_NAME", LocalizedStrings.getString("ShortcutName.alias"));
        }
        // solaris/linux
        else
        {
            variableManager.setVariable("SHORTCUT_NAME", LocalizedStrings.getString("ShortcutName.link"));
        }
    }

    /**
     * Also toggles WindowsNative.available, so native Windows calls follow this flag.
     */
    public static void setHaveNativeCodeForWindows(boolean have)
    {
        haveNativeCodeForWindows = have;
        WindowsNative.available=have;
    }

    public static boolean getHaveNativeCodeForWindows()
    {
        return haveNativeCodeForWindows;
    }

    public static void setHaveNativeCodeForMac(boolean have)
    {
        haveNativeCodeForMac = have;
    }

    public static boolean getHaveNativeCodeForMac()
    {
        return haveNativeCodeForMac;
    }

    /**
     * Sets the built.
     * @param built The built to set
     */
    public void setBuilt(boolean built)
    {
        this.built = built;
    }

    /**
     * Returns the built.
     * @return boolean
     */
    public boolean getBuilt()
    {
        return built;
    }

    /**
     * Returns the projectFile.
     * @return File
     */
    public File getProjectFile()
    {
        return projectFile;
    }


    /**
     * Sets the projectFile.
     * @param projectFile The projectFile to set
     */
    public void setProjectFile(File projectFile)
    {
        if (Beans.isDesignTime())
        {
            try
            {
                Class pathManagerClass =
                        Class.forName("com.zerog.ia.designer.util.ZGDesignTimePathManager");
                Method m = pathManagerClass.getMethod("setProjectFile", new Class[] {
                    fileClass == null ? (fileClass = class$("java.io.File")) : fileClass});
                m.invoke(null, new Object[] { projectFile});
            }
            catch (Exception ex)
            {
                System.err.println("Please report the following to IA Engineering:");
                System.err.println("Unable to call ZGDesignTimePathManager.setProjectFile(File f)");
                ex.printStackTrace();
            }
        }
        this.projectFile = projectFile;
        updatePreAndPostInstallActionsInstaller();
    }

    /**
     * Sets the vm.
     * @param vm The vm to set
     */
    public void setVm(JavaVm vm)
    {
        this.vm = vm;
    }


    /**
     * Returns the vm.
     * @return VM
     */
    public JavaVm getVm()
    {
        return vm;
    }


    /**
     * Scans the JVM classpath once for the first entry whose lowercased normalized path ends in
     * "nstallerdata". The match is cached; with no match, null is returned and the scan repeats on
     * the next call.
     */
    public static File getCommonDirectory()
    {
        if (commonDirectory == null)
        {
            String[] initialPropertyValues = {Platform.classPath};

            StringTokenizer tokenizer = new StringTokenizer(initialPropertyValues[0], Platform.pathSeparator);
            String elem = null;

            while (tokenizer.hasMoreElements())
            {
                elem = (String) tokenizer.nextElement();
                elem = Platform.normalizePath(elem);
                if (elem.toLowerCase().endsWith("nstallerdata"))
                {
                    commonDirectory = new PlatformFile(elem);
                    break;
                }
            }
        }
        return commonDirectory;
    }

    /**
     * Returns the classpath entries, with variables substituted, joined by
     * the platform path separator.
     */
    public String getClasspathString()
    {
        // Joins the classpath entries with the JVM path separator. String entries are substituted,
        // falling back to the raw text if substitution yields null or ""; FileAction entries
        // supply their own classpath. For example, ["$A$", action] with ':' gives "a:x".
        String classString = "";
        String pathSep = System.getProperty("path.separator");

        String classesPath = "";
        String classesFile = "";

        Object obj;
        Enumeration enumm = classpath.elements();
        while (enumm.hasMoreElements())
        {
            obj = enumm.nextElement();

            if (obj instanceof String)
            {
                String basePath = (String)obj;

                basePath = variableManager.substitute(basePath);
                if (basePath != null && !basePath.equals(""))
                {
                    classString = classString +
                            basePath + pathSep;
                }
                else
                {
                    classString = classString +
                            obj + pathSep;
                }
            }
            else
            {
                classString = classString +
                        ((FileAction)obj).getClasspath() + pathSep;
            }
        }
        // Each entry added a trailing separator, so one character is cut off. An empty classpath
        // returns "".
        if (classString.length() != 0)
        {
            classString = classString.substring(0, classString.length() - 1);
        }
        return classString;
    }

    /**
     * Like getClasspathString(), but file action entries are made relative
     * to the given piece.
     */
    public String getClasspathStringRelativeTo(InstallPiece fap)
    {
        // Same joining rules as getClasspathString, but FileAction entries are resolved relative
        // to fap, which must itself be a FileAction or the cast fails.
        String classString = "";
        String pathSep = System.getProperty("path.separator");

        String classesPath = "";
        String classesFile = "";

        Object obj;
        Enumeration enumm = classpath.elements();
        while (enumm.hasMoreElements())
        {
            obj = enumm.nextElement();
            if (obj instanceof String)
            {
                String basePath = (String)obj;

                basePath = variableManager.substitute(basePath);
                if (basePath != null && !basePath.equals(""))
                {
                    classString = classString +
                            basePath + pathSep;
                }
                else
                {
                    classString = classString +
                            obj + pathSep;
                }
            }
            else
            {
                classString = classString +
                        ((FileAction)obj).getClasspathRelativeTo
                        ((FileAction)fap) + pathSep;
            }
        }
        if (classString.length() != 0)
        {
            classString = classString.substring(0, classString.length() - 1);
        }
        return classString;
    }

    public void setHtmlHelp(boolean value)
    {
        htmlHelp = value;
    }

    public boolean getHtmlHelp()
    {
        return htmlHelp;
    }

    /**
     * Returns the classpath.
     * @return Vector
     */
    public Vector getClasspath()
    {
        return classpath;
    }

    /**
     * Sets the classpath.
     * @param classpath The classpath to set
     */
    public void setClasspath(Vector classpath)
    {
        // Registers this installer as target listener on each InstallPiece entry, so targetChanged
        // drops an entry from the classpath when its piece goes away.
        this.classpath = classpath;
        Object obj;
        Enumeration enumm = classpath.elements();
        while (enumm.hasMoreElements())
        {
            obj = (Object)enumm.nextElement();
            if (obj instanceof InstallPiece)
            {
                ((InstallPiece)obj).addTargetListener(this);
            }
        }
    }

    /**
     * Unregisters the listener from piece entries before clearing, so removed pieces no longer
     * call back into targetChanged.
     */
    public void removeAllClasspathElements()
    {
        Enumeration enumm = classpath.elements();
        while (enumm.hasMoreElements())
        {
            Object obj = enumm.nextElement();
            // String entries have no listener registered
            if (obj instanceof InstallPiece)
            {
                ((InstallPiece)obj).removeTargetListener(this);
            }
        }
        classpath.removeAllElements();
    }

    /**
     * Returns the user selected install set a runtime,
     * or the default one at design time.
     */
    public InstallSet getSetToInstall()
    {
        // Re-resolves the set when none is chosen or it is still the default. The short name in
        // $CHOSEN_INSTALL_SET$ is matched against installSets, and a match also refreshes the
        // CHOSEN_INSTALL_* variables.
        if ((setToInstall == null) ||
                (setToInstall != null && setToInstall == getDefaultInstallSet()))
        {
            String chosenSetName = variableManager.substitute("$CHOSEN_INSTALL_SET$");
            if (chosenSetName != null)
            {
                for (int i = 0; i < installSets.size(); i++)
                {
                    if (((InstallSet)installSets.elementAt(i)).getShortName().equals(chosenSetName))
                    {
                        setToInstall = (InstallSet)installSets.elementAt(i);
                        addInstallSetInfoToVariables(setToInstall, setToInstall.getShortName());
                        break;
                    }
                }
            }
            else
            {
                // If the variable substitution returns null, the default install set is used
                // instead.
                setToInstall = getDefaultInstallSet();
            }
        }
        return setToInstall;
    }

    /**
     * A DoNotInstallRule is added to all non-setToInstall InstallSet's
     * to ensure that they do not get installed.
     * @param setToInstall The setToInstall to set
     */
    public void setSetToInstall(InstallSet setToInstall)
    {
        // Every set first gets a DoNotInstallRule; removeDoNotInstallRules then strips all of them
        // from the chosen set, so only that set stays installable.
        this.setToInstall = setToInstall;
        int nSets = installSets.size();
        for (int i = 0; i < nSets; i++)
        {
            ((InstallSet)installSets.elementAt(i)).addRule(new DoNotInstallRule());
        }
        removeDoNotInstallRules(this.setToInstall);
    }

    public void setCopyright(String copyright)
    {
    }

    public void setCompanyName(String companyName)
    {
    }

    /**
     * Folds panel actions into the install action lists. Step panel actions are appended to
     * startupActions, InstallComplete panel actions to postInstallActions, then the existing
     * preInstallActions follow the startup ones.
     */
    public void mergeActionVectors()
    {
        int numElements;
        int i;

        // Step panel actions become startup actions.
        if (stepPanelActions != null)
        {
            if (startupActions == null)
            {
                startupActions = new Vector();
            }

            numElements = stepPanelActions.size();
            for (i = 0; i < numElements; i++)
            {
                startupActions.addElement(stepPanelActions.elementAt(i));
            }

            stepPanelActions = null;
        }

        // InstallComplete panel actions become post-install actions.
        if (installCompletePanelActions != null)
        {
            if (postInstallActions == null)
            {
                postInstallActions = new Vector();
            }

            numElements = installCompletePanelActions.size();
            for (i = 0; i < numElements; i++)
            {
                postInstallActions.addElement(installCompletePanelActions.elementAt(i));
            }
            installCompletePanelActions = null;
        }

        if (startupActions == null)
        {
            startupActions = new Vector();
        }

        // The combined order is startup actions, step panel actions, then former pre-install
        // actions. For example, startup [s], steps [p], pre [a] gives a new preInstallActions of
        // [s, p, a].
        if (preInstallActions != null)
        {
            numElements = preInstallActions.size();
            for (i = 0; i < numElements; i++)
            {
                startupActions.addElement(preInstallActions.elementAt(i));
            }
        }

        // The merged vector becomes preInstallActions and startupActions starts over empty, so
        // calling this a second time only appends new panel actions.
        preInstallActions = null;
        preInstallActions = startupActions;
        startupActions = null;
        startupActions = new Vector();
    }

    public void addVisualChild(InstallPiece child)
    {
        // The cast routes to the HierarchicalScriptObject overload, which files the child into the
        // matching typed vector.
        addVisualChild((HierarchicalScriptObject)child);
    }

    /**
     * Adds a child to the VisualChild Tree and to the matching collection
     * of this installer.
     */
    public void addVisualChild(HierarchicalScriptObject child)
    {
        ((InstallPiece)child).setInstaller(this);
        // Each child is filed into at most one typed vector by its class, and duplicates are
        // skipped. It is always passed to the superclass tree, even when it matched no type.
        visualChildrenDirty = true;

        if (child instanceof Action)
        {
            if (!actions.contains(child))
            {
                actions.addElement(child);
            }
        }
        else if (child instanceof InstallBundle)
        {
            if (!installBundles.contains(child))
            {
                installBundles.addElement(child);
            }
        }
        else if (child instanceof InstallSet)
        {
            if (!installSets.contains(child))
            {
                installSets.addElement(child);
            }
        }
        else if (child instanceof InstallComponent)
        {
            if (installComponents == null)
            {
                installComponents = new Vector();
            }
            if (!installComponents.contains(child))
            {
                installComponents.addElement(child);
            }
        }
        else if (child instanceof Step)
        {
            // Steps are not stored as children of their own. Ordinary steps contribute their panel
            // action to stepPanelActions, InstallComplete contributes to
            // installCompletePanelActions, and InstallProgress contributes nothing.
            if (! (child instanceof InstallComplete) &&
                    ! (child instanceof InstallProgress))
            {
                if (stepPanelActions == null)
                {
                    stepPanelActions = new Vector();
                }

                InstallPanelAction ipa = ((Step)child).getPanelAction();
                if (ipa != null)
                {
                    stepPanelActions.addElement(ipa);
                }
            }
            else if (child instanceof InstallComplete)
            {
                if (installCompletePanelActions == null)
                {
                    installCompletePanelActions = new Vector();
                }

                InstallPanelAction ipa = ((Step)child).getPanelAction();
                if (ipa != null)
                {
                    installCompletePanelActions.addElement(ipa);
                }
            }
        }
        else if (child instanceof Billboard)
        {
            if (!billboards.contains(child))
            {
                billboards.addElement(child);
            }
        }
        else
        {
            // The child is still added to the superclass tree after this message.
            System.err.println(child.getClass().getName() + " can't be added to the Installer");
        }
        super.addVisualChild(child);
    }

    /**
     * Get an enumeration of all the InstallSets.
     */
    public Enumeration getInstallSets()
    {
        // At runtime only sets whose rules pass are returned; at design time or for the
        // pre-serialized uninstaller, all sets are.
        return filterBasedOnRules(installSets.elements());
    }

    public InstallSet getChosenInstallSet()
    {
        Enumeration installSets = getInstallSets();
        InstallSet installSet = null;
        while (installSets.hasMoreElements())
        {
            // This only gets the last InstallSet
            installSet = (InstallSet)installSets.nextElement();
        }
        // Returns the last rule-passing set in vector order, or null when none pass.
        return installSet;
    }

    /** Returns the default project.
     */
    public Project getDefaultProject()
    {
        return defaultProject;
    }

    public void setDefaultProject(Project prj)
    {
        defaultProject = prj;
    }

    public void removeProject(Project prj)
    {
        suiteObjects.removeElement(prj);
    }

    public void addProject(Project prj)
    {
        suiteObjects.addElement(prj);
    }

    /**
     * Creates the default project only once. It takes the product name, is linked back to this
     * installer, and is added to suiteObjects.
     */
    public void addDefaultProject()
    {
        Project defaultProject = getDefaultProject();
        if (defaultProject == null)
        {
            Project prj = new Project();
            prj.setInstaller(this);
            prj.setName(getInstallerInfoData().getProductName());
            prj.setProjectLocation("Same as current product");
            addProject(prj);
            setDefaultProject(prj);
        }
    }

    public Vector getSuiteObjects()
    {
        return suiteObjects;
    }

    /**
     * Sets both the installer title and the product name. The productNameSet flag makes
     * setInstallerInfoData carry these names into a replacement data object.
     */
    public void setProductName(String s)
    {
        productNameSet = true;
        getInstallerInfoData().setInstallerTitle(s);
        getInstallerInfoData().setProductName(s);
    }

    public void setInstallerName(String s)
    {
        productNameSet = true;
        getInstallerInfoData().setInstallerName(s);
    }

    public String getInstallerName()
    {
        return getInstallerInfoData().getInstallerName();
    }

    /**
     * A shallow clone of suiteObjects without the default project; the underlying list is not
     * changed.
     */
    public Vector getImportedSuiteObjects()
    {
        Vector result = (Vector)getSuiteObjects().clone();
        result.removeElement(getDefaultProject());
        return result;
    }

    /**
     * Every element is expected to be an InstallPiece and is re-linked to this installer.
     */
    public void setSuiteObjects(Vector suiteObjects)
    {
        this.suiteObjects = suiteObjects;
        Enumeration elements = suiteObjects.elements();
        while (elements.hasMoreElements())
        {
            ((InstallPiece)(elements.nextElement())).setInstaller(this);
        }
    }



    /**
     * Returns the installer title, which setProductName keeps equal to the product name unless the
     * title is changed elsewhere.
     */
    public String getProductName()
    {
        return getInstallerInfoData().getInstallerTitle();
    }

    public void setInstallerInfoData(InstallerInfoData ii)
    {
        // Once a product or installer name has been set here, the incoming object takes the
        // current names. This keeps those names when a loaded data object replaces the existing
        // one.
        if (productNameSet)
        {
            ii.setInstallerName(this.installerInfoData.getInstallerName());
            ii.setProductName(this.installerInfoData.getProductName());
            ii.setInstallerTitle(this.installerInfoData.getInstallerTitle());
        }
        installerInfoData = ii;
        installerInfoData.installer = this;
    }

    public InstallerInfoData getInstallerInfoData()
    {
        if (installerInfoData == null)
        {
            installerInfoData = new InstallerInfoData();
            installerInfoData.installer = this;
        }
        return installerInfoData;
    }

    //=============================
    // InstallerInfoData Methods

    public void setUniqueId(UUID uniqueId)
    {
        // Uses the field directly without a null check; the constructor has already created it.
        installerInfoData.setProductID(uniqueId);
    }

    public void setVersionMajor(int version)
    {
        installerInfoData.setProductVersionMajor(version);
    }

    public void setVersionMinor(int version)
    {
        installerInfoData.setProductVersionMinor(version);
    }

    public void setVersionRevision(int version)
    {
        installerInfoData.setProductVersionRevision(version);
    }

    public void setVersionSubRevision(int version)
    {
        installerInfoData.setProductVersionSubRevision(version);
    }

    public void setVendor(String vendor)
    {
        installerInfoData.setVendorName(vendor);
    }

    /**
     * Get an enumeration of all the install sets, without rule filtering.
     */
    public Enumeration getInstallSetsUnfiltered()
    {
        return installSets.elements();
    }

    /**
     * Get an enumeration of the install components that pass their rules.
     */
    public Enumeration getInstallComponents()
    {
        // Lazily creates the vector, because initializeCollections does not.
        if (installComponents == null)
        {
            installComponents = new Vector();
        }
        return filterBasedOnRules(installComponents.elements());
    }

    public Enumeration getInstallComponentsUnfiltered()
    {
        if (installComponents == null)
        {
            installComponents = new Vector();
        }
        return installComponents.elements();
    }

    /**
     * Swaps positions in installSets and in the visual tree. Both objects must already be in the
     * vector, or indexOf returns -1 and setElementAt throws.
     */
    public void swapInstallSetsVectorElements(Object a, Object b)
    {
        int aIndex = installSets.indexOf(a);
        int bIndex = installSets.indexOf(b);

        installSets.setElementAt(a, bIndex);
        installSets.setElementAt(b,aIndex);

        swapVisualChildren(a,b);
    }

    public void swapInstallBundlesVectorElements(Object o, Object a, Object b)
    {
        // installBundles is only reordered when the bundles are direct children of the installer;
        // for any other parent only that parent's visual children are swapped.
        if (o instanceof Installer)
        {
            int aIndex = installBundles.indexOf(a);
            int bIndex = installBundles.indexOf(b);

            installBundles.setElementAt(a, bIndex);
            installBundles.setElementAt(b,aIndex);
        }

        ((InstallPiece)o).swapVisualChildren(a, b);
    }

    /**
     * Exchanges the order of the two InstallComponents specified.
     */
    public void swapInstallComponentsVectorElements(Object a, Object b)
    {
        // Same preconditions as swapping install sets: both components must be present in
        // installComponents.
        int aIndex = installComponents.indexOf(a);
        int bIndex = installComponents.indexOf(b);

        installComponents.setElementAt(a, bIndex);
        installComponents.setElementAt(b,aIndex);

        swapVisualChildren(a,b);
    }

    /**
     * At runtime this walks the enumeration and returns a snapshot of the pieces whose checkRules
     * passes. At design time, or for the pre-serialized uninstaller, the input enumeration is
     * returned unchanged.
     */
    public Enumeration filterBasedOnRules(Enumeration eum)
    {
        if (!Beans.isDesignTime() && !preSerializedForUninstaller)
        {
            Vector result = new Vector();
            while (eum.hasMoreElements())
            {
                InstallPiece ip = (InstallPiece)eum.nextElement();
                if (ip.checkRules())
                {
                    result.addElement(ip);
                }
            }
            return result.elements();
        }
        else
        {
            return eum;
        }
    }

    /**
     * Get an enumeration of the install bundles that pass their rules.
     */
    public Enumeration getInstallBundles()
    {
        return filterBasedOnRules(installBundles.elements());
    }

    /**
     * Get an enumeration of the install actions that pass their rules.
     */
    public Enumeration getActions()
    {
        return filterBasedOnRules(actions.elements());
    }

    /**
     * Sets the vector of actions to be performed at the beginning of the
     * installation.
     */
    public void setStartupActions(Vector vectorActions)
    {
        startupActions = vectorActions;
    }

    private Vector preUninstallActions;
    private Vector postUninstallActions;

    /**
     * Returns pre-uninstall actions followed by post-uninstall actions, creating empty vectors for
     * either list that is still null.
     */
    public Vector getAllUninstallActions()
    {
        Vector result = new Vector();
        if (preUninstallActions == null)
        {
            preUninstallActions = new Vector();
        }
        if (postUninstallActions == null)
        {
            postUninstallActions = new Vector();
        }
        Enumeration elements;
        elements = preUninstallActions.elements();
        while (elements.hasMoreElements())
        {
            result.addElement(elements.nextElement());
        }
        elements = postUninstallActions.elements();
        while (elements.hasMoreElements())
        {
            result.addElement(elements.nextElement());
        }
        return result;
    }

    /**
     * Splits at the first UninstallFromRegistry. Pieces before it become pre-uninstall actions;
     * later pieces, minus any further UninstallFromRegistry, become post-uninstall actions. For
     * example, [a, b, R, c] gives pre [a, b] and post [c].
     */
    public void setUninstallActions(Vector v)
    {
        Enumeration elements = v.elements();
        InstallPiece ip;
        Vector pre = new Vector();
        boolean stop = false;
        while (elements != null && elements.hasMoreElements() && !stop)
        {
            ip = (InstallPiece)elements.nextElement();
            if (ip instanceof UninstallFromRegistry)
            {
                stop = true;
            }
            else
            {
                pre.addElement(ip);
            }
        }
        setPreUninstallActions(pre);
        Vector post = new Vector();
        while (elements != null && elements.hasMoreElements())
        {
            ip = (InstallPiece)elements.nextElement();
            if (ip instanceof UninstallFromRegistry)
            {
            }
            else
            {
                post.addElement(ip);
            }
        }
        setPostUninstallActions(post);
    }

    /**
     * Get the preInstallActions.
     */
    public Vector getPreInstallActions()
    {
        // Lazily creates an empty vector, so callers never receive null.
        if (preInstallActions == null)
        {
            preInstallActions = new Vector();
        }
        return preInstallActions;
    }

    /**
     * Set the preInstallActions.
     */
    public void setPreInstallActions(Vector v)
    {
        // Removes duplicates in place, keeping only the last occurrence. For example, [a, b, a]
        // becomes [b, a]: at i=0, lastIndexOf(a) is 2, so index 0 is removed and i steps back.
        preInstallActions = null;
        Object temp;
        for (int i=0; i<v.size(); i++)
        {
            temp = v.elementAt(i);
            if (i != v.lastIndexOf(temp))
            {
                System.err.println("Duplicate was found: " + temp);
                v.removeElementAt(i);
                i--;
            }
        }
        preInstallActions = v;
    }

    /**
     * Get the postInstallActions.
     */
    public Vector getPostInstallActions()
    {
        if (postInstallActions == null)
        {
            postInstallActions = new Vector();
        }
        return postInstallActions;
    }

    /**
     * Set the postInstallActions.
     */
    public void setPostInstallActions(Vector v)
    {
        // Same in-place duplicate removal as setPreInstallActions, keeping the last occurrence of
        // each action.
        postInstallActions = null;
        Object temp;
        for (int i=0; i<v.size(); i++)
        {
            temp = v.elementAt(i);
            if (i != v.lastIndexOf(temp))
            {
                System.err.println("Duplicate was found: " + temp);
                v.removeElementAt(i);
                i--;
            }
        }
        postInstallActions = v;
    }

    public boolean isPreInstallAction(Action a)
    {
        if (preInstallActions != null)
        {
            return preInstallActions.contains(a);
        }
        return false;
    }

    public boolean isPostInstallAction(Action a)
    {
        if (postInstallActions != null)
        {
            return postInstallActions.contains(a);
        }
        return false;
    }

    public void setShowIntro(boolean showIntro)
    {
    }

    public void setShowInstallComplete(boolean showInstallComplete)
    {
    }

    /**
     * Billboards are filtered with evalInstallRules(null) instead of checkRules; all elements must
     * be Billboards.
     */
    public Enumeration deepFilterBasedOnRules(Enumeration eum)
    {
        if (!Beans.isDesignTime() && !preSerializedForUninstaller)
        {
            Vector result = new Vector();
            while (eum.hasMoreElements())
            {
                Billboard bb = (Billboard)eum.nextElement();
                if (bb.evalInstallRules(null))
                {
                    result.addElement(bb);
                }
            }
            return result.elements();
        }
        else
        {
            return eum;
        }
    }

    /**
     * Returns an enumeration of the billboards whose install rules pass.
     */
    public Enumeration getBillboards()
    {
        return deepFilterBasedOnRules(billboards.elements());
    }


    public void setBillboardStrategy(int b)
    {
    }

    public void setMinTimeForBillboards(int minTimeForBillboards)
    {
    }

    public void setCustomInstallSet(InstallSet set)
    {
        customInstallSet = set;
    }

    public boolean hasCustomInstallSet()
    {
        return customInstallSet != null;
    }

    /**
     * Lazily builds the custom set with localized, variable-substituted name, description and
     * image. The set is linked to this installer on every call.
     */
    public InstallSet getCustomInstallSet()
    {
        if (customInstallSet == null)
        {
            customInstallSet = new InstallSet();
            customInstallSet.setPreferredLocalizationVariant("custom");
            customInstallSet.setInstaller(this);
            customInstallSet.setInstallSetName(
                    variableManager.substitute(LocalizedStrings.getString("InstallSet.custom.installSetName")));
            customInstallSet.setDescription(
                    variableManager.substitute(LocalizedStrings.getString("InstallSet.custom.description")));
            customInstallSet.setImagePath(
                    variableManager.substitute(LocalizedStrings.getString("InstallSet.custom.imagePath")));
            customInstallSet.setImageName(
                    variableManager.substitute(LocalizedStrings.getString("InstallSet.custom.imageName")));
        }
        customInstallSet.setInstaller(this);

        // Runs once at runtime: copies the default set's bundles into the custom set and links it
        // into both install and visual trees.
        if (!Beans.isDesignTime() && !customInstallSetBuilt)
        {
            customInstallSetBuilt = true;
            // In silent mode, or for the pre-serialized uninstaller, with no default set there is
            // nothing to copy. The built flag is already set, so later calls also skip the copy.
            if ((preSerializedForUninstaller || InstallerModeController.isSilent()) && getDefaultInstallSet() == null)
            {
                return customInstallSet;
            }
            Enumeration elements = getDefaultInstallSet().getInstallBundles();
            while (elements.hasMoreElements())
            {
                InstallPiece ib = (InstallBundle)elements.nextElement();
                customInstallSet.addInstallChild(ib);
                ib.addInstallParent(customInstallSet);
            }
            customInstallSet.addInstallParent(this);
            addInstallChild(customInstallSet);
            addVisualChild(customInstallSet);
        }
        return customInstallSet;
    }

    /**
     * Once a default set object exists, its current position in installSets is returned, so
     * reordering sets is reflected.
     */
    public int getDefaultInstallSetIndex()
    {
        if (defaultInstallSet == null)
        {
            return defaultInstallSetIndex;
        }
        return (installSets.indexOf(defaultInstallSet));
    }

    /**
     * Sets the default install set index value.
     * @param dflt An int representing the index of the default install set in installSets.
     */
    public void setDefaultInstallSetIndex(int dflt)
    {
        defaultInstallSetIndex = dflt;
    }

    /**
     * Resolves the stored index lazily. A bad index, such as 5 with three sets, is printed and
     * replaced by set 0; with no sets, null is returned.
     */
    public InstallSet getDefaultInstallSet()
    {
        if (defaultInstallSet == null)
        {
            if (installSets != null && installSets.size() != 0)
            {
                try
                {
                    setDefaultInstallSet((InstallSet)installSets.elementAt(defaultInstallSetIndex));
                }
                catch (Exception e)
                {
                    System.err.println(e);
                    setDefaultInstallSet((InstallSet)installSets.elementAt(0));
                }
            }
        }
        return defaultInstallSet;
    }

    public void setAllowCustomizeInstallSets(boolean allowCustomizeInstallSets)
    {
    }

    /**
     * Sets the default install set.
     * @param dflt the install set.
     */
    public void setDefaultInstallSet(InstallSet dflt)
    {
        // Moves the target listener from the old default to the new one, so targetChanged picks a
        // replacement if the default is deleted.
        if (defaultInstallSet != null)
        {
            defaultInstallSet.removeTargetListener(this);
        }
        defaultInstallSet = dflt;
        if (defaultInstallSet != null)
        {
            defaultInstallSet.addTargetListener(this);
            addInstallSetInfoToVariables(defaultInstallSet,
                    defaultInstallSet.getShortName());
        }
    }

    public void addInstallSetInfoToVariables(InstallSet is, String chosenInstallSet)
    {
        addInstallSetInfoToVariables(is, chosenInstallSet, is.getInstallBundles());
    }

    /**
     * At install time, records the chosen install set and its bundles in
     * the CHOSEN_INSTALL_* variables.
     */
    public void addInstallSetInfoToVariables(InstallSet is, String chosenInstallSet,
            Enumeration bundles)
    {
        // At design time or in silent mode nothing happens. Otherwise the set becomes the one to
        // install and the CHOSEN_INSTALL_* variables are rewritten.
        if (Beans.isDesignTime() || InstallerModeController.isSilent())
        {
            return;
        }
        setSetToInstall(is);
        variableManager.setVariable("CHOSEN_INSTALL_SET", chosenInstallSet);
        setVariablesFromChosenBundles(bundles);
    }

    /**
     * Numbers the bundles from 1 and builds a comma list. For example, with bundles A and B and
     * four install bundles, it sets _1=A, _2=B, NUM=2, LIST="A,B", and clears _3 and _4.
     */
    public void setVariablesFromChosenBundles(Enumeration bundles)
    {
        int i = 0;
        InstallBundle ibundle;
        String listStr = "";
        String temp;
        while (bundles.hasMoreElements())
        {
            ibundle = (InstallBundle)bundles.nextElement();
            i++;
            temp = ibundle.getShortName();
            listStr = listStr + temp;
            if (bundles.hasMoreElements())
            {
                listStr = listStr + ",";
            }
            variableManager.setVariable("CHOSEN_INSTALL_BUNDLE_" + i, temp);
        }
        variableManager.setVariable("CHOSEN_INSTALL_BUNDLE_NUM", "" + i);
        variableManager.setVariable("CHOSEN_INSTALL_BUNDLE_LIST", listStr);

        // Clears the remaining numbered slots up to the total bundle count, so values left by an
        // earlier choice do not remain.
        for (i++; i<=installBundles.size(); i++)
        {
            variableManager.setVariable("CHOSEN_INSTALL_BUNDLE_" + i, "");
        }
    }

    public void setInstallerIcon(BindingWin32 iw)
    {
    }

    /**
     * Returns the path to the user splash screen (the image displayed
     * while the installer loads).
     */
    public String getUserSplashPath()
    {
        // Stored paths are access-path based; restorePath turns them back into usable paths, and
        // getRawUserSplashPath returns the stored form.
        return pathManager.restorePath(userSplashPath);
    }

    /**
     * Returns the raw path (with the $PATH$ variables unresolved).
     */
    public String getRawUserSplashPath()
    {
        return userSplashPath;
    }

    /**
     * Sets the path to the user splash image (the image displayed when
     * the installer loads).
     * @param splashPath the path for the splash screen.
     */
    public void setUserSplashPath(String splashPath)
    {
        // The setter converts the path into the access-path form the getter later restores.
        userSplashPath = pathManager.createPathBasedOnAccessPath(splashPath);
    }

    /**
     * Returns the full name of the user splash screen (the image displayed
     * while the installer loads).
     * @return A string representing the name of the user splash file.
     */
    public String getUserSplashName()
    {
        return userSplashName;
    }

    /**
     * Sets the full name of the user splash screen (the image displayed when
     * the installer loads).
     * @param splashName The name for the splash screen
     */
    public void setUserSplashName(String splashName)
    {
        userSplashName = splashName;
    }

    public int getSplashHeight()
    {
        if (splashHeight == -1)
        {
            setSplashProperties();
        }
        return splashHeight;
    }

    /**
     * Returns the width of the splash screen
     */
    public int getSplashWidth()
    {
        if (splashWidth == -1)
        {
            setSplashProperties();
        }
        return splashWidth;
    }

    /**
     * Loads the splash image from the substituted raw path plus file name and records its
     * dimensions. Failures are printed and leave the sizes unchanged, so the getters may load the
     * image again later.
     */
    public void setSplashProperties()
    {
        if (!Platform.isHeadless() && !preSerializedForUninstaller)
        {
            SimpleImageObserver obs;
            try
            {
                Image splashImage = WindowUtil.loadImage(pathManager.getSubstitutedFilePath
                        (getRawUserSplashPath()) + File.separator + getUserSplashName());
                if (splashImage != null)
                {
                    obs = new SimpleImageObserver();
                    setSplashHeight(splashImage.getHeight(obs));
                    setSplashWidth(splashImage.getWidth(obs));
                }
            }
            catch (Exception ex)
            {
                System.err.println("Couldn't get size of splash screen.");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Set the height of the splash screen.
     * @param height the height of the splash screen.
     */
    public void setSplashHeight(int height)
    {
        splashHeight = height;
    }

    /**
     * Set the width of the splash screen.
     * @param width the width of the splash screen.
     */
    public void setSplashWidth(int width)
    {
        splashWidth = width;
    }

    /**
     * Also pushes the mode to InstallerModeController, so the choice takes effect immediately.
     */
    public void setPreferredGUIMode(int preferred)
    {
        preferredGUIMode = preferred;
        InstallerModeController.setRequestedUIMode(preferred);
    }

    public int getPreferredGUIMode()
    {
        return preferredGUIMode;
    }

    public void setSupportsAWTUI(boolean support)
    {
        this.supportsAWTUI = support;
    }

    public boolean getSupportsAWTUI()
    {
        return supportsAWTUI;
    }

    public void setSupportsSwingUI(boolean support)
    {
        this.supportsSwingUI = support;
    }

    public boolean getSupportsSwingUI()
    {
        return supportsSwingUI;
    }

    public void setSupportsConsoleUI(boolean support)
    {
        this.supportsConsoleUI = support;
    }

    public boolean getSupportsConsoleUI()
    {
        return supportsConsoleUI;
    }

    public void setSupportsSilentUI(boolean support)
    {
        this.supportsSilentUI = support;
    }

    public boolean getSupportsSilentUI()
    {
        return supportsSilentUI;
    }

    /**
     * Returns the path to the image used in the intro screen.
     */
    public String getPanelImagePath()
    {
        // Same store-and-restore path handling as the splash path.
        return pathManager.restorePath(panelImagePath);
    }

    public String getRawPanelImagePath()
    {
        return panelImagePath;
    }

    /**
     * Sets the path to the image used in the intro screen of the installer.
     * @param path The path to the image for the intro screen.
     */
    public void setPanelImagePath(String path)
    {
        panelImagePath = pathManager.createPathBasedOnAccessPath(path);
    }

    /**
     * Returns the full name of the image used in the intro screen.
     * @return A string representing the filename of the panel image.
     */
    public String getPanelImageName()
    {
        return panelImageName;
    }

    /**
     * Sets the full name of the image used in the intro screen of the installer.
     * @param name The full name of the image for the intro screen.
     */
    public void setPanelImageName(String name)
    {
        panelImageName = name;
    }

    /**
     * Returns the path to the image used in the install progress screen.
     */
    public String getInstallProgressImagePath()
    {
        return pathManager.restorePath(installProgressImagePath);
    }

    public String getRawInstallProgressImagePath()
    {
        return installProgressImagePath;
    }


    /**
     * Sets the path to the image used in the installProgress screen of the installer.
     * @param path The path to the image for the installProgress screen.
     */
    public void setInstallProgressImagePath(String path)
    {
        installProgressImagePath = pathManager.createPathBasedOnAccessPath(path);
    }

    /**
     * Returns the full name of the image used in the install progress screen.
     * @return A string representing the filename of the install progress image.
     */
    public String getInstallProgressImageName()
    {
        return installProgressImageName;
    }

    /**
     * Sets the full name of the image used in the install progress screen
     * of the installer.
     * @param name The full name of the image for the install progress screen.
     */
    public void setInstallProgressImageName(String name)
    {
        installProgressImageName = name;
    }

    /**
     * Returns the option for the image used on the install progress panel.
     * DEFAULT, NONE, or PRIVATE.
     */
    public int getInstallProgressImageOption()
    {
        return installProgressImageOption;
    }

    /**
     * Sets the option for the image used in the install progress screen.
     * Options are DEFAULT, NONE, or PRIVATE.
     * @param option The image option.
     */
    public void setInstallProgressImageOption(int option)
    {
        installProgressImageOption = option;
    }

    public Vector getInstallLabels()
    {
        return installLabels;
    }

    public void setInstallLabels(Vector labels)
    {
        // Stores a clone, so later changes to the caller's vector do not affect the labels.
        installLabels = (Vector)labels.clone();
    }

    public int getInstallProgressLabelIndex()
    {
        return installProgressLabelIndex;
    }

    public void setInstallProgressLabelIndex(int installProgressLabelIndex)
    {
        this.installProgressLabelIndex = installProgressLabelIndex;
    }

    public int getInstallProgressLabelOption()
    {
        return installProgressLabelOption;
    }

    public void setInstallProgressLabelOption(int installProgressLabelOption)
    {
        this.installProgressLabelOption = installProgressLabelOption;
    }

    public InstallFrameConfigurator getInstallFrameConfigurator()
    {
        return installFrameConfigurator;
    }

    public void setInstallFrameConfigurator(InstallFrameConfigurator installFrameConfigurator)
    {
        this.installFrameConfigurator 		= installFrameConfigurator;
    }

    public void applyReferenceIDAction(int action)
    {
        super.applyReferenceIDAction(action);
        // 0 resets the reference IDs, anything else releases them
        Enumeration elements;
        if (advertisedVariables != null)
        {
            elements = advertisedVariables.elements();
            while (elements.hasMoreElements())
            {
                ScriptObject so = (ScriptObject)elements.nextElement();
                if (action == 0)
                {
                    so.resetReferenceID();
                }
                else
                {
                    so.releaseReferenceID();
                }
            }
        }
        if (installFrameConfigurator != null)
        {
            if (action == 0)
            {
                installFrameConfigurator.resetReferenceID();
            }
            else
            {
                installFrameConfigurator.releaseReferenceID();
            }
        }
    }

    public void setInstallLogUninstall(boolean b)
    {
        installLogUninstall = b;
    }

    public boolean getInstallLogUninstall()
    {
        return installLogUninstall;
    }

    /**
     * Sets the installLogEnabled property.
     * @param installLogEnabled A boolean value representing whether an installLog should be enabled.
     */
    public void setInstallLogEnabled(boolean installLogEnabled)
    {
        this.installLogEnabled = installLogEnabled;
    }

    /**
     * Gets the installLogEnabled property.
     * @return A boolean value representing whether an installLog should be enabled.
     */
    public boolean getInstallLogEnabled()
    {
        return installLogEnabled;
    }

    public void setInstallLogFormat(int format)
    {
        // Only formats 0 and 1 are accepted.
        if ((format != 0) && (format != 1))
        {
            throw new IllegalArgumentException();
        }
        installLogFormat = format;
    }

    public int getInstallLogFormat()
    {
        return installLogFormat;
    }

    public void setStepBackgroundImageAbsolute(boolean aBBStepBackgroundImage)
    {

    }

    public void setStepBackgroundImagePath(String path)
    {

    }

    public void setStepBackgroundImageName(String name)
    {

    }

    /**
     * Gets an enumeration of all visualChildren.
     */
    public Enumeration getVisualChildren()
    {
        return getVisualChildren(false);
    }

    /**
     * Returns null rather than an empty enumeration when there are no visual children, so callers
     * test for null.
     */
    public Enumeration getVisualChildren(boolean includeSelected)
    {
        Vector vector = getVisualChildrenVector(includeSelected);
        if ((vector != null) && (vector.size() > 0))
        {
            return vector.elements();
        }
        return null;
    }

    public Vector getVisualChildrenVector()
    {
        return getVisualChildrenVector(false);
    }

    /**
     * Rebuilds visualChildren from the rule-filtered typed vectors in this order: sets, optionally
     * the chosen set, bundles, components, actions, billboards. It returns null when the result is
     * empty.
     */
    public Vector getVisualChildrenVector(boolean includeSelected)
    {
        visualChildren = new Vector();
        Enumeration elements = getInstallSets();
        while (elements != null && elements.hasMoreElements())
        {
            visualChildren.addElement(elements.nextElement());
        }

        // Adds the chosen install set even if its rules filtered it out, so install() still
        // reaches it through getVisualChildren(true).
        if (includeSelected &&
                (!visualChildren.contains(getSetToInstall())) &&
                getSetToInstall() != null)
        {
            visualChildren.addElement(getSetToInstall());
        }

        elements = getInstallBundles();
        while (elements != null && elements.hasMoreElements())
        {
            visualChildren.addElement(elements.nextElement());
        }

        elements = getInstallComponents();
        while (elements != null && elements.hasMoreElements())
        {
            visualChildren.addElement(elements.nextElement());
        }

        elements = getActions();
        while (elements != null && elements.hasMoreElements())
        {
            visualChildren.addElement(elements.nextElement());
        }

        elements = getBillboards();
        while (elements != null && elements.hasMoreElements())
        {
            visualChildren.addElement(elements.nextElement());
        }
        // Clears the dirty flag on every rebuild.
        visualChildrenDirty = false;
        if ((visualChildren != null) && (visualChildren.size() > 0))
        {
            return visualChildren;
        }

        return null;
    }

    /**
     * Removes a child from the Vectors containing visual children, as well as
     * from the visualChildTree component of the Node.
     * @param child The HierarchicalScriptObject to be removed.
     */
    public void removeVisualChild(HierarchicalScriptObject child)
    {
        // Anything that is not an action, set, bundle or component is treated as a billboard.
        if (child instanceof Action)
        {
            actions.removeElement(child);
        }
        else if (child instanceof InstallSet)
        {
            installSets.removeElement(child);
        }
        else if (child instanceof InstallBundle)
        {
            installBundles.removeElement(child);
        }
        else if (child instanceof InstallComponent)
        {
            if (installComponents != null)
            {
                installComponents.removeElement(child);
            }
        }
        else
        {
            billboards.removeElement(child);
        }

        super.removeVisualChild(child);
        visualChildrenDirty = true;
    }

    /**
     * Returns the number of visual children.
     * @return an int representing the number of visual children.
     */
    public int getNumberVisualChildren()
    {
        // The count starts at 1 and adds bundles, sets, actions and billboards; install components
        // are not counted.
        int numChildren = 1;
        if (installBundles != null)
        {
            numChildren += installBundles.size();
        }
        if (installSets != null)
        {
            numChildren +=  installSets.size();
        }
        if (actions != null)
        {
            numChildren +=  actions.size();
        }
        if (billboards != null)
        {
            numChildren +=  billboards.size();
        }

        return numChildren;
    }

    /**
     * Returns the index of a given visual child.
     * @param V The visual child.
     */
    public int getIndexOfVisualChild(InstallPiece V)
    {
        // Index within the concatenated order sets, bundles, actions, billboards. For example,
        // with 2 sets and 3 bundles, the second action has index 2+3+1 = 6.
        int result = 0;
        if (V instanceof InstallSet)
        {
            result += installSets.indexOf(V);
        }
        else
        {
            result += installSets.size();
            if (V instanceof InstallBundle)
            {
                result += installBundles.indexOf(V);
            }
            else
            {
                result += installBundles.size();
                if (V instanceof Action)
                {
                    result += actions.indexOf(V);
                }
                else
                {
                    result += actions.size();
                    result += billboards.indexOf(V);
                }
            }
        }
        return result;
    }

    /**
     * Returns the InstallPiece at the given index.
     * @param i the index.
     */
    public InstallPiece getVisualChildAt(int i)
    {
        // Reverses getIndexOfVisualChild. With 2 sets, 3 bundles and 4 actions, i=6 returns
        // actions[1] and i=9 returns billboards[0]; indexes past the end throw.
        if (i < installSets.size())
        {
            return (InstallPiece)(installSets.elementAt(i));
        }
        else if (i >= installSets.size() &&
                i < installBundles.size() + installSets.size())
        {
            return (InstallPiece)(installBundles.elementAt(i - installSets.size()));
        }
        else if (i >= installBundles.size() + installSets.size() &&
                i < installBundles.size() + installSets.size() + actions.size())
        {
            return (InstallPiece)(actions.elementAt(i - installSets.size() - installBundles.size()));
        }
        else
        {
            return (InstallPiece)(billboards.elementAt(i - installBundles.size() - installSets.size() - actions.size()));
        }
    }

    /**
     * Rule listeners go to the superclass. Other types also attach to this installer if it
     * matches, then fan out to the rule-filtered sets, bundles, or actions.
     */
    public void addListenerToPiecesOfType(Class type, EventListener l)
            throws ListenerUnknownException
    {
        Enumeration elements;
        if (type.equals(ruleClass == null ? (ruleClass = class$("com.zerog.ia.installer.Rule")) : ruleClass))
        {
            super.addListenerToPiecesOfType(type, l);
        }
        else
        {
            if (getClass().equals(type))
            {
                addListener(l);
            }
            if (type.equals(installSetClass == null ? (installSetClass = class$("com.zerog.ia.installer.InstallSet")) : installSetClass))
            {
                elements = getInstallSets();
            }
            else if (type.equals(installBundleClass == null ? (installBundleClass = class$("com.zerog.ia.installer.InstallBundle")) : installBundleClass))
            {
                elements = getInstallBundles();
            }
            else
            {
                // Any type other than set or bundle walks the actions. At runtime the lazily
                // created JRE placeholder also gets the listener, so JRE install events reach it.
                elements = getActions();
                // At install time, also listen on the placeholder piece for the JRE install.
                if (!Beans.isDesignTime())
                {
                    if (fakeJrePiece == null)
                    {
                        fakeJrePiece = new FakeInstallPiece(LocalizedStrings.getString("ChooseJavaVMActionPanel.jreStr"));
                    }
                    fakeJrePiece.addListener(l);
                }
            }
            // A failure on one child is printed and skipped, so the remaining children still get
            // the listener.
            if (elements != null)
            {
                while (elements.hasMoreElements())
                {
                    try
                    {
                        ((PieceListenerContainer)elements.nextElement()).addListenerToPiecesOfType(type, l);
                    }
                    catch (ListenerUnknownException lue)
                    {
                        lue.printStackTrace();
                    }
                }
            }
        }
    }

    public void removeListenerFromPiecesOfType(Class type, EventListener l)
            throws ListenerUnknownException
    {
        // Mirrors addListenerToPiecesOfType, but it does not detach from the JRE placeholder and
        // does not catch failures per child.
        if (getClass().equals(type))
        {
            removeListener(l);
        }
        Enumeration elements;
        if (type.equals(installSetClass == null ? (installSetClass = class$("com.zerog.ia.installer.InstallSet")) : installSetClass))
        {
            elements = getInstallSets();
        }
        else if (type.equals(installBundleClass == null ? (installBundleClass = class$("com.zerog.ia.installer.InstallBundle")) : installBundleClass))
        {
            elements = getInstallBundles();
        }
        else
        {
            elements = getActions();
        }
        if (elements != null)
        {
            while (elements.hasMoreElements())
            {
                ((PieceListenerContainer)elements.nextElement()).removeListenerFromPiecesOfType(type, l);
            }
        }
    }

    /**
     * Sums getSize of the rule-filtered actions only.
     */
    public long getZipSize()
    {
        long result = 0;
        Enumeration ii = getActions();
        while (ii.hasMoreElements())
        {
            result += ((InstallPiece)ii.nextElement()).getSize();
        }
        return result;
    }

    public InstallerArchive getZip()
    {
        return InstallerArchive.getInstance();
    }


    // From FileActionContext.
    public FileActionResource getFileActionResource(String resourceName) throws IOException
    {
        // InstallerException is rethrown as an IOException with the same message to fit the
        // FileActionContext interface.
        try {
            return ExternalMediaLoader.getInstance().getFileActionResource(resourceName);
        }
        catch (InstallerException e)
        {
            IOException ioe = new IOException( e.getMessage() );
            ioe.fillInStackTrace();
            throw ioe;
        }
    }

    public void setInstallDir(InstallDirMF mf)
    {
    }

    /**
     * Gets the installDir.
     * @return InstallDirMF
     */
    public InstallDirMF getInstallDir()
    {
        // Folder 155 is always treated as the install-directory magic folder.
        return (InstallDirMF)MagicFolder.get(155);
    }

    public void setShortcutDir(ShortcutsMF shortcutDir)
    {
    }

    /**
     * Gets the shortcutDir.
     * @return ShortcutsMF
     */
    public ShortcutsMF getShortcutDir()
    {
        // Folder 158 is always treated as the shortcuts magic folder.
        return (ShortcutsMF)MagicFolder.get(158);
    }

    public void setInstallationDestinationAbsolute(boolean absoluteInstallationDestination)
    {
    }

    public void setInstallationDestinationPath(String installationDestinationPath)
    {
    }

    public void setInstallationDestinationRelativeTo(int relativeToDir)
    {
    }

    public void setShortcutDestinationAbsoluteWin32(boolean absoluteShortcutDestinationWin32)
    {
    }

    public void setShortcutDestinationPathWin32(String shortcutDestinationPathWin32)
    {
    }

    public void setShortcutDestinationRelativeToWin32(int shortcutDestinationRelativeToWin32)
    {
    }

    public void setShortcutDestinationAbsoluteMacOS(boolean absoluteShortcutDestinationMacOS)
    {
    }

    public void setShortcutDestinationPathMacOS(String shortcutDestinationPathMacOS)
    {
    }

    public void setShortcutDestinationRelativeToMacOS(int shortcutDestinationRelativeToMacOS)
    {
    }

    public void setShortcutDestinationAbsoluteOS2(boolean absoluteShortcutDestinationOS2)
    {
    }

    public void setShortcutDestinationPathOS2(String shortcutDestinationPathOS2)
    {
    }

    public void setShortcutDestinationRelativeToOS2(int shortcutDestinationRelativeToOS2)
    {
    }

    public void setShortcutDestinationAbsoluteSolaris(boolean absoluteShortcutDestinationSolaris)
    {
    }

    public void setShortcutDestinationPathSolaris(String shortcutDestinationPathSolaris)
    {
    }

    public void setShortcutDestinationRelativeToSolaris(int shortcutDestinationRelativeToSolaris)
    {
    }

    public void setInstallationDestinationAbsoluteWin32(boolean absoluteInstallationDestinationWin32)
    {
    }

    public void setInstallationDestinationPathWin32(String installationDestinationPathWin32)
    {
    }

    public void setInstallationDestinationRelativeToWin32(int installationDestinationRelativeToWin32)
    {
    }

    public void setInstallationDestinationAbsoluteSolaris(boolean absoluteInstallationDestinationSolaris)
    {
    }

    public void setInstallationDestinationPathSolaris(String installationDestinationPathSolaris)
    {
    }

    public void setInstallationDestinationRelativeToSolaris(int installationDestinationRelativeToSolaris)
    {
    }

    public void setDisplayProductName(boolean bb)
    {
    }

    public void setMakeShortcutForExecutablesMacOS(boolean b)
    {
    }

    public void setMakeShortcutForExecutablesWin32(boolean bb)
    {
    }

    public void setMakeShortcutForExecutablesSolaris(boolean s)
    {
    }

    public void setMungeNamesSolaris(boolean mns)
    {
    }

    public void setBasePath(String s)
    {
    }

    public void setUseProjectPathAsRoot(boolean b)
    {
    }

    /**
     * Decodes a scrambled byte array: each byte takes its high nibble from
     * itself and its low nibble from the byte at the mirrored position.
     */
    public static String formatPath(byte[] bPath)
    {
        // Worked example on arbitrary bytes: {0x41, 0x62} becomes {0x42, 0x61}. Applying the mix
        // twice returns the input, which is why generateAuthorization and checkAuthorization can
        // use the same loop.
        byte[] workingBytes = new byte[bPath.length];

        for (int i=0; i<bPath.length; i++)
        {
            workingBytes[i] = (byte) ((bPath[i] & 0xF0) | (bPath[bPath.length - 1 - i] & 0x0F));
        }

        String retValue=null;
        try
        {
            // Platform.encoding decides the characters; if that encoding fails, the JVM default is
            // used.
            retValue = new String(workingBytes, Platform.encoding);
        }
        catch (Exception e)
        {
            retValue = new String(workingBytes);
        }

        return retValue;
    }

    /**
     * Finds or creates the ghost directory for the folder, then files the action under it.
     */
    public void addFileActionToDestinationFolder(FileAction fa,
            MagicFolder magicFolder)
    {
        GhostDirectory gd = getGhostDirectory(magicFolder);
        gd.addVisualChild(fa);
    }

    public File getTemporaryDirectory() throws IOException
    {
        return ZeroGTempDir.getSessionTempDir();
    }


    /**
     * Returns the ghost directory for the given folder from the actions vector, matched with
     * equals. A new one is created and added as a visual child when none exists.
     */
    public GhostDirectory getGhostDirectory(MagicFolder magicFolder)
    {
        GhostDirectory ghostDirectory=null;
        Enumeration e = actions.elements();

        while (e.hasMoreElements())
        {
            InstallPiece p = (InstallPiece)e.nextElement();

            if (p instanceof GhostDirectory &&
                    ((GhostDirectory)p).getDestinationFolder().equals(magicFolder))
            {
                ghostDirectory = (GhostDirectory)p;
                break;
            }
        }

        // The new ghost directory is added before its folder is set; getGhostDirectory itself
        // matches only on the folder.
        if (ghostDirectory == null)
        {
            ghostDirectory = new GhostDirectory();
            addVisualChild(ghostDirectory);
            ghostDirectory.setDestinationFolder(magicFolder);
        }

        return ghostDirectory;
    }

    /**
     * Add the specified listener to this installer.
     *
     * @see java.beans.PropertyChangeSupport
     * @param listener the PropertyChangeListener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove the specified listener from this installer.
     *
     * @see java.beans.PropertyChangeSupport
     * @param listener the PropertyChangeListener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Get a flat vector of all the bundles (and any children) in this
     * model.
     */
    public Vector getBundleListFlattened()
    {
        // Lists each rule-filtered bundle followed by all its visual descendants. For example,
        // bundle B with children c1 (which has c1a) and c2 gives [B, c1, c1a, c2].
        Vector vec = new Vector();
        Enumeration bundles=getInstallBundles();

        if (bundles != null)
        {
            while (bundles.hasMoreElements())
            {
                InstallPiece bundle = (InstallPiece)bundles.nextElement();
                vec.addElement(bundle);
                collectVisualDescendants(bundle, vec);
            }
            return vec;
        }

        return vec;
    }

    /**
     * Recursively collect descendants of the visual parent and
     * add them to the specified vector.
     */
    private void collectVisualDescendants(InstallPiece vp, Vector accumulator)
    {
        // Depth-first and pre-order: each child is added before its own children.
        Enumeration counter = null;
        counter = vp.getVisualChildren();
        if (counter != null)
        {
            while (counter.hasMoreElements())
            {
                InstallPiece ip = (InstallPiece)counter.nextElement();
                accumulator.addElement(ip);
                collectVisualDescendants(ip, accumulator);
            }
            return;
        }
    }

    /**
     * Count all Install Bundles including any children
     */
    public int countAllBundles()
    {
        // Counts each filtered bundle plus all its visual descendants; for the example above the
        // result is 4.
        int count = 0;
        Enumeration elements = getInstallBundles();
        while (elements.hasMoreElements())
        {
            InstallPiece instBundle = (InstallPiece)elements.nextElement();
            count += countVisualDescendants(instBundle);
            count++;
        }
        return count;
    }

    /**
     * Count all Install Sets
     */
    public int countAllInstallSets()
    {
        return installSets.size();
    }

    /**
     * Recursively count descendants.
     */
    private int countVisualDescendants(InstallPiece vparent)
    {
        int count = 0;
        Enumeration counter = null;
        counter = vparent.getVisualChildren();
        if (counter != null)
        {
            while (counter.hasMoreElements())
            {
                InstallPiece ip = (InstallPiece)counter.nextElement();
                count += countVisualDescendants(ip);
                count++;
            }
            return count;
        }
        else
        {
            return count;
        }
    }

    /**
     * Available only at design time; at runtime it prints a message and returns null.
     */
    public Object getPropertyChangeManager()
    {
        if (Beans.isDesignTime())
        {
            return propertyChangeManager;
        }
        else
        {
            System.err.println("Installer: PropertyChangeManager is not available at install time.");
            return null;
        }
    }

    /**
     * Forwards the event to the design-time PropertyChangeManager by reflection. At runtime the
     * event is dropped with a message.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (Beans.isDesignTime())
        {
            try
            {
                Method m = propertyChangeManager.getClass().getMethod("propertyChange", new Class[]{propertyChangeEventClass == null ? (propertyChangeEventClass = class$("java.beans.PropertyChangeEvent")) : propertyChangeEventClass});
                m.invoke(propertyChangeManager, new Object[]{evt});
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            System.err.println("Installer: PropertyChangeManager is not available at install time");
        }
    }

    public void setBindingsWin32(Vector iconList)
    {
    }

    /**
     * Returns the name which will be used by the Designer as the display for the
     * Installer object in the VisualChildTree.
     * @return the visualname of the Installer object.
     */
    public String getVisualNameSelf()
    {
        return getInstallerInfoData().getProductName();
    }

    public void setInstallerWindowName(String name)
    {
    }

    public void setVisualName(String name)
    {
    }

    public void setWantUnInstaller(boolean u)
    {
    }

    /**
     * Write the installer to the stream through the designer's build utility.
     *
     * @param zzs The stream to write the InstallPiece to.
     * @param decider A Map used to make iteration decisions if necessary.
     * @exception Exception Thrown on any I/O errors.
     */
    public void zipToExecute(ZGBuildOutputStream zzs, Hashtable decider)
            throws Exception
    {
        // Delegates to the designer's ZipToUtility. Any failure is printed and written to the
        // build log instead of being thrown.
        try
        {
            Class zipToExecuteClass = Class.forName("com.zerog.ia.designer.build.ZipToUtility");
            Method m = zipToExecuteClass.getMethod("installerZipToExecute",
                    new Class[] { installerClass == null ? (installerClass = class$("com.zerog.ia.installer.Installer")) : installerClass,
                            buildOutputStreamClass == null ? (buildOutputStreamClass = class$("com.zerog.resources.ZGBuildOutputStream")) : buildOutputStreamClass,
                            hashtableClass == null ? (hashtableClass = class$("java.util.Hashtable")) : hashtableClass });

            m.invoke(null, new Object[] { this, zzs, decider});
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            ZeroGBuildLog.getInstance().logError(super.installer.getVisualNameSelf(),
                    null, null, "Zipping of Installer Resources has failed: " + t.getMessage());
        }
    }

    /**
     * Write the visual children and uninstall actions to the stream.
     *
     * @param zzs The stream to write the InstallPiece to.
     * @param decider A Map used to make iteration decisions if necessary.
     * @exception Exception Thrown on any I/O errors.
     */
    public void zipToResources(ZGBuildOutputStream zzs, Hashtable decider)
            throws Exception
    {
        // Visits the installer's visual children and zips those whose rules pass for the decider;
        // a null decider zips all. A failing child is printed and skipped.
        Enumeration elements = super.installer.getVisualChildren();
        if (elements != null)
        {
            while (elements.hasMoreElements())
            {
                InstallPiece ip = (InstallPiece)elements.nextElement();
                try
                {
                    if (decider == null || ip.checkRulesSelf(decider))
                    {
                        ip.zipTo(zzs, decider);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        // Uninstall actions are written after the visual children.
        zipUninstallActions(zzs, decider);
    }

    private void zipUninstallActions(ZGBuildOutputStream zzs, Hashtable decider)
            throws Exception
    {
        // getAllUninstallActions always returns a vector, so the enumeration is never null.
        Enumeration eum = super.installer.getAllUninstallActions().elements();
        if (eum != null)
        {
            while (eum.hasMoreElements())
            {
                InstallPiece ip = (InstallPiece)eum.nextElement();
                try
                {
                    if (decider == null || ip.checkRulesSelf(decider))
                    {
                        ip.zipTo(zzs, decider);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Zip out custom code files.
     */
    public void zipCustomCode(ZipCreator zipCreator, Hashtable decider) throws IOException
    {
        // Same reflective delegation as zipToExecute. Failures are printed and logged, not thrown,
        // so the declared IOException is not raised here.
        try
        {
            Class zipToCustomCodeClass = Class.forName("com.zerog.ia.designer.build.ZipToUtility");
            Method m = zipToCustomCodeClass.getMethod("installerZipCustomCode",
                    new Class[] { installerClass == null ? (installerClass = class$("com.zerog.ia.installer.Installer")) : installerClass,
                            zipCreatorClass == null ? (zipCreatorClass = class$("com.zerog.util.zip.ZipCreator")) : zipCreatorClass,
                            hashtableClass == null ? (hashtableClass = class$("java.util.Hashtable")) : hashtableClass });

            m.invoke(null, new Object[] { this , zipCreator, decider});
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            ZeroGBuildLog.getInstance().logError(super.installer.getVisualNameSelf(),
                    null, null, "Zipping of Installer Custom Code has failed: " + t.getMessage());
        }
    }

    /**
     * Update the pieces in the pre and post install lists.
     */
    public void updatePieceSelf()
    {
        // Updates every piece in the pre-install list, then the post-install list.
        updatePieces(getPreInstallActions());
        updatePieces(getPostInstallActions());
    }

    private void updatePieces(Vector v)
    {
        if (v != null)
        {
            for (Enumeration e = v.elements(); e.hasMoreElements();)
            {
                ((InstallPiece)e.nextElement()).updatePiece();
            }
            return;
        }
    }

    /**
     * Returns the InstallLog file.
     */
    public PlatformFile getInstallLog()
    {
        return installLog;
    }

    /**
     * Evaluates this InstallPiece using arbitrary criteria.
     *
     * @param decider A Map of arbitrary criteria used to make decisions.
     * @return Returns the evaluation.
     */
    public boolean evalInstallRules(Hashtable decider)
    {
        // Decides on this installer's own rules only.
        return checkRulesSelf(decider);
    }


    /**
     * This method installs the contents of the InstallBundles associated with
     * the chosen install sets.
     *
     */
    public void install()
    {
        // Marks the start for the status log and sets the installing flag before any rules run.
        IAStatusLog.getInstance().setInstallWasStarted(true);
        installing = true;

        int prevUIMode = InstallerModeController.getUIMode();
        int UIMode = prevUIMode != 1 && prevUIMode != 2 ?
                prevUIMode : InstallerModeController.getRequestedUIMode();

        // Set up deferral handling
        deferrals       = new Vector[(maxDeferralRetries)];
        deferralPass    = 0;
        deferrals[deferralPass] = new Vector(10, 10);

        // If the installer's own rules fail, nothing is installed and only a "Nothing was
        // installed" status is logged.
        if (checkRulesSelf(null) == true)
        {
            Enumeration elements = installSets.elements();
            // Accepts the chosen set if it passes its rules; otherwise any set passing its rules,
            // ignoring DoNotInstallRule, is enough to continue.
            boolean oneIsTrue = getSetToInstall().checkRulesSelf(null);
            while ( ! oneIsTrue && elements.hasMoreElements())
            {
                if (checkInstallSetRules((InstallSet)elements.nextElement()))
                {
                    oneIsTrue = true;
                    break;
                }
            }
            // With no installable set, the failure is reported, logged and signalled with
            // exit(-1), which fires the exit event to listeners.
            if ( !oneIsTrue)
            {
                // Nothing could be installed.
                showRulesFailedDialog();
            }

            // Load the registry
            RegistryFacade.getInstance().loadRegistry(this, false);

            // StatusLog
            IAStatusLog.getInstance().setInstallWasStarted(true);

            // Do the Java VM setup now.
            if (getBundledJREInstall() == alwaysInstallJRE && EditionFlags.isFlagSupported(EditionFlags.bit18))
            {
                installBundledJRE();
            }
            else if (getBundledJREInstall() == neverInstallJRE && EditionFlags.isFlagSupported(EditionFlags.bit18))
            {
                installedVMAlready = true;
            }

            // Installable Stuff
            Enumeration kids = getVisualChildren(true);
            if ( kids != null)
            {
                while (kids.hasMoreElements())
                {
                    InstallPiece child = (InstallPiece)kids.nextElement();
                    if (child instanceof Installable)
                    {
                        try
                        {
                            ((Installable)child).install();
                        }
                        catch (Exception ex)
                        {
                            System.err.println("Installer: Exception occurred while installing");
                            ex.printStackTrace();
                        }
                    }
                }
            }

            // Loop example: pass 0 defers 3 pieces; pass 1 retries them and 1 defers again; pass 2
            // retries that one and none defer, so the loop ends with noDeferrals.
            int prevSpace = 0;
            int newSpace = 0;
            boolean lastPassFailed = false;
            boolean noDeferrals = false;
            boolean tooManyRetries = false;
            boolean retryDidNotSucceed = false;
            // Each retry pass re-runs the installables deferred in the previous pass, and those
            // may defer again into the new slot. The loop stops when a pass leaves nothing
            // deferred, when deferralPass reaches maxDeferralRetries - 1, or when a pass defers as
            // many pieces as the one before it.
            do
            {
                // Remember which pass we processed versus the next one
                int previousPass = deferralPass;
                // The next slot is created before retrying, so pieces that call defer() during the
                // retries land in the new pass.
                deferralPass++;
                deferrals[deferralPass] = new Vector(10, 10);
                System.err.println("Retrying Installables deferred in pass " + previousPass);
                Vector deferredRetries = deferrals[previousPass];
                Installable deferred;
                if (deferredRetries.size() > 0)
                {
                    elements = deferredRetries.elements();
                    if (elements != null)
                    {
                        while (elements.hasMoreElements())
                        {
                            deferred    = (Installable)elements.nextElement();
                            System.err.println("From Pass " + previousPass + ": " + deferred);
                            try
                            {
                                deferred.install();
                            }
                            catch (Exception ex)
                            {
                                System.err.println("Exception caught retrying deferrals: ");
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                noDeferrals         = deferrals[deferralPass].size() == 0;
                tooManyRetries = deferralPass >= maxDeferralRetries - 1;
                // Stops when a pass defers as many pieces as the one before it. Sizes match even
                // if different pieces deferred, and the stop is skipped when both passes are
                // empty.
                retryDidNotSucceed          = deferrals[deferralPass].size() == deferrals[deferralPass - 1].size();
                retryDidNotSucceed      = retryDidNotSucceed && !noDeferrals ;
                // Stop when any of these holds
                lastPassFailed      = noDeferrals || tooManyRetries || retryDidNotSucceed;
            }
            while ( !lastPassFailed );
            System.err.println("Deferral retries done because: ");
            if (noDeferrals)
            {
                System.err.println("There were no deferrals in the last pass.");
            }
            if (tooManyRetries)
            {
                System.err.println("MAX_RETRIES was reached.");
            }
            if (retryDidNotSucceed)
            {
                System.err.println("No retries succeeded.");
            }
            // The ObjectEvent before installSelf and the EndEvent after it bracket the installer's
            // own work for listeners.
            processEvent(new ObjectEvent(this));
            installSelf();
            // On Unix, file commands queued during the install are committed after installSelf.
            if (Platform.isUnix)
            {
                FileCommandBatch.getInstance().commit();
            }
            processEvent(new EndEvent(this));
            installing = false;

            // Save the installer exit status to a variable for the scripts
            String installerStatus = null;
            // Maps the status log exit value to a script variable: -1 gives FAILURE, 1 gives
            // WARNING, and any other value gives SUCCESS.
            switch (IAStatusLog.getInstance().getExitValue())
            {
                case -1:
                    installerStatus = "FAILURE";
                    break;
                case 1:
                    installerStatus = "WARNING";
                    break;
                default:
                    installerStatus = "SUCCESS";
            }
            variableManager.setVariable("IA_INSTALLER_STATUS", installerStatus);
        }
        // Nothing at all was installed
        else
        {
            // The label is padded to line up with the other status entries. The message uses level
            // 94 and the configured rules-failed text.
            IAStatus status = new IAStatus("Installer:                " +
                    VariableManager.getInstance().substitute("$PRODUCT_NAME$"));
            status.setDestinationName( VariableManager.getInstance().substitute("$PRODUCT_NAME$") );
            status.addMessage("Nothing was installed on this system"
                    ,94
                    , getRulesFailedMessage());
            IAStatusLog.getInstance().addStatus(status);
        }
    }




    /**
     * Installs the uninstaller and does post-install cleanup.
     */
    public IAStatus installSelf()
    {
        // Installs the uninstaller and runs post-install cleanup. The finally block commits the
        // registry even if either step throws.
        IAStatus status = new IAStatus( this, 95 );

        try
        {
            installUninstaller(status);
            postinstallUninstaller();
        }
        finally
        {
            // Make sure the registry is saved to disk no matter what
            RegistryFacade.getInstance().commit();
        }
        // Mac file types are resolved only after a normal return; an exception from the steps
        // above skips this.
        resolveMacFileTypes();
        return status;
    }

    public void postinstallUninstaller()
    {
        // On Linux, with an enabled RPM spec that hasn't started, it installs the spec, parented
        // to the uninstaller's component when present. Failures are added to the status at level
        // 97.
        if (Platform.isLinux && getRPMSpec() != null && getRPMSpec().getEnabled()
                && !getRPMSpec().installStarted)
        {
            IAStatus status = new IAStatus( this, 95 );
            try
            {
                getRPMSpec().setInstaller(this);

                if (this.getUninstaller() != null)
                {
                    getRPMSpec().addInstallParent(this.getUninstaller().getInstallComponent());
                }
                status = getRPMSpec().installSelf();
            }
            catch (Exception ex)
            {
                System.err.println(ex);
                status.addMessage(ex.toString(), 97);
            }

            IAStatusLog.getInstance().addStatus(status);
        }

        // Without an uninstaller the install log file is deleted; deletion errors are ignored.
        if (uninstaller == null)
        {
            if (installLog != null)
            {
                try
                {
                    installLog.delete();
                }
                catch (Exception ex)
                {
                }
            }
        }
    }


    /**
     * Runs only on classic Mac OS; resolveTypes is skipped if no MacFileTyper instance exists.
     */
    private void resolveMacFileTypes()
    {
        if (Platform.isMacClassic)
        {
            Object result = null;
            MacFileTyper mft = MacFileTyper.getInstance();
            if (mft != null)
            {
                mft.resolveTypes();
            }
        }
    }

    public InstallUninstaller getUninstaller()
    {
        return uninstaller;
    }

    /**
     * Sets the InstallUninstaller for this Installer.
     *
     */
    public void setUninstaller(InstallUninstaller uninstaller)
    {
        // Moves the target listener from the old piece to the new one, so targetChanged clears
        // this field when the uninstaller is removed.
        if (this.uninstaller != null)
        {
            this.uninstaller.removeTargetListener(this);
        }
        this.uninstaller = uninstaller;
        // Listen for deletion of the uninstaller.
        if (this.uninstaller != null)
        {
            this.uninstaller.addTargetListener(this);
        }
    }

    /**
     * A failed uninstaller install is printed and recorded in the given status at level 97 instead
     * of being thrown.
     */
    public void installUninstaller(IAStatus status)
    {
        if (this.uninstaller != null)
        {
            try
            {
                this.uninstaller.install();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                status.addMessage(new StringBuffer().append("Failed to install uninstaller: ").append(ex.toString()).toString(), 97);
            }
        }
    }

    /**
     * An Installable can call this to defer itself if its install()
     * can't complete yet; deferred installables are retried after the
     * first pass.
     * @param  deferred  An Installable to be retried later.
     */
    public void defer(Installable deferred)
    {
        // null is ignored. The array and the current slot are created lazily, so defer() works
        // even if install() has not set up deferrals.
        if (deferred != null)
        {
            if (deferrals == null)
            {
                System.err.println("Creating deferrals...");
                deferrals = new Vector[(maxDeferralRetries)];
            }
            if (deferrals[deferralPass] == null)
            {
                System.err.println("Adding deferrals[" + deferralPass + "]...");
                deferrals[deferralPass] = new Vector(10, 10);
            }
            // A piece is queued once per pass; a repeated defer() in the same pass is ignored.
            if ( ! deferrals[deferralPass].contains(deferred))
            {
                deferrals[deferralPass].addElement(deferred);
                System.err.println("Installer: pass " + deferralPass + ": deferred: " + deferred);
            }
        }
    }

    public MakeExecutable getWizardME()
    {
        return wizardME;
    }

    /**
     * Re-links the wizard piece: the listener moves to the new one, and the new one is linked back
     * to this installer.
     */
    public void setWizardME(MakeExecutable me)
    {
        if (this.wizardME != null)
        {
            this.wizardME.removeTargetListener(this);
        }
        this.wizardME = me;
        if (this.wizardME != null)
        {
            this.wizardME.setInstaller(this);
            this.wizardME.addTargetListener(this);
        }
    }

    public CreateShortcut getWizardSC()
    {
        return wizardSC;
    }

    public void setWizardSC(CreateShortcut sc)
    {
        if (this.wizardSC != null)
        {
            this.wizardSC.removeTargetListener(this);
        }
        this.wizardSC = sc;
        if (this.wizardSC != null)
        {
            this.wizardSC.setInstaller(this);
            this.wizardSC.addTargetListener(this);
        }
    }

    public void setWantLinux(boolean want)
    {
        // Each platform flag is stored as the string "true" or "false" under a build-settings key.
        // buildSettings must be non-null, which holds at design time or after setBuildSettings.
        buildSettings.put("com.zerog.ia.build.platform.linux.vm",
                "" + want);
    }

    public void setWantSolaris(boolean want)
    {
        buildSettings.put("com.zerog.ia.build.platform.solaris.vm",
                "" + want);
    }

    public void setWantUnixNoVM(boolean want)
    {
        buildSettings.put("com.zerog.ia.build.platform.unix.novm",
                "" + want);
    }

    public void setWantSolarisNoVM(boolean want)
    {
        buildSettings.put("com.zerog.ia.build.platform.solaris.novm",
                "" + want);
    }

    public void setWantMacOS(boolean want)
    {
        buildSettings.put("com.zerog.ia.build.platform.macos9.vm",
                "" + want);
    }

    public void setWantMacOSNoVM(boolean want)
    {
        buildSettings.put("com.zerog.ia.build.platform.macos9.novm",
                "" + want);
    }
    /**
     * Accepted for compatibility; the value is ignored.
     */
    public void setWantOS2NoVM(boolean want)
    {
    }
    public void setWantWindows(boolean want)
    {
        buildSettings.put("com.zerog.ia.build.platform.windows.vm",
                "" + want);
    }
    public void setWantWindowsNoVM(boolean want)
    {
        buildSettings.put("com.zerog.ia.build.platform.windows.novm",
                "" + want);
    }
    public void setWantPureJava(boolean want)
    {
        buildSettings.put("com.zerog.ia.build.platform.java.novm",
                "" + want);
    }
    public void setWantCdRom(boolean want)
    {
    }
    public void setWantWeb(boolean want)
    {
    }

    public void setHaveConsoleLaunchers(boolean have)
    {
    }

    public String getUnixPermissions()
    {
        return unixPermissions;
    }

    public String getMacOSXPermissions()
    {
        return macOSXPermissions;
    }

    public String getMacOSXGroupName()
    {
        // Always the fixed group name "admin".
        return "admin";
    }

    /**
     * Set the umask, and thereby setting the IA permissions.
     */
    public void setUnixUmask(String uMask)
    {
        // Turns a umask into permissions: normalize to three octal digits, then subtract each
        // digit from 7. For example, "022" gives "755".
        unixPermissions = invertUmask(normalizeUmask(uMask));
    }

  /**
   * Prevents permissions from being changed
   */
  public void setDisableUnixPermissions(boolean b) {
    // At runtime the flag is also exported as the $OVERWRITE_IA_CHMOD$ variable ("true" or
    // "false").
    if (!Beans.isDesignTime())
      VariableManager.getInstance().setVariable("$OVERWRITE_IA_CHMOD$", b ? "true" : "false");
    disableUnixPermissions = b;
  }
  public boolean getDisableUnixPermissions() {
    return disableUnixPermissions;
  }

    public void setUnixPermissions(String p)
    {
        // The value is forced to three octal digits, with gaps filled from "775".
        unixPermissions = padOrTrimPermissions(p, defaultUnixPermissions);
    }

    public void setMacOSXPermissions(String p)
    {
        macOSXPermissions = padOrTrimPermissions(p, defaultMacOSXPermissions);
    }

    /**
     * Keeps the first three characters and pads short input from the default. Any character that
     * isn't an octal digit 0–7 is replaced by the default's digit at that position. For example,
     * "7" gives "775" and "78" gives "775".
     */
    private String padOrTrimPermissions(String p, String def)
    {
        // Trim extras
        if (p.length() > 3)
        {
            p = p.substring(0,3);
        }
        // Pad from the default.
        else if (p.length() < 3 )
        {
            for(int i = p.length(); i < 3; i++)
            {
                p += def.charAt(i);
            }
        }
        // Make sure there aren't any alpha chars in the permissions
        char[] result = p.toCharArray();
        for (int i = 0; i < result.length; i++) {
            int value = Character.getNumericValue(result[i]);
            if (!Character.isDigit(result[i]) || value < 0 || value > 7)
                result[i] = def.charAt(i);
        }
        return new String(result);
    }

    /**
     * Same rules as padOrTrimPermissions but with "002" as the fill. For example, "2" becomes
     * "202", because positions 1 and 2 are taken from "002".
     */
    private String normalizeUmask(String uMask)
    {
        // Trim extras
        if (uMask.length() > 3)
        {
            uMask = uMask.substring(0,3);
        }
        // Pad from "002"
        else if (uMask.length() < 3 )
        {
            for(int i = uMask.length(); i < 3; i++)
            {
                uMask += "002".charAt(i);
            }
        }
        // Make sure there aren't any alpha chars in the umask
        char[] result = uMask.toCharArray();
        for (int i = 0; i < result.length; i++) {
            int value = Character.getNumericValue(result[i]);
            if (!Character.isDigit(result[i]) || value < 0 || value > 7)
                result[i] = "002".charAt(i);
        }
        return new String(result);
    }

    /**
     * Subtracts each digit from 7; for example, "202" becomes "575". The result passes through
     * padOrTrimPermissions with the Unix default.
     */
    private String invertUmask(String uMask)
    {
        final int maxBaseFourValue = 7;
        // Invert umask for setting IA permissions
        char[] buf = uMask.toCharArray();
        for (int i = 0; i < buf.length; i++) {
            buf[i] =
                    Character.forDigit(maxBaseFourValue - Character.getNumericValue(buf[i]),
                            10);
        }
        return padOrTrimPermissions(new String(buf), defaultUnixPermissions);
    }

    public void setFileModificationTimestampBehavior(int b)
    {
        fileModificationTimestampBehavior = b;
    }

    public int getFileModificationTimestampBehavior()
    {
        return fileModificationTimestampBehavior;
    }


    public void setFileModificationTimestamp(long l)
    {
        fileModificationTimestamp = l;
    }
    public long getFileModificationTimestamp()
    {
        return fileModificationTimestamp;
    }

    /**
     * Returns the saveDirty.
     * @return boolean
     */
    public boolean getSaveDirty()
    {
        return saveDirty;
    }

    /**
     * Sets the saveDirty.
     * @param saveDirty The saveDirty to set
     */
    public void setSaveDirty(boolean saveDirty)
    {
        this.saveDirty = saveDirty;
    }

    /**
     * Returns the buildDirty.
     * @return boolean
     */
    public boolean getBuildDirty()
    {
        return buildDirty;
    }

    /**
     * Sets the buildDirty.
     * @param buildDirty The buildDirty to set
     */
    public void setBuildDirty(boolean buildDirty)
    {
        this.buildDirty = buildDirty;
    }

    /**
     * Returns the scriptBuildInfo.
     * @return String
     */
    public static String getScriptBuildInfo()
    {
        return scriptBuildInfo;
    }

    /**
     * Sets the scriptBuildInfo.
     * @param scriptBuildInfo The scriptBuildInfo to set
     */
    public static void setScriptBuildInfo(String scriptBuildInfo)
    {
        // At runtime the build info is printed as a banner on stderr before being stored.
        if (!Beans.isDesignTime())
        {
            System.err.println("Installer: InstallAnywhere " + scriptBuildInfo);
            System.err.println("__________________________________________________________________________");
            System.err.println();
        }
        Installer.scriptBuildInfo = scriptBuildInfo;
    }

    /**
     * A removed wizard piece clears its field. A removed default set is replaced by set 0, or by
     * set 1 if it was set 0. A removed uninstaller is cleared. Any other source is dropped from
     * the classpath.
     */
    public void targetChanged(TargetChangeEvent evt)
    {
        InstallPiece source = (InstallPiece)evt.getSource();
        if (source == wizardME)
        {
            setWizardME(null);
        }
        if (source == wizardSC)
        {
            setWizardSC(null);
        }
        else if (source == defaultInstallSet)
        {
            if (installSets.size() > 0)
            {
                // If the deleted default was the only set, nothing is chosen and the field still
                // points at it.
                if (defaultInstallSet == installSets.elementAt(0))
                {
                    if (installSets.size() > 1)
                    {
                        setDefaultInstallSet((InstallSet)installSets.elementAt(1));
                    }
                }
                else
                {
                    setDefaultInstallSet((InstallSet)installSets.elementAt(0));
                }
            }
        }
        else if (source == uninstaller)
        {
            setUninstaller(null);
        }
        else
        {
            classpath.removeElement(source);
        }
    }

    /**
     * The argument is not used; the cache is always set to the decoded unlicensed text.
     */
    public static final void setKeyInfo(String s)
    {
        keyInfo = formatPath(unlicensedKeyInfoBytes);
    }

    /**
     * Returns the cached text once set. At design time it works it out from the license class
     * found by loadLicenseClass; at runtime it is the decoded runtime text.
     */
    public static final String getKeyInfo(boolean checkAuthorization)
    {
        if (keyInfo != null) return keyInfo;
        if ( Beans.isDesignTime() )
        {
            try
            {
                // The edition is re-read each design-time attempt, then the selected build
                // configuration is reset by edition limit: 15 picks any, 17, 20 and 30 pick
                // network, all others pick standard.
                editionKey = EditionInfo.loadEdition();	// re-read the edition at design time

                BuildConfigurations.getSelected().removeAllElements();
                switch (EditionInfo.getCurrentEditionLimit())
                {
                    case 15:
                        BuildConfigurations.select(BuildConfigurations.activate(BuildConfigurations.anyConfiguration), false);
                        break;
                    case 17:
                    case 20:
                    case 30:
                        BuildConfigurations.select(BuildConfigurations.activate(BuildConfigurations.networkConfiguration), false);
                        break;
                    default:
                        BuildConfigurations.select(BuildConfigurations.activate(BuildConfigurations.standardConfiguration), false);
                        break;
                }
                Enumeration elements = BuildConfigurations.getAll().elements();
                while (elements.hasMoreElements())
                {
                    licensedConfigurations.addElement(elements.nextElement());
                }
                // Counted before the license checks, so failed attempts also raise the count that
                // goes into the authorization bytes.
                licenseUsageCount++;

                Class c = loadLicenseClass();

                // With checkAuthorization false, ClassNotFoundException is raised on purpose so
                // the catch below stores the unlicensed text.
                if (!checkAuthorization)
                {
                    throw new ClassNotFoundException();
                }

                Object o = c.newInstance();

                // Method names are stored scrambled and decoded with formatPath. Each method takes
                // the current licenseId, and one call also replaces licenseId before the
                // configuration method uses it.
                Method m = c.getMethod(formatPath(primaryKeyMethodBytes),
                        new Class[] {stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});

                String key1 = (String) m.invoke(o, new Object[]{licenseId});
                String key2 = (String) c.getMethod(formatPath(secondaryKeyMethodBytes),
                        new Class[] {stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass}).invoke(o, new Object[]{licenseId});

                String licenseLimitString = (String)c.getMethod(formatPath(productVersionMethodBytes),
                        new Class[] {stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass}).invoke(o, new Object[]{licenseId});

                licenseId = (String)c.getMethod(formatPath(licenseIdMethodBytes),
                        new Class[] {stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass}).invoke(o, new Object[]{licenseId});

                String key4 = (String) c.getMethod(formatPath(configurationMethodBytes),
                        new Class[] {stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass}).invoke(o, new Object[]{licenseId});

                // Scans back from the end past spaces. For example, "6.1 x  " gives 'x'. A string
                // of only spaces runs off the start and throws, which the Throwable catch handles.
                if (licenseLimitString.length() > 0)
                {
                    // The last non-blank character carries the edition.
                    int i = licenseLimitString.length() - 1;
                    char editionChar;
                    do
                    {
                        editionChar = licenseLimitString.charAt(i--);
                    }
                    while (editionChar == ' ');

                    // The edition character must be a lowercase letter a–z; anything else shows a
                    // dialog and stops with a SecurityException.
                    if (editionChar < 'a' || editionChar > 'z')
                    {
                        DialogFactory.createDialog(formatPath(licenseDialogTitleBytes),
                                formatPath(invalidEditionStartBytes) +
                                variableManager.substitute("$prop.line.separator$") +
                                formatPath(invalidEditionEndBytes)).setVisible(true);
                        throw new SecurityException();
                    }
                    keyCheckChar = editionChar;
                    // If the decoded override file exists in the working directory, the license's
                    // edition becomes the current edition before the limits are compared.
                    File f = new File(formatPath(editionOverrideFileBytes));
                    if (f.exists())
                    {
                        editionKey = keyCheckChar;
                    }
                    // The license edition and the current edition must map to the same limit, or a
                    // mismatch dialog is shown and the check stops.
                    if (EditionInfo.getEditionLimit(keyCheckChar) !=
                            EditionInfo.getEditionLimit(editionKey))
                    {
                        DialogFactory.createDialog(formatPath(licenseDialogTitleBytes),
                                formatPath(editionMismatchStartBytes) +
                                EditionInfo.getEditionTitle(editionKey) +
                                formatPath(editionMismatchMiddleBytes) +
                                EditionInfo.getEditionTitle(keyCheckChar) +
                                formatPath(editionMismatchEndBytes)
                        ).setVisible(true);
                        throw new SecurityException();
                    }
                }
                // A configuration text of "any", case-insensitive, activates the any configuration
                // as well; other non-standard values change nothing.
                if (!key4.trim().equals(BuildConfigurations.standardConfiguration))
                {
                    if (key4.trim().toLowerCase().equals("any"))
                    {
                        BuildConfigurations.activate(BuildConfigurations.anyConfiguration);
                    }
                }

                String chosenEdition;
                try
                {
                    m = c.getMethod(formatPath(chosenEditionMethodBytes), new Class[] { stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
                    chosenEdition = (String) m.invoke(o, new Object[]{licenseId});
                }
                catch (Exception ex)
                {
                    // Without the chosen-edition method, "00" is used, which selects the default
                    // text.
                    chosenEdition = "00";
                }

                // Success needs a primary key and a limit string starting with "6". The text is a
                // header line plus the primary key and, if non-empty, the secondary key, each on
                // an indented line.
                if (key1 != null && licenseLimitString.startsWith("6"))
                {
                    if (chosenEdition.equals("00"))
                    {
                        keyInfo = formatPath(defaultEditionKeyInfoBytes);
                    }
                    else
                    {
                        keyInfo = new StringBuffer().append(formatPath(chosenEditionPrefixBytes)).append(chosenEdition).append(formatPath(chosenEditionSuffixBytes)).toString();
                    }

                    keyInfo = keyInfo + "\n  " + key1;
                    if (key2.length() > 0)
                        keyInfo = keyInfo + "\n  " + key2;
                }
                else
                {
                    // Failure shows the invalid-license dialog and resets the usage count to 0
                    // before the SecurityException.
                    if (Beans.isDesignTime())
                    {
                        DialogFactory.createDialog(formatPath(licenseDialogTitleBytes),
                                formatPath(invalidLicenseMessageBytes)).setVisible(true);
                        licenseUsageCount = 0;
                    }
                    throw new SecurityException();
                }
            }
            catch (ClassNotFoundException ex)
            {
                keyInfo = formatPath(unlicensedKeyInfoBytes);
            }
            catch (Throwable t)
            {
                // Any other failure is only logged and leaves keyInfo null, so the next call tries
                // again.
                DebugLog.logDebug("Installer: Caught Exception: " + t.getMessage());
            }
        }
        else
        {
            keyInfo = formatPath(runtimeKeyInfoBytes);
        }
        return keyInfo;
    }

    /**
     * Builds 10 bytes: 3 random bytes, a fixed '"' byte, a checksum byte, and the time shifted
     * right 24 bits. After nibble mixing they are read as 16 groups of 5 bits, each mapped to an
     * alphabet character.
     */
    public static final String generateLicenseID()
    {
        byte[] temp = new byte[10];
        byte[] r = new byte[3];
        // fill temp with 3 random bytes
        Random rand = new Random();
        rand.nextBytes(r);
        System.arraycopy(r, 0, temp, 0, r.length);
        // Byte 3 is the quote character, value 34. isValidLicenseId rejects a decoded byte 3 above
        // 34.
        temp[r.length] = (byte)'"';
        // time in milliseconds shifted right by 24 bits, as bytes 5-9
        long d = System.currentTimeMillis() >>> 24;
        temp[9]  = (byte)(d & 0x000000FF);
        temp[8]  = (byte)((d & 0x0000FF00) >> 8);
        temp[7]  = (byte)((d & 0x00FF0000) >> 16);
        temp[6]  = (byte)((d & 0xFF000000) >> 24);
        temp[5]  = (byte)((d & 0x000000FF00000000L) >> 32);
        // temp[4] is our checksum %255
        long checksum = 0;
        // Sums the signed byte values of all bytes except index 4, then stores the sum modulo 255
        // in byte 4.
        for (int i=0; i<temp.length; i++)
        {
            if (i != 4) checksum += temp[i];
        }
        temp[4] = (byte)(checksum % 255);
        // mix the nibbles
        for (int i=0; i<temp.length; i++)
        {
            temp[i] = (byte) ((temp[i] & 0xF0) | (temp[temp.length - 1 - i] & 0x0F));
        }
        // encode 5 bits per character
        String licenseID = new String();
        // 10 bytes × 8 bits / 5 = 16 characters, one per 5-bit group, using all 80 bits.
        for (int i=0; i<(temp.length * 8 / 5); i++)
        {
            int index = BitUtil.getBits(temp, (i * 5), 5);
            licenseID = licenseID + licenseIdAlphabet.charAt(index);
        }
        return licenseID;
    }

    /**
     * Reverses the 5-bit encoding into 10 bytes, then checks the checksum at byte 4 and that byte
     * 3 is at most 34. Any exception counts as invalid.
     */
    private static final boolean isValidLicenseId(String licenseID)
    {
        try
        {
            byte[] temp = new byte[10];
            boolean result = true;
            int index;
            try
            {
                for (int i=0; i<(temp.length * 8 / 5); i++)
                {
                    index = licenseIdAlphabet.indexOf(licenseID.substring(i, i));
                    BitUtil.setBits(temp, (i * 5), 5, index);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = false;
            }
            // check the checksum and final
            long checksum = 0;
            for (int i=0; i<temp.length; i++)
            {
                if (i != 4) checksum += temp[i];
            }
            if ((checksum != temp[4] % 255) || temp[3] > 34)
            {
                result = false;
            }
            return result;
        }
        catch (Throwable t)
        {
            // invalid license id
            return false;
        }
    }

    /**
     * Returns the current licenseId, which is the decoded seed until getKeyInfo replaces it.
     */
    public static final String getLicenseID()
    {
        return licenseId;
    }

    public static final String getIACopyright()
    {
        return "\u00A9 1997-2004 Example Vendor Corp.";
    }

    /**
     * For example, "6.1 " plus the edition's short name; no status suffix while devStatus is null.
     */
    public static final String getVersionString()
    {
        return getVersionNumberString(false) + " " + getEditionShortString() +
                ((devStatus != null) ? (" " + devStatus) : "");
    }

    public static final String getVersionNumberString()
    {
        return getVersionNumberString(true);
    }

    /**
     * Major and minor are fixed at 6 and 1; the status is appended only if requested and devStatus
     * is set.
     */
    public static final String getVersionNumberString(boolean includeStatus)
    {
        String versionNum = Integer.toString(6)
            + "." + Integer.toString(1);
        if ((devStatus != null) && includeStatus)
        {
            versionNum += " " + devStatus;
        }
        return versionNum;
    }

    public static final String getEditionString()
    {
        return EditionInfo.getEditionTitle(editionKey);
    }

    public static final String getEditionShortString()
    {
        return EditionInfo.getEditionName(editionKey);
    }

    public static final String getMajorVersionString()
    {
        return Integer.toString(6);
    }

    /**
     * Formats authorizationDate, which is 0, the epoch, until checkAuthorization has decoded a
     * limited authorization.
     */
    public static final String getDateString()
    {
        return new Date(authorizationDate).toString();
    }

    public final String generateAuthorization()
    {
        return generateAuthorization(true);
    }
    /**
     * Generates authorization. If asByteCode is true, the returned string is
     * a byte array literal, otherwise a plain comma separated list of bytes.
     */
    public final String generateAuthorization(boolean asByteCode)
    {
        // 43 bytes: 0–7 time, 8–16 product marker, 17–32 license ID, 33 script edition, 34–37
        // descendant count, 38 edition key, 39–42 usage count.
        byte[] temp = new byte[3 + 1 + 9 + 16 + 1 + 4 + 4 + 1 + 4];
        long currentTime = System.currentTimeMillis();
        // The current time in ms is stored big-endian in bytes 0–7, which checkAuthorization
        // rebuilds as authorizationDate.
        temp[7] = (byte)(currentTime & 0x00000000000000FF);
        temp[6] = (byte)((currentTime & 0x000000000000FF00) >> 8);
        temp[5] = (byte)((currentTime & 0x0000000000FF0000) >> 16);
        temp[4] = (byte)((currentTime & 0x00000000FF000000) >> 24);
        temp[3] = (byte)((currentTime & 0x000000FF00000000L) >> 32);
        temp[2] = (byte)((currentTime & 0x0000FF0000000000L) >> 40);
        temp[1] = (byte)((currentTime & 0x00FF000000000000L) >> 48);
        temp[0] = (byte)((currentTime & 0xFF00000000000000L) >> 56);

        // Defaults to "3", used when the license class call below fails before the edition is
        // read.
        String scriptEdition = "3";

        try
        {
            if (Beans.isDesignTime())
            {
                // At design time an unlicensed tool goes straight to the catch, which writes the
                // unlicensed marker.
                if ( ! LicenseStatus.isLicensed())
                {
                    throw new Exception("Unlicensed");
                }
            }
            Class c = loadLicenseClass();
            Method m;
            Object o = c.newInstance();
            m = c.getMethod(formatPath(primaryKeyMethodBytes),
                    new Class[] {stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
            String s = (String) m.invoke(o, new Object[]{licenseId});

            String s2 = (String) c.getMethod(formatPath(productVersionMethodBytes),
                    new Class[] {stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass}).invoke(o, new Object[]{licenseId});

            try
            {
                m = c.getMethod(formatPath(chosenEditionMethodBytes),
                        new Class[] {stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass});
                scriptEdition = (String) m.invoke(o, new Object[]{licenseId});
            }
            catch (Exception e)
            {
                // A missing chosen-edition method gives "00", which parses to byte 0 at offset 33;
                // checkAuthorization reads a non-zero value there as a limited license.
                scriptEdition = "00";
            }

            // No primary key, or a version string not starting with "6", means the unlicensed
            // marker is written instead of productMarker.
            if (s == null || ! s2.startsWith("6"))
            {
                throw new SecurityException();
            }

            System.arraycopy(productMarker, 0, temp, 8, productMarker.length);
        }
        catch (Throwable t)
        {
            // Writes the decoded unlicensed marker into offsets 8 onward, as many bytes as the
            // scrambled array holds.
            System.arraycopy(new String(formatPath(unlicensedMarkerBytes)).getBytes(), 0, temp, 8, unlicensedMarkerBytes.length);
        }
        // set license ID
        System.arraycopy(licenseId.getBytes(), 0, temp, 8+9, 16);

        // set script edition info
        temp[8+9+16] = Byte.parseByte(scriptEdition);

        // number of visual descendants
        int descendantCount = countVisualDescendance();
        // The count is stored big-endian in bytes 34–37. checkAuthorization assembles the same
        // bytes into its local usageCount.
        temp[8+9+16+1+3] = (byte)(descendantCount & 0xFF);
        temp[8+9+16+1+2] = (byte)((descendantCount & 0xFF00) >> 8);
        temp[8+9+16+1+1] = (byte)((descendantCount & 0xFF0000) >> 16);
        temp[8+9+16+1+0] = (byte)((descendantCount & 0xFF000000) >> 24);
        // edition key
        temp[8+9+16+1+4] = (byte)editionKey;
        // licence usage count
        temp[8+9+16+1+4+4] = (byte)(licenseUsageCount & 0xFF);
        // licenseUsageCount is stored big-endian in bytes 39–42, which runtime checkAuthorization
        // loads back into licenseUsageCount.
        temp[8+9+16+1+4+3] = (byte)((licenseUsageCount & 0xFF00) >> 8);
        temp[8+9+16+1+4+2] = (byte)((licenseUsageCount & 0xFF0000) >> 16);
        temp[8+9+16+1+4+1] = (byte)((licenseUsageCount & 0xFF000000) >> 24);
        // mix the nibbles
        byte[] buf = new byte[temp.length];
        // Mixes the nibbles the same way as formatPath, so checkAuthorization can undo it by
        // applying the same mix.
        for (int i=0; i<temp.length; i++)
        {
            buf[i] = (byte) ((temp[i] & 0xF0) | (temp[temp.length - 1 - i] & 0x0F));
        }
        // Output is a comma list of signed byte values, wrapped as a byte array literal when
        // asByteCode is true. For example, bytes 0x01 and 0xF0 give "new byte[] {1,-16}".
        StringBuffer buffer = new StringBuffer((asByteCode) ? "new byte[] {" : ""); //$NON-NLS-1$
        for (int i=0; i<buf.length; i++)
        {
            buffer.append(Byte.toString((byte)(buf[i] & 0xFF)));
            if (i+1 < buf.length) buffer.append(","); //$NON-NLS-1$
        }
        buffer.append((asByteCode) ? "}" : ""); //$NON-NLS-1$
        return buffer.toString();
    }

    public final void setAuthorization(byte[] authorization)
    {
        // Only the first array is kept, as a copy; later calls are ignored.
        if (authorizationBytes != null) return;
        authorizationBytes = new byte[authorization.length];
        System.arraycopy(authorization, 0, authorizationBytes, 0, authorization.length);
    }

    /**
     * Returns 2 for a full authorization, 1 for a limited one that is still
     * valid, and 0 for an invalid one.
     */
    public final int checkAuthorization()
    {
        // Silent installs always count as fully authorized, so no dialog can appear.
        if (InstallerModeController.isSilent())
        {
            authorizationStatus = 2;
            return 2;
        }

        try
        {
            // undo the nibble mixing
            byte[] temp = new byte[authorizationBytes.length];
            // Undoes the nibble mixing written by generateAuthorization before any field is read.
            for (int i=0; i<authorizationBytes.length; i++)
            {
                temp[i] = (byte) ((authorizationBytes[i] & 0xF0) | (authorizationBytes[authorizationBytes.length - 1 - i] & 0x0F));
            }
            // get the license id from the authorization byte array
            byte[] licenseIdBytes = new byte[16];
            // Bytes 17–32 hold the license ID; a failed ID check makes the whole authorization
            // invalid.
            System.arraycopy(temp, 8+9, licenseIdBytes, 0, 16);
            if (!isValidLicenseId(new String(licenseIdBytes)))
            {
                authorizationStatus = 0;
                return 0;
            }

            boolean unlicensed = false;
            // check the product marker
            for (int i=0; i<productMarker.length; i++)
            {
                // Any byte of the marker that differs, or an unlicensed tool at design time, makes
                // the result a limited one.
                if (temp[8+i] != productMarker[i] || (Beans.isDesignTime() && !LicenseStatus.isLicensed()))
                {
                    unlicensed = true;
                    break;
                }
            }

            // The extended fields exist only in arrays longer than 34 bytes. Byte 38 holds the
            // edition key that built the project.
            if (temp.length > 34)
            {
                // check the edition limit
                if (EditionInfo.getEditionLimit((char)temp[38]) > EditionInfo.getCurrentEditionLimit())
                {
                    // If the building edition allows more than the current one, it strips pieces
                    // from all five action lists, working backward so removals don't shift
                    // unvisited indexes.
                    Vector[] arrayOfVectors = {
                        actions, preInstallActions, postInstallActions,
                        getPreUninstallActions(), getPostUninstallActions() };
                    for (int i=0; i<arrayOfVectors.length; i++)
                    {
                        recursivelyRemoveInstallActions(arrayOfVectors[i]);
                        for (int j=arrayOfVectors[i].size()-1; j>=0; j--)
                        {
                            InstallPiece piece = (InstallPiece) arrayOfVectors[i].elementAt(j);
                            // At edition limit 10, every piece is removed; otherwise only pieces
                            // without install permissions and ghost directories with no
                            // destination folder are removed.
                            if (EditionInfo.getCurrentEditionLimit() == 10 ||
                                    !piece.hasInstallPermissions() ||
                                    (piece instanceof GhostDirectory) &&
                                    ((GhostDirectory)piece).getDestinationFolder() == null
                                    )
                            {
                                // Pieces in a visual tree are detached with removeFromTrees;
                                // pieces with no visual parent are removed from the list directly.
                                if (piece.getVisualParent() != null)
                                {
                                    piece.removeFromTrees();
                                }
                                else
                                {
                                    arrayOfVectors[i].removeElementAt(j);
                                }
                            }
                        }
                    }
                    removeEmptyGhostDirectories(EditionInfo.getCurrentEditionLimit() == 10);

                    // At edition limit 10 the project is reset to one "Full Install" set holding
                    // one application bundle, one default billboard, default splash and panel
                    // images, and an empty classpath.
                    if (EditionInfo.getCurrentEditionLimit() == 10)
                    {
                        if (installSets != null && installSets.size() != 0)
                        {
                            for (int i=installSets.size()-1; i>=0; i--)
                            {
                                ((InstallPiece)installSets.elementAt(i)).removeFromTrees();
                            }
                            installSets = new Vector();
                        }
                        if (installBundles != null && installBundles.size() != 0)
                        {
                            for (int i=installBundles.size()-1; i>=0; i--)
                            {
                                ((InstallPiece)installBundles.elementAt(i)).removeFromTrees();
                            }
                            installBundles = new Vector();
                        }
                        InstallSet is = new InstallSet();
                        is.setPreferredLocalizationVariant("typical");
                        is.setDescription("This will install all the files for your application.");
                        is.setImagePath("com/zerog/ia/installer/images/");
                        is.setImageName("typical.png");
                        is.setInstallSetName("Full Install");
                        is.setShortName("Full");
                        addVisualChild(is);
                        addInstallChild(is);

                        InstallBundle ib = new InstallBundle();
                        ib.setPreferredLocalizationVariant("application");
                        ib.setBundleName(LocalizedStrings.getString("InstallBundle.application.bundleName"));
                        ib.setDescription(LocalizedStrings.getString("InstallBundle.application.description"));
                        addVisualChild(ib);
                        is.addInstallChild(ib);
                        if (billboards != null)
                        {
                            billboards.removeAllElements();
                        }
                        else
                        {
                            billboards = new Vector();
                        }
                        Billboard bb = new Billboard();
                        bb.setInstaller(this);
                        bb.setImagePath("com/zerog/ia/installer/images/");
                        bb.setImageName("billboard_default.png");
                        addVisualChild(bb);
                        // The new billboard is linked to the install parents formed by the bundles
                        // now in installBundles.
                        bb.recursivelyAddToInstallParents(installBundles.elements());

                        // reset the configuration
                        setUserSplashPath(getDefaultUserSplashPath());
                        setUserSplashName(getDefaultUserSplashName());
                        setPanelImagePath(defaultPanelImagePath);
                        setPanelImageName(defaultPanelImageName);
                        removeAllClasspathElements();
                        DialogFactory.createDialog(formatPath(editionLimitTitleBytes),
                                formatPath(editionResetMessageBytes)
                        ).show();
                    }
                    else
                    {
                        DialogFactory.createDialog(formatPath(editionLimitTitleBytes),
                                formatPath(editionExceededMessageBytes)
                        ).show();
                    }

                    // If the license ID in the authorization equals the decoded seed, the result
                    // is downgraded to limited.
                    if (getLicenseIDFromAuthorization().equals(formatPath(licenseSeedBytes)))
                    {
                        unlicensed = true;
                    }
                }

                // Bytes 34–37 are assembled into usageCount, the descendant count
                // generateAuthorization wrote there.
                int usageCount = ((temp[37] & 0xFF) << 0) +
                        ((temp[36] & 0xFF) << 8) +
                        ((temp[35] & 0xFF) << 16) +
                        ((temp[34] & 0xFF) << 24);

                // At runtime the usage count stored at build time replaces the static
                // licenseUsageCount; design-time counts are left alone.
                if (temp.length > 39 && !Beans.isDesignTime())
                {
                    licenseUsageCount = ((temp[42] & 0xFF) << 0) +
                            ((temp[41] & 0xFF) << 8) +
                            ((temp[40] & 0xFF) << 16) +
                            ((temp[39] & 0xFF) << 24);
                }
            }

            // a limited number of days
            if (temp[33] != 0)
            {
                // A non-zero byte 33 marks the authorization as limited; its value is the number
                // of days allowed.
                unlicensed = true;
            }

            if (unlicensed)
            {
                // the first 8 bytes hold the authorization time, most significant first
                authorizationDate = temp[0] & 0xFF;
                authorizationDate = (authorizationDate << 8) | (temp[1] & 0xFF);
                authorizationDate = (authorizationDate << 8) | (temp[2] & 0xFF);
                authorizationDate = (authorizationDate << 8) | (temp[3] & 0xFF);
                authorizationDate = (authorizationDate << 8) | (temp[4] & 0xFF);
                authorizationDate = (authorizationDate << 8) | (temp[5] & 0xFF);
                authorizationDate = (authorizationDate << 8) | (temp[6] & 0xFF);
                authorizationDate = (authorizationDate << 8) | (temp[7] & 0xFF);
                long currentTime = System.currentTimeMillis();
                // Valid from one day before the build time until N days after it, where N is byte
                // 33. For example, N = 3 gives a window of 259,200,000 ms. An edition limit of 10
                // or less always passes.
                if ((currentTime <= authorizationDate + 86400000L * temp[33] &&
                        currentTime >= authorizationDate - 86400000L) ||
                        EditionInfo.getCurrentEditionLimit() <= 10)
                {
                    authorizationStatus = 1;
                    return 1;
                }
                authorizationStatus = 0;
                return 0;
            }
            authorizationStatus = 2;
            return 2;
        }
        catch (Throwable t)
        {
            // something went wrong, invalid key
            authorizationStatus = 0;
            return 0;
        }
    }

    /**
     * Stores the merge path and prints it to stderr.
     */
    public void setMergePath(String mergePath)
    {
        System.err.println("Setting merge path to: " + mergePath);
        this.mergePath = mergePath;
    }

    public String getMergePath()
    {
        return mergePath;
    }

    /**
     * Walks lists depth-first from the end and removes descendants, but never the list's own
     * elements. At limit 10 all are removed; otherwise only pieces without install permissions.
     */
    public void recursivelyRemoveInstallActions(Vector v)
    {
        if (v != null)
        {
            for (int i=v.size()-1; i>=0; i--)
            {
                InstallPiece ip = (InstallPiece)v.elementAt(i);
                Vector ip_children = ip.getVisualChildrenVector();
                recursivelyRemoveInstallActions(ip_children);
                if (ip_children != null)
                {
                    for (int j=ip_children.size()-1; j>=0; j--)
                    {
                        InstallPiece ip2 = (InstallPiece)ip_children.elementAt(j);
                        if (EditionInfo.getCurrentEditionLimit() == 10 ||
                                !ip2.hasInstallPermissions())
                        {
                            ip2.removeFromTrees();
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * Undoes the nibble mixing and reads bytes 17–32. An ID that fails validation is returned with
     * the decoded invalid prefix in front.
     */
    public final String getLicenseIDFromAuthorization()
    {
        // undo the nibble mixing
        byte[] temp = new byte[authorizationBytes.length];
        for (int i=0; i<authorizationBytes.length; i++)
        {
            temp[i] = (byte) ((authorizationBytes[i] & 0xF0) | (authorizationBytes[authorizationBytes.length - 1 - i] & 0x0F));
        }
        // get the license id from the authorization byte array
        byte[] licenseIdBytes = new byte[16];
        System.arraycopy(temp, 8+9, licenseIdBytes, 0, 16);
        String licenseIdFromAuthorization = new String(licenseIdBytes);
        if (!isValidLicenseId(licenseIdFromAuthorization))
        {
            licenseIdFromAuthorization = new StringBuffer().append(formatPath(invalidLicenseIdPrefix)).append(licenseIdFromAuthorization).toString();
        }
        return licenseIdFromAuthorization;
    }

    /**
     * The authorization is checked once and cached. Status 0 shows the invalid dialog and exits
     * with 0; status 1 shows the demo message for the edition; status 2 shows nothing.
     */
    public final void authorizeGUIInstaller(Frame frame)
    {
        guiFrame = frame;
        if (authorizationStatus < 0)
        {
            authorizationStatus = checkAuthorization();
        }
        if (authorizationStatus == 0)
        {
            DialogFactory.createDialog(frame,
                    formatPath(licenseDialogTitleBytes),
                    formatPath(invalidAuthorizationMessageBytes)
            ).setVisible(true);

            // On Mac OS X with Java 1.3.0 only, it waits 5 seconds after the dialog before
            // exiting.
            if (Platform.isMacOSX)
            {
                String currentJavaVersion = Platform.javaVersion;

                if ("1.3.0".equals(currentJavaVersion))
                {
                    try
                    {
                        Thread.sleep(5000);
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
            // exit() only fires the exit event to registered listeners; it does not stop the JVM.
            exit(0);
        }
        else if (authorizationStatus == 1)
        {

            // Edition 'x' gets the alternate demo text; all other editions get the standard one.
            byte[] message = (editionKey == 'x') ? altDemoMessageBytes : demoMessageBytes;
            DialogFactory.createDialog(frame,
                    formatPath(licenseDialogTitleBytes),
                    formatPath(message)

            ).setVisible(true);
        }
    }

    /**
     * Console version of authorizeGUIInstaller: messages go to standard output, with a 5-second
     * pause before exiting on status 0 and 2.5 seconds after the demo text on status 1.
     */
    public final void authorizeConsoleInstaller()
    {
        if (authorizationStatus < 0)
        {
            authorizationStatus = checkAuthorization();
        }
        if (authorizationStatus == 0)
        {
            ConsoleIO.stdOut.println();
            ConsoleIO.stdOut.println(formatPath(invalidAuthorizationMessageBytes));
            try
            {
                Thread.sleep(5000);
            }
            catch (InterruptedException ie) { }
            exit(0);
        }
        else if (authorizationStatus == 1)
        {

            byte[] message = (editionKey == 'x') ? altDemoMessageBytes : demoMessageBytes;
            ConsoleIO.stdOut.println();
            ConsoleIO.stdOut.println(formatPath(message));
            ConsoleIO.stdOut.println();
            try
            {
                Thread.sleep(2500);
            }
            catch (InterruptedException ie) { }
        }
    }

    // ExternalPropertyLoader stuff
    public ExternalPropertyLoader getExternalPropertyLoader()
    {
        return externalPropertyLoader;
    }

    /**
     * Available only at design time; at runtime it prints a stack dump and returns null.
     */
    public Object getExternalPropertySaver()
    {
        if ( ! Beans.isDesignTime())
        {
            System.err.println("Please report the following to IA Engineering:");
            System.err.println("   This method should never be called at install-time (see ExternalPropertyLoader)");
            Thread.dumpStack();
            return null;
        }
        return externalPropertySaver;
    }

    /**
     * Only these properties are handled by the external property loader and saver.
     */
    public String[] getExternalizedProperties()
    {
        return new String[] { "rulesFailedMessage", "installLabels", "help", "installFrameConfigurator", "installerInfoData" };
    }

    public void setRPMSpec(RPMSpec aRPMSpec)
    {
        rpmSpec = aRPMSpec;
    }

    public RPMSpec getRPMSpec()
    {
        return rpmSpec;
    }

    /**
     * The action must be an RPMSpec, or the cast throws.
     */
    public void setRPMSpec(Action aAction)
    {
        setRPMSpec((RPMSpec)aAction);
    }

    /**
     * Re-links every pre- and post-install action to this installer, creating empty lists if
     * needed.
     */
    private void updatePreAndPostInstallActionsInstaller()
    {
        Enumeration elements = getPreInstallActions().elements();
        while (elements.hasMoreElements())
        {
            ((InstallPiece)(elements.nextElement())).setInstaller(this);
        }
        elements = getPostInstallActions().elements();
        while (elements.hasMoreElements())
        {
            ((InstallPiece)(elements.nextElement())).setInstaller(this);
        }
    }

    /**
     * The input language is always added if missing. For example, with inputLanguage "en" and no
     * locales set, it returns ["en"].
     */
    public Vector getLocalesToBuild()
    {
        if (localesToBuild == null)
        {
            localesToBuild = new Vector();
        }
        if (!localesToBuild.contains(getInputLanguage()))
        {
            localesToBuild.addElement(getInputLanguage());
        }
        return localesToBuild;
    }

    public void setLocalesToBuild(Vector v)
    {
        localesToBuild = v;
    }



    /**
     * Modes 1 and 2 show a dialog, and that path also logs status and fires exit(-1). Any other
     * mode only prints the message to the console.
     */
    public void checkInstallerRules()
    {
        if(!checkRules())
        {
            if (InstallerModeController.getUIMode() != 1 && InstallerModeController.getUIMode() != 2)
            {
                ConsoleIO.stdOut.println(getRulesFailedMessage());
            }
            else
            {
                showRulesFailedDialog();
            }
        }
    }

    /**
     * Reports the failure through the console or a dialog, logs a "Nothing was installed" status,
     * then fires exit(-1) to the listeners.
     */
    public void showRulesFailedDialog()
    {
        System.err.println("Showing rules failed dialog");
        if (InstallerModeController.getUIMode() != 1 && InstallerModeController.getUIMode() != 2)
        {
            ConsoleIO.stdOut.println(getRulesFailedMessage());
        }
        else
        {
            iStandardDialog isd = DialogFactory.createDialog(guiFrame, LocalizedStrings.getString("Installer.rulesFailedLabel"), getRulesFailedMessage(), "");
            isd.setAlertLevel(1);
            isd.setDefaultButtonLabel(LocalizedStrings.getString("FolderSelectDialog.okStr"));
            isd.setCancelButtonLabel(LocalizedStrings.getString("FolderSelectDialog.cancelStr"));
            isd.setVisible(true);
        }

        IAStatus status = new IAStatus("Installer:                " +
                VariableManager.getInstance().substitute("$PRODUCT_NAME$") );
        status.addMessage("Nothing was installed on this system"
                ,94
                ,getRulesFailedMessage());
        IAStatusLog.getInstance().addStatus(status);

        exit(-1);
    }

    /**
     * null, blank, and the old fixed English sentence are all replaced by the localized default,
     * so getRulesFailedMessage never returns them.
     */
    public void setRulesFailedMessage(String message)
    {
        // The old default message, null and empty string all map to the
        // localized default.
        if (message == null ||
                message.trim().equals("")  ||
                message.equals("The installer cannot run on your configuration. It will now quit.")
                )
        {
            message = LocalizedStrings.getString("Installer.rulesFailedMessage");
        }

        rulesFailedMessage = message;
    }

    public String getRulesFailedMessage()
    {
        return rulesFailedMessage;
    }

    /**
     * Keeps the default set if its rules pass; otherwise uses the first passing set, or set 0 if
     * none pass. Then it puts DoNotInstallRule on every other set.
     */
    public void checkRulesAndSetDefaultInstallSet()
    {
        boolean oneIsTrue = true;
        if ( ! checkInstallSetRules(getDefaultInstallSet()))
        {
            Enumeration elements = installSets.elements();
            oneIsTrue = false;
            while (elements.hasMoreElements())
            {
                InstallSet is = (InstallSet)elements.nextElement();
                if (checkInstallSetRules(is))
                {
                    setDefaultInstallSet(is);
                    oneIsTrue = true;
                    break;
                }
            }
            if ( ! oneIsTrue)
            {
                // Set to zeroith one.
                setDefaultInstallSet((InstallSet)installSets.elementAt(0));
            }
        }
        setDonotInstallRuleonIS();

    }

    /**
     * Returns false if any rule other than a DoNotInstallRule fails.
     */
    private boolean checkInstallSetRules(InstallSet is)
    {
        // Ignores DoNotInstallRule and null entries. It returns false at the first other rule that
        // fails, and true when there are no rules or all pass.
        boolean oneFailed = true;
        Enumeration elements = is.getRules();
        if (elements == null)
        {
            return true;
        }
        while (elements.hasMoreElements())
        {
            oneFailed = true;
            Rule rule = (Rule)elements.nextElement();
            if (rule != null &&
                    ! (rule instanceof DoNotInstallRule))
            {
                oneFailed = rule.checkSelf(null);
                if ( ! oneFailed)
                {
                    return oneFailed;
                }
            }
        }
        return oneFailed;
    }

    /**
     * Every set other than the default gets a DoNotInstallRule, and all such rules are removed
     * from the default.
     */
    public void setDonotInstallRuleonIS()
    {
        Enumeration e = installSets.elements();
        InstallSet dflt = getDefaultInstallSet();
        // Remove DoNotInstallRules on the default & add to all others
        while (e.hasMoreElements())
        {
            InstallPiece o = (InstallSet)e.nextElement();
            if ( ! o.equals(dflt))
            {
                o.addRule(new DoNotInstallRule());
            }
            else
            {
                removeDoNotInstallRules(o);
            }
        }
    }

    /**
     * Walks the rules backward so removing one doesn't skip the next; null pieces or rule lists
     * are ignored.
     */
    public void removeDoNotInstallRules(InstallPiece o)
    {

        if (o == null)
        {
            return;
        }
        Vector rulesVector = o.getRulesVector();
        if (rulesVector == null)
        {
            return ;
        }
        Object oo;
        DoNotInstallRule dNIRule;
        // Every DoNotInstallRule is removed, including several on the same piece.
        for (int l=rulesVector.size()-1; l >= 0; l--)
        {
            oo = rulesVector.elementAt(l);
            if (oo instanceof DoNotInstallRule)
            {
                dNIRule = (DoNotInstallRule)oo;
                o.removeRule(dNIRule);
            }
        }
    }


    /**
     * Skipped when the JRE is done or cannot be installed. It creates the destination directory,
     * logs a status entry, then runs the Windows or Unix JRE install wrapped in placeholder start
     * and end events.
     */
    public void installBundledJRE()
    {
        if (installedVMAlready || ! canInstallVM())
        {
            return;
        }
        // Create the destination path if it doesn't exist
        File dest = new PlatformFile(PlatformFile.canonicalPath(new PlatformFile(this.getBundledJREDestPathRoot())));
        String parent = dest.getParent();
        IAStatus status = new IAStatus("Install Directory:        " +
                PlatformFile.canonicalPath(dest) );
        // For a destination with no parent, the full path is used as the destination and the name
        // is left empty.
        status.setDestinationPath(parent == null ? PlatformFile.canonicalPath(dest) : parent);
        status.setDestinationName(parent == null ? "" : dest.getName());
        if (dest.exists())
        {
            status.addMessage("Directory already existed"
                    ,94);
        }
        else
        {
            try
            {
                Object result = null;

                // The owning install component comes from the uninstaller, else the first child of
                // the install-dir ghost directory, else the first rule-passing install component.
                InstallPiece ip = getUninstaller();
                if (ip == null)
                {
                    ip = getGhostDirectory(MagicFolder.get(155));
                    if (ip != null && ip.visualChildren != null && ip.visualChildren.size() > 0)
                    {
                        ip = (InstallPiece)ip.visualChildren.elementAt(0);
                    }
                }

                InstallComponent ic;
                if (ip != null)
                {
                    ic = ip.getInstallComponent();
                }
                else
                {
                    ic = (InstallComponent)getInstallComponents().nextElement();
                }

                // Creates the destination as a tracked directory; its removal on uninstall follows
                // getUninstallJRE.
                InstallFileUtil.createDirectory(dest, ic, true, false, true,
                        getUninstallJRE(), false, -1L);

                // If the directory still doesn't exist after creation, a level-97 message is
                // added; the JRE install still goes on.
                if (!dest.exists())
                {
                    System.err.println("Installer: Failed to create path for VM.");
                    System.err.println("This could cause installation to fail on some platforms.");
                    status.addMessage("Unable to create directory hierarchy for Java VM installation"
                            ,97);
                }
            }
            catch (Exception ex)
            {
                status.addMessage(ex.toString(), 97, "Unable to create directory hierarchy for Java VM installation");
                ex.printStackTrace();
            }
        }
        IAStatusLog.getInstance().addStatus(status);

        try
        {
            // Short pause and yield before the platform-specific copy starts.
            Thread.sleep(250);

            Thread.yield();
        }
        catch (Exception ex)
        {
        }

        if (Platform.isWindows)
        {
            if (fakeJrePiece != null)
            {
                fakeJrePiece.processEvent(new ObjectEvent(fakeJrePiece));
            }
            installWindowsJRE();
            if (fakeJrePiece != null)
            {
                fakeJrePiece.processEvent(new EndEvent(fakeJrePiece));
            }
        }
        else if (Platform.isUnix)
        {
            if (fakeJrePiece != null)
            {
                fakeJrePiece.processEvent(new ObjectEvent(fakeJrePiece));
            }
            installUnixJRE();
            if (fakeJrePiece != null)
            {
                fakeJrePiece.processEvent(new EndEvent(fakeJrePiece));
            }
        }
    }

    /**
     * Synchronized so that concurrent callers can't both extract. A JVM already set with setVm
     * means there is nothing to do.
     */
    public synchronized  void installUnixJRE()
    {
        if (getVm() != null)
        {
            return;
        }
        String shFileSeparator = System.getProperty("file.separator");
        File vmTar =
                new PlatformFile(PlatformFile.canonicalPath(new PlatformFile(this.getUnixJRETarSourcePath())));
        File vmRoot =
                new PlatformFile(PlatformFile.canonicalPath(new PlatformFile(this.getBundledJRESourcePathRoot())));
        File vmDest =
                new PlatformFile(PlatformFile.canonicalPath(new PlatformFile(this.getBundledJREDestPathRoot())));

        System.err.println("installUnixJRE:  the source VM tar: " +
                PlatformFile.canonicalPath(vmTar));
        System.err.println("    exists = " + vmTar.exists());
        System.err.println("installUnixJRE:  the source VMRoot: " +
                PlatformFile.canonicalPath(vmRoot));
        System.err.println("    exists = " + vmRoot.exists());
        System.err.println("installUnixJRE:  the dest VMRoot: " +
                PlatformFile.canonicalPath(vmDest));
        System.err.println("    exists = " + vmDest.exists());

        IAStatus status = new IAStatus("Install JRE:              " +
                vmDest.getParent() + File.separator + vmDest.getName());

        status.setDestinationPath(vmDest.getParent());
        status.setDestinationName(vmDest.getName());

        // The status is built first, but on this early return it is never logged.
        if (installedVMAlready)
        {
            return;
        }

        installedVMAlready = true;

        String dest = vmDest.getParent() + File.separator + vmDest.getName();
        System.err.println("#\n# INSTALLING VM: " + dest + "\n#");
        String[] otherCmd;

        // The destination is created with mkdir, which makes only the last path level.
        if (! vmDest.exists())
        {
            if (! vmDest.mkdir())
            {
                System.err.println("Unable to create the JRE to the destination directory");
                status.addMessage("Unable to create the JRE to the destination directory",97);
            }
        }

        // A vm.tar in the resource directory is preferred; an unpacked jre directory is the
        // fallback.
        if (vmTar.exists() && vmDest.exists())
        {

            System.err.println("\ninstallUnixJRE: Using new TAR technique...");

            Object scriptFileResult = null;

            File jreCommandFile = null;
            try
            {
                // The extraction commands are written to a temporary .sh script in the session
                // temp dir and run with /bin/sh.
                jreCommandFile = ZeroGTempDir.getSessionTempDir().createTempFileWithExt(
                        "ia_jre_script_", "sh");
            }
            catch (Exception ex)
            {
                System.err.println("Error Copying the JRE to the destination directory -- unable to write script.");
                ex.printStackTrace();
                jreCommandFile = null;
            }

            if (jreCommandFile != null)
            {
                // The tar is assumed to contain a top-level "jre" folder. For example, with
                // destination /opt/app/java, /opt/app/jre differs from it, so extraction goes to a
                // temp folder and the contents are moved.
                String installToPath = Platform.resolvePath(vmDest.getParent() + shFileSeparator);
                // Extract elsewhere first unless the destination is <parent>/jre
                boolean extractFirstWorkaroundRequired =
                        ! Platform.normalizePath(PlatformFile.canonicalPath(new PlatformFile(installToPath, "jre")))
                                .equals(PlatformFile.canonicalPath(vmDest));
                // The temporary extraction folder is created under the destination's parent, so
                // the mv stays on the same file system.
                File extractToFile =  extractFirstWorkaroundRequired ?
                        new ZeroGTempDir(installToPath).createFreeTempFile("ia_jre_extraction_dir_") :
                        new File(installToPath);
                if ( ! extractToFile.exists() && ! extractToFile.mkdir())
                {
                    status.addMessage("Error Copying the JRE to the destination directory",97);
                    System.err.println("Error Copying the JRE to the destination directory -- unable to create temp directory.");
                }
                else
                {
                    System.err.println("Destination path for tar extraction (sans 'jre') =\n    " + extractToFile);
                    File extractedJre = new PlatformFile(extractToFile, "jre");
                    String extractedJreDirPath = Platform.normalizePath(PlatformFile.canonicalPath(extractedJre));
                    String moveCommand = "";
                    if (extractFirstWorkaroundRequired)
                    {
                        // The extracted jre's contents are moved into the destination with mv -f.
                        moveCommand = "mv -f '" + escapeSingleQuotes(extractedJreDirPath) + "/'* '" +
                                escapeSingleQuotes(PlatformFile.canonicalPath(vmDest)) + "'\n";
                    }
                    StringBuffer tarCommandScript = new StringBuffer();
                    tarCommandScript.append("#!/bin/sh\n");
                    tarCommandScript.append("echo \"InstallUnixJRE Script begun...\"\n");
                    // Every path is single-quoted with embedded quotes escaped, so spaces and
                    // quotes in paths reach the shell unchanged.
                    tarCommandScript.append("cd '" + escapeSingleQuotes(String.valueOf(extractToFile)) + "'\n");
                    tarCommandScript.append("tar xf '" + escapeSingleQuotes(PlatformFile.canonicalPath(vmTar)) + "'\n");
                    tarCommandScript.append(moveCommand);
                    tarCommandScript.append("echo \"...InstallUnixJRE Script complete.\"\n");
                    tarCommandScript.append("##### SCRIPT END ############");

                    try
                    {
                        // Write out the entire string
                        String tarCommandScriptString = tarCommandScript.toString();
                        new ASCIIFileManipulator().writeFile(null,
                                PlatformFile.canonicalPath(jreCommandFile),
                                tarCommandScriptString, null, false, null, false);

                        System.err.println("\ninstallUnixJRE: install shell script:\n"
                                + tarCommandScriptString + "\n");

                        otherCmd = new String[]{
                                "/bin/sh",
                                PlatformFile.canonicalPath(jreCommandFile)};

                        // The script is run through Platform.runCommand with "iJRE: " as the
                        // output prefix.
                        Platform.runCommand(otherCmd, true, "iJRE: ", true, false);
                        try
                        {
                            Thread.sleep(500);
                        }
                        catch (Exception ex)
                        {
                        }
                        // Only the now-empty jre folder and temp folder are deleted; File.delete
                        // fails on a folder that isn't empty, which is only logged.
                        if (extractFirstWorkaroundRequired)
                        {
                            if ( ! extractedJre.delete())
                            {
                                System.err.println("InstallUnixJRE: unable to delete JRE extraction directory");
                            }
                            if ( ! extractToFile.delete())
                            {
                                System.err.println("InstallUnixJRE: unable to delete temporary extraction directory");
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        status.addMessage("Error Copying the JRE to the destination directory",97);
                        System.err.println("Error Copying the JRE to the destination directory -- unable to write script.");
                        ex.printStackTrace();
                    }
                }
            }
            else
            {
                status.addMessage("Error Copying the JRE to the destination directory",97);
            }
        }
        else if (vmRoot.exists() && vmDest.exists())
        {
            String cpFlag;
            // The cp flags differ by platform: Linux adds -d to the recursive copy with forced
            // overwrite and preserved attributes.
            if (Platform.isLinux)
            {
                cpFlag = "-fRpd";
            }
            else
            {
                cpFlag = "-fRp";
            }

            String[] fileList = vmRoot.list();
            if (fileList != null)
            {
                System.err.println("Installer: The files to copy are: ");
                String files = "";
                // Each source file name is wrapped in double quotes and joined into one string,
                // passed to cp as a single argument.
                String path = "\"" + vmRoot.getPath() + File.separator;
                for (int l=0; l < fileList.length; l++)
                {
                    files += path + fileList[l] + "\" ";
                }
                otherCmd = new String[]{
                        "cp",
                        cpFlag,
                        files,
                        vmDest.getPath()};
                Platform.runCommand(otherCmd, true, "cp (VM): ", true, false);
            }
            else
            {
                status.addMessage("Error Copying the JRE to the destination directory",97);
                System.err.println("Error Copying the JRE to the destination directory -- no files found.");
            }
            // After copying, every file in the destination is made executable for all users,
            // recursively.
            otherCmd = new String[]{
                    "chmod",
                    "-Rf",
                    "a+x",
                    vmDest.getPath()};
            Platform.runCommand(otherCmd, true, "chmod: ", true, false);
        }
        else
        {
            // A status message is added only when neither the tar nor the unpacked JRE exists; a
            // missing destination alone adds none here.
            if ((vmRoot.exists() == false) && (vmTar.exists() == false))
            {
                status.addMessage("JRE Source does not exist",97);
            }
        }
        // The vm.tar is deleted on every path that reaches this point, whether or not it was used,
        // to reclaim disk space.
        vmTar.delete(); // trash the vm tar to reclaim the disk space
        IAStatusLog.getInstance().addStatus(status);
    }

    /**
     * Escapes single quotes for use inside a single-quoted shell string.
     */
    private static String escapeSingleQuotes(String s)
    {
        // Standard shell quoting: each ' becomes '\'' inside a single-quoted string. For example,
        // it's becomes it'\''s. A null input gives "null".
        return String.valueOf(s).replace("'", "'\\''");
    }


    /**
     * Copies the unpacked JRE directory to the destination, then copies msvcrt.dll into the
     * Windows system folder if it is missing. Nothing happens if a JVM was already set with setVm.
     */
    public void installWindowsJRE()
    {
        if (getVm() != null)
        {
            return;
        }

        String shFileSeparator = System.getProperty("file.separator");
        File vmRoot = new PlatformFile(this.getBundledJRESourcePathRoot());
        File vmDest = new PlatformFile(this.getBundledJREDestPathRoot());

        IAStatus status = new IAStatus("Install JRE:              " +
                vmDest.getParent() + File.separator + vmDest.getName());

        status.setDestinationPath(vmDest.getParent());
        status.setDestinationName(vmDest.getName());

        // Remembers whether an earlier call already installed the JRE, so a repeat call adds no
        // second status entry.
        boolean vmInstalledBefore = installedVMAlready;
        if (installedVMAlready || !vmRoot.exists())
        {
            if (!vmRoot.exists())
            {
                status.addMessage("JRE Source does not exist",97);
            }
          }
        else
        {
            installedVMAlready = true;

            String dest = vmDest.getParent() + File.separator + vmDest.getName();
            System.err.println("#\n# INSTALLING VM: " + dest + "\n#");
            try
            {
                CopyProgress lbc = new CopyProgress("", 1);
                CopyDirectory.copyDirectory(vmRoot, vmDest.getPath(), true, false, lbc, true);
            }
            catch (Exception ex)
            {
                status.addMessage("Error Copying the JRE to the destination directory", 97,ex.toString());
                ex.printStackTrace();
            }

            // Copy msvcrt.dll to System32, or System on Windows 95/98
            String destDll = "";
            // Windows 95 and 98 use the System folder; all other Windows versions use System32,
            // under the path of magic folder 255.
            if (System.getProperty("os.name").equals("Windows 95") ||
                    System.getProperty("os.name").equals("Windows 98"))
            {
                destDll = "System";
            }
            else
            {
                destDll = "System32";
            }
            File dllDest = new File(MagicFolder.get(255).getPath() + "\\" + destDll + "\\msvcrt.dll");

            // The DLL is copied only if it is missing, from the Windows folder next to the common
            // directory; copy errors are ignored.
            if (dllDest.exists() == false)
            {
                try
                {
                    CopyFile.copy(
                            new File(getCommonDirectory().getPath() + shFileSeparator + "..\\Windows\\msvcrt.dll"),
                            dllDest
                    );
                }
                catch (Exception ex)
                {
                }
            }
        }
        if (!vmInstalledBefore)
        {
            IAStatusLog.getInstance().addStatus(status);
        }
    }

    /**
     * Builds <common dir>/../<lax.resource.dir>/resource and canonicalizes it. getCommonDirectory
     * must find a match, or getPath fails.
     */
    public String getInstallerPlatformResourcePath()
    {
        Object result = null;
        String commonDirectoryPath = getCommonDirectory().getPath();
        String installerPlatformResourceDirectory =
                System.getProperty("lax.resource.dir");


        String tempPath = commonDirectoryPath + File.separator + ".." + File.separator +
                installerPlatformResourceDirectory + File.separator + "resource" ;

        if (tempPath != null)
        {
            tempPath = PlatformFile.canonicalPath(new File(tempPath));
        }

        return tempPath;
    }

    /**
     * For a bundled install, returns the vm.tar path in the platform resource directory; returns
     * null once a JVM is set.
     */
    public String getUnixJRETarSourcePath()
    {
        String path = null;
        if (getVm() == null)
        {
            path = new String(getInstallerPlatformResourcePath() + File.separator + "vm.tar");
        }
        return path;
    }

    public String getBundledJRESourcePathRoot()
    {
        String root = null;
        if (getVm() == null)
        {
            root = new String(this.getInstallerPlatformResourcePath() + File.separator
                    + "jre");
        }
        return root;
    }

    /**
     * At runtime the variables are substituted and the path resolved; at design time the form with
     * variables is returned.
     */
    public String getBundledJREDestPathRoot()
    {
        String jreDestPathRootWithVariables = getBundledJREDestPathRootWithVariables();
        String value = jreDestPathRootWithVariables;
        if (jreDestPathRootWithVariables != null && !Beans.isDesignTime())
        {
            value = variableManager.substitute(jreDestPathRootWithVariables);
            value = Platform.resolvePath(value);
        }
        return value;
    }

    /**
     * For example, with the default folder and name this is the install folder's variable name
     * followed by "$/$jre"; null once a JVM is set.
     */
    public String getBundledJREDestPathRootWithVariables()
    {
        String root = null;
        if (getVm() == null)
        {
            root = MagicFolder.get(getJREInstallDirectory()).getVariableName() + "$/$" + getJREDirectoryName();
        }
        return root;
    }

    /**
     * The java executable comes from a lax property, or bin\java.exe or bin/java by default. With
     * folder 155 the result is relative, for example jre/bin/java; otherwise the folder path is
     * prefixed.
     */
    public String getBundledJREDestPath()
    {
        String exePath = null;
        String path = null;
        if (getVm() == null)
        {
            if (Platform.isWindows)
            {
                exePath = System.getProperty(
                        LAX_ROOT +
                        "installer.win32.internal.property.0");
                if (exePath == null)
                {
                    exePath = new String("bin\\java.exe");
                }
            }
            else if (Platform.isUnix)
            {
                exePath = System.getProperty(
                        LAX_ROOT +
                        "installer.unix.internal.property.0");
                if (exePath == null)
                {
                    exePath = new String("bin/java");
                }
            }
            String directory;
            if (getJREInstallDirectory() == 155)
            {
                directory = "";
            }
            else
            {
                directory = MagicFolder.get(getJREInstallDirectory()).toString();
                if (!directory.endsWith(System.getProperty("file.separator")))
                {
                    directory += System.getProperty("file.separator");
                }
            }
            path =
                    new String(directory + getJREDirectoryName() + System.getProperty("file.separator") + exePath);
        }
        return path;
    }

    /**
     * Design-time only. It loads the class whose scrambled name is decoded from
     * licenseClassNameBytes, using a class loader rooted at the "info" folder of the tool's
     * install directory.
     */
    private static Class loadLicenseClass() throws
            MalformedURLException,
            ClassNotFoundException
    {
        if ( ! Beans.isDesignTime())
        {
            throw new ClassNotFoundException("Design Time only call:");
        }
        File file = new File(Platform.getInstallDirectory().getAbsolutePath() +
                System.getProperty("file.separator") +
                "info");
        URL url = file.toURL();
        URL[] urls = {url};
        Class c = new URLClassLoader(urls).loadClass(formatPath(licenseClassNameBytes));
        return c;
    }


  /**
   * True only when a source root exists, the policy isn't never-install, and the unpacked jre
   * folder exists on disk. Any exception counts as false.
   */
  public boolean canInstallVM()
  {
    try {
      String sourcePath = getBundledJRESourcePathRoot();
      if (sourcePath == null) return false;
      if (getBundledJREInstall() == neverInstallJRE) return false;
      return (new File(sourcePath)).exists();
    }
    catch (Exception ex) {
      return false;
    }
  }

  /**
   * Cached after the first call; 0 when the JRE cannot be installed, otherwise the size of the
   * source jre folder.
   */
  public long vmSize()
  {
    if (vmSizeCache != -1L) return vmSizeCache;

    if (! canInstallVM())
    {
      vmSizeCache=0L;
      return 0L;
    }
    else
    {
      long l = Platform.getDirectorySize(getBundledJRESourcePathRoot());
      vmSizeCache=l;
      return l;
    }
  }

    public int getBundledJREInstall()
    {
        return installBundledJREStatus;
    }

    public void setBundledJREInstall(int b)
    {
        installBundledJREStatus = b;
    }

    public int getJREInstallDirectory()
    {
        return jreInstallDirectory;
    }

    public void setJREInstallDirectory(int choice)
    {
        jreInstallDirectory = choice;
    }

    public String getJREDirectoryName()
    {
        return jreDirectoryName;
    }

    public void setJREDirectoryName(String name)
    {
        jreDirectoryName  = name;
    }

    public boolean getUninstallJRE()
    {
        return uninstallJRE;
    }

    public void setUninstallJRE(boolean uninstall)
    {
        uninstallJRE = uninstall;
    }

    public Properties getBuildSettings()
    {
        return buildSettings;
    }

    public void setBuildSettings(Properties properties)
    {
        // At design time the existing BuildSettings object takes the new properties through its
        // setProperties, so the same object stays in place. Otherwise the field is replaced.
        if ( Beans.isDesignTime() && buildSettings != null)
        {
            try
            {
                Class buildSettingsClass = Class.forName("com.zerog.ia.designer.build.BuildSettings");
                Method m = buildSettingsClass.getMethod("setProperties", new Class[] { propertiesClass == null ? (propertiesClass = class$("java.util.Properties")) : propertiesClass });
                m.invoke(buildSettings, new Object[] { properties });
            }
            catch (Throwable t)
            {
                System.err.println("Unable to populate the BuildSettings design time object");
                t.printStackTrace();
            }
        }
        else
        {
            buildSettings = properties;
        }
    }


    /**
     * The raw path is converted by the design-time getVMPackPath before it is stored; at runtime
     * "" is stored.
     */
    public void setPathToWin32VMPack(String b)
    {
        buildSettings.put("com.zerog.ia.build.vmpack.windows.path", getVMPackPath(b));
    }

    public void setPathToBundledWin32VM(String b)
    {
    }

    public void setDefaultWin32VM(String b)
    {
    }

    public void setPathToSolarisVMPack(String b)
    {
        buildSettings.put("com.zerog.ia.build.vmpack.solaris.path", getVMPackPath(b));
    }

    public void setPathToBundledSolarisVM(String b)
    {
    }

    public void setDefaultSolarisVM(String b)
    {
    }

    public void setPathToLinuxVMPack(String b)
    {
        buildSettings.put("com.zerog.ia.build.vmpack.linux.path", getVMPackPath(b));
    }

    public void setPathToBundledLinuxVM(String b)
    {
    }

    public void setDefaultLinuxVM(String b)
    {
    }
    public void setPathToMacVMPack(String b)
    {
        buildSettings.put("com.zerog.ia.build.vmpack.macos9.path", getVMPackPath(b));
    }

    public void setPathToBundledMacVM(String b)
    {
    }

    public void setDefaultMacVM(String b)
    {
    }

    /**
     * Calls the cached static BuildSettings method; with no method, or on failure, it returns "".
     */
    private String getVMPackPath(String input)
    {
        String output = "";
        if (vmPackPathMethod != null)
        {
            try
            {
                output = (String)vmPackPathMethod.invoke(null, new Object[] { input });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                output = "";
            }
        }
        return output;
    }

    public void setWantSolarisVM(boolean w)
    {
    }

    public void setWantMacOSVM(boolean w)
    {
    }

    public void setWantWindowsVM(boolean w)
    {
    }

    public Vector getAdvertisedVariables()
    {
        return advertisedVariables;
    }

    public void setAdvertisedVariables(Vector advertisedVaraibles)
    {
        this.advertisedVariables = advertisedVaraibles;
    }

    public boolean getIsMergeModule()
    {
        return isMergeModule;
    }

    public void setIsMergeModule(boolean isMergeModule)
    {
        this.isMergeModule = isMergeModule;
    }

    // listener/event stuff goes here for now...
    public void exit(int exitVal)
    {
        // Fires an InstallerStatusEvent with the exit value and the Windows reboot flag to every
        // registered listener.
        fireExitEvent(new InstallerStatusEvent(this, exitVal, getShouldRebootOnWindows()));
    }

    public boolean getShouldRebootOnWindows()
    {
        return shouldRebootOnWindows;
    }

    public void setShouldRebootOnWindows(boolean reboot)
    {
        shouldRebootOnWindows = reboot;
    }

    private transient Vector installListeners;

    public synchronized void addInstallListener(InstallStatusListener listener)
    {
        // Copy on write: a new vector is built for each change, so fireExitEvent can loop over a
        // snapshot without holding the lock.
        Vector temp = (installListeners == null) ? new Vector(2) : (Vector)installListeners.clone();
        if (!temp.contains(listener))
        {
            temp.addElement(listener);
            installListeners = temp;
        }
    }

    /**
     * Also copy on write; listeners that are not registered are ignored.
     */
    public synchronized void removeInstallListener(InstallStatusListener listener)
    {
        if (installListeners != null && installListeners.contains(listener))
        {
            Vector temp = (Vector)installListeners.clone();
            temp.removeElement(listener);
            installListeners = temp;
        }
    }

    private void fireExitEvent(InstallerStatusEvent event)
    {
        if (installListeners != null)
        {
            // Takes the current vector reference once, so listeners added or removed during the
            // loop don't affect this firing.
            Vector listeners = installListeners;
            int size = listeners.size();
            for (int i = 0; i < size; i++)
            {
                ((InstallStatusListener)listeners.elementAt(i)).handleInstallEvent(event);
            }
        }
    }


    /**
     * Silent mode always selects complete uninstall and loads the product's uninstall tree.
     */
    private void initializeSilentUninstall()
    {
        // silent mode defaults to complete uninstallation
        if (InstallerModeController.isSilent())
        {
            variableManager.setVariable("FEATURE_UNINSTALL",
                    "COMPLETE");
            addUninstallFeatures();
        }
    }

    /**
     * Loads the uninstall tree for the product ID and name in the uninstaller's descriptor list,
     * reading from the registry.
     */
    private void addUninstallFeatures()
    {
        Object result = null;
        RegistryFacade registryCache = RegistryFacade.getInstance();
        UUID parentUUID = Uninstaller.getInstance().getUninstallDescriptorList().productId;
        String rootRegistryKey =
                Uninstaller.getInstance().getUninstallDescriptorList().productName;
        new UninstallTreeModel(registryCache, parentUUID, rootRegistryKey, true).load();
    }

    public boolean getUninstallsAll()
    {
        return uninstallsAll;
    }

    /**
     * Complete mode also loads the uninstall tree; selected mode only sets the FEATURE_UNINSTALL
     * variable.
     */
    public void setUninstallsAll(boolean all)
    {
        uninstallsAll = all;
        if (uninstallsAll)
        {
            variableManager.setVariable("FEATURE_UNINSTALL",
                    "COMPLETE");
            addUninstallFeatures();
        }
        else
        {
            variableManager.setVariable("FEATURE_UNINSTALL",
                    "SELECTED");
        }
    }

    private boolean neverReboots = false;

    /**
     * The flag is also copied into FileStreamFactory's locked field.
     */
    public void setNeverReboots(boolean x)
    {
        neverReboots = x;
        FileStreamFactory.getInstance().locked = x;
    }

    public boolean getNeverReboots()
    {
        return neverReboots;
    }

    private Medias suggestedMedias = new Medias();

    public Medias getSuggestedMedias()
    {
        return suggestedMedias;
    }

    /**
     * With no media defined, a single "Disk1" of 681,574,400 bytes (650 × 1,048,576) is added and
     * kept.
     */
    public Medias getSuggestedMediasWithDefault()
    {
        if (suggestedMedias.getCount() == 0)
        {
            suggestedMedias.addMedia(new Media("Disk1", 681574400L));
        }
        return getSuggestedMedias();
    }

    public void setSuggestedMedias(Medias media)
    {
        suggestedMedias = media;
    }

    /**
     * On Windows, if an uninstaller is present, asks for the product's
     * temporary directory to be cleaned up.
     */
    public void maybeInformUninstallerOfNeedToRestart()
    {
        // Acts only on Windows with an uninstaller present; the cleanup uses the product ID as the
        // key.
        if (getUninstaller() != null)
        {
            if (Platform.isWindows)
            {
                ZeroGRebootRegistry.getInstance().cleanupTempDir(
                        getInstallerInfoData().getProductID().toString());
            }
        }
    }

    public void setHelp(Help value)
    {
        help=value;
    }

    public Help getHelp()
    {
        return help;
    }

    public void setUseInstallerHelp(boolean value)
    {
        useInstallerHelp=value;
    }

    public boolean getUseInstallerHelp()
    {
        // Returns true only if set and the current edition supports the edition20Mask flag.
        return (useInstallerHelp &&
                EditionFlags.isFlagSupported(EditionFlags.edition20Mask));
    }

    public void setContextualHelp(boolean value)
    {
        contextualHelp=value;
    }

    public boolean getContextualHelp()
    {
        return contextualHelp;
    }

  private int defaultTargetCheckKind = 1;
  public void setDefaultTargetCheckKind(int value)
  {
      defaultTargetCheckKind = value;
  }
  public int getDefaultTargetCheckKind()
  {
      return defaultTargetCheckKind;
  }

  public void setSourceScriptVersion(int major, int minor, int revision)
  {
      sourceScriptVersionMajor    = major;
      sourceScriptVersionMinor    = minor;
      sourceScriptVersionRevision = revision;
  }

  public int getSourceScriptVersionMajor()
  {
      return sourceScriptVersionMajor;
  }

  public int getSourceScriptVersionMinor()
  {
      return sourceScriptVersionMinor;
  }

  public int getSourceScriptVersionRevision()
  {
      return sourceScriptVersionRevision;
  }

    /**
     * When true, rule filtering and the splash size lookup are skipped, and getCustomInstallSet
     * may return before copying bundles.
     */
    private boolean preSerializedForUninstaller=false;
    public void setIsPreSerializedInstallerForUninstaller(boolean b)
    {
        preSerializedForUninstaller = b;
    }

    public void setPreUninstallActions(Vector value)
    {
        preUninstallActions = value;
    }

    public Vector getPreUninstallActions()
    {
        return preUninstallActions;
    }

    public void setPostUninstallActions(Vector value)
    {
        postUninstallActions  = value;
    }

    public Vector getPostUninstallActions()
    {
        return postUninstallActions;
    }

    public String getDefaultUninstallerDirectoryName()
    {
        // The name contains $PRODUCT_NAME$ for later substitution.
        String DEFAULT_UNINSTALLER_DIRECTORY = "Uninstall_$PRODUCT_NAME$";
        return DEFAULT_UNINSTALLER_DIRECTORY;
    }

    public boolean hasUninstaller()
    {
        return (getUninstaller() != null);
    }

    /** The class reference for <code>com.zerog.ia.installer.Installer</code>. */
    public static Class installerClass;
    /** The class reference for <code>java.io.File</code>. */
    public static Class fileClass;
    /** The class reference for <code>java.lang.String</code>. */
    public static Class stringClass;
    /** The class reference for <code>com.zerog.ia.installer.Rule</code>. */
    public static Class ruleClass;
    /** The class reference for <code>com.zerog.ia.installer.InstallSet</code>. */
    public static Class installSetClass;
    /** The class reference for <code>com.zerog.ia.installer.InstallBundle</code>. */
    public static Class installBundleClass;
    /** The class reference for <code>java.beans.PropertyChangeEvent</code>. */
    public static Class propertyChangeEventClass;
    /** The class reference for <code>com.zerog.resources.ZGBuildOutputStream</code>. */
    public static Class buildOutputStreamClass;
    /** The class reference for <code>java.util.Hashtable</code>. */
    public static Class hashtableClass;
    /** The class reference for <code>com.zerog.util.zip.ZipCreator</code>. */
    public static Class zipCreatorClass;
    /** The class reference for <code>java.util.Properties</code>. */
    public static Class propertiesClass;

    /** Returns the appropriate <code>Class</code> object. */
    public static Class class$(String name) {
        // Helper behind the cached Class fields above. A missing class becomes a
        // NoClassDefFoundError with the same message.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



    //===============
    // INNER CLASS FakeInstallPiece
    private class FakeInstallPiece extends InstallPiece
    {
        /**
         * The label shown for the placeholder JRE install piece; null is shown as "".
         */
        private String label = null;
        public FakeInstallPiece(String label)
        {
            super();
            this.label = label;
        }

        public String getVisualNameSelf()
        {
            return label != null ? label : "";
        }
    }
    // END OF INNER CLASS FakeInstallPiece
    //===============
}
