package unnamed;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class Platform {

    /**
     * These four constants must stay declared above isWindows, isMacintosh, isUnixLike and
     * current. Those fields run detectPlatform during class init, and it returns these constants,
     * which would still be null if declared later.
     */
    public static final Platform windows = new Platform("Windows Platform", "Win");

    public static final Platform macintosh = new Platform("Macintosh Platform", "Mac");

    public static final Platform unix = new Platform("Unix Platform", "Unix");

    public static final Platform unknown = new Platform("Unknown Platform", "Unknown");

    public static final boolean isWindows = windows.isCurrent();

    public static final boolean isMacintosh = macintosh.isCurrent();

    /**
     * Macintosh also counts as Unix-like.
     */
    public static final boolean isUnixLike = (unix.isCurrent() || macintosh.isCurrent());

    public static final Platform current = detectPlatform();

    /**
     * Every platform the installer knows, for callers that list or match them by name.
     */
    public static final Platform[] allPlatforms = {windows, macintosh, unix};

    // ---- The machine this runs on: read once from os.name, os.version and os.arch. ----

    private static final String osName = System.getProperty("os.name", "");

    private static final String osNameLower = osName.toLowerCase(Locale.ENGLISH);

    private static final String osVersion = System.getProperty("os.version", "");

    private static final String osArch = System.getProperty("os.arch", "");

    private static final OperatingSystem currentOs = OperatingSystem.getCurrent();

    public static final boolean isMacOSX = currentOs == OperatingSystem.MACOS_X
            || osNameLower.startsWith("mac os x") || osNameLower.startsWith("macos");

    /**
     * Classic Mac OS only (colon-separated paths); Mac OS X is isMacOSX.
     */
    public static final boolean isMacClassic = currentOs == OperatingSystem.MACOS_CLASSIC && !isMacOSX;

    public static final boolean isWindowsNT = osNameLower.equals("windows nt");

    public static final boolean isWindows2000 = currentOs == OperatingSystem.WINDOWS_2000;

    public static final boolean isWin95 = currentOs == OperatingSystem.WINDOWS_95;

    public static final boolean isWin98 = currentOs == OperatingSystem.WINDOWS_98;

    /**
     * Windows 95, 98 and ME: no Unicode file API of their own.
     */
    public static final boolean isWin9x = isWin95 || isWin98 || currentOs == OperatingSystem.WINDOWS_ME;

    public static final boolean isOs2 = osNameLower.startsWith("os/2");

    /**
     * EPOC (Psion, Symbian), whose old VM mixes path separators.
     */
    public static final boolean isEpoc = osNameLower.startsWith("epoc");

    public static final boolean isSolaris = currentOs == OperatingSystem.SOLARIS;

    public static final boolean isLinux = osNameLower.startsWith("linux");

    /**
     * A Linux that does not report itself by the plain name "Linux".
     */
    public static final boolean isGenericLinux = !isLinux && osNameLower.indexOf("linux") != -1;

    public static final boolean isHpux = currentOs == OperatingSystem.HPUX;

    public static final boolean isAix = currentOs == OperatingSystem.AIX;

    public static final boolean isOsf1 = osNameLower.startsWith("osf1") || osNameLower.startsWith("digital unix")
            || osNameLower.startsWith("tru64");

    public static final boolean isOs390 = currentOs == OperatingSystem.OS390 || currentOs == OperatingSystem.ZOS;

    public static final boolean isFreeBsd = osNameLower.startsWith("freebsd");

    public static final boolean isNetBsd = osNameLower.startsWith("netbsd");

    public static final boolean isBsdi = osNameLower.startsWith("bsd/os") || osNameLower.startsWith("bsdi");

    public static final boolean isUnixWare = osNameLower.startsWith("unixware") || osNameLower.startsWith("sco");

    /**
     * Every Unix, Mac OS X included; classic Mac OS, Windows, OS/2 and NetWare are not.
     */
    public static final boolean isUnix = !isWindows && !isMacClassic && !isOs2
            && currentOs != OperatingSystem.NETWARE && (isUnixLike || isMacOSX);

    /**
     * The Microsoft VM (jview), which has no JNI.
     */
    public static final boolean isJView = System.getProperty("java.vendor", "").toLowerCase(Locale.ENGLISH).indexOf("microsoft") != -1;

    // ---- Java runtime properties ----

    public static final String javaVersion = System.getProperty("java.version", "");

    public static final String classPath = System.getProperty("java.class.path", "");

    public static final String encoding = System.getProperty("file.encoding", "8859_1");

    public static final String fileSeparator = System.getProperty("file.separator", File.separator);

    public static final char fileSeparatorChar = File.separatorChar;

    public static final String pathSeparator = System.getProperty("path.separator", File.pathSeparator);

    /**
     * The separator this platform does not use: "\" on Unix and Mac, "/" on Windows and OS/2.
     */
    public static final String altSeparatorString = fileSeparatorChar == '/' ? "\\" : "/";

    // ---- What the platform supports ----

    /**
     * Unix permission bits can be set with chmod.
     */
    public static final boolean permissionsSupported = isUnix;

    /**
     * Windows 9x moves and deletes files at boot through wininit.ini; NT and later use the
     * registry.
     */
    public static final boolean usesWininit = isWin9x;

    /**
     * Windows 9x needs the Unicode layer (unicows.dll) beside native helpers.
     */
    public static final boolean needsUnicows = isWin9x;

    /**
     * Classic Mac OS allows 31 characters in a file name, too few for the install log's name.
     */
    public static final boolean hasShortFileNames = isMacClassic;

    /**
     * Classic Mac OS writes logs to the desktop, having no shared temporary place a user finds.
     */
    public static final boolean usesDesktopForLogs = isMacClassic;

    /**
     * One file system root ("/"), as on Unix and Mac OS X.
     */
    public static final boolean isSingleRootPlatform = File.listRoots().length == 1;

    /**
     * Mac OS X under Java 1.3.0, whose window events and dialogs need workarounds.
     */
    public static final boolean isLegacyPlatform = isMacintosh && javaVersion.startsWith("1.3.0");

    /**
     * Restart after install is offered on Windows only.
     */
    public static final boolean supportsRestart = isWindows;

    /**
     * The uninstaller's native library exists for Windows only; other platforms use the shell.
     */
    public static final boolean usesUninstallerLib = false;

    /**
     * Mac OS X stores file names decomposed and percent-encodes them in file dialogs.
     */
    public static final boolean percentEncodedFileNames = isMacOSX;

    /**
     * Java's URL encoder sends a space as '+'; the installer encodes it as %20.
     */
    public static final boolean percentEncodeSpace = true;

    /**
     * The Mac application handlers (about, quit, open) need Mac OS X.
     */
    public static final boolean macHandlersEnabled = isMacOSX;

    /**
     * Free space comes from df on the Unix platforms that have no volume class of their own.
     */
    public static final boolean usesDfVolumes = isUnix && !isLinux;

    /**
     * A file that does not exist yet is measured through its nearest existing folder.
     */
    public static final boolean resolveMissingFiles = true;

    /**
     * The native file stream needs the Windows native library; Mac OS X keeps its forks with the
     * extended stream.
     */
    public static final boolean usesNativeFileStream = isWindows && !isJView;

    public static final boolean usesExtendedFileStream = isMacOSX;

    /**
     * The Mac OS X uninstaller sits inside its application bundle, so the local registry is
     * found from the uninstaller's resolved folder rather than from its destination path.
     */
    public static final boolean useResolvedUninstallerPath = isMacOSX;

    /**
     * No console is attached (started from a GUI launcher), so console messages go unseen.
     */
    public static final boolean noConsole = System.console() == null;

    // ---- Look and feel of this platform's controls ----

    /**
     * Aqua draws flat, non-opaque buttons without a focus ring.
     */
    public static final boolean flatStyle = isMacOSX;

    public static final boolean focusStyle = isMacOSX;

    /**
     * Motif (Unix other than Mac OS X) pads its buttons and uses the message font for them.
     */
    public static final boolean paddedStyle = isUnix && !isMacOSX;

    public static final boolean padButtons = paddedStyle;

    public static final boolean noButtonPadding = isMacOSX;

    public static final boolean boldDialogFont = isUnix && !isMacOSX;

    public static final boolean resizableDialogs = !isMacintosh;

    public static final boolean needsWideButtonInset = isMacOSX;

    public static final boolean needsDefaultButton = isMacOSX;

    public static final boolean padsScaledImages = isMacOSX;

    public static final boolean useTallBottomInset = isMacOSX;

    public static final boolean useTextInset = isWindows;

    public static final boolean enlargedFonts = isUnix && !isMacOSX;

    public static final boolean sansSerifDialog = isMacOSX || isWindows;

    public static final boolean boldEmphasis = !isMacOSX;

    public static final boolean dialogLayout = isMacOSX;

    /**
     * Swing looks native on Mac OS X; a request for AWT gets Swing there.
     */
    public static final boolean preferSwingOverAwt = isMacOSX;

    public static final boolean transparentComboBoxes = isMacOSX;

    public static final boolean transparentControls = isMacOSX;

    public static final boolean isWideLabelPlatform = isMacOSX;

    public static final boolean isPlainFontPlatform = isMacintosh;

    public static final boolean usesNativeHighlight = isWindows;

    public static final boolean usesNativeSelection = isMacOSX;

    public static final boolean needsLightHighlight = isUnix && !isMacOSX;

    /**
     * Motif sets a scrolled list's scroll bars apart from its sunken frame: the field border goes
     * around the view (the viewport), not around the whole scroll pane.
     */
    public static final boolean useViewportBorder = isUnix && !isMacOSX;

    /**
     * Check marks are drawn two pixels wide where the controls have thick borders (Windows).
     */
    public static final boolean useThickLines = isWindows;

    private static String lastDirectory = null;

    public String displayName;

    private String shortName;

    /**
     * Any operating system not listed falls back to unix; NetWare, OS/390 and z/OS map to unknown.
     */
    private static Platform detectPlatform(){
        Platform result = Platform.unknown;
        OperatingSystem current_os = OperatingSystem.getCurrent();
        if (current_os == OperatingSystem.WINDOWS_XP) {
            result = Platform.windows;
        } else if (current_os == OperatingSystem.WINDOWS_2000) {
            result = Platform.windows;
        } else if (current_os == OperatingSystem.WINDOWS_2003) {
            result = Platform.windows;
        } else if (current_os == OperatingSystem.WINDOWS_NT) {
            result = Platform.windows;
        } else if (current_os == OperatingSystem.WINDOWS_95) {
            result = Platform.windows;
        } else if (current_os == OperatingSystem.WINDOWS_98) {
            result = Platform.windows;
        } else if (current_os == OperatingSystem.WINDOWS_ME) {
            result = Platform.windows;
        } else if (current_os == OperatingSystem.MACOS_CLASSIC) {
            result = Platform.macintosh;
        } else if (current_os == OperatingSystem.MACOS_X) {
            result = Platform.macintosh;
        } else if (current_os == OperatingSystem.SOLARIS) {
            result = Platform.unix;
        } else if (current_os == OperatingSystem.LINUX) {
            result = Platform.unix;
        } else if (current_os == OperatingSystem.HPUX) {
            result = Platform.unix;
        } else if (current_os == OperatingSystem.AIX) {
            result = Platform.unix;
        } else if (current_os == OperatingSystem.NETWARE) {
            result = Platform.unknown;
        } else if (current_os == OperatingSystem.OS390) {
            result = Platform.unknown;
        } else if (current_os == OperatingSystem.ZOS) {
            result = Platform.unknown;
        } else {
            result = Platform.unix;
        }
        return result;
    }

    /**
     * Only the four constants exist, which lets isCurrent and callers compare with ==.
     */
    private Platform(String p_displayName, String p_shortName) {
        displayName = p_displayName;
        shortName   = p_shortName;
    }

    public static Platform getCurrent() {
        return current;
    }

    public String toString(){
        return displayName;
    }

    public boolean isCurrent(){
        // Runs detection again on every call instead of reading current.
        return (this == detectPlatform());
    }

    // ---- Platform by name ----

    /**
     * The platform named by its display name ("Windows Platform") or short name ("Win"), any
     * case; null for a name that is none of them.
     */
    public static Platform fromName(String name) {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        for (int i = 0; i < allPlatforms.length; i++) {
            if (allPlatforms[i].displayName.equalsIgnoreCase(trimmed)
                    || allPlatforms[i].shortName.equalsIgnoreCase(trimmed)) {
                return allPlatforms[i];
            }
        }
        return null;
    }

    /**
     * Whether os.name is the given name (as a platform rule lists them: "Windows XP", "Mac OS X",
     * "Linux"...), ignoring case. "SunOS" also matches Solaris and the other way round.
     */
    public static boolean isPlatform(String name) {
        if (name == null) {
            return false;
        }
        String wanted = name.trim();
        if (wanted.equalsIgnoreCase(osName)) {
            return true;
        }
        if (isSolaris && (wanted.equalsIgnoreCase("Solaris") || wanted.equalsIgnoreCase("SunOS"))) {
            return true;
        }
        return isMacOSX && wanted.equalsIgnoreCase("Mac OS X");
    }

    public static String getOsVersion() {
        return osVersion;
    }

    /**
     * Red Hat and its descendants leave /etc/redhat-release.
     */
    public static boolean isRedHat() {
        return isLinux && new File("/etc/redhat-release").exists();
    }

    /**
     * A 64-bit VM (os.arch amd64, x86_64, aarch64, sparcv9, ppc64...).
     */
    public static boolean is64Bit() {
        return osArch.indexOf("64") != -1 || "64".equals(System.getProperty("sun.arch.data.model"));
    }

    public static boolean isHeadless() {
        return java.awt.GraphicsEnvironment.isHeadless();
    }

    /**
     * Running an installer or uninstaller, not inside the designer.
     */
    public static boolean isRuntime() {
        return !Beans.isDesignTime();
    }

    public static boolean isDesignMode() {
        return Beans.isDesignTime();
    }

    /**
     * Bean customizers need the designer and a display.
     */
    public static boolean isCustomizerDisabled() {
        return isRuntime() || isHeadless();
    }

    /**
     * Installs are only simulated in the designer: nothing is written to the system there.
     */
    public static boolean isSimulated() {
        return Beans.isDesignTime();
    }

    /**
     * Classes loaded by another loader than the system one: the installer runs inside a host
     * application.
     */
    public static boolean isEmbeddedLaunch() {
        return Platform.class.getClassLoader() != ClassLoader.getSystemClassLoader();
    }

    /**
     * Not started by a native launcher, which would have set lax.nl.current.vm.
     */
    public static boolean isPureJava() {
        return getLaxProperty("lax.nl.current.vm") == null;
    }

    /**
     * Native calls exist only for Windows (the Win32 wrappers).
     */
    public static boolean isNativeDisabled() {
        return !isWindows;
    }

    /**
     * Without the native stream (no Windows native library) nor the extended one (Mac OS X
     * forks), files are written with the plain Java stream.
     */
    public static boolean forcesDefaultFileStream() {
        return isNativeDisabled() && !usesExtendedFileStream;
    }

    public static boolean isRunningAsRoot() {
        return isUnix && "root".equals(System.getProperty("user.name"));
    }

    /**
     * A non-root user on Unix installs into his own folders.
     */
    public static boolean isUserMode() {
        return isUnix && !isRunningAsRoot();
    }

    /**
     * Files are handed to the real user only when root installs them on Mac OS X.
     */
    public static boolean shouldSetOwner() {
        return isMacOSX && isRunningAsRoot();
    }

    /**
     * The user who started the install: the sudo caller when running as root, else user.name.
     */
    public static String getOwnerName() {
        String sudoUser = System.getenv("SUDO_USER");
        if (isRunningAsRoot() && sudoUser != null && sudoUser.length() > 0) {
            return sudoUser;
        }
        return System.getProperty("user.name");
    }

    /**
     * Bit 1: the Win32 wrappers call through JNI; bit 8: through the Microsoft VM's J/Direct.
     */
    public static int getNativeAccessFlags() {
        if (!isWindows) {
            return 0;
        }
        return isJView ? 8 : 1;
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    // ---- Properties the LAX launcher passes as system properties ----

    /**
     * A launcher property (lax.*); the launcher merges them into the system properties. Null
     * when unset.
     */
    public static String getLaxProperty(String name) {
        return System.getProperty(name);
    }

    /**
     * The JVM search can be turned off with lax.nl.java.search=false.
     */
    public static boolean isVmSearchDisabled() {
        return "false".equalsIgnoreCase(getLaxProperty("lax.nl.java.search"));
    }

    /**
     * Temp files go to the user's home when the system temp folder is not writable.
     */
    public static boolean useUserHomeForTemp() {
        File tmp = new File(System.getProperty("java.io.tmpdir", "."));
        return !tmp.isDirectory() || !tmp.canWrite();
    }

    /**
     * With no JVM search (classic Mac OS), the running VM is the one launchers use.
     */
    public static void prepareJavaRuntime() {
        if (getLaxProperty("lax.nl.current.vm") == null) {
            String exe = System.getProperty("java.home") + fileSeparator + "bin" + fileSeparator
                    + (isWindows ? "java.exe" : "java");
            System.setProperty("lax.nl.current.vm", exe);
        }
    }

    // ---- Where the installer's own files are ----

    /**
     * The class path archive (jar, zip or self-extracting binary) or folder holding the resource,
     * e.g. "com/zerog/ia/installer/Installer.class"; null when it is not on the class path.
     */
    public static String getArchiveContaining(String resource) {
        URL url = findResourceUrl(resource);
        if (url == null) {
            return null;
        }
        String path = urlPath(url);
        int bang = path.indexOf("!/");
        if (bang != -1) {
            return new File(path.substring(0, bang)).getPath();
        }
        if (path.endsWith(resource)) {
            path = path.substring(0, path.length() - resource.length());
        }
        return new File(path).getPath();
    }

    /**
     * Where the resource is on the class path, as a path: "/a/b.jar!/locales" for an entry of an
     * archive, a plain file path otherwise; null when missing.
     */
    public static String getResourceLocation(String resource) {
        URL url = findResourceUrl(resource);
        return url == null ? null : urlPath(url);
    }

    /**
     * A resource of the installer's class path, or null.
     */
    public static InputStream getResourceStream(String resource) {
        if (resource == null) {
            return null;
        }
        String name = resource.replace('\\', '/');
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        InputStream in = ClassLoader.getSystemResourceAsStream(name);
        if (in == null && Platform.class.getClassLoader() != null) {
            in = Platform.class.getClassLoader().getResourceAsStream(name);
        }
        return in;
    }

    /**
     * A resource of the class path, or when localFirst is set a file of that name in the working
     * folder first. Throws FileNotFoundException when neither has it.
     */
    public static InputStream getResourceStream(String resource, boolean localFirst) throws IOException {
        if (localFirst) {
            File local = new File(System.getProperty("user.dir"), resource);
            if (local.isFile()) {
                return new java.io.FileInputStream(local);
            }
        }
        InputStream in = getResourceStream(resource);
        if (in == null) {
            throw new java.io.FileNotFoundException(resource);
        }
        return in;
    }

    /**
     * A file beside the archive that holds the installer (the uninstaller's own properties), or
     * the class path resource of that name.
     */
    public static InputStream openLocalResource(String name) throws IOException {
        String archive = getArchiveContaining(Platform.class.getName().replace('.', '/') + ".class");
        if (archive != null) {
            File beside = new File(new File(archive).getAbsoluteFile().getParentFile(), name);
            if (beside.isFile()) {
                return new java.io.FileInputStream(beside);
            }
        }
        return getResourceStream(name, false);
    }

    /**
     * Size in bytes of a class path resource, or -1 when missing.
     */
    public static long getResourceSize(String resource) {
        URL url = findResourceUrl(resource);
        if (url == null) {
            return -1L;
        }
        try {
            java.net.URLConnection connection = url.openConnection();
            long size = connection.getContentLengthLong();
            connection.getInputStream().close();
            return size;
        } catch (IOException e) {
            return -1L;
        }
    }

    /**
     * The folder of native launcher resources: "resource" beside the installer's archive.
     */
    public static File getResourceDirectory() {
        String archive = getArchiveContaining(Platform.class.getName().replace('.', '/') + ".class");
        File base = archive == null ? new File(System.getProperty("user.dir"))
                : new File(archive).getAbsoluteFile().getParentFile();
        return new File(base, "resource");
    }

    /**
     * The tool's own folder: the one holding the archive with these classes.
     */
    public static File getInstallDirectory() {
        String archive = getArchiveContaining(Platform.class.getName().replace('.', '/') + ".class");
        if (archive == null) {
            return new File(System.getProperty("user.dir"));
        }
        File f = new File(archive).getAbsoluteFile();
        return f.isDirectory() ? f : f.getParentFile();
    }

    /**
     * The user's settings folder of the tool, under the home folder.
     */
    public static File getSettingsDirectory() {
        return new File(System.getProperty("user.home"), isWindows ? "ZeroG" : ".zerog");
    }

    /**
     * The installer was started from a self-extracting binary: the archive holding its classes is
     * neither a jar, a zip nor a folder.
     */
    /**
     * The zip or jar the installer runs from (its classes and resources), or null when it runs
     * from a folder.
     */
    public static String getExecuteZipPath() {
        String archive = getArchiveContaining(Platform.class.getName().replace('.', '/') + ".class");
        return archive == null || new File(archive).isDirectory() ? null : archive;
    }

    public static boolean isSelfExtracting() {
        return getSelfExtractorPath() != null;
    }

    public static String getSelfExtractorPath() {
        String archive = getArchiveContaining(Platform.class.getName().replace('.', '/') + ".class");
        if (archive == null || new File(archive).isDirectory()) {
            return null;
        }
        String lower = archive.toLowerCase(Locale.ENGLISH);
        if (lower.endsWith(".jar") || lower.endsWith(".zip")) {
            return null;
        }
        return archive;
    }

    /**
     * The installer classes sit inside a Mac OS X application bundle.
     */
    public static boolean isAppBundle() {
        return classPath.indexOf(".app/Contents/") != -1;
    }

    /**
     * The bundle itself sits inside another bundle.
     */
    public static boolean isNestedAppBundle() {
        int first = classPath.indexOf(".app/");
        return first != -1 && classPath.indexOf(".app/", first + 5) != -1;
    }

    /**
     * Inside a bundle the uninstaller's folder is three levels below the install folder.
     */
    public static boolean usesNestedInstallDir() {
        return isMacOSX && isAppBundle();
    }

    /**
     * The application template a Mac OS X uninstaller is built from.
     */
    public static String getAppTemplatePath() {
        return new File(getResourceDirectory(), "macosx" + fileSeparator + "uninstaller.app").getPath();
    }

    public static boolean hasAppTemplate() {
        return new File(getAppTemplatePath()).isDirectory();
    }

    /**
     * The design-time file of an image or other resource: its path and name joined, relative
     * paths taken from the working folder.
     */
    public static String getDesignTimePath(String path, String name) {
        String joined = joinPath(path, name);
        if (joined == null) {
            return null;
        }
        File f = new File(normalizePath(joined));
        if (!f.isAbsolute()) {
            f = new File(System.getProperty("user.dir"), f.getPath());
        }
        return f.getPath();
    }

    /**
     * The run-time name of a resource inside the installer's archive: path and name joined with
     * '/', no leading '/'.
     */
    public static String getRuntimePath(String path, String name) {
        String joined = joinPath(path, name);
        if (joined == null) {
            return null;
        }
        String archivePath = joined.replace('\\', '/');
        while (archivePath.startsWith("/")) {
            archivePath = archivePath.substring(1);
        }
        return archivePath;
    }

    /**
     * As getRuntimePath; archiveForm false gives the platform's separators instead.
     */
    public static String getRuntimePath(String path, String name, boolean archiveForm) {
        String archivePath = getRuntimePath(path, name);
        if (archivePath == null || archiveForm) {
            return archivePath;
        }
        return archivePath.replace('/', fileSeparatorChar);
    }

    // ---- Paths ----

    /**
     * Both separators become this platform's, and runs of them one, except the two that start a
     * Windows network path.
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String converted = normalizeSeparators(path);
        StringBuffer out = new StringBuffer(converted.length());
        int start = 0;
        if (isWindows && converted.startsWith("\\\\")) {
            out.append("\\\\");
            start = 2;
        }
        for (int i = start; i < converted.length(); i++) {
            char c = converted.charAt(i);
            if (c == fileSeparatorChar && out.length() > start && out.charAt(out.length() - 1) == fileSeparatorChar) {
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }

    /**
     * '/' and '\' both become this platform's separator.
     */
    public static String normalizeSeparators(String path) {
        if (path == null) {
            return null;
        }
        return path.replace('/', fileSeparatorChar).replace('\\', fileSeparatorChar);
    }

    /**
     * A normalized path without a separator at its end, unless it is a root.
     */
    public static String cleanPath(String path) {
        String normalized = normalizePath(path);
        if (normalized == null) {
            return null;
        }
        while (normalized.length() > 1 && normalized.endsWith(fileSeparator)
                && !(normalized.length() == 3 && normalized.charAt(1) == ':')) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    /**
     * A clean path with "." and ".." steps worked out.
     */
    public static String resolvePath(String path) {
        String clean = cleanPath(path);
        if (clean == null) {
            return null;
        }
        boolean absolute = clean.startsWith(fileSeparator);
        boolean trailing = path.endsWith("/") || path.endsWith("\\");
        Vector parts = new Vector();
        StringTokenizer tokens = new StringTokenizer(clean, fileSeparator);
        while (tokens.hasMoreTokens()) {
            String part = tokens.nextToken();
            if (part.equals(".")) {
                continue;
            }
            if (part.equals("..") && !parts.isEmpty() && !"..".equals(parts.lastElement())) {
                parts.removeElementAt(parts.size() - 1);
                continue;
            }
            parts.addElement(part);
        }
        StringBuffer out = new StringBuffer();
        if (absolute) {
            out.append(isWindows && clean.startsWith("\\\\") ? "\\\\" : fileSeparator);
        }
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                out.append(fileSeparator);
            }
            out.append((String) parts.elementAt(i));
        }
        if (trailing && out.length() > 0 && !out.toString().endsWith(fileSeparator)) {
            out.append(fileSeparator);
        }
        return out.toString();
    }

    /**
     * A path typed by the user in this platform's form; for a folder (isFile false) without a
     * separator at its end.
     */
    public static String convertPath(String path, boolean isFile) {
        return isFile ? normalizePath(path) : cleanPath(path);
    }

    public static String convertPath(String path) {
        return convertPath(path, true);
    }

    /**
     * A path as shown to the user: clean, with a separator at its end when asked.
     */
    public static String toDisplayPath(String path, boolean trailingSeparator) {
        String clean = cleanPath(path);
        if (clean != null && trailingSeparator && !clean.endsWith(fileSeparator)) {
            clean = clean + fileSeparator;
        }
        return clean;
    }

    /**
     * Path and name with one separator between; a null or empty part gives the other.
     */
    public static String joinPath(String path, String name) {
        if (path == null || path.length() == 0) {
            return name;
        }
        if (name == null || name.length() == 0) {
            return path;
        }
        char last = path.charAt(path.length() - 1);
        char first = name.charAt(0);
        boolean pathEnds = last == '/' || last == '\\';
        boolean nameStarts = first == '/' || first == '\\';
        if (pathEnds && nameStarts) {
            return path + name.substring(1);
        }
        if (pathEnds || nameStarts) {
            return path + name;
        }
        return path + fileSeparator + name;
    }

    /**
     * The entry name of a source file in a zip: path and name joined with '/'. When
     * lookForNoLink is set, a trailing '@' (the mark of a file not to be linked) is dropped.
     */
    public static String makeZipPath(String path, String name, boolean lookForNoLink) {
        String joined = joinPath(path, name);
        if (joined == null) {
            return null;
        }
        joined = joined.replace('\\', '/');
        if (lookForNoLink && joined.endsWith("@")) {
            joined = joined.substring(0, joined.length() - 1);
        }
        while (joined.startsWith("/")) {
            joined = joined.substring(1);
        }
        return joined;
    }

    public static String makeZipPath(String path, String name) {
        return makeZipPath(path, name, true);
    }

    /**
     * The path above the last separator, or null when there is none.
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return index == -1 ? null : path.substring(0, index);
    }

    /**
     * The path above the file's last name: its absolute path up to the last separator.
     */
    public static String getParentPath(File file) {
        return file == null ? null : getParentPath(file.getAbsolutePath());
    }

    /**
     * Each occurrence of the placeholder character in the path replaced by this system's file
     * separator; the path stays usable as it is, as the uninstall actions read it back.
     */
    public static String replaceSeparators(String path, char placeholder) {
        return path == null ? null : path.replace(placeholder, File.separatorChar);
    }

    /**
     * Without separators at its start and end.
     */
    public static String trimPath(String path) {
        if (path == null) {
            return null;
        }
        int start = 0;
        int end = path.length();
        while (start < end && (path.charAt(start) == '/' || path.charAt(start) == '\\')) {
            start++;
        }
        while (end > start && (path.charAt(end - 1) == '/' || path.charAt(end - 1) == '\\')) {
            end--;
        }
        return path.substring(start, end);
    }

    /**
     * The text before the first occurrence of the character, or all of it.
     */
    public static String trimAfterChar(String text, char c) {
        if (text == null) {
            return null;
        }
        int index = text.indexOf(c);
        return index == -1 ? text : text.substring(0, index);
    }

    public static boolean isDirectory(File file) {
        return file != null && file.isDirectory();
    }

    /**
     * Length of the file at the path; 0 when it does not exist.
     */
    public static long fileLength(String path) {
        return path == null ? 0L : new File(path).length();
    }

    /**
     * The file's contents, or null when it cannot be opened (callers treat null as no data).
     */
    public static InputStream openInputStream(String path) {
        try {
            return new java.io.FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Bytes in every file below the folder.
     */
    public static long getDirectorySize(String path) {
        return path == null ? 0L : directorySize(new File(path));
    }

    private static long directorySize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                total += directorySize(children[i]);
            }
        }
        return total;
    }

    /**
     * The canonical file, or the absolute one when the file system cannot tell.
     */
    public static File canonicalize(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }

    /**
     * The folder a file dialog opened last; the working folder before any.
     */
    public static synchronized String getLastDirectory() {
        return lastDirectory == null ? System.getProperty("user.dir") : lastDirectory;
    }

    public static synchronized void setLastDirectory(String directory) {
        lastDirectory = directory;
    }

    /**
     * The folder a folder dialog starts in.
     */
    public static String getDefaultFolder() {
        return System.getProperty("user.home");
    }

    // ---- Text ----

    /**
     * Each occurrence of the character doubled, as a properties file escapes '\'.
     */
    public static String escapeChar(String text, char c) {
        if (text == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == c) {
                out.append(c);
            }
            out.append(ch);
        }
        return out.toString();
    }

    /**
     * Text made safe for XML: markup characters (&amp; &lt; &gt;), quotes, and other control
     * characters as character references, each when asked; line breaks become lineBreak.
     */
    public static String escapeText(String text, boolean markup, boolean quotes, boolean control, String lineBreak) {
        if (text == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                out.append(lineBreak);
            } else if (c == '\n') {
                out.append(lineBreak);
            } else if (markup && c == '&') {
                out.append("&amp;");
            } else if (markup && c == '<') {
                out.append("&lt;");
            } else if (markup && c == '>') {
                out.append("&gt;");
            } else if (quotes && c == '"') {
                out.append("&quot;");
            } else if (quotes && c == '\'') {
                out.append("&apos;");
            } else if (control && c < ' ' && c != '\t') {
                out.append("&#").append((int) c).append(';');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * "\r\n" and "\r" turned into "\n".
     */
    public static String normalizeLineSeparators(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                out.append('\n');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * The upper-case hex digit of the low four bits.
     */
    public static char hexDigit(int value) {
        return "0123456789ABCDEF".charAt(value & 0xF);
    }

    public static String getClassName(Object object) {
        return object == null ? "null" : object.getClass().getName();
    }

    /**
     * A locale from "en", "en_US" or "en_US_variant" ('-' also separates); null for null.
     */
    public static Locale parseLocale(String text) {
        if (text == null) {
            return null;
        }
        StringTokenizer tokens = new StringTokenizer(text.trim(), "_-");
        String language = tokens.hasMoreTokens() ? tokens.nextToken() : "";
        String country = tokens.hasMoreTokens() ? tokens.nextToken() : "";
        String variant = tokens.hasMoreTokens() ? tokens.nextToken() : "";
        return new Locale(language, country, variant);
    }

    /**
     * Milliseconds from the start time until now.
     */
    public static long elapsedSince(Calendar start) {
        return System.currentTimeMillis() - start.getTime().getTime();
    }

    /**
     * The operating system, Java and arguments, for the top of a log.
     */
    public static void printEnvironment(PrintStream out, String[] args) {
        out.println("Operating System: " + osName + " " + osVersion + " (" + osArch + ")");
        out.println("Java: " + javaVersion + " from " + System.getProperty("java.vendor") + " in "
                + System.getProperty("java.home"));
        out.println("Class path: " + classPath);
        out.println("User: " + System.getProperty("user.name") + "  home: " + System.getProperty("user.home")
                + "  working folder: " + System.getProperty("user.dir"));
        StringBuffer line = new StringBuffer("Arguments:");
        for (int i = 0; args != null && i < args.length; i++) {
            line.append(' ').append(args[i]);
        }
        out.println(line.toString());
    }

    // ---- Streams, collections, sorting ----

    /**
     * Copies until the end of the input through the buffer; returns the bytes copied.
     */
    public static long copyStream(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        long total = 0L;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    /**
     * Appends what the second vector holds to the first.
     */
    public static void appendAll(Vector target, Vector source) {
        for (Enumeration e = source.elements(); e.hasMoreElements();) {
            target.addElement(e.nextElement());
        }
    }

    /**
     * Sorts items lo..hi (inclusive) with the comparator.
     */
    public static void sort(Object[] items, int lo, int hi, SortComparator comparator) {
        if (items == null || lo >= hi) {
            return;
        }
        Object[] range = new Object[hi - lo + 1];
        System.arraycopy(items, lo, range, 0, range.length);
        java.util.Arrays.sort(range, (a, b) -> comparator.compare(a, b));
        System.arraycopy(range, 0, items, lo, range.length);
    }

    public static void sort(Vector items, int lo, int hi, SortComparator comparator) {
        if (items == null || lo >= hi) {
            return;
        }
        Object[] array = new Object[items.size()];
        items.copyInto(array);
        sort(array, lo, hi, comparator);
        for (int i = lo; i <= hi; i++) {
            items.setElementAt(array[i], i);
        }
    }

    /**
     * Sorts items lo..hi (inclusive) in their natural order, e.g. strings alphabetically.
     */
    public static void sort(Object[] items, int lo, int hi) {
        if (items == null || lo >= hi) {
            return;
        }
        java.util.Arrays.sort(items, lo, hi + 1);
    }

    /**
     * Puts items lo..hi in a random order that the seed repeats.
     */
    public static void shuffle(long seed, Object[] items, int lo, int hi) {
        Random random = new Random(seed);
        for (int i = hi; i > lo; i--) {
            int j = lo + random.nextInt(i - lo + 1);
            Object swap = items[i];
            items[i] = items[j];
            items[j] = swap;
        }
    }

    // ---- Running commands ----

    /**
     * Runs a command; echoOutput prints its output lines after the prefix, waitFor waits for its
     * end. Returns false when it could not start, or, when waited for, exited with a code other
     * than 0.
     */
    public static boolean runCommand(String[] command, boolean waitFor, String prefix, boolean echoOutput, boolean echoErrors) {
        if (command == null || command.length == 0) {
            return false;
        }
        final Process process;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            if (echoErrors) {
                System.err.println(prefix + e.getMessage());
            }
            return false;
        }
        Thread out = pipeLines(process.getInputStream(), echoOutput ? System.out : null, prefix);
        Thread err = pipeLines(process.getErrorStream(), echoErrors ? System.err : null, prefix);
        if (!waitFor) {
            return true;
        }
        try {
            int code = process.waitFor();
            out.join();
            err.join();
            return code == 0;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * The command line split at spaces, then as runCommand(String[], ...).
     */
    public static boolean runCommand(String commandLine, boolean echoOutput, boolean waitFor, String prefix, boolean echoErrors) {
        StringTokenizer tokens = new StringTokenizer(commandLine);
        String[] command = new String[tokens.countTokens()];
        for (int i = 0; i < command.length; i++) {
            command[i] = tokens.nextToken();
        }
        return runCommand(command, waitFor, prefix, echoOutput, echoErrors);
    }

    /**
     * Reads the stream to its end on a thread of its own, printing each line after the prefix
     * when there is somewhere to print.
     */
    private static Thread pipeLines(final InputStream stream, final PrintStream target, final String prefix) {
        Thread thread = new Thread("runCommand output") {
            public void run() {
                try {
                    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(stream));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (target != null) {
                            target.println(prefix + line);
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    // the process ended; nothing more to read
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    // ---- Class path lookups ----

    private static URL findResourceUrl(String resource) {
        if (resource == null) {
            return null;
        }
        String name = resource.replace('\\', '/');
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        URL url = ClassLoader.getSystemResource(name);
        if (url == null && Platform.class.getClassLoader() != null) {
            url = Platform.class.getClassLoader().getResource(name);
        }
        return url;
    }

    /**
     * The file path in a file: or jar:file: URL, percent escapes decoded.
     */
    private static String urlPath(URL url) {
        String text = url.toString();
        if (text.startsWith("jar:")) {
            text = text.substring(4);
        }
        if (text.startsWith("file:")) {
            text = text.substring(5);
            while (text.startsWith("//")) {
                text = text.substring(1);
            }
        }
        if (isWindows && text.length() > 2 && text.charAt(0) == '/' && text.charAt(2) == ':') {
            text = text.substring(1);
        }
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }
}
