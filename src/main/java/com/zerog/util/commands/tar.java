/*
 * Extracts a tar archive into an existing directory by running tar -x [-v] -f archive -C dir
 * through the inherited Command runner, turning missing inputs and failed runs into coded nested
 * Exceptions.
 */
package com.zerog.util.commands;

import java.io.File;
import java.util.Vector;

import unnamed.Command;

public class tar
extends Command {
    public tar() {
        super("tar");
    }

    /**
     * Null arguments throw IllegalArgumentException before the existence checks, and the archive
     * is checked (code 0) before the directory (code 1). Output collection and terminal settings
     * stay at the instance's current values.
     */
    public void extract(File tarFile, File toDir, boolean verbose) throws Exception {
        if (tarFile == null) {
            throw new IllegalArgumentException("tarFile cannot be null");
        }
        if (toDir == null) {
            throw new IllegalArgumentException("toDir cannot be null");
        }
        if (!tarFile.exists()) {
            throw new Exception(0, tarFile.getPath() + " not found");
        }
        if (!toDir.exists()) {
            throw new Exception(1, toDir.getPath() + " not found");
        }
        Vector<String> vector = new Vector<String>();
        vector.addElement("-x");
        if (verbose) {
            vector.addElement("-v");
        }
        vector.addElement("-f");
        vector.addElement(tarFile.getPath());
        vector.addElement("-C");
        vector.addElement(toDir.getPath());
        this.setArguments(vector);
        this.run();

        // A failed state is reported as tar missing (code 3), and an error state as code 4 with
        // the runner's message.
        if (this.state == Command.stateFailed) {
            throw new Exception(3, "tar could not be found");
        }
        if (this.state == Command.stateError) {
            throw new Exception(4, this.errorMessage);
        }

    }

    public static class Exception
    extends java.lang.Exception {
        public static final int UNKNOWN = -1;
        public static final int FILE_NOT_FOUND = 0;
        public static final int DIR_NOT_FOUND = 1;
        public static final int COMMAND_NOT_FOUND = 3;
        public static final int COMMAND_FAILURE = 4;
        /**
         * Starts at UNKNOWN, but the only constructor always overwrites it.
         */
        public int code = -1;

        public Exception(int code, String message) {
            super(message);
            this.code = code;
        }
    }

}
