package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallZipfile;
import com.zerog.ia.installer.context.FileActionContext;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.resources.ZGBuildOutputStream;

import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import unnamed.DesignTimeException;
import unnamed.TargetChangeListener;
import unnamed.Platform;
import unnamed.TargetCheck;
import unnamed.RegistrableResource;
import unnamed.InstallFileUtil;
import unnamed.FileStream;
import unnamed.FileStreamFactory;
import unnamed.GenericFileRecoveryException;
import unnamed.PlatformFile;
import unnamed.RestoreDeferral;
import unnamed.PercentDecodingFile;
import unnamed.ActionRegistry;
import unnamed.ZeroGBuildLog;

/**
 * Base action for installing files and directories.
 */
public class FileAction extends Action implements Observer, RegistrableResource {

    /**
     * Looked up once in the static initializer; stays null when the designer utility class is
     * absent, and isBuildingNow then always answers false.
     */
    public static Method buildingNowMethod = null;

    /**
     * Default overwrite mode
     */
    public static final int DEFAULT_OVERWRITE_MODE = 0;
    /**
     * A mode where older target files are overwritten
     */
    public static final int OVERWRITE_OLDER_FILES = 3;
    /**
     * A mode where newer target files are overwritten
     */
    public static final int OVERWRITE_NEWER_FILES = 1;
    /**
     * A mode where same target files are overwritten
     */
    public static final int OVERWRITE_SAME_FILES = 5;
    /**
     * A mode where newer or same target files are overwritten
     */
    public static final int OVERWRITE_NEWER_OR_SAME_FILES = 2;
    /**
     * A mode where older or same target files are overwritten
     */
    public static final int OVERWRITE_OLDER_OR_SAME_FILES = 4;
    /**
     * Never read or written anywhere in this class.
     */
    private int unusedMode = 0;

    /**
     * The system file separator
     */
    public static final String sep = Platform.fileSeparator;

    /**
     * The name of the special file found in the Macintosh Finder
     * next to the name of a file or folder with a special icon.
     */
    public static final String MAC_ICON_FILE = "Icon\n";

    /**
     * true if file contents have changed since last update
     */
    public transient boolean contentsChanged = true;

    /**
     * Relative path of directory containing source file
     */
    public String sourcePath = null;

    /**
     * Name of source file
     */
    public String sourceName = null;

    /**
     * Name of destination file
     */
    public String destinationName = null;

    /**
     * A flag to indicate whether a source file is a mac binary
     */
    private boolean macBinary = false;

    /**
     * Win32 read-only flag
     */
    public transient boolean w32ReadOnly;

    /**
     * Win32 hidden flag
     */
    public transient boolean w32Hidden;

    /**
     * Win32 archive flag
     */
    public transient boolean w32Archive;

    /**
     * Win32 system flag
     */
    public transient boolean w32System;

    /**
     * Whether this action is handled in a subclass
     */
    private transient boolean handledInSubClass = false;

    /**
     * Whether unixPermissions override the default permissions
     */
    public boolean overrideUnixPermissions = false;

    /**
     * The unix permissions string
     */
    public String unixPermissions;

    /**
     * Whether the uninstaller removes what this action installs
     */
    public boolean shouldUninstall = true;

    /**
     * Kind of target check used for this action; 0 uses the installer's default.
     */
    private int targetCheckKind = 0;

    /**
     * Context used instead of the installer when set
     */
    private transient FileActionContext fileActionContext = null;

    /**
     * The targetCheck of this object
     */
    private TargetCheck targetCheck;

    /**
     * Class handles cached lazily by the conditional expressions below, so each name is resolved
     * through loadClass at most once per field.
     */
    public static Class fileActionClass;
    public static Class installerClass;
    public static Class buildOutputStreamClass;
    public static Class hashtableClass;

    /**
     * This base action is never shown to the user as an action of its own.
     */
    public static boolean canBeDisplayed() {
        return false;
    }

    /**
     * Names of the fields written when an action is serialized. A new persisted field needs an
     * entry here, or it is not saved.
     */
    public static String[] getSerializableProperties() {
        String[] names = {
                "unixPermissions",
                "sourceName",
                "overrideUnixPermissions",
                "sourcePath",
                "shouldUninstall",
                "destinationName",
                "macBinary"
        };

        return names;
    }

    /**
     * In the designer on Mac platforms, the preference decides whether new files start as
     * MacBinary. It defaults to false when unset.
     */
    public FileAction() {
        // On Mac platforms the designer may default new files to MacBinary
        if (Beans.isDesignTime() && (Platform.isMacClassic || Platform.isMacOSX)) {
            macBinary = Preferences.getInstance().getBoolean("designer.addfiles.macbinary.default", false);
        }
    }

    /**
     * Tells whether this FileAction is handled in a subclass.
     * @return the handledInSubClass flag
     */
    public boolean isHandledInSubClass() {
        // Nothing in this class reads the flag. It is only stored for callers.
        return handledInSubClass;
    }

    public void setHandledInSubClass(boolean handledInSubClass) {
        this.handledInSubClass = handledInSubClass;
    }

