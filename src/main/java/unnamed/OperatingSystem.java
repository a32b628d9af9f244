/*
 * Defines a fixed set of operating system constants, each with a display name and a short name.
 * CURRENT is computed once, while the class loads, by matching the os.name and os.version
 * properties against known names in order. Names that are not recognized map to the shared UNKNOWN
 * constant, which takes on the raw os.name as its display name. Because the constructor is
 * private, callers can compare results with ==.
 */
package unnamed;

public final class OperatingSystem
{

    /**
     * Several constants share a short name: NT, 2000 and 2003 all use "WinNT".
     */
    public static final OperatingSystem WINDOWS_95 = new OperatingSystem("Windows 95", "Win95");
    public static final OperatingSystem WINDOWS_98 = new OperatingSystem("Windows 98", "Win98");
    public static final OperatingSystem WINDOWS_NT = new OperatingSystem("Windows NT", "WinNT");
    public static final OperatingSystem WINDOWS_ME = new OperatingSystem("Windows ME", "WinME");
    public static final OperatingSystem WINDOWS_2000 = new OperatingSystem("Windows 2000", "WinNT");
    public static final OperatingSystem WINDOWS_2003 = new OperatingSystem("Windows 2003", "WinNT");
    public static final OperatingSystem WINDOWS_XP = new OperatingSystem("Windows XP", "WinXP");
    public static final OperatingSystem MACOS_CLASSIC = new OperatingSystem("MacOS Classic", "MacOS");
    public static final OperatingSystem MACOS_X = new OperatingSystem("MacOS X", "MacOSX");
    public static final OperatingSystem SOLARIS = new OperatingSystem("Solaris", "Solaris");
    public static final OperatingSystem LINUX = new OperatingSystem("Linux", "Linux");
    public static final OperatingSystem AIX = new OperatingSystem("AIX", "AIX");
    public static final OperatingSystem HPUX = new OperatingSystem("HP-UX", "HPUX");
    public static final OperatingSystem UNKNOWN = new OperatingSystem("Unknown", "Unknown");
    public static final OperatingSystem NETWARE = new OperatingSystem("NetWare", "NetWare");
    public static final OperatingSystem ZOS = new OperatingSystem("z/OS", "z/OS");
    public static final OperatingSystem OS390 = new OperatingSystem("OS/390", "OS/390");
    /**
     * Must stay below every constant: static fields initialize in order, and the constants
     * detectCurrent returns would still be null if CURRENT came first.
     */
    public static final OperatingSystem CURRENT = detectCurrent();
    /**
     * Public and not final because detectCurrent rewrites UNKNOWN's name to the actual os.name.
     */
    public String displayName;
    private String shortName;

    private static OperatingSystem detectCurrent()
    {
        String osName = System.getProperty("os.name");
        String osVersion = System.getProperty("os.version");
        // A missing os.name becomes empty and falls through to UNKNOWN with an empty display name.
        if(osName == null)
            osName = "";
        OperatingSystem operatingsystem;
        // Checks run in order, ignore case, and the first match wins. "Windows NT" is split by
        // version: "4.0" gives WINDOWS_NT, while "5.0" skips that branch and matches the later
        // "5." check, giving WINDOWS_2000.
        if(osName.equalsIgnoreCase("Windows 95"))
            operatingsystem = WINDOWS_95;
        else
        if(osName.equalsIgnoreCase("Windows 98"))
            operatingsystem = WINDOWS_98;
        else
        if(osName.equalsIgnoreCase("Windows Me"))
            operatingsystem = WINDOWS_ME;
        else
        if(osName.equalsIgnoreCase("Windows NT") && osVersion.indexOf("4.") != -1)
            operatingsystem = WINDOWS_NT;
        else
        if(osName.equalsIgnoreCase("Windows 2000"))
        {
            operatingsystem = WINDOWS_2000;
        } else
        {
            if(osName.equalsIgnoreCase("Windows 2003"))
                return WINDOWS_2003;
            // Darwin counts as MACOS_X only when its version contains "1."; otherwise it ends up
            // UNKNOWN.
            if(osName.equalsIgnoreCase("Windows NT") && osVersion.indexOf("5.") != -1)
                operatingsystem = WINDOWS_2000;
            else
            if(osName.equalsIgnoreCase("Windows XP"))
                operatingsystem = WINDOWS_XP;
            else
            if(osName.equalsIgnoreCase("Darwin") && osVersion.indexOf("1.") != -1)
                operatingsystem = MACOS_X;
            else
            if(osName.equalsIgnoreCase("Mac OS X"))
                operatingsystem = MACOS_X;
            else
            if(osName.equalsIgnoreCase("Mac OS"))
                operatingsystem = MACOS_CLASSIC;
            else
            if(osName.equalsIgnoreCase("Solaris"))
                operatingsystem = SOLARIS;
            else
            if(osName.equalsIgnoreCase("SunOS") && osVersion.indexOf("5.") != -1)
                operatingsystem = SOLARIS;
            else
            if(osName.equalsIgnoreCase("Linux"))
                operatingsystem = LINUX;
            else
            if(osName.equalsIgnoreCase("AIX"))
                operatingsystem = AIX;
            else
            if(osName.equalsIgnoreCase("HP-UX"))
                operatingsystem = HPUX;
            else
            if(osName.equalsIgnoreCase("Netware"))
                operatingsystem = NETWARE;
            else
            if(osName.equalsIgnoreCase("z/OS"))
                operatingsystem = ZOS;
            else
            if(osName.equalsIgnoreCase("OS/390"))
                operatingsystem = OS390;
            else
            {
                // UNKNOWN is shared, so this rename is seen everywhere UNKNOWN is used, and
                // toString then returns the real os.name.
                UNKNOWN.displayName = osName;
                operatingsystem = UNKNOWN;
            }
        }
        return operatingsystem;
    }

    private OperatingSystem(String displayName, String shortName)
    {
        this.shortName = shortName;
        this.displayName = displayName;
    }

    /**
     * Returns the value fixed at class load, so later property changes have no effect.
     */
    public static OperatingSystem getCurrent()
    {
        return CURRENT;
    }

    public String toString()
    {
        return displayName;
    }

}
