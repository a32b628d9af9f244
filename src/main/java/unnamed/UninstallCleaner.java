/*
 * Removes the paths recorded for an uninstall, with a route chosen by platform. On native Windows
 * it copies remove.exe into a temp folder and starts it with a list file of paths. On native Unix
 * and Mac OS X it writes and runs a self-deleting /bin/sh script. On native classic Mac OS it
 * deletes or trashes through MacFile, and otherwise it deletes with java.io.File. cleanUp is the
 * entry point and first sorts the paths descending so contents come before their folders. The
 * Windows, script and generic routes try an immediate delete, then File.deleteOnExit, found by
 * reflection, for whatever remains.
 */
package unnamed;

import com.zerog.ia.installer.LifeCycleManager;
import com.zerog.ia.installer.actions.ASCIIFileManipulator;
import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.SystemDriveRootMF;
import com.zerog.ia.platform.PlatformServices;
import com.zerog.util.nativelib.macos.MacFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Locale;

public class UninstallCleaner {

    /**
     * Used by cleanUpWin32 for the temp directory path and for starting the copied remove.exe;
     * built once when the class loads.
     */
    private static PlatformServices platformServices;

    static {
        platformServices = new PlatformServicesImpl();
    }

    public UninstallCleaner() {
    }

/**
 * Reorders items in place, so the caller sees the sorted array afterwards. whiteLaw only matters
 * on the Windows route, where it picks the rebootFlag line; a merge module always gets the
 * no-reboot flag. Any Throwable from a route ends the JVM after the countdown below.
 */
public static void cleanUp(String[] items, boolean whiteLaw) {
        sortItems(items);
        if (LifeCycleManager.isMergeModule()) {
            whiteLaw = false;
        }

        System.err.println("cleanUp()");

        try {
            // Each native route needs Platform.isPureJava() to be false; in pure Java mode every
            // platform, Windows included, falls through to cleanUpOther. Mac OS X shares the Unix
            // shell-script route.
            if (Platform.isWindows && !Platform.isPureJava()) {
                System.err.println("calling cleanUpWin32()");
                cleanUpWin32(items, whiteLaw);
            } else {
                if (Platform.isMacClassic && !Platform.isPureJava()) {
                    System.err.println("calling cleanUpMacOS()");
                    cleanUpMacOS(items);
                    return;
                }

                if (Platform.isMacOSX && !Platform.isPureJava()) {
                    System.err.println("calling cleanUpMacOSX()");
                    cleanUpUnix(items);
                    return;
                }

                if (Platform.isUnix && !Platform.isPureJava()) {
                    System.err.println("calling cleanUpUNIX()");
                    cleanUpUnix(items);
                    return;
                }

                System.err.println("calling cleanUpOther()");
                cleanUpOther(items);
            }
        } catch (Throwable ex) {
            System.err.println("A Fatal Uninstall Exception has occurred during cleanup");
            ex.printStackTrace();
            System.err.println();
            System.err.println("Your mission if you choose to accept it is to record debug information now.");
            System.err.println("This uninstaller will self-destruct in 10 seconds.");

            // Prints 10 down to 1 with a one-second sleep after each, so the exit comes about ten
            // seconds later; an interrupted sleep just moves on to the next count.
            for(int count = 10; count > 0; --count) {
                System.err.print(count + "... ");

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException interrupted) {
                }
            }

            System.err.println();
            System.err.println("...BOOM!");
            System.exit(-1);
        }

    }

// sorts the items in reverse order so that files come before their folders
private static void sortItems(String[] items) {
        // Descending order puts a path before any prefix of it: "/opt/app/lib/a.jar" sorts ahead
        // of "/opt/app/lib", which sorts ahead of "/opt/app".
        SortComparator comparator = new SortComparator() {
            public int compare(Object obj1, Object obj2) {
                String file1 = (String)obj1;
                String file2 = (String)obj2;
                // Windows compares lowercased copies so case differences don't separate a file
                // from its folder; Locale.ENGLISH keeps the lowercasing independent of the default
                // locale's rules.
                if (Platform.isWindows) {
                    file1 = file1.toLowerCase(Locale.ENGLISH);
                    file2 = file2.toLowerCase(Locale.ENGLISH);
                }

                return -file1.compareTo(file2);
            }
        };
        // The end index passed is the last element, so the whole array is sorted in place.
        Platform.sort(items, 0, items.length - 1, comparator);
    }

