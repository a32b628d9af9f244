/*
 * Schedules files to be deleted or moved at the next reboot, and tells registered listeners about
 * each request. When Platform.usesWininit is set, each request becomes an entry in the [rename]
 * section of wininit.ini. That file is rewritten through a .TEMP copy which then replaces the
 * original, or created fresh if it is missing. Otherwise the requests go to JNI registration
 * calls. A delete is written as a rename to NUL, and a move first schedules deletion of its
 * target. The class also checks whether a path is locked for opening, by parsing a numeric status
 * string returned from native code.
 */
package com.zerog.util.nativelib.win32;

import unnamed.DebugLog;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.RebootFileListener;
import unnamed.Platform;
import unnamed.Win32FolderFinder;

public class WindowsFileServicesWrapper {
    /**
     * Holds RebootFileListener objects, walked in insertion order by notifyMoved and
     * notifyDeleted.
     */
    private static Vector listeners = new Vector();

    private static boolean useJsDirect = false;

    private static File wininitIni;
    /**
     * Always the chosen wininit.ini path with .TEMP appended, for example
     * c:\windows\wininit.ini.TEMP in the fallback case. copyIniWithRename writes here before
     * writeRenameEntry swaps it in.
     */
    private static final File tempIniFile;

    static {
	if ((Platform.getNativeAccessFlags() & 8)!= 0) {
	    useJsDirect = true;
	}

	try {
	    // On failure this falls back to wininit.ini in a guessed folder, and the temp file is named
	    // from whichever was chosen.
	    wininitIni = new File(Win32FolderFinder.getFolderPath(255), "wininit.ini");
	} catch (Exception ex) {
	    System.err.println("was unable to correctly determine windows folder, guessing c:\\windows");
	    wininitIni = new File("c:\\windows", "wininit.ini");
	}

	tempIniFile = new File(wininitIni.getAbsolutePath() + ".TEMP");
    }

    /**
     * Listeners hear of a delete before it is scheduled, whereas moveOnReboot notifies them after
     * scheduling.
     */
    public static void deleteOnReboot(String fileForShutdown) {
	notifyDeleted(fileForShutdown);
	if (Platform.usesWininit) {
	    WindowsFileServicesWrapper.scheduleDelete(fileForShutdown);
	} else {
	    registerFileForDeleteOnRebootJNI(fileForShutdown);
	}
    }

    public static void moveOnReboot(String fileForShutdown, String renameTarget) {
	if (Platform.usesWininit) {
	    WindowsFileServicesWrapper.scheduleMove(fileForShutdown, renameTarget);
	} else {
	    // Mirrors scheduleMove: the target is queued for deletion before the move itself is
	    // queued.
	    registerFileForDeleteOnRebootJNI(renameTarget);
	    registerFileForMoveOnRebootJNI(fileForShutdown, renameTarget);
	}
	notifyMoved(fileForShutdown, renameTarget);
    }

    private static void notifyMoved(String oldName, String targetName) {
	Enumeration enumeration = listeners.elements();
	while (enumeration.hasMoreElements()) {
	    RebootFileListener listener = (RebootFileListener) enumeration.nextElement();
	    listener.fileMoved(oldName, targetName);
	}
    }

    private static void notifyDeleted(String fileName) {
	Enumeration enumeration = listeners.elements();
	while (enumeration.hasMoreElements()) {
	    RebootFileListener listener = (RebootFileListener) enumeration.nextElement();
	    listener.fileDeleted(fileName);
	}
    }

    /**
     * Returns longName whatever getShortPath returns; the call only has an effect when it throws,
     * and then the exception is logged. The short-path conversion that is actually written happens
     * in writeRenameEntry.
     */
    private static String shortName(String longName) {
	String shortName = longName;
	try {
	    if (Win32File.getShortPath(longName)==null) {
		return longName;
	    }
	} catch (IOException e) {
	    System.err.println(e);
	    System.err.println("could not obtain short name for " + longName);
	}
	return longName;
    }

    private static void scheduleDelete(String fileName) {
	String nullFile = "NUL";

	String origFileName = fileName;
	// renaming to NUL in wininit.ini deletes the file
	writeRenameEntry(shortName(origFileName), nullFile);
    }

    private static void scheduleMove(String origFileName, String newFileName) {
	// A target name longer than 8.3 is rejected with an unchecked RuntimeException before anything
	// is written, so moveOnReboot can throw on wininit systems.
	if (isNonDosName(newFileName)){
	    throw new RuntimeException();
	} else {
	    // Each writeRenameEntry appends to the end of the [rename] section, so the NUL entry for
	    // the target lands above the rename entry.
	    scheduleDelete(newFileName);
	    writeRenameEntry(shortName(origFileName), shortName(newFileName));
	}
    }

    /**
     * Only the first dot splits the name. "readme.txt" gives base "readme" and extension "txt", so
     * the result is false. "installer.properties" has a 10-character extension, so it is true.
     * "a.b.c" gives base "a" and extension "b.c", so it is false. A name without a dot is false
     * however long it is, and so is ".".
     */
    private static boolean isNonDosName(String newFileName) {
	File f = new File(newFileName);
	String name = f.getName();
	if ((name == null)||(name.equals(""))||name.indexOf(".")==-1) {
	    return false;
	}
	if (name.equals(".")) {
	    return false;
	}
	int dotPos = name.indexOf(".");
	String baseName = name.substring(0,dotPos);
	String extension = name.substring(dotPos+1,name.length());
	if (baseName.length() > 8) {
	    return true;
	}
	if (extension.length() > 3) {
	    return true;
	}
	return false;
    }

