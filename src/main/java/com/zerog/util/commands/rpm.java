/*
 * Drives the rpm command line tool through the inherited Command runner to install or erase
 * packages, read rpm's own version and query a package file's name, size and prefixes. Each public
 * operation first checks cached static flags (Linux platform, user ID 0) where it needs them. It
 * then builds an argument list, runs the command, and either turns the resulting state into a
 * coded nested Exception or parses the captured stdout. Every call overwrites this instance's
 * arguments and collectOutput before run() and reads state and stdout back right after it, so
 * calls on one instance depend on that sequence.
 */
package com.zerog.util.commands;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.Command;
import unnamed.RegexException;
import unnamed.RegexMatcher;
import unnamed.Platform;
import unnamed.OperatingSystem;

public class rpm
extends Command {
    /**
     * Lazily filled by getIsSuperUser. Null means not yet checked, and once set the answer is
     * shared by every instance.
     */
    private static Boolean isSuperUser = null;
    private static Boolean isValidPlatform = null;

    public rpm() {
        super("rpm");
    }

    /**
     * Checks run in a fixed order: platform (code 6), then super-user (5), then file presence (1),
     * so on a non-Linux host a missing file still reports the platform error. With both flags and
     * a prefix the call becomes rpm -i --nodeps --force --prefix /opt pkg.rpm.
     */
    public void install(File file, File prefix, boolean noDeps, boolean force) throws Exception {
        if (!rpm.getIsValidPlatform()) {
            throw new Exception(this, 6, OperatingSystem.getCurrent().displayName + " is not a valid platform for RPM");
        }
        if (!rpm.getIsSuperUser()) {
            throw new Exception(this, 5, "you are not a super-user, thank you for playing");
        }
        if (!file.exists()) {
            throw new Exception(this, 1, file.getPath() + " not found");
        }
        Vector<String> vector = new Vector<String>();
        vector.addElement("-i");
        if (noDeps) {
            vector.addElement("--nodeps");
        }
        if (force) {
            vector.addElement("--force");
        }
        if (prefix != null) {
            vector.addElement("--prefix");
            vector.addElement(prefix.getPath());
        }
        vector.addElement(file.getPath());
        this.setArguments(vector);
        // Output is not captured and the command is not run in a terminal, so only state and
        // errorMessage are read afterwards.
        this.collectOutput = false;
        this.setRunInTerminal(false);
        this.run();

        // A failed state is reported as rpm being absent (code 2) and an error state carries the
        // runner's errorMessage (code 3). Any other state returns normally.
        if (this.state == Command.stateFailed) {
            throw new Exception(this, 2, "rpm is not installed");
        }
        if (this.state == Command.stateError) {
            throw new Exception(this, 3, this.errorMessage);
        }

    }

    /**
     * Plain install with dependency checks on, no force and no relocation prefix.
     */
    public void install(File file) throws Exception {
        this.install(file, null, false, false);
    }

    public void install(File file, boolean noDeps) throws Exception {
        this.install(file, null, noDeps, false);
    }

    /**
     * Same platform and super-user gate as install but no file check, since it names an installed
     * package; for example remove("foo", true) runs rpm -e --nodeps foo.
     */
    public void remove(String packageName, boolean noDeps) throws Exception {
        if (!rpm.getIsValidPlatform()) {
            throw new Exception(this, 6, OperatingSystem.getCurrent().displayName + " is not a valid platform for RPM");
        }
        if (!rpm.getIsSuperUser()) {
            throw new Exception(this, 5, "you are not a super-user, thank you for playing");
        }
        Vector<String> vector = new Vector<String>();
        vector.addElement("-e");
        if (noDeps) {
            vector.addElement("--nodeps");
        }
        vector.addElement(packageName);
        this.setArguments(vector);
        this.collectOutput = false;
        // Unlike install, this does not call setRunInTerminal, so it keeps whatever terminal
        // setting the instance already has.
        this.run();

        if (this.state == Command.stateFailed) {
            throw new Exception(this, 2, "rpm is not installed");
        }
        if (this.state == Command.stateError) {
            throw new Exception(this, 3, this.errorMessage);
        }

    }

    public void remove(String packageName) throws Exception {
        this.remove(packageName, false);
    }

    /**
     * Needs only the platform check, not super-user, and captures stdout so the text of rpm
     * --version can be parsed.
     */
    public Version version() throws Exception {
        if (!rpm.getIsValidPlatform()) {
            throw new Exception(this, 6, OperatingSystem.getCurrent().displayName + " is not a valid platform for RPM");
        }
        // Assigns the argument array directly rather than going through setArguments.
        this.arguments = new String[]{"--version"};
        this.collectOutput = true;
        this.run();

        if (this.state == Command.stateFailed) {
            throw new Exception(this, 2, "rpm is not installed on this system");
        }
        if (this.state == Command.stateError) {
            throw new Exception(this, 3, this.errorMessage);
        }

        Version version = new Version(0, 0, 0);
        try {
            // For output such as "RPM version 4.14.3" the leading [^0-9]* skips the text and the
            // groups give 4, 14 and 3. For "RPM version 4.1" the third group is empty, so patch
            // becomes 0 below.
            RegexMatcher matcher = new RegexMatcher("[^0-9]*([0-9]+)\\.([0-9]+)\\.?([0-9]*).*");
            if (!matcher.matches(this.stdout.toString())) {
                throw new Exception(this, 4, "could not grok '" + this.stdout.toString() + "' into a version");
            }
            version.major = Integer.parseInt(matcher.group(1));
            version.minor = Integer.parseInt(matcher.group(2));
            version.patch = Integer.parseInt(matcher.group(3).length() > 0 ? matcher.group(3) : "0");

            return version;
        } catch (RegexException regexException) {
            // Only regex engine errors are wrapped here, as code 0. The code 4 exception thrown
            // above is a different type and passes out unchanged.
            throw new Exception(this, 0, regexException.getClass().getName() + ": " + regexException.getMessage());
        }
    }

    /**
     * Platform check comes first, then the null and existence checks. There is no super-user
     * check, since -p only reads the package file.
     */
    public Info query(File packageFile) throws Exception {
        if (!rpm.getIsValidPlatform()) {
            throw new Exception(this, 6, OperatingSystem.getCurrent().displayName + " is not a valid platform for RPM");
        }
        if (packageFile == null) {
            throw new IllegalArgumentException("packageFile must not be null");
        }
        if (!packageFile.exists()) {
            throw new Exception(this, 1, packageFile.getPath() + " not found");
        }

        Vector<String> vector = new Vector<String>();
        vector.addElement("-q");
        vector.addElement("--queryformat");
        // The doubled backslash hands rpm a literal backslash-n, which rpm's queryformat expands
        // to a newline, giving one KEY=value line per tag for the tokenizer below.
        vector.addElement("NAME=%{NAME}\\nSIZE=%{SIZE}\\nPREFIXES=%{PREFIXES}\\n");
        vector.addElement("-p");
        vector.addElement(packageFile.getPath());
        this.setArguments(vector);

        this.collectOutput = true;
        this.run();

        if (this.state == Command.stateFailed) {
            throw new Exception(this, 2, "rpm is not installed on this system");
        }
        if (this.state == Command.stateError) {
            throw new Exception(this, 3, this.errorMessage);
        }

        Info info = new Info();
        StringTokenizer stringTokenizer = new StringTokenizer(this.stdout.toString(), "\n");
        while (stringTokenizer.hasMoreTokens()) {
            String line = stringTokenizer.nextToken();
            // Splits at the first '=', so "PREFIXES=/opt" gives key PREFIXES and value /opt. A
            // line without '=' makes indexOf return -1 and substring throw
            // StringIndexOutOfBoundsException. Keys match case-insensitively, and unknown keys are
            // skipped.
            String key = line.substring(0, line.indexOf("="));
            String value = line.substring(key.length() + 1, line.length());
            if (key.equalsIgnoreCase("name")) {
                info.packageName = value;
                continue;
            }
            if (key.equalsIgnoreCase("size")) {
                // A non-numeric SIZE value makes parseLong throw NumberFormatException.
                info.size = Long.parseLong(value);
                continue;
            }
            if (!key.equalsIgnoreCase("prefixes")) continue;
            info.prefixes = value;
        }

        return info;
    }

    /**
     * Computes on the first call whether new id().getUserID() equals 0 and reuses that answer
     * afterwards.
     */
    private static boolean getIsSuperUser() {
        if (isSuperUser == null) {
            isSuperUser = new Boolean(new id().getUserID() == 0);
        }
        return isSuperUser;
    }

    /**
     * Caches Platform.isLinux on the first call.
     */
    private static boolean getIsValidPlatform() {
        if (isValidPlatform == null) {
            isValidPlatform = new Boolean(Platform.isLinux);
        }
        return isValidPlatform;
    }

    public static class Version {
        public int major;
        public int minor;
        public int patch;

        public Version(int major, int minor, int patch) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
        }

        public Version() {
        }

        /**
         * Returns the sign of comparing the packed keys. For example, 4.14.3 packs to 4·16777216 +
         * 14·4096 + 3 = 67166211, above 4.9.0 at 67145728, so 4.14.3 sorts later. Minor and patch
         * must stay below 4096 for the fields not to spill into each other.
         */
        public int compareTo(Version version) {
            Version self = this;
            // Packs each version into a single number so they compare as a whole
            long thisKey = self.major << 24 | self.minor << 12 | self.patch;
            long otherKey = version.major << 24 | version.minor << 12 | version.patch;
            return new Long(thisKey).compareTo(new Long(otherKey));
        }
    }

    /**
     * Shadows java.lang.Exception inside rpm, so every "throws Exception" here means this type.
     * The code field holds one of the constants below so callers can tell failures apart.
     */
    public static class Exception
    extends java.lang.Exception {
        public static final int EMBEDED = 0;
        public static final int FILE_NOT_FOUND = 1;
        public static final int RPM_NOT_INSTALLED = 2;
        public static final int RPM_FAILURE = 3;
        public static final int VERSION_GROK_FAILURE = 4;
        public static final int INSUFFICIENT_PERMISSIONS = 5;
        public static final int INVALID_PLATFORM = 6;
        public int code;
        private final rpm owner;

        public Exception(rpm owner, int code, String message) {
            super(message);
            this.owner = owner;
            this.code = code;
        }
    }

    /**
     * Filled by query from rpm's output. Fields keep their empty defaults when a tag line is
     * missing.
     */
    public static class Info {
        public String packageName = "";
        public long size = 0;
        public String prefixes = "";

        /**
         * False only when prefixes is "(none)" in any case, the text rpm prints for an absent tag.
         * The empty default counts as relocatable.
         */
        public boolean isRelocateable() {
            return !this.prefixes.equalsIgnoreCase("(none)");
        }
    }

}