private static void cleanUpUnix(String[] items) throws Exception {
        // The script in the system temp directory removes what Java could not delete, then deletes
        // itself.
        File runFile = ZeroGTempDir.getSystemTempDir().createTempFile("ia_remove.sh");
        String removeFile = PlatformFile.canonicalPath(runFile);
        StringBuffer sBuff = new StringBuffer();
        sBuff.append("echo 'Uninstaller Native Support Begin...'\n");
        sBuff.append("cd " + shellQuote(String.valueOf(ZeroGTempDir.getSystemTempDir())) + "\n");
        // Only non-Mac OS X systems get a nine-second pause before the removal lines run.
        if (!Platform.isMacOSX) {
            sBuff.append("sleep 9\n");
        }

        File file = null;
        Method deleteOnExit = getDeleteOnExitMethod();

        for(int i = 0; i < items.length; ++i) {
            log("cleanUpUnix: File[" + i + "]: " + items[i]);
            // Paths containing ia_remove.sh., install.log or install.u.log, in any case, are not
            // deleted from Java but still reach the script lines below. A null entry adds no
            // script line.
            if (items[i] != null && items[i].toLowerCase().indexOf("ia_remove.sh.") == -1 && items[i].toLowerCase().indexOf("install.log") == -1 && items[i].toLowerCase().indexOf("install.u.log") == -1) {
                file = new File(items[i]);
                log("    - (java path): " + file.getAbsolutePath());
                file.delete();
                // A path still present after delete(), such as a non-empty folder, is marked with
                // File.deleteOnExit when that method was found.
                if (deleteOnExit != null && file.exists()) {
                    deleteOnExit.invoke(file);
                    log("    - MARKED for deletion on exit");
                } else if (!file.exists()) {
                    log("    - !! deleted !!");
                }
            } else {
                log("    - ignoring: " + items[i]);
                file = items[i] == null ? null : new File(items[i]);
            }

            // whatever is left gets removed by the shell script
            if (file != null && file.isFile()) {
                // A path that is still a regular file gets rm -f; anything else, including an
                // entry already deleted above, is treated as a folder and gets rmdir, which leaves
                // non-empty folders in place.
                sBuff.append("    rm -f " + shellQuote(items[i]) + "\n");
            } else if (file != null) {
                if (Platform.isMacOSX) {
                    // rmdir only removes empty folders, so on Mac OS X a leftover .DS_Store inside
                    // the folder is removed first.
                    String mPath = Platform.normalizeSeparators(items[i] + "/" + ".DS_Store");
                    sBuff.append("    rm -f " + shellQuote(mPath) + "\n");
                }

                sBuff.append("    rmdir " + shellQuote(items[i]) + "\n");
            }
        }

        sBuff.append("echo '...Uninstaller Native Support is complete.'\n");
        // The script's last removal is its own file.
        sBuff.append("rm -f " + shellQuote(removeFile) + "\n");
        String contents = sBuff.toString();
        // On Mac OS X the script is written as UTF-8 bytes, or in the platform default encoding if
        // UTF8 is unsupported; other systems write through ASCIIFileManipulator.
        if (Platform.isMacOSX) {
            FileOutputStream fos = new FileOutputStream(removeFile);

            try {
                fos.write(contents.getBytes("UTF8"));
            } catch (UnsupportedEncodingException unsupported) {
                fos.write(contents.getBytes());
            }

            fos.close();
        } else {
            ASCIIFileManipulator helper = new ASCIIFileManipulator();
            helper.writeFile(null, removeFile, contents, null, false, null, false);
        }

        log("\nUninstaller: native helper shell script:\n    " + removeFile + "\n\n" + contents);
        System.err.flush();
        System.out.flush();
        Command run = new Command("/bin/sh");
        run.arguments = new String[]{removeFile};
        run.collectOutput = false;
        run.autoComplete = true;
        run.run();
    }