    /**
     * Returns the fileActionContext used for this FileAction.
     * If the fileActionContext is not set, this method returns the installer
     * object.
     * @return the controlling fileActionContext
     */
    public FileActionContext getFileActionContext() {
        // A context set explicitly takes precedence. Otherwise the installer serves as the
        // context, so callers never see null from this method unless getInstaller() returns null.
        if (fileActionContext == null) {
            return getInstaller();
        } else {
            return fileActionContext;
        }
    }

    /**
     * Sets the fileActionContext controlling this FileAction.
     * @param fileActionContext The fileActionContext that uses this FileAction
     */
    public void setFileActionContext(FileActionContext fileActionContext) {
        this.fileActionContext = fileActionContext;
    }

    /**
     * Asks the designer, via reflection, whether an installer is being built.
     */
    public boolean isBuildingNow() {
        // Falls back to false when the reflective method is missing or the call throws.
        boolean buildingAnInstaller = false;

        if (buildingNowMethod != null) {
            try {
                // Static method, so the target is null. The installer is the single argument,
                // matching the signature looked up in the static initializer.
                buildingAnInstaller = ((Boolean) FileAction.buildingNowMethod.invoke(null, (new Object[]{getInstaller()}))).booleanValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return buildingAnInstaller;
    }

    /**
     * Sets the overwrite mode for target locations at install time.
     * <br>
     * <br>
     * <ul>
     * <li>DEFAULT_OVERWRITE_MODE
     * <li>OVERWRITE_NEWER_FILES
     * <li>OVERWRITE_NEWER_OR_SAME_FILES
     * <li>OVERWRITE_OLDER_FILES
     * <li>OVERWRITE_OLDER_OR_SAME_FILES
     * <li>OVERWRITE_SAME_FILES
     * </ul>
     * @param overwriteMode The new mode
     */
    public void setFileOverwriteMode(int overwriteMode) {
        // Values outside 0..5 are ignored without raising an error, so the default branch is only
        // reached for values inside the range, and all of those have cases. Default maps to
        // newer-files, and older-or-same is stored as plain older-files. Newer-or-same, newer and
        // same leave the current kind unchanged.
        if ((overwriteMode >= FileAction.DEFAULT_OVERWRITE_MODE) && (overwriteMode <= FileAction.OVERWRITE_SAME_FILES)) {
            switch (overwriteMode) {
                case FileAction.DEFAULT_OVERWRITE_MODE:
                    setTargetCheckKind(FileAction.OVERWRITE_NEWER_FILES);
                    break;
                case FileAction.OVERWRITE_OLDER_FILES:
                    setTargetCheckKind(FileAction.OVERWRITE_OLDER_FILES);
                    break;
                case FileAction.OVERWRITE_OLDER_OR_SAME_FILES:
                    setTargetCheckKind(FileAction.OVERWRITE_OLDER_FILES);
                    break;

                case FileAction.OVERWRITE_NEWER_OR_SAME_FILES:
                case FileAction.OVERWRITE_NEWER_FILES:
                case FileAction.OVERWRITE_SAME_FILES:
                    break;
                default:
                    throw new IllegalArgumentException("unknown file overwrite mode");
            }
        }
    }

    /**
     * Does nothing for a FileAction.
     */
    public void setModified(long modified) {
        // Overrides the inherited setter with a no-op, so a modification time is never stored on
        // this action.
        return;
    }

    /**
     * Sets the 'last modified' time flag of <file> to the value indicated by <timestamp>.
     * <br>
     * <br><i>Parameters:</i>
     * <br>file - File to modify.
     * <br>timestamp - Value to set the file's modification timestamp to, expressed as a long in milliseconds since 12:00:00am GMT January 1, 1970.
     */
    public void setFileModificationTimestamp(File file, long timestamp) {
        // A behavior value of 0 leaves the file's timestamp untouched. Any other value applies the
        // timestamp.
        if (getFileActionContext().getFileModificationTimestampBehavior() != 0) {
            InstallFileUtil.setLastModifiedTime(file, timestamp);
        }
    }

    /**
     * Sets the 'last modified' time flag of <file> to the value indicated by <timestamp>.
     * <br>
     * <br><i>Parameters:</i>
     * <br>filePath - Path to the file to modify.
     * <br>timestamp - Value to set the file's modification timestamp to, expressed as a long in milliseconds since 12:00:00am GMT January 1, 1970.
     */
    public void setFileModificationTimestamp(String filePath, long timestamp) {
        if (getFileActionContext().getFileModificationTimestampBehavior() != 0) {
            File file = new File(filePath);
            InstallFileUtil.setLastModifiedTime(file, timestamp);
        }
    }

    /**
     * Deprecated; the sourceAbsolute flag is no longer used.
     */
    public void setSourceAbsolute(boolean sourceAbsolute) {
        // The flag is discarded. The stack dump shows which caller is still using it.
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
    }

    /**
     * Sets a path relative to the installer-relative source path.
     */
    public void setSourcePath(String sourcePath) {
        // The path is stored in the path manager's access-path form. getSourcePath() reverses this
        // with restorePath, and getRawSourcePath() returns the stored form.
        this.sourcePath = InstallPiece.pathManager.createPathBasedOnAccessPath(sourcePath);
    }

    public String getDefaultShortcutName() {
        return getVisualName();
    }

    /**
     * Sets the macBinary flag for this file.
     */
    public void setMacBinary(boolean binary) {
        // In the designer, the flag is pushed down to every visual child first, so a whole
        // directory tree switches together. Each child is cast to FileAction, so any other child
        // type fails the cast.
        if (Beans.isDesignTime() == true) {
            Enumeration kids = getVisualChildren();
            if (kids != null) {
                while (kids.hasMoreElements()) {
                    FileAction kid = (FileAction) kids.nextElement();
                    kid.setMacBinary(binary);
                }
            }
        }
        this.macBinary = binary;
    }

    /**
     * Tells you if the file was a MacBinary.
     */
    public boolean getMacBinary() {
        return macBinary;
    }

    /**
     * Returns an unprocessed sourcePath for this object.
     * @return The installer-relative source path.
     */
    public String getRawSourcePath() {
        return sourcePath;
    }

    /**
     * Returns the sourcePath for this object.
     * @return The restored source path.
     */
    public String getSourcePath() {
        return InstallPiece.pathManager.restorePath(sourcePath);

    }

    /**
     * Sets the name of the source.
     * @param sourceName the new source name
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Returns the sourceName.
     * @return name for source of InstallFile
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * A version of makeSourcePath() that uses the raw source path.
     */
    public String makeRawSourcePath() {
        // Uses the stored form, without restorePath. Contrast with makeSourcePath.
        return Platform.joinPath(getRawSourcePath(), getSourceName());
    }

    /**
     * Returns a path to the source of this object.
     */
    public String makeSourcePath() {
        return Platform.joinPath(getSourcePath(), getSourceName());
    }

    /**
     * Returns a relative path to the source of this object inside a zipped installer.
     */
    public String makeZipArchivePath() {
        return Platform.makeZipPath(getSourcePath(), getSourceName());
    }

    /**
     * Returns a relative path to the source of this object inside a zipped installer.
     *
     * @param bLookForNoLink passed on to the path builder.
     */
    public String makeZipArchivePath(boolean bLookForNoLink) {
        return Platform.makeZipPath(getSourcePath(), getSourceName(), bLookForNoLink);
    }

    /**
     * Returns a relative path to the destination of this object, built by getting our
     * destination path and appending our destination name.
     */
    public String makeDestinationPath() {
        return Platform.joinPath(getDestinationPath(), getDestinationName());
    }

    public void setDestinationFolder(MagicFolder magicFolder) {
        // The call is skipped when the folder is unchanged (compared by identity), so the action
        // is not detached and re-added needlessly.
        if (magicFolder != getDestinationFolder()) {
            InstallPiece parent = getVisualParent();
            if (parent != null) {
                parent.removeVisualChild(this);

                // An emptied ghost directory is removed unless its folder id is 155
                if (parent instanceof GhostDirectory && parent.getNumberVisualChildren() == 0 && ((GhostDirectory) parent).getDestinationFolder().getId() != 155) {
                    parent.removeFromTrees();
                }
            }

            // The context, not this method, decides where in the tree the action is re-attached.
            getFileActionContext().addFileActionToDestinationFolder(this, magicFolder);
        }
    }

    /**
     * Returns the Magic Folder of the parent FileAction, or null if there
     * is no parent or the parent is the Installer.
     *
     * @return The MagicFolder of this object.
     */
    public MagicFolder getDestinationFolder() {
        // Walks up through the parents until one overrides this method. Every non-installer parent
        // is cast to FileAction.
        MagicFolder destinationFolder = null;
        InstallPiece parent = getVisualParent();
        if (parent != null && parent instanceof Installer == false) {
            destinationFolder = ((FileAction) parent).getDestinationFolder();
        }
        return destinationFolder;
    }

    /**
     * Returns a relative path to the destination of this object, built by getting
     * the parent's destination path and appending the parent's destination name.
     * @return A relative file path using the installer's 'sep'.
     */
    public String getDestinationPath() {
        // A parent that is neither an InstallDirectory nor a GhostDirectory gives ".".
        String destination = ".";

        InstallPiece parent = getVisualParent();
        // If our parent is an InstallDirectory or GhostDirectory, get destination from it.
        if (parent instanceof InstallDirectory ||
                parent instanceof GhostDirectory) {
            String destinationName = ((FileAction) parent).getDestinationName();
            // A parent with no name adds only a separator. For example, parent path "./" plus name
            // "lib" gives "./lib/".
            if (destinationName == null) {
                destination = ((FileAction) parent).getDestinationPath() + sep;
            } else {
                destination = ((FileAction) parent).getDestinationPath() + destinationName + sep;
            }

            // Only normalized when this action has no install children.
            if (getNumberInstallChildren() == 0) {
                destination = Platform.normalizePath(destination);
            }
        }

        return destination;
    }

    /**
     * Returns a '..' constructed path for the origin of this action.
     */
    public String getRelativeDestinationPath() {
        String destination ;

        InstallPiece parent = getVisualParent();
        // If our parent is an InstallDirectory, build the dots by asking our parent
        if (parent instanceof InstallDirectory) {
            // Adds one "../" level for each enclosing InstallDirectory. For example, two nested
            // directories give "../../".
            destination = ((FileAction) parent).getRelativeDestinationPath() + ".." + sep;
        }
        // Otherwise our relative destination is "".
        else if (parent instanceof GhostDirectory) {
            destination = "";
        }
        else {
            destination = "";
        }

        return destination;
    }

    /**
     * Renames the name that this FileAction will get at install time.
     * @param destinationName The new name
     */
    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * Returns the new name the FileAction will get at install time.
     * @return A string representing the new name.
     */
    public String getDestinationNameAlias() {
        return this.getDestinationName();
    }

    /**
     * Returns the new name the FileAction will get at install time.
     * @return A string representing the new name.
     */
    public String getDestinationName() {
        // At design time the raw name is returned, so variables stay visible in the designer. At
        // install time they are substituted.
        String substitutedName = this.destinationName;
        // Variables are substituted only outside design time
        if (!Beans.isDesignTime() && this.destinationName != null) {
            substitutedName =  InstallPiece.substitutor.resolveVariable(this.destinationName, false);
        }
        return substitutedName;
    }

    /**
     * Returns the local name of this object in a Visual Tree.
     * @return A string representing the name of this object.
     */
    public String getVisualNameSelf() {
        return getDestinationName();
    }

    /* A FileAction without a destination name is invalid.
     */
    public boolean isInInvalidState() {
        // A name that is null or only whitespace makes the action invalid.
        return (getDestinationName() == null || getDestinationName().trim().equals(""));
    }

    public void setW32ReadOnly(boolean b) {
        w32ReadOnly = b;
    }

    public boolean getW32ReadOnly() {
        return w32ReadOnly;
    }

    public void setW32Hidden(boolean b) {
        w32Hidden = b;
    }

    public boolean getW32Hidden() {
        return w32Hidden;
    }

    public void setW32Archive(boolean b) {
        w32Archive = b;
    }

    public boolean getW32Archive() {
        return w32Archive;
    }

    public void setW32System(boolean b) {
        w32System = b;
    }

    public boolean getW32System() {
        return w32System;
    }


    public boolean getOverrideUnixPermissions() {
        return overrideUnixPermissions;
    }

    public void setOverrideUnixPermissions(boolean v) {
        overrideUnixPermissions = v;
    }

    public boolean getShouldUninstall() {
        return shouldUninstall;
    }

    public void setShouldUninstall(boolean shouldUninstall) {
        this.shouldUninstall = shouldUninstall;
    }

    public String getUnixPermissions() {
        // When unset, the value is reported as "777" and also stored as "777" from then on.
        if (unixPermissions == null) {
            unixPermissions = "777";
        }
        return unixPermissions;

    }

    public void setUnixPermissions(String perms) {
        this.unixPermissions = getProperUnixPermissionString(perms);
    }

    /**
     * Normalizes to 3 or 4 characters. Longer input is cut to 4 characters, and shorter input is
     * padded with '7'. For example, "6" becomes "677", "12345" becomes "1234", and "8x5" becomes
     * "775". The input must not be null.
     */
    public static String getProperUnixPermissionString(String perms) {
        if (perms.length() > 4) {
            perms = perms.substring(0, 4);
        } else if (perms.length() < 3) {
            for (int i = perms.length(); i < 3; i++) {
                perms = perms + "7";
            }
        }
        char permsChar[] = perms.toCharArray();
        for (int i = 0; i < permsChar.length; i++) {
            int risk = Character.getNumericValue(permsChar[i]);
            if (!Character.isDigit(permsChar[i]) || risk < 0 || risk > 7) {
                // In a 4-character string, an invalid first character becomes '0' rather than '7'.
                // For example, "x755" becomes "0755".
                if (i == 0 && permsChar.length == 4) { //Special case where first digit might be 0
                    permsChar[i] = '0';
                } else {
                    permsChar[i] = '7';
                }
            }
        }
        return new String(permsChar);
    }

    public String getClasspath() {
        return getClasspath(true);
    }

    /**
     * Joins destination names from the root down with "$/$". An unnamed level adds nothing, and a
     * parentless action gives null. The parent is cast to FileAction, so a non-FileAction parent
     * throws.
     */
    public String getClasspath(boolean showClasspathRoot) {
        FileAction parent = (FileAction) getVisualParent();

        if (parent == null) {
            return null;
        } else if (getDestinationName() == null) {
            return parent.getClasspath(showClasspathRoot);
        } else {
            return parent.getClasspath(showClasspathRoot) + "$/$" + getDestinationName();
        }
    }

    public boolean isInClasspath() {
        // Assumes getInstaller() is non-null.
        return getInstaller().getClasspath().contains(rootOfClasspath());
    }

    public void addToClasspath() {
        FileAction root = rootOfClasspath();
        if (root != null && !root.isInClasspath()) {
            getInstaller().getClasspath().addElement(root);
            root.addTargetListener(getInstaller());
        }
        // Fires even when nothing was added, so listeners always hear of the request.
        getInstaller().propertyChange(new PropertyChangeEvent(this, null, null, null));
    }

    public void removeFromClasspath() {
        FileAction root = rootOfClasspath();
        if (root != null && root.isInClasspath()) {
            getInstaller().getClasspath().removeElement(root);
            root.removeTargetListener(getInstaller());
        }
        getInstaller().propertyChange(new PropertyChangeEvent(this, null, null, null));
    }

    public FileAction rootOfClasspath() {
        return this;
    }

    /**
     * Copies paths, names and Win32 flags from another FileAction.
     */
    public void copyProperties(FileAction fa) {
        // Null values in the source action leave this action's own values in place. The Win32
        // flags are always copied.
        if (fa.getSourcePath() != null) {
            this.setSourcePath(fa.getSourcePath());
        }
        if (fa.getSourceName() != null) {
            this.setSourceName(fa.getSourceName());
        }
        if (fa.getDestinationName() != null) {
            this.setDestinationName(fa.getDestinationName());
        }
        this.w32ReadOnly = fa.w32ReadOnly;
        this.w32Hidden = fa.w32Hidden;
        this.w32Archive = fa.w32Archive;
        this.w32System = fa.w32System;
    }

    /**
     * Delegates zipping to the designer's ZipToUtility via reflection.
     */
    public void zipTo(ZGBuildOutputStream out, Hashtable contextualObjects) {
        try {
            // Resolved by name on every call. Any failure, including a missing class, is reported
            // through ZeroGBuildLog instead of being thrown.
            Method method = Class.forName("com.zerog.ia.designer.build.ZipToUtility").getMethod(
                    "fileActionZipTo",
                    new Class[]{ FileAction.fileActionClass == null ?
                        (fileActionClass = FileAction.loadClass("com.zerog.ia.installer.FileAction")) : FileAction.fileActionClass,
                        FileAction.installerClass == null ?
                        (installerClass = FileAction.loadClass("com.zerog.ia.installer.Installer")) : FileAction.installerClass,
                        FileAction.buildOutputStreamClass == null ?
                        (buildOutputStreamClass = FileAction.loadClass("com.zerog.resources.ZGBuildOutputStream")) : FileAction.buildOutputStreamClass,
                        FileAction.hashtableClass == null ?
                        (hashtableClass = FileAction.loadClass("java.util.Hashtable")) : FileAction.hashtableClass});
            method.invoke(null, new Object[]{this, getInstaller(), out, contextualObjects});
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ZeroGBuildLog.getInstance().logError(this.getVisualNameSelf(), null, null, "Zipping of a FileAction has failed: " + throwable.getMessage());
        }
    }

    public void addTargetListener(TargetChangeListener listener) {
        // A new listener on a child marks the parent as changed, so the parent is rebuilt.
        super.addTargetListener(listener);
        InstallPiece parentTarget = getVisualParent();
        if (parentTarget != null && parentTarget instanceof FileAction) {
            ((FileAction) parentTarget).contentsHaveChanged();
        }
    }

    /**
     * Marks this action as changed.
     * This method propagates up the chain of actions, marking them all dirty.
     */
    public void contentsHaveChanged() {
        // An action already marked stops the walk. This keeps the upward propagation from
        // repeating, but it also means ancestors of an action that is already dirty are not
        // re-marked.
        if (contentsChanged) {
            return;
        } else {
            contentsChanged = true;
        }
        // Pass the buck up the tree, marking all containing actions.
        InstallPiece parentTarget = getVisualParent();
        if (parentTarget != null && parentTarget instanceof FileAction) {
            ((FileAction) parentTarget).contentsHaveChanged();
        }
        // Each newly dirtied action flags both save and build.
        getInstaller().setSaveDirty(true);
        getInstaller().setBuildDirty(true);
    }

    /**
     * Sets the changed state of the contents.
     */
    public void setContentsChanged(boolean newState) {
        contentsChanged = newState;
    }

    /**
     * Has the contents of this action been modified?
     * @return always true
     */
    public boolean haveContentsChanged() {
        // Always reports true and ignores the contentsChanged flag.
        return true;
    }

    /**
     * Refills this action from its source path when notified at design time.
     */
    public void update(Observable observed, Object update) {
        // Reacts only to RestoreDeferral notifications, and only in the designer.
        if (Beans.isDesignTime() && update instanceof RestoreDeferral) {
            fillFromSourcePath();
        }
    }

    /**
     * Fill a directory with the contents specified by its sourcePath.
     */
    private void fillFromSourcePath() {
        String dirPath = Platform.normalizePath(this.makeSourcePath());
        if (dirPath != null) {
            fillDir(this, new File(dirPath));
        } else {
            System.err.println("FileAction: restoreContents(): null path.");
        }
    }

    /**
     * Consults its source path and adds all subfiles from the directory to itself.
     * At design time the restore may be deferred.
     */
    public void restoreContents() {
        // In the designer, the restore may be queued while deferral is active. It then runs later
        // through update(). At install time the directory is filled at once from the unnormalized
        // source path.
        if (Beans.isDesignTime() == true) {
            if (RestoreDeferral.isDeferring() == true) {
                RestoreDeferral.defer(this);
                System.err.println("FileAction: Deferring restore...");
            } else {
                fillFromSourcePath();
            }
        } else {
            fillDir(this, new File(makeSourcePath()));
        }
    }

    /**
     * Deletes the file at the path for the uninstaller. A file in use is renamed away or left to
     * the next reboot, and a path the delete filter blocks is kept.
     * @return false when the file could not be deleted.
     */
    public boolean deletePath(String path) {
        FileStream stream = FileStreamFactory.getInstance().createStream(path);
        stream.setProgressEnabled(true);
        try {
            return stream.delete2().succeeded();
        } catch (GenericFileRecoveryException e) {
            System.err.println("Could not delete " + path + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * @return always <code>true</code>.
     */
    public boolean checkSourceExists() {
        return true;
    }

    /**
     * Fills a FileAction with the contents of a directory.
     */
    public static boolean fillDir(FileAction trueParent, File dir) {
        try {
            String names[] = null;
            String parentDirPath = null;
            if (Beans.isDesignTime() == true) {
                // Only the designer lists the directory. At install time names stays null, so
                // nothing is added and only the changed flag is cleared.
                PercentDecodingFile zgDir = new PercentDecodingFile(dir.getPath());
                names = zgDir.list();
                // A null listing returns false, which makes addDirAt return null.
                if (names == null) {
                    //Let our parents deal with this problem.
                    return false;
                }
                parentDirPath = dir.getAbsolutePath();
            }

            int number = 0;
            if (names != null) {
                number = names.length;
            }
            if (number != 0) {
                for (int i = 0; i < number; i++) {
                    try {
                        // Entries from the designer listing are joined to the absolute directory
                        // path with the platform separator.
                        String childName = parentDirPath + sep + names[i];
                        String childPath = Platform.convertPath(childName);
                        File child = new PlatformFile(childPath);

                        // In the designer, directories are recognized from the file system. At
                        // install time, a trailing "/" on the name marks a directory.
                        if (((Beans.isDesignTime() == true) && (child.isDirectory() == true)) ||
                                ((Beans.isDesignTime() == false) && (childName.endsWith("/") == true))) {
                            addDir(trueParent, child, trueParent.getMacBinary());
                        }
                        // Skip the Mac "Icon\r" file
                        else {
                            String icon = "";
                            if (child != null) {
                                icon = child.getName();
                            }
                            // The name "Icon\r" is skipped here. addFileAt separately checks for
                            // names ending in MAC_ICON_FILE.
                            if ("Icon\r".equals(icon) == false) {
                                addFile(trueParent, child, trueParent.getMacBinary());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cleared only when every entry was processed, so a failure before this line leaves
            // the action marked as changed.
            trueParent.contentsChanged = false;
        } catch (Exception e) {
            // DesignTimeException propagates in the designer. Other exceptions are logged, and
            // true is still returned.
            if (Beans.isDesignTime() == true && e instanceof DesignTimeException) {
                throw (DesignTimeException) e;
            } else {
                System.err.println("Exception occured while trying to fill dir: " +
                        dir.getAbsolutePath() + " for action " + trueParent);
                e.printStackTrace();
            }
            return true;
        }
        return true;
    }

    /**
     * Adds a directory.
     */
    public static InstallPiece addDir(InstallPiece parent, File dirSource, boolean macBinary) {
        // A location of -1 is passed through as the position for an appended child.
        return FileAction.addDirAt(parent, dirSource, -1, macBinary);
    }

    /**
     * Adds a directory at a specific position in the list of files.
     */
    public static InstallPiece addDirAt(InstallPiece parent, File dirSource, int loc, boolean macBinary) {
        FileAction fa = new InstallDirectory();
        fa.setMacBinary(macBinary);
        String prefix0 = null;
        if (Beans.isDesignTime() == true) {
            String dirPath = dirSource.getAbsolutePath();
            String lastComponent = PlatformFile.nameOf(dirSource);
            // The parent directory is the absolute path minus its last component. For example,
            // "/a/b/dir" gives "/a/b/". One more character is dropped when the path ends in "/".
            int split = dirPath.length() - lastComponent.length();
            // Drop a trailing slash as well
            split -= dirPath.endsWith("/") ? 1 : 0;
            prefix0 = dirPath.substring(0, split);
        } else {
            FileAction top = (FileAction) parent;
            prefix0 = Platform.joinPath(top.getSourcePath(), top.getSourceName());
        }

        // Tell the fileAction that its contents are up-to-date
        // so it won't try to obtain them.
        fa.contentsChanged = false;
        addFileOrFolderAt(parent, fa, dirSource, prefix0, loc);

        // The directory is already attached when the fill runs. On failure, null is returned, but
        // the empty node stays in the tree.
        boolean addedOK = fillDir(fa, dirSource);
        if (addedOK) {
            return fa;
        } else {
            return null;
        }
    }

    /**
     * Utility method to add a file to this action.
     * @return The new FileAction or null for the Mac icon file.
     */
    public static InstallPiece addFile(InstallPiece parent, File fileSource, boolean macBinary) {
        return FileAction.addFileAt(parent, fileSource, -1, macBinary);
    }

    /**
     * Utility method for a generic installable object to add a file or folder to itself.
     */
    public static void addFileOrFolder(InstallPiece parent, FileAction fa, File fileSource, String prefix) {
        FileAction.addFileOrFolderAt(parent, fa, fileSource, prefix, -1);
    }

    /**
     * Utility method to add a file at a specific position.
     */
    public static InstallPiece addFileAt(InstallPiece parent, File fileSource, int loc, boolean macBinary) {
        String fileName = fileSource.getPath();
        // Names ending in MAC_ICON_FILE are not added, and null is returned.
        if (fileName.endsWith(FileAction.MAC_ICON_FILE) == false) {
            FileAction fa = null;
            String lowerCaseName = PlatformFile.nameOf(fileSource).toLowerCase();

            // Archive extensions are matched case-insensitively and become InstallZipfile.
            // Everything else becomes InstallFile.
            if (lowerCaseName.endsWith(".zip") ||
                    lowerCaseName.endsWith(".jar") ||
                    lowerCaseName.endsWith(".war") ||
                    lowerCaseName.endsWith(".ear")) {
                fa = new InstallZipfile();
            } else {
                fa = new InstallFile();
            }
            fa.setMacBinary(macBinary);
            String prefix0 = null;
            if (Beans.isDesignTime() == true) {
                prefix0 = Platform.getParentPath(fileSource);
            } else {
                FileAction top = (FileAction) parent;
                prefix0 = Platform.makeZipPath(top.getSourcePath(), top.getSourceName(), false);
            }

            // Tell the fileAction that its contents are up-to-date
            // so it won't try to obtain them.
            fa.contentsChanged = false;
            addFileOrFolderAt(parent, fa, fileSource, prefix0, loc);
            // At install time, the size is taken from the archive. The cast assumes InstallZipfile
            // is an InstallFile.
            if (Beans.isDesignTime() == false) {
                InstallFile file = (InstallFile) fa;
                file.updateArchiveFileSize();
            }
            return fa;
        } else {
            System.err.println("FileAction.addFile: strange absence of: \"" + PlatformFile.nameOf(fileSource) + "\"");
            System.err.println("FileAction.addFile: probably an icon file.");
            return null;
        }
    }

    /**
     * Utility method for a generic installable object to add a file or folder to itself.
     * Sets up the source name, source path, and destination name based on whether the object is a folder
     * or a file.
     *
     * @param prefix0 The prefix for this location.
     */
    public static void addFileOrFolderAt(InstallPiece parent, FileAction fa, File fileSource, String prefix0, int loc) {
        // The result is not used.
        parent.getInstaller();
        // A directory keeps its full path in sourcePath and an empty sourceName. A file splits
        // into parent path and name. Other types get no paths at all.
        if (fa instanceof InstallDirectory) {
            prefix0 = Platform.joinPath(prefix0, PlatformFile.nameOf(fileSource));
            fa.setSourcePath(prefix0);
            fa.setSourceName("");
            fa.setDestinationName(PlatformFile.nameOf(fileSource));
        } else if (fa instanceof InstallFile) {
            fa.setSourcePath(prefix0);
            fa.setSourceName(PlatformFile.nameOf(fileSource));
            fa.setDestinationName(fa.getSourceName());
        }
        // The child is added to the visual tree first, and then to the install tree.
        parent.addVisualChild(fa, loc);
        fa.addToInstallTree();
    }


    /**
     * Adds a visual child and marks the contents as changed.
     */
    public void addVisualChild(HierarchicalScriptObject installPiece) {
        super.addVisualChild(installPiece);
        // Any change to the children marks this action and its ancestors as dirty.
        contentsHaveChanged();
    }

    /**
     * Removes a visual child and marks the contents as changed.
     */
    public void removeVisualChild(HierarchicalScriptObject misc) {
        super.removeVisualChild(misc);
        contentsHaveChanged();
    }

    /**
     * Add a node to the visual children of this visual node.
     * @param zgObject An InstallPiece.
     * @param index The position to put the visualChild in.
     * @exception java.lang.ArrayIndexOutOfBoundsException Occurs when
     * visualChildren vector is shorter than specified position.
     */
    public void addVisualChild(HierarchicalScriptObject zgObject, int index) throws ArrayIndexOutOfBoundsException {
        super.addVisualChild(zgObject, index);
        contentsHaveChanged();
    }


    /**
     * @return false here
     */
    public boolean canBeInClasspath() {
        return false;
    }

    /**
     * Returns the classpath of this FileAction relative to another FileAction.
     * @param  relativeFileAction  The other File Action from which this FileAction needs to be accessed from
     * @return String              A relative classpath from relativeFileAction's directory.
     */
    public String getClasspathRelativeTo(FileAction relativeFileAction) {
        // Actions in different destination folders get the absolute-style classpath from
        // getClasspath().
        if (relativeFileAction.getDestinationFolder() != this.getDestinationFolder()) {
            return getClasspath();
        }

        // Check whether the classpath lookup is relative to a subdirectory
        StringBuffer topPath = new StringBuffer();
        // Counts one "../" for each level between the relative action and its GhostDirectory
        // ancestor. Every ancestor must be a FileAction, and a GhostDirectory must exist above, or
        // a cast or null error follows.
        if (relativeFileAction instanceof GhostDirectory == false) {
            FileAction parent = (FileAction) relativeFileAction.getVisualParent();
            while (parent instanceof GhostDirectory == false) {
                topPath.append("../");
                parent = (FileAction) parent.getVisualParent();
            }
        }

        StringBuffer bottomPath = new StringBuffer();
        if (!(this instanceof GhostDirectory)) {
            FileAction fa = this;
            while (!(fa instanceof GhostDirectory)) {
                bottomPath.insert(0, "/" + fa.getDestinationName());
                fa = (FileAction) fa.getVisualParent();
            }
        }

        // The leading "/" is dropped. For example, "../" plus "/lib/a.jar" gives "../lib/a.jar".
        // When both parts are empty, the result is ".".
        if (bottomPath.length() > 0) {
            return topPath.toString() + bottomPath.toString().substring(1);
        } else if (topPath.length() > 0) {
            return topPath.toString();
        } else {
            return ".";
        }
    }

    /**
     * Get the name of this object.
     * @return The name of this resource.
     */
    public String getResourceName() {
        return getDestinationName();
    }

    /**
     * Get the target path of this object.
     * @return The target path of this resource.
     */
    public String getResourcePath() {
        String targetResourcePath ;
        if (getDestinationPath() != null) {
            File file = new File(getDestinationPath());
            if (getDestinationName() != null) {
                file = new File(file, getDestinationName());
            }
            // An '@' placeholder in the absolute path becomes the file separator.
            targetResourcePath = Platform.replaceSeparators(file.getAbsolutePath(), '@');
        } else {
            targetResourcePath = null;
        }
        return targetResourcePath;
    }

    /**
     * @return The resource type "file".
     */
    public String getResourceType() {
        return "file";
    }

    /**
     * @return whether the uninstaller removes this resource.
     */
    public boolean isResourceUninstallable() {
        return getShouldUninstall();
    }

    /**
     * FileAction has no resourceArguments.
     * @return The arguments.
     */
    public String getResourceArguments() {
        return null;
    }

    /**
     * @return The install component of this action.
     */
    public InstallComponent getResourceComponent() {
        return getInstallComponent();
    }

    /**
     * Create a target check for this object based on installer/action settings.
     */
    public TargetCheck createTargetCheck() {
        // -99 is only a placeholder. Every branch below replaces it.
        int targetCheckKind = -99;

        if (getTargetCheckKind() == FileAction.DEFAULT_OVERWRITE_MODE) {
            if (getInstaller() == null) {
                // Without an installer, kind 1 is used.
                targetCheckKind = 1;
            } else {
                targetCheckKind = getInstaller().getDefaultTargetCheckKind();
            }
        } else {
            targetCheckKind = getTargetCheckKind();
        }

        this.targetCheck = new TargetCheck(makeDestinationPath(), targetCheckKind);

        if (getInstaller() != null) {
            int timestampBehavior = getInstaller().getFileModificationTimestampBehavior();
            // Behavior 2 uses the installer's fixed timestamp, and 0 uses the current time. Other
            // values leave the override unset.
            if (timestampBehavior == 2) {
                targetCheck.sourceTimeOverride = getInstaller().getFileModificationTimestamp();
            } else if (timestampBehavior == 0) {
                targetCheck.sourceTimeOverride = (new Date()).getTime();
            }
        }

        return this.targetCheck;
    }

    /**
     * Sets the targetCheckKind for this FileAction.
     * @param targetCheckKind controls how the target location is checked in created installers.
     */
    public void setTargetCheckKind(int targetCheckKind) {
        this.targetCheckKind = targetCheckKind;
    }

    /**
     * Gets the targetCheckKind for this FileAction.
     * @return int controlling how the target location is checked in created installers.
     */
    public int getTargetCheckKind() {
        return this.targetCheckKind;
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // A missing class becomes an Error, not a checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static {
        ActionRegistry.register(FileAction.fileActionClass == null ?
                (fileActionClass = FileAction.loadClass("com.zerog.ia.installer.FileAction")) : FileAction.fileActionClass, "File Action", null);
        // Get the handle to the getBuildingNow static method
        buildingNowMethod = null;
        // Lookup failure is expected outside the designer, and stack traces are printed only at
        // design time.
        try {
            buildingNowMethod = Class.forName("com.zerog.ia.designer.util.DesignerUtil").getMethod(
                    "getBuildingNow", new Class[]{ FileAction.installerClass == null ?
                        (installerClass = FileAction.loadClass("com.zerog.ia.installer.Installer")) : FileAction.installerClass});
        } catch (Throwable throwable) {
            // Only print out errors if we are in the Designer
            if (Beans.isDesignTime()) {
                throwable.printStackTrace();
            }
        }
    }
}
