/*
 * Runs HP-UX swremove with a single package name as its only argument to remove that package.
 * remove rejects a null name, checks the cached HP-UX platform and user-ID-0 flags, and runs
 * through the inherited Command runner without collecting output. It maps failed and error states
 * to coded nested Exceptions and returns nothing on success.
 */
package com.zerog.util.commands;

import java.util.Vector;

import unnamed.Command;
import unnamed.OperatingSystem;

public class swremove
extends Command {
    private static Boolean isSuperUser = null;
    private static Boolean isValidPlatform = null;

    public swremove() {
        super("swremove");
    }

    /**
     * A null name throws IllegalArgumentException before any platform or permission check. For
     * example, remove("App") runs swremove App.
     */
    public void remove(String packageName) throws Exception {
        if (packageName == null) {
            throw new IllegalArgumentException("packageName can not be null");
        }
        if (!swremove.getIsValidPlatform()) {
            throw new Exception(this, 2, OperatingSystem.getCurrent().displayName + " is not a valid platform for pkgadd");
        }
        if (!swremove.getIsSuperUser()) {
            throw new Exception(this, 1, "you are not a super-user, thank you for playing");
        }
        Vector<String> vector = new Vector<String>();
        vector.addElement(packageName);
        this.setArguments(vector);
        this.autoComplete = true;
        this.collectOutput = false;
        this.run();

        if (this.state == Command.stateFailed) {
            throw new Exception(this, 3, "swremove could not be found");
        }
        if (this.state == Command.stateError) {
            throw new Exception(this, 4, this.errorMessage);
        }

    }

    /**
     * The platform and super-user answers are computed on the first call and reused by every
     * instance afterwards.
     */
    private static boolean getIsSuperUser() {
        if (isSuperUser == null) {
            isSuperUser = new Boolean(new id().getUserID() == 0);
        }
        return isSuperUser;
    }

    private static boolean getIsValidPlatform() {
        if (isValidPlatform == null) {
            isValidPlatform = new Boolean(OperatingSystem.getCurrent().equals(OperatingSystem.HPUX));
        }
        return isValidPlatform;
    }

    /**
     * Nested type shadowing java.lang.Exception. Its code carries one of the constants, so callers
     * can tell not-found (3) from a run error (4), a non-root user (1) or a wrong platform (2).
     */
    public static class Exception
    extends java.lang.Exception {
        public static final int FILE_NOT_FOUND = 0;
        public static final int NOT_ROOT = 1;
        public static final int INVALID_PLATFORM = 2;
        public static final int SWREMOVE_NOT_FOUND = 3;
        public static final int SWREMOVE_FAILURE = 4;
        public int code;
        private final swremove owner;

        public Exception(swremove owner, int code, String message) {
            super(message);
            this.owner = owner;
            this.code = code;
        }
    }

}
