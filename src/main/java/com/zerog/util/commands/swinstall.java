/*
 * Runs HP-UX swinstall to install one named package from a package file, passing the file's
 * absolute path as the -s source. install first validates its arguments, then the file, then two
 * cached static flags (HP-UX platform, user ID 0). It then runs through the inherited Command
 * runner, maps failed and error states to coded nested Exceptions, and otherwise returns the
 * process exit code.
 */
package com.zerog.util.commands;

import java.io.File;
import java.util.Vector;

import unnamed.Command;
import unnamed.OperatingSystem;

public class swinstall
extends Command {
    private static Boolean isSuperUser = null;
    private static Boolean isValidPlatform = null;

    public swinstall() {
        super("swinstall");
    }

    /**
     * Null checks come first, so getPath below never dereferences null. For example, install(new
     * File("app.depot"), "App") runs swinstall -s with app.depot made absolute against the working
     * directory, followed by App.
     */
    public int install(File packageFile, String packageName) throws Exception {
        if (packageFile == null) {
            throw new IllegalArgumentException("packageFile can not be null");
        }
        if (packageName == null) {
            throw new IllegalArgumentException("packageName can not be null");
        }
        if (!packageFile.exists()) {
            throw new Exception(this, 0, packageFile.getPath() + " not found.");
        }
        if (!swinstall.getIsValidPlatform()) {
            throw new Exception(this, 2, OperatingSystem.getCurrent().displayName + " is not a valid platform for pkgadd");
        }
        if (!swinstall.getIsSuperUser()) {
            throw new Exception(this, 1, "you are not a super-user, thank you for playing");
        }
        Vector<String> vector = new Vector<String>();
        vector.addElement("-s");
        vector.addElement(packageFile.getAbsolutePath());
        vector.addElement(packageName);
        this.setArguments(vector);
        this.collectOutput = false;
        this.autoComplete = true;
        this.run();

        // A failed state means the tool was not found (code 3), and an error state carries
        // errorMessage (code 4). Otherwise the exit code goes back to the caller to judge.
        if (this.state == Command.stateFailed) {
            throw new Exception(this, 3, "swinstall could not be found");
        }
        if (this.state == Command.stateError) {
            throw new Exception(this, 4, this.errorMessage);
        }

        return this.getExitCode();
    }

    /**
     * Both flags are computed once on first use and shared across instances.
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
     * Shadows java.lang.Exception within this class, so the throws clause of install refers to
     * this type and its code constants.
     */
    public static class Exception
    extends java.lang.Exception {
        public static final int FILE_NOT_FOUND = 0;
        public static final int NOT_ROOT = 1;
        public static final int INVALID_PLATFORM = 2;
        public static final int SWINSTALL_NOT_FOUND = 3;
        public static final int SWINSTALL_FAILURE = 4;
        public int code;
        private final swinstall owner;

        public Exception(swinstall owner, int code, String message) {
            super(message);
            this.owner = owner;
            this.code = code;
        }
    }

}
