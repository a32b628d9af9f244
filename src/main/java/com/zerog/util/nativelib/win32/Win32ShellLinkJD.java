package com.zerog.util.nativelib.win32;

import java.io.IOException;

/**
 * The J/Direct route of Win32ShellLink, used under the Microsoft VM (native access flag 8): each
 * call goes to the native library and returns its result code.
 */
public class Win32ShellLinkJD {

    /**
     * Only static native calls; never instantiated.
     */
    private Win32ShellLinkJD() {
    }

    public static native int setWorkingDirectory(String directory) throws IOException;

    public static native int setDescription(String description) throws IOException;

    public static native int setArguments(String arguments) throws IOException;

    public static native int setHotKey(char key, int modifiers) throws IOException;

    public static native int setShowCommand(int showCommand) throws IOException;

    public static native int setIcon(String iconPath, int index) throws IOException;

    /**
     * Like each setter, returns the native library's result code, which is left to the caller to
     * check.
     */
    public static native int create(String originalPath, String linkPath) throws IOException;
}
