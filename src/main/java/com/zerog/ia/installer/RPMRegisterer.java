package com.zerog.ia.installer;

import com.zerog.ia.installer.uninstall.UninstallService;
import com.zerog.util.commands.rpm;

import java.io.File;

import unnamed.DebugLog;
import unnamed.Platform;
import unnamed.SortComparator;

/**
 * Records the product of an RPMSpec in the RPM database, and takes it out again when the product
 * is uninstalled (the uninstall service of "rpm_entry" resources).
 *
 * The spec lists the installed files as %ghost and the folders as %dir, so the package built
 * from it carries no file data: installing it only records the files in the database as the
 * package's own.
 */
public class RPMRegisterer implements UninstallService {

    public RPMRegisterer() {
    }

    /**
     * Builds a package from the spec file (which must be written already) with rpmbuild, in a
     * folder next to the spec, and installs it without dependency checks. The built package is
     * removed afterwards.
     */
    public static IAStatus register(RPMSpec spec) {
        File specFile = new File(spec.getSpecFilePath());
        // The spec's file name plus ".rpms", in the spec's own folder; the finally block deletes
        // it.
        File packageFolder = new File(specFile.getParentFile(), spec.getSpecFileName() + ".rpms");
        try {
            // _rpmdir sends rpmbuild's output into packageFolder, where findPackage looks and
            // which the cleanup removes. The define and its value travel as one argument.
            String[] build = {"rpmbuild", "-bb", "--define", "_rpmdir " + packageFolder.getAbsolutePath(), specFile.getAbsolutePath()};
            boolean built = Platform.runCommand(build, true, "rpmbuild: ", DebugLog.isDebugEnabled(), true);
            File packageFile = findPackage(packageFolder);
            // A run that reports success but leaves no .rpm file is also treated as a failure
            // (level 97).
            if (!built || packageFile == null) {
                return new IAStatus(spec, "rpmbuild could not build a package from " + specFile.getAbsolutePath(), 97);
            }
            new rpm().install(packageFile, true);
            // Level 99 marks success; the failure paths use 97.
            return new IAStatus(spec, 99);
        } catch (Exception e) {
            return new IAStatus(spec, "the package could not be recorded in the RPM database: " + e.getMessage(), 97);
        } finally {
            // Runs on every path, including the early return, so no built package is left behind.
            if (packageFolder.exists()) {
                Delete.deleteRecursive(packageFolder);
            }
        }
    }

    /**
     * The first .rpm file in the folder or below it (rpmbuild puts it in a folder per
     * architecture); null when there is none.
     */
    private static File findPackage(File folder) {
        // listFiles gives null when the folder is missing or unreadable; the loop then ends with
        // null.
        File[] files = folder.listFiles();
        // Depth-first, in listFiles order, which is unspecified; when there are several .rpm
        // files, which one is found is not fixed.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                File found = findPackage(files[i]);
                if (found != null) {
                    return found;
                }
            } else if (files[i].getName().endsWith(".rpm")) {
                return files[i];
            }
        }
        return null;
    }

    /**
     * The RPM database is a software database, uninstalled in that phase (10000-10999), before
     * the Windows registry entries.
     */
    public int getUninstallSequenceNum() {
        return 10400;
    }

    public String getUninstallDisplayName(String name) {
        return getUninstallFilePath(name);
    }

    /**
     * Erases the package (the spec's name, as recorded) from the RPM database, without
     * dependency checks. Returns the name when it could not be erased.
     */
    public String[] uninstall(String name) {
        String packageName = getUninstallFilePath(name);
        try {
            new rpm().remove(packageName, true);
            // An empty array means nothing is left to remove.
            return new String[0];
        } catch (Exception e) {
            System.err.println("RPMRegisterer: " + packageName + " not erased: " + e.getMessage());
            // Returns the name so the caller knows which entry is still in the database.
            return new String[] {packageName};
        }
    }

    public int getUninstallSortType() {
        return 0;
    }

    public SortComparator createSortComparisonObject() {
        return null;
    }

    /**
     * The package name: the recorded spec name with its variables substituted.
     */
    public String getUninstallFilePath(String name) {
        return InstallPiece.substitutor.substitute(name);
    }
}
