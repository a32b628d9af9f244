/*
 * Wraps a shell link as a File built on the link path, while also keeping a second path for
 * create(). Each setter and create() forward their arguments either to a static Win32ShellLinkJD
 * method or to a private JNI native. The choice is made once, for all instances, by a flag read
 * when the class loads. The int results come straight back from whichever side ran. Only create()
 * passes the two stored paths; the other calls carry just their own values.
 */
package com.zerog.util.nativelib.win32;

import java.io.IOException;

import java.io.File;
import unnamed.Platform;

public class Win32ShellLink extends File {
    /**
     * First argument to create(). It is set from the constructor's originalPath and can be changed
     * later through setOriginalFilePath.
     */
    public String originalFilePath;
    /**
     * Starts equal to the path given to the File superclass. Changing it with setLinkDestPath
     * later alters what create() receives, but not this object's File path.
     */
    public String linkDestPath;
    /**
     * Read by every public operation; while it stays false, the JNI natives are used.
     */
    private static boolean useJsDirect = false;

    static {
	// bit 8 of the native access flags selects the JDirect implementation
	if ((Platform.getNativeAccessFlags() & 8)!= 0) {
	    useJsDirect = true;
	}
    }

    public Win32ShellLink(String originalPath, String lName) {
	super(lName);
	originalFilePath = originalPath;
	linkDestPath = lName;
    }

    public int setWorkingDirectory(String s) throws IOException {
	if (useJsDirect) {
	    return Win32ShellLinkJD.setWorkingDirectory(s);
	} else {
	    return setWorkingDirectoryJNI(s);
	}
    }

    private native int setWorkingDirectoryJNI(String s) throws IOException;

    public int setDescription(String s) throws IOException {
	if (useJsDirect) {
	    return Win32ShellLinkJD.setDescription(s);
	} else {
	    return setDescriptionJNI(s);
	}
    }

    private native int setDescriptionJNI(String s) throws IOException;

    public int setArguments(String s) throws IOException {
	if (useJsDirect) {
	    return Win32ShellLinkJD.setArguments(s);
	} else {
	    return setArgumentsJNI(s);
	}
    }

    private native int setArgumentsJNI(String s) throws IOException;

    public int setHotKey(char c, int i) throws IOException {
	if (useJsDirect) {
	    return Win32ShellLinkJD.setHotKey(c, i);
	} else {
	    return setHotKeyJNI(c, i);
	}
    }

    private native int setHotKeyJNI(char c, int i) throws IOException;

    public int setShowCommand(int i) throws IOException {
	if (useJsDirect) {
	    return Win32ShellLinkJD.setShowCommand(i);
	} else {
	    return setShowCommandJNI(i);
	}
    }

    private native int setShowCommandJNI(int i) throws IOException;

    public int setIcon(String icoPath, int nIndex) throws IOException {
	if (useJsDirect) {
	    return Win32ShellLinkJD.setIcon(icoPath, nIndex);
	} else {
	    return setIconJNI(icoPath, nIndex);
	}
    }

    private native int setIconJNI(String iconPath, int index) throws IOException;

    /**
     * Reads the fields at call time, so earlier setOriginalFilePath or setLinkDestPath calls take
     * effect here.
     */
    public int create() throws IOException {
	return create(originalFilePath, linkDestPath);
    }

    public int create(String oName, String lName) throws IOException {
	if (useJsDirect) {
	    return Win32ShellLinkJD.create(oName, lName);
	} else {
	    return createJNI(oName, lName);
	}
    }

    /**
     * Public, unlike the other natives, so a caller can reach the JNI path directly without the
     * flag check that create applies.
     */
    public native int createJNI(String oName, String lName) throws IOException;

    public void setOriginalFilePath(String originalFilePath) {
	this.originalFilePath = originalFilePath;
    }

    public String getOriginalFilePath() {
	return originalFilePath;
    }

    public void setLinkDestPath(String linkDestPath) {
	this.linkDestPath = linkDestPath;
    }

    public String getLinkDestPath() {
	return linkDestPath;
    }
}