    /**
     * Both names go through Win32File.getShortPath. If that throws, whichever name was not yet
     * converted stays as given and the entry is still written.
     */
    private static void writeRenameEntry(String origFileName, String nullFile) {
	try {
	    origFileName = Win32File.getShortPath(origFileName);
	    nullFile = Win32File.getShortPath(nullFile);
	} catch (IOException e) {
	    System.err.println(e);
	    System.err.println("could not obtain short name for " + origFileName + " or " + nullFile);
	}

	if (wininitIni.exists() == false) {
	    createRenameIni(origFileName, nullFile);
	} else {
	    copyIniWithRename(origFileName, nullFile);
	    // copyIniWithRename deletes the temp file after any read or write failure, including
	    // failing to open wininit.ini. A missing temp file therefore leaves wininit.ini untouched.
	    if (tempIniFile.exists()) {
		wininitIni.delete();
		tempIniFile.renameTo(wininitIni);
	    }
	}
    }

    /**
     * Copies every line before the first line starting with [rename], then that header, or a new
     * header when none exists. It then copies the following lines up to the next line starting
     * with "[", writes the entry, and copies the rest. With sections [a], [rename] and [b], the
     * entry lands just before [b].
     */
    private static void copyIniWithRename(String origFileName, String nullFile) {
	BufferedReader reader = null;
	BufferedWriter writer = null;
	boolean failed = false;
	try {
	    reader = new BufferedReader(new FileReader(wininitIni));
	    writer = new BufferedWriter(new PrintWriter(new FileOutputStream(tempIniFile)));
	    String currentLine = reader.readLine();
	    while ((currentLine != null) && (currentLine.startsWith("[rename]") == false)) {
		writer.write(currentLine);
		writer.newLine();
		currentLine = reader.readLine();
	    }
	    if ((currentLine != null) && (currentLine.startsWith("[rename]"))) {
		writer.write(currentLine);
		writer.newLine();
		currentLine = reader.readLine();
	    } else {
		writer.write("[rename]");
		writer.newLine();
	    }
	    while ((currentLine != null) && (currentLine.startsWith("[") == false)) {
		writer.write(currentLine);
		writer.newLine();
		currentLine = reader.readLine();
	    }
	    // With no [rename] section in the file, the entry follows a header added at the end.
	    writeRenameLine(writer, origFileName, nullFile);
	    writer.newLine();
	    while (currentLine != null) {
		writer.write(currentLine);
		writer.newLine();
		currentLine = reader.readLine();
	    }
	} catch (IOException e) {
	    failed = true;
	} finally {
	    try {
		// If opening the reader fails, reader or writer stays null here and is not closed.
		if (reader != null) {
		    reader.close();
		}
		if (writer != null) {
		    writer.flush();
		    writer.close();
		}
	    } catch (IOException e) {
		failed = true;
	    }
	    if (failed) {
		tempIniFile.delete();
	    }
	}
    }

    /**
     * Used only when wininit.ini does not exist: creates its parent folders, then writes the
     * [rename] header and the single entry. An IOException is swallowed, so the entry is silently
     * not written.
     */
    private static void createRenameIni(String origFileName, String nullFile) {
	new File(wininitIni.getParent()).mkdirs();
	try {
	    BufferedWriter writer = new BufferedWriter(new FileWriter(wininitIni));
	    writer.write("[rename]");
	    writer.newLine();
	    writeRenameLine(writer, origFileName, nullFile);
	    writer.newLine();
	    writer.flush();
	    writer.close();
	} catch (IOException e) {
	}
    }

    /**
     * Writes a rename entry to the wininit.ini file
     *
     * @param writer the writer to use for writing the file
     * @param fileToDelete the source file
     * @param fileToRename the destination name (could be "NUL")
     */
    private static void writeRenameLine(Writer writer, String fileToDelete, String fileToRename) throws IOException {
	// The destination comes first, as in NUL=C:\OLDFILE.TXT for a delete.
	writer.write(fileToRename + "=" + fileToDelete);
    }

    /**
     * Parses the numeric code returned by the native call.
     *
     * @throws NumberFormatException if the string is null or not a number
     */
    private static int parseReturnCode(String statusString) throws NumberFormatException {
	if ( statusString == null ) {
	    throw  new NumberFormatException( statusString );
	} else {
	    // Surrounding whitespace is trimmed, so " 32\n" parses as 32; anything else non-numeric
	    // throws NumberFormatException.
	    return Integer.valueOf( statusString.trim() ).intValue();
	}
    }

    /**
     * Returns true only when the native status parses to 32 or 33. Any other code, or a string
     * that is null or not numeric, gives false.
     */
    public static boolean isLockedForOpen(String path) {
	int returnCodeVal = -1;
	String returnCode = "";
	returnCode = WindowsFileServicesWrapper.createFileGetError(path);
	DebugLog.logDebug( "isLockedForOpen: returnCode: " + returnCode);
	DebugLog.logDebug( "checking path: " + path);
	try {
	    returnCodeVal = parseReturnCode( returnCode );
	    return((returnCodeVal == 32) ||(returnCodeVal == 33));
	} catch(NumberFormatException ex) {
	    System.err.println("NUMBER FORMAT EXCEPTION ON" + returnCode);
	    return false;
	}
    }

    private static native void registerFileForDeleteOnRebootJNI(String fileForShutdown);

    private static native void registerFileForMoveOnRebootJNI(String fileForShutdown, String renameTarget);

    private static native String createFileGetError(String pathStr);
}
