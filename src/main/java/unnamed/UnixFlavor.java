package unnamed;

/**
 * Which df command this Unix has and how its output is laid out; DiskFree runs the first one
 * that is set. Read from the platform flags of this machine.
 */
public class UnixFlavor {

    /**
     * Defaults to an empty string so the Darwin and IRIX tests below never call a method on null.
     */
    private static final String osName = System.getProperty("os.name", "");

    /** Solaris: /usr/bin/df -k. */
    public static final boolean usrBinDfK = Platform.isSolaris;

    /** HP-UX: /usr/bin/df -P, in 512-byte blocks. */
    public static final boolean usrBinDfP = Platform.isHpux;

    /** Linux: /bin/df -kP, one line per file system. */
    public static final boolean binDfKP = Platform.isLinux || Platform.isGenericLinux;

    /** The BSDs: /bin/df -k. */
    public static final boolean binDfK = Platform.isFreeBsd || Platform.isNetBsd || Platform.isBsdi;

    /** UnixWare: /usr/bin/df -k. */
    public static final boolean usrBinDfKAlt = Platform.isUnixWare;

    /** OSF/1 (Tru64): /usr/bin/df -k. */
    public static final boolean usrBinDfKOther = Platform.isOsf1;

    /** Mac OS X: /bin/df -k, whose automounter devices span three words. */
    public static final boolean binDfKAutomount = Platform.isMacOSX;

    /** Darwin without the Mac OS X name: as Mac OS X. */
    public static final boolean binDfKAutomountAlt = !Platform.isMacOSX && osName.equalsIgnoreCase("Darwin");

    /** AIX: /bin/df -Pk. */
    public static final boolean binDfPK = Platform.isAix;

    /** IRIX: /bin/df -k with a file system type column after the device. */
    public static final boolean binDfKExtraColumn = osName.toUpperCase().startsWith("IRIX");

    /**
     * Holds only constants and is never instantiated; the flags are fixed once the class is
     * loaded.
     */
    private UnixFlavor() {
    }
}
