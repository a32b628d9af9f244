/*
 * Deletes a file or directory as an install action and also offers static helpers for deleting
 * paths. The path comes from a linked target action if one is set, else from an explicit
 * fileToDelete, else from this action's own destination. deletePath tries a plain delete first and
 * falls back to deleteRecursive for directories that still exist. While a target action is linked,
 * this object is registered as its listener, and any change event drops the link.
 */
package com.zerog.ia.installer;

import java.io.File;
import java.io.IOException;

import unnamed.ActionRegistry;
import unnamed.Platform;
import unnamed.PlatformFile;
import unnamed.TargetChangeEvent;
import unnamed.TargetChangeListener;

/**
 * A class to delete a specified file/directory.
 */
public class Delete extends FileAction implements TargetChangeListener {

    public String fileToDelete;
    private FileAction targetAction; /*if this is set it will take precedence over
									    destinationPath/destinationFileName in computing 
									    fileToDelete*/

    public static String[] getSerializableProperties() {
        return new String[] {"targetAction", "fileToDelete", "destinationName"};
    }

    public static int getUninstallSequenceNum() {
        return 2070;
    }

    /**
     * Moves the listener registration from the old target to the new one, so only the current
     * target notifies this action.
     */
    public void setTargetAction(FileAction fa) {
        if (targetAction != null) {
            targetAction.removeTargetListener(this);
        }
        targetAction = fa;
        if (targetAction != null) {
            targetAction.addTargetListener(this);
        }
    }

    public FileAction getTargetAction() {
        return targetAction;
    }

    /**
     * Any change event unlinks the target, so later runs of installSelf fall back to fileToDelete
     * or this action's own destination.
     */
    public void targetChanged(TargetChangeEvent tce) {
        InstallPiece targPiece = (InstallPiece) tce.getSource();
        setTargetAction(null);
    }

    /**
     * Removes the listener but keeps targetAction, so installSelf still takes its path from the
     * target.
     */
    public void unregisterTarget() {
        if (targetAction != null) {
            targetAction.removeTargetListener(this);
        }
    }

    public void setFileToDelete(String fName) {
        this.fileToDelete = fName;
    }

    public String getFileToDelete() {
        return fileToDelete;
    }

    public IAStatus installSelf() throws IOException {
        if (targetAction != null) {
            // Path and name are joined with no separator, e.g. "/opt/app/" and "a.txt" give
            // "/opt/app/a.txt"; the result is stored in fileToDelete.
            fileToDelete = new StringBuffer().append(targetAction.getDestinationPath()).append(targetAction.getDestinationName()).toString();
        }
        else if (fileToDelete == null) {
            // Used only when no path was set; once computed, the value is kept for later calls.
            fileToDelete = new StringBuffer().append(getDestinationPath()).append(getDestinationName()).toString();
        }

        File f = new File(fileToDelete);
        deletePath(f);
        return new IAStatus(this, 95);
    }

    static public void deleteFile(String path) throws IOException {
        File file = new PlatformFile(path);
        deletePath(file);
    }

    static public void deletePath(File file) throws IOException {
        File f;
        if (file instanceof PlatformFile) {
            f = file;
        } else {
            f = new PlatformFile(file);
        }
        // A missing file is not an error: delete fails, exists is false, and the method returns
        // quietly.
        f.delete();
        if (f.exists()) {
            // There are files in this folder.  We must delete
            // everything in this folder recursively.
            if (f.isDirectory()) {
                // A directory that survived the plain delete still has contents, so it is emptied
                // recursively and then checked again.
                deleteRecursive(f);
            } else {
                throw new IOException("Couldn't delete " +
                        f.getPath());
            }
            if (f.exists()) {
                throw new IOException("Couldn't delete " +
                        f.getPath());
            }
        }
    }

    static public boolean deleteRecursive(File path) {
        String list[] = path.list();
        File tempPath;

        for (int i = 0; (list != null && i < list.length); i++) {
            tempPath = new File(path.getPath() + Platform.fileSeparator +
                    list[i]);
            // Subdirectories are emptied first; a failure there stops the whole walk and returns
            // false, leaving later entries in place. Failed deletes of plain files are not
            // reported here, but they make the final delete of path fail.
            if (tempPath.isDirectory()) {
                if (!deleteRecursive(tempPath)) {
                    return false;
                }
            }
            tempPath.delete();
        }
        return (path.delete());
    }

    public static Class deleteClass;

    static {
        // Registers the class with the action registry under its display name when the class
        // loads, caching the Class object in deleteClass.
        ActionRegistry.register((deleteClass == null) ? (deleteClass = classForName("com.zerog.ia.installer.Delete")) : deleteClass, "Delete File/Folder", null);
    }

    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an Error, so callers need not handle a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