private static void cleanUpWin32(String[] items, boolean whiteLaw) throws Exception {
        // Works in the system temp directory: the remove.exe copy goes in its .cleanup.tmp folder
        // and the path list goes in removefiles.txt.
        String systemTempDir = platformServices.getTemporaryDirectoryPath();
        File tempDir = new PlatformFile(systemTempDir, ".cleanup.tmp");
        PlatformFile cleanupLoc = new PlatformFile(Platform.getInstallDirectory(), "remove.exe");
        PlatformFile tempCleanup = new PlatformFile(tempDir, "remove.exe");
        // Only a missing folder that cannot be created stops the Windows route, with an
        // IOException that cleanUp turns into the countdown exit.
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            System.err.println("Error while attempting to create temp directory hierarchy");
            System.err.println("    :    tempDir = " + tempDir);
            System.err.println("    :            = " + PlatformFile.canonicalPath(tempDir));
            System.err.println("    : sysTempDir = " + systemTempDir);
            throw new IOException("Could not create cleanup dir " + tempDir);
        } else {
            // pick a name for the copy of remove.exe that isn't held by an old one
            try {
                // fname is "remove". While the current candidate exists and can't be deleted, the
                // next name is tried: remove.exe, then remove1, remove2 and so on, without an .exe
                // suffix. A failure here is only printed, and the copy goes to the name reached.
                String fname = "remove.exe".substring(0, "remove.exe".lastIndexOf(".exe"));
                int x = 1;

                while(tempCleanup.exists() && !tempCleanup.delete()) {
                    tempCleanup = new PlatformFile(tempDir, fname + x++);
                }
            } catch (Throwable renameFailure) {
                renameFailure.printStackTrace();
            }

            CopyFile.copy(cleanupLoc, tempCleanup);

            try {
                // A failure to schedule deletion of the copy is only logged.
                ZeroGRebootRegistry.getInstance().scheduleDeleteQuiet(tempCleanup.getAbsolutePath());
            } catch (Exception scheduleFailure) {
                System.err.println("May not have registered remove.exe for delete " + scheduleFailure);
            }

            String[] tempItems = new String[items.length];
            Method deleteOnExit = getDeleteOnExitMethod();

            String path;
            int i;
            for(i = 0; i < items.length; ++i) {
                log("cleanUpWin32: File[" + i + "]: " + items[i]);
                // Paths containing remove.exe in any case are left alone here; a missing path is
                // only logged.
                if (items[i] != null && items[i].toLowerCase().indexOf("remove.exe") == -1) {
                    path = items[i];
                    File extFile = new File(path);
                    if (extFile.exists()) {
                        log("    - (java path): " + extFile.getAbsolutePath());
                        extFile.delete();
                        if (deleteOnExit != null && extFile.exists()) {
                            deleteOnExit.invoke(extFile);
                            log("    - MARKED for deletion on exit");
                        } else if (!extFile.exists()) {
                            log("    - !! deleted !!");
                        }
                    } else {
                        log("    - " + path + ": does not exist");
                    }
                } else {
                    log("    - ignoring: " + items[i]);
                }

                // Every entry, including an ignored or null one, becomes a nameN line; a null
                // entry at index 2 is written as name2=null.
                tempItems[i] = "name" + i + "=" + items[i];
            }

            tempItems = addTouchFile(tempItems);
            File fRemove = new File(systemTempDir, "removefiles.txt");
            FileOutputStream fremoveop = new FileOutputStream(fRemove);
            PrintStream pout = new PrintStream(fremoveop);
            if (pout != null) {
                System.err.println();

                for(i = 0; i < tempItems.length; ++i) {
                    path = tempItems[i];
                    log("remove.exe: " + path);
                    pout.print(path);
                    pout.print("\n");
                }

                // The list file ends with the reboot choice: rebootFlag=iaShouldReboot when
                // whiteLaw is true, else iaShouldNotReboot.
                if (whiteLaw) {
                    pout.print("rebootFlag=iaShouldReboot");
                } else {
                    pout.print("rebootFlag=iaShouldNotReboot");
                }

                pout.print("\n");
                // from here on tempItems holds the arguments for remove.exe
                tempItems = new String[4];
                tempItems[0] = "numfiles=" + (items.length + 1);
                tempItems[1] = "filepath=" + fRemove.getPath();
                pout.flush();
                pout.close();
            }

            // A copy of the list is also kept beside it as removefiles.txttemp.
            File copyHere = new File(fRemove.getAbsolutePath() + "temp");
            CopyFile.copy(fRemove, copyHere);
            tempItems[tempItems.length - 2] = "delay=5";
            tempItems[tempItems.length - 1] = "loops=5";
            System.err.flush();
            System.out.flush();
            // The process is started from the temp copy, not from the install directory's
            // remove.exe.
            platformServices.startProcess(new PlatformFile(tempCleanup), tempItems, systemTempDir, false);
        }
    }

