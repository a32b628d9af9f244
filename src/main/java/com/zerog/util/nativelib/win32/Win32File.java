package com.zerog.util.nativelib.win32;

import java.io.IOException;

/**
 * Drive and path facts from the Windows native library; reached only where Platform.isWindows.
 */
public class Win32File {

    /**
     * Only static native calls; never instantiated. freeSpace is a long because free bytes can
     * pass the int range, and getShortPath can return null, which callers must handle.
     */
    private Win32File() {
    }

    /**
     * Root paths of every drive ("C:\\", "D:\\"...).
     */
    public static native String[] getAllVolumes();

    /**
     * GetDriveType of the root: 2 removable, 3 fixed, 4 remote, 5 CD-ROM, 6 RAM disk.
     */
    public static native int getDriveType(String root);

    /**
     * Bytes free for the user on the drive.
     */
    public static native long freeSpace(String root) throws IOException;

    /**
     * The 8.3 form of the path, or null when it has none.
     */
    public static native String getShortPath(String longPath) throws IOException;
}
