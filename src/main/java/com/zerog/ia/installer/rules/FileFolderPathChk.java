/*
 * A rule that tests a filesystem path, after variable substitution, against up to four optional
 * checks in a fixed order. The checks are existence, file-versus-folder kind, read and write
 * access, and a Windows lock test. Each check that fails returns false at once, so later checks
 * run only when the earlier ones passed. Design time and a null or blank path always pass. The
 * boolean fields pair an enable switch with the result that counts as passing.
 */
package com.zerog.ia.installer.rules;

import unnamed.EditionFlags;
import unnamed.DebugLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;
import com.zerog.util.nativelib.win32.WindowsFileServicesWrapper;

import java.beans.Beans;
import java.io.File;
import java.util.Hashtable;

import unnamed.Platform;
import unnamed.InstallFileUtil;
import unnamed.ActionRegistry;
import unnamed.LocalizedStrings;

public class FileFolderPathChk extends Rule {
    private String path;
    /**
     * Applied only when the existence check is on, exists is true and the path really exists.
     */
    private boolean checkIsFileFolder;
    private boolean isFile;
    private boolean checkExists;
    private boolean exists;
    private boolean checkReadWrite;
    private boolean isReadable;
    private boolean isWriteable;
    public static final String visualName = LocalizedStrings.getString("Designer.Rule.FileFolderPathChk.visualName");
    /**
     * The lock test runs only when this is true and the platform is Windows.
     */
    private boolean checkInUse;
    /**
     * True makes the rule pass when the path is locked for open; false makes it pass when the path
     * is not locked.
     */
    private boolean checksInUseNotNotInUse;
    public static Class fileFolderPathChkClass;
    
    /**
     * By default the rule requires an existing path that is a file; the read/write and in-use
     * checks start off.
     */
    public FileFolderPathChk() {
        this.path = "";
        this.checkIsFileFolder = true;
        this.isFile = true;
        this.checkExists = true;
        this.exists = true;
        this.checkReadWrite = false;
        this.isReadable = true;
        this.isWriteable = true;
        this.checkInUse = false;
        this.checksInUseNotNotInUse = false;
    }
    
    /**
     * These names are the bean properties kept when the rule is saved; the order has no effect in
     * the shown code.
     */
    public static String[] getSerializableProperties() {
        final String[] props = { "path", "checkIsFileFolder", "isFile", "checkExists", "exists", "checkReadWrite", "isReadable", "isWriteable", "checksInUseNotNotInUse", "checkInUse" };
        return props;
    }
    
    static {
        ActionRegistry.register(FileFolderPathChk.fileFolderPathChkClass = (FileFolderPathChk.fileFolderPathChkClass == null ? (FileFolderPathChk.fileFolderPathChkClass=classForName("com.zerog.ia.installer.rules.FileFolderPathChk")) : FileFolderPathChk.fileFolderPathChkClass), FileFolderPathChk.visualName, null);
    }
    
    @Override
    public String getVisualNameSelf() {
        return FileFolderPathChk.visualName;
    }
    
    public void setPath(final String path) {
        this.path = path;
    }
    
    /**
     * Substituted on every read; setPath stores the raw text.
     */
    public String getPath() {
        return InstallPiece.substitutor.substitute(this.path);
    }
    
    public void setCheckIsFileFolder(final boolean checkIsFileFolder) {
        this.checkIsFileFolder = checkIsFileFolder;
    }
    
    public boolean getCheckIsFileFolder() {
        return this.checkIsFileFolder;
    }
    
    public void setIsFile(final boolean isFile) {
        this.isFile = isFile;
    }
    
    public boolean getIsFile() {
        return this.isFile;
    }
    
    public void setCheckExists(final boolean checkExists) {
        this.checkExists = checkExists;
    }
    
    public boolean getCheckExists() {
        return this.checkExists;
    }
    
    public void setExists(final boolean exists) {
        this.exists = exists;
    }
    
    public boolean getExists() {
        return this.exists;
    }
    
