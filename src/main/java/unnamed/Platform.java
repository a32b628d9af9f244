package unnamed;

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
}
