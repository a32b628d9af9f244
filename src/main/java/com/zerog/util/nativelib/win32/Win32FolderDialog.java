/*
 * Shows a native folder-picker dialog and returns the chosen path as a string. The shorter
 * constructors fill in the starting folder from Platform.getDefaultFolder(), show files by
 * default, and use the shared localized title and prompt. getDirectory() passes the stored
 * settings to the four-argument overload. That overload picks either the JNI native method or the
 * Win32FolderDialogJD call, based on the native access flags.
 */
package com.zerog.util.nativelib.win32;

import unnamed.LocalizedStrings;
import unnamed.Platform;

public class Win32FolderDialog {

    /**
     * The buffer size argument passed to the native method exists to handle
     * the (maximum) length of the string to be returned.
     */
    public static final int MAX_PATH_STRING_LENGTH = 4096;
    private String defaultDirectory;
    private boolean showFiles;
    private String windowTitle;
    private String prompt;

    /**
     * Looked up once when the class is initialized, and shared by every instance that is built
     * with the two- or one-argument constructors.
     */
    private static String defaultWindowTitle = LocalizedStrings.getString("FolderDialogLayer.selectFolderStr");
    private static String defaultPrompt = LocalizedStrings.getString("FolderDialogLayer.selectedStr");

    public Win32FolderDialog(String defaultDirectory, boolean showFiles, String windowTitle, String prompt) {
	this.defaultDirectory = defaultDirectory;
	this.showFiles = showFiles;
	this.windowTitle = windowTitle;
	this.prompt = prompt;
    }

    public Win32FolderDialog(String defaultDirectory, boolean showFiles) {
	this(defaultDirectory, showFiles, defaultWindowTitle, defaultPrompt);
    }

    public Win32FolderDialog(String defaultDirectory) {
	this(defaultDirectory, true, defaultWindowTitle, defaultPrompt);
    }

    /**
     * Chains through the one-argument constructor, so this dialog starts in
     * Platform.getDefaultFolder() with files shown and the default title and prompt.
     */
    public Win32FolderDialog() {
	this(Platform.getDefaultFolder());
    }

    public void setDefaultDirectory(String defaultDirectory) {
	this.defaultDirectory = defaultDirectory;
    }

    /**
     * Uses the current field values, so a setDefaultDirectory call made before this one changes
     * where the dialog starts.
     */
    public String getDirectory() {
	return getDirectory(defaultDirectory, showFiles, windowTitle, prompt);
    }

    public String getDirectory(String defaultDirectory, boolean showFiles, String windowTitle, String prompt) {
	// bit 1 of the native access flags selects the JNI implementation
	if ((Platform.getNativeAccessFlags()&1)!=0) {
	    return getDirectoryJNI(defaultDirectory, showFiles, windowTitle, prompt);
	} else {
	    // The capacity of a fresh StringBuffer(4096) is 4096, and that number is passed as the
	    // length limit. A false return from the JD call yields null, so callers of either
	    // getDirectory must handle null.
	    StringBuffer buffer = new StringBuffer(MAX_PATH_STRING_LENGTH);
	    if (Win32FolderDialogJD.getDirectory(defaultDirectory, showFiles, windowTitle, prompt, buffer.capacity(), buffer)) {
		return buffer.toString();
	    } else {
		return null;
	    }
	}
    }

    private native String getDirectoryJNI(String defaultDirectory, boolean showFiles, String windowTitle, String prompt);
}