    public void setCheckReadWrite(final boolean checkReadWrite) {
        this.checkReadWrite = checkReadWrite;
    }
    
    public boolean getCheckReadWrite() {
        return this.checkReadWrite;
    }
    
    public void setIsReadable(final boolean isReadable) {
        this.isReadable = isReadable;
    }
    
    public boolean getIsReadable() {
        return this.isReadable;
    }
    
    public void setIsWriteable(final boolean isWriteable) {
        this.isWriteable = isWriteable;
    }
    
    public boolean getIsWriteable() {
        return this.isWriteable;
    }
    
    @Override
    public boolean checkSelf(final Hashtable purposeVariables) {
        if (Beans.isDesignTime()) {
            return true;
        }
        boolean status = true;
        final String path = this.getPath();
        // Null or whitespace-only paths skip every check and reach the final return true.
        if (path != null && !path.trim().equals("")) {
            final File f = new File(path);
            final boolean fileExists = f.exists();
            // This local holds the result of Platform.isDirectory, so true here means the path is
            // a directory.
            final boolean isFile = Platform.isDirectory(f);
            // With checkExists off, the file-versus-folder check is skipped as well.
            if (this.checkExists) {
                if (this.exists) {
                    status = fileExists;
                } else {
                    status = !fileExists;
                }
                if (!status) {
                    return false;
                }
                if (this.exists && fileExists && this.checkIsFileFolder) {
                    // Field isFile true passes only a non-directory. For example, an existing
                    // folder with isFile true fails here.
                    if (this.isFile) {
                        status = !isFile;
                    } else {
                        status = isFile;
                    }
                }
            }
            if (!status) {
                return false;
            }
            // Readability needs the path to exist. Writability of a missing path is passed to
            // InstallFileUtil.ensureWritableDirectory instead of failing outright.
            if (this.checkReadWrite) {
                if (this.isReadable) {
                    if (fileExists) {
                        status = f.canRead();
                    } else {
                        status = false;
                    }
                }
                if (!status) {
                    return false;
                }
                if (this.isWriteable) {
                    if (!fileExists) {
                        status = InstallFileUtil.ensureWritableDirectory(path);
                    } else {
                        status = f.canWrite();
                    }
                }
            }
            if (!status) {
                return false;
            }
            // On other platforms status stays true at this point, so the in-use settings have no
            // effect there.
            if (this.getCheckInUse() && Platform.isWindows) {
                final boolean lockedForOpen = WindowsFileServicesWrapper.isLockedForOpen(f.getAbsolutePath());
                DebugLog.logNormal("File In Use: rule check: isLockedForOpen: returning: " + lockedForOpen);
                if (this.checksInUseNotNotInUse) {
                    status = lockedForOpen;
                } else {
                    status = !lockedForOpen;
                }
            }
            return status;
        }
        return true;
    }
    
    /**
     * Shares the edition flag with hasInstallPermissions, so designer visibility and install
     * permission change together.
     */
    public static boolean canBeDisplayed() {
        return EditionFlags.isFlagSupported(EditionFlags.bit34);
    }
    
    public boolean hasInstallPermissions() {
        return EditionFlags.isFlagSupported(EditionFlags.bit34);
    }
    
    /**
     * Accepts any install piece, because the checked path comes from the rule's own property and
     * not from its container.
     */
    public static boolean isCompatibleWith(final InstallPiece installPiece) {
        return true;
    }
    
    public void setCheckInUse(final boolean checkInUse) {
        this.checkInUse = checkInUse;
    }
    
    public boolean getCheckInUse() {
        return this.checkInUse;
    }
    
    public void setChecksInUseNotNotInUse(final boolean checksInUseNotNotInUse) {
        this.checksInUseNotNotInUse = checksInUseNotNotInUse;
    }
    
    public boolean getChecksInUseNotNotInUse() {
        return this.checksInUseNotNotInUse;
    }
    
    public static Class classForName(final String s) {
        Class c;
        try {
            c = Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return c;
    }
}
