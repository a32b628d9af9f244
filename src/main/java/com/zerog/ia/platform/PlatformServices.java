package com.zerog.ia.platform;

import java.io.File;

/**
 * The platform calls the uninstaller's cleanup needs: run a command line, start a program without
 * waiting for it, and name the system temp folder.
 */
public interface PlatformServices {
    public boolean execCommandLine(String[] command, boolean waitFor, String prefix, boolean echoOutput, boolean echoErrors);

    /**
     * Same arguments as Sys.startProcess: a null working directory means the current one, and
     * waitFor blocks until the program ends.
     */
    public void startProcess(File program, String[] arguments, String workingDirectory, boolean waitFor);

    public String getTemporaryDirectoryPath();
}
