package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.uninstall.UninstallService;

import java.io.File;

import unnamed.ActionRegistry;
import unnamed.DebugLog;
import unnamed.Platform;
import unnamed.SortComparator;
import unnamed.InstallFileUtil;

/**
 * A folder the installer makes: its visual children are the files and folders that go in it.
 * On uninstall the folder is removed once it is empty.
 */
public class InstallDirectory extends FileAction implements UninstallService {

    static {
        ActionRegistry.register(InstallDirectory.class, "Install Directory", null);
    }

    /**
     * Makes the folder and any missing folder above it, recorded for uninstall; the mode given to
     * the action is queued for the folder itself. An existing folder is left as it is.
     */
    public IAStatus installSelf() throws Exception {
        IAStatus status = new IAStatus(this, 95);
        // The folder made is the resolved makeDestinationPath, while the status reports
        // getDestinationPath and getDestinationName.
        String path = Platform.resolvePath(makeDestinationPath());
        status.setDestinationPath(Platform.resolvePath(getDestinationPath()));
        status.setDestinationName(getDestinationName());
        File dir = new File(path);
        // An existing folder returns the status with no message, and this call records nothing for
        // uninstall.
        if (dir.isDirectory()) {
            return status;
        }
        try {
            // Unix permissions are the action's own only when it overrides them, otherwise the
            // default. A failure adds a message to the status instead of throwing.
            if (!InstallFileUtil.createDirectoryWithPermissions(dir, getInstallComponent(), true, true, false,
                    getShouldUninstall(), false, -1L,
                    getOverrideUnixPermissions() ? getUnixPermissions() : InstallFileUtil.defaultPermissions)) {
                status.addMessage("Failure to create directory: " + path, 97);
            }
        } catch (Exception e) {
            status.addMessage(e.getMessage(), 97);
        }
        return status;
    }

    /**
     * Marks the folder's contents as changed, so the designer shows them anew.
     */
    public void refreshDirectoryView() {
        contentsHaveChanged();
    }

    /**
     * Folders go in the "Folders" phase of the uninstall (8000-8999), after files and links.
     */
    public int getUninstallSequenceNum() {
        return 8500;
    }

    public String getUninstallDisplayName(String installDir) {
        String path = getUninstallFilePath(installDir);
        // A null path gives an empty name. For example, /opt/app/lib gives lib.
        return path == null ? "" : new File(path).getName();
    }

    /**
     * Removes the folder when nothing is left in it; a folder that still holds files is left and
     * returned, as is one that cannot be removed.
     */
    public String[] uninstall(String installDir) {
        DebugLog.logNormal("InstallDirectory: UNINSTALL: " + installDir);
        String path = getUninstallFilePath(installDir);
        File dir = new File(path);
        // File.delete removes only an empty folder, so a folder with files left in it fails and is
        // returned. A folder already gone counts as removed.
        if (!dir.exists() || dir.delete()) {
            return new String[0];
        }
        return new String[] { path };
    }

    /**
     * Folders are recorded outermost first, so they are removed in the reverse order (1).
     */
    public int getUninstallSortType() {
        return 1;
    }

    public SortComparator createSortComparisonObject() {
        return null;
    }

    public String getUninstallFilePath(String installDir) {
        // The path is normalized, then trimAfterChar cuts it at '@'.
        return Platform.trimAfterChar(Platform.normalizePath(installDir), '@');
    }
}