/**
 * Only in silent mode on Windows, and only when ZGtouch.txt exists in the MagicFolder.get(157)
 * folder, is one more entry appended, continuing the numbering: after name0 to name2 it adds name3
 * with that file's absolute path. Otherwise the same array is returned.
 */
private static String[] addTouchFile(String[] takenArgs) {
        if (Platform.isWindows && InstallerModeController.isSilent()) {
            SystemDriveRootMF temp = (SystemDriveRootMF)MagicFolder.get(157);
            File file1 = new File(temp.getPath(), "ZGtouch.txt");
            if (!new PlatformFile(file1).exists()) {
                return takenArgs;
            } else {
                String[] anArrayOfString = new String[takenArgs.length + 1];

                for(int i = 0; i < takenArgs.length; ++i) {
                    anArrayOfString[i] = takenArgs[i];
                }

                anArrayOfString[takenArgs.length] = "name" + takenArgs.length + "=" + file1.getAbsolutePath();
                return anArrayOfString;
            }
        } else {
            return takenArgs;
        }
    }

private static void cleanUpMacOS(String[] items) throws Exception {
        for(int i = 0; i < items.length; ++i) {
            MacFile f = new MacFile(items[i]);
            if (f.exists()) {
                f.delete();
                // If the path survives delete(), a non-folder is always moved to the trash, while
                // a folder is moved only when it is empty.
                if (f.exists()) {
                    boolean isFolder;
                    if (f.isDirectory()) {
                        isFolder = f.isDirectory() && f.list().length == 0;
                    } else {
                        isFolder = true;
                    }

                    if (isFolder) {
                        f.moveToTrash();
                    }
                }
            }
        }

    }

private static void cleanUpOther(String[] items) throws Exception {
        for(int i = 0; i < items.length; ++i) {
            File f = new File(items[i]);
            if (f.exists()) {
                f.delete();
                // Errors from deleteOnExit are ignored, and the method is looked up again for
                // every leftover path.
                if (getDeleteOnExitMethod() != null && f.exists()) {
                    try {
                        getDeleteOnExitMethod().invoke(f);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

    }

// looked up by reflection since older JVMs lack File.deleteOnExit
private static Method getDeleteOnExitMethod() {
        // Returns null when File has no deleteOnExit or the lookup is denied, so callers check for
        // null before invoking it.
        Method rtn = null;

        try {
            // The File class is fetched once through class$ and kept in fileClass; the method
            // itself is looked up on every call.
            rtn = (fileClass == null ? (fileClass = class$("java.io.File")) : fileClass).getMethod("deleteOnExit");
        } catch (NoSuchMethodException noMethod) {
            log("File.deleteOnExit not supported by current JVM: " + noMethod);
        } catch (SecurityException denied) {
            log("File.deleteOnExit not supported by current JVM: " + denied);
        }

        return rtn;
    }

private static void log(String string) {
        DebugLog.logNormal(string);
    }

// wraps a value in single quotes for /bin/sh, escaping any embedded single quotes
private static String shellQuote(String value) {
        // Example: O'Brien becomes 'O'\''Brien', which the shell reads back as O'Brien; a null
        // value becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    public static Class fileClass;

    /**
     * A missing class is reported as NoClassDefFoundError, an unchecked error, instead of the
     * checked ClassNotFoundException.
     */
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }
}
