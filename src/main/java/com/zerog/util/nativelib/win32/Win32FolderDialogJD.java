package com.zerog.util.nativelib.win32;

/**
 * The J/Direct route of Win32FolderDialog, used under the Microsoft VM: shows the folder chooser
 * and writes the chosen folder into the buffer; false when cancelled.
 */
public class Win32FolderDialogJD {

    private Win32FolderDialogJD() {
    }

    /**
     * Read buffer only after a true return; on cancel it does not hold a choice.
     */
    public static native boolean getDirectory(String defaultDirectory, boolean showFiles, String windowTitle,
            String prompt, int bufferSize, StringBuffer buffer);
}
