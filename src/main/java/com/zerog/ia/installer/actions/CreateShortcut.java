/*
 * Creates a shortcut, alias or symbolic link to a file during installation, and removes it again
 * on uninstall. The target is either the file written by another FileAction, which this action
 * listens to for changes, or an existing path given as a string. At install time, installSelf
 * resolves the destination folder and name and the target directory and file. It then calls
 * createPlatformShortcut, which hands off to the Windows, Mac OS classic or Unix/Mac OS X creator
 * and checks the result. On Mac OS X a Dock destination instead edits the Dock plist, and
 * uninstall later finds that entry again by the id kept in shortcutData.
 */
package com.zerog.ia.installer.actions;

import unnamed.EditionFlags;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.uninstall.UninstallService;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.magicfolders.DoNotInstallMF;
import com.zerog.ia.installer.util.magicfolders.MacOSXDockMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.nativelib.macos.MacAliasMaker;
import com.zerog.util.nativelib.macos.MacFile;
import com.zerog.util.nativelib.win32.Win32ShellLink;

import java.awt.Component;
import java.awt.Image;
import java.beans.Beans;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ActionRegistry;
import unnamed.FileStreamFactory;
import unnamed.IcoWriter;
import unnamed.NameManager;
import unnamed.WindowUtil;
import unnamed.InstallerModeController;
import unnamed.PlatformFile;
import unnamed.LocalizedStrings;
import unnamed.FileStream;
import unnamed.Platform;
import unnamed.XmlElement;
import unnamed.XmlParseException;
import unnamed.XmlParser;
import unnamed.XmlFinder;
import unnamed.XmlWriter;
import unnamed.RegistrableResource;
import unnamed.SortComparator;
import unnamed.TargetCheck;
import unnamed.TargetChangeEvent;
import unnamed.TargetChangeListener;
import unnamed.FileLogItem;
import com.zerog.registry.UUID;

public class CreateShortcut extends FileAction implements TargetChangeListener, UninstallService, RegistrableResource
{
    /**
     * Label shown in the designer; set in the static initializer from the edition flag and
     * localized strings.
     */
    public static final String VISUAL_NAME;

    /**
     * Designer label used when the shortcut has neither a name nor a target.
     */
    public static final String VISUAL_NAME_NO_TARGET;

    /**
     * Designer label used when an existing file path is set but no shortcut name could be derived.
     */
    public static final String VISUAL_NAME_NO_NAME;

    /**
     * Chooses the target source: true uses targetAction's destination, false uses existingFilePath
     * after variable substitution.
     */
    private boolean useInstalledFile = true;

    /**
     * Raw path, possibly containing variables, used as the target when useInstalledFile is false;
     * substituted on each read.
     */
    private String existingFilePath = null;

    /**
     * Id written into the Dock entry as "shortcut-data"; it is not serialized and is handed to the
     * registry through getResourceArguments.
     */
    private transient String shortcutData = null;

    /**
     * Shared by all instances: maps a target key (destination path plus name) to the ordered list
     * of icon source paths already used for it, so makeUniqueIconName can give each distinct icon
     * its own file name.
     */
    private static Hashtable iconNameCache = null;

    public BindingWin32 shortcutIcon;

    public FileAction targetAction = null;

    public String args = "";

    public String workingDir = "";

    /**
     * Set only as a side effect of getDestinationPath when the destination resolves to the Mac OS
     * X Dock; it is never reset to false here.
     */
    private boolean inDock = false;

    /**
     * Status of the current installSelf run; the creators append messages to it, so it must be
     * created before createPlatformShortcut is called.
     */
    public IAStatus status;

    public static Process process = null;

    public static InputStream processInput = null;

    public static OutputStream processOutput = null;

    public static boolean processFlag = false;

    /**
     * Property names persisted for this action; shortcutData, inDock and status are not among
     * them.
     */
    public static String[] getSerializableProperties() {
        return new String[]{"targetAction", "useInstalledFile", "existingFilePath", "workingDir", "shortcutIcon", "shouldUninstall", "destinationName", "args"};
    }

    /**
     * A shortcut copies no source file of its own, so the source name and path are cleared.
     */
    public CreateShortcut() {
        this.setSourceName(null);
        this.setSourcePath(null);
    }

    /**
     * Besides the inherited state, the clone's target is re-attached through setTargetAction so
     * this instance is registered as a listener on it.
     */
    public void declone(InstallPiece cloned) {
        super.declone(cloned);
        this.setTargetAction(((CreateShortcut)cloned).getTargetAction());
    }

    /**
     * The icon from fillFromSourcePath is replaced by the binding's large icon at its design-time
     * path, or the small one if the large fails to load; anything wider or taller than 22 pixels
     * is scaled to 22x22. With no image at all, the generic class icon is used.
     */
    public Image getMyDesignerTreeIcon() {
        Image image = (Image)this.fillFromSourcePath();
        BindingWin32 shortcutIcon = this.getShortcutIcon();
        if (shortcutIcon != null) {
            image = WindowUtil.loadImage(Platform.getDesignTimePath(shortcutIcon.getLargeIconPath(), shortcutIcon.getLargeIconName()));
            if (image == null) {
                image = WindowUtil.loadImage(Platform.getDesignTimePath(shortcutIcon.getSmallIconPath(), shortcutIcon.getSmallIconName()));
            }
        }

        if (image != null) {
            // An empty Component serves as the ImageObserver for the size queries; an image that
            // has not loaded yet reports -1 and is left unscaled.
            Component ob = new Component() {
            };
            if (image.getWidth(ob) > 22 || image.getHeight(ob) > 22) {
                image = image.getScaledInstance(22, 22, 1);
            }

            return image;
        } else {
            return InstallPiece.getClassIcon(this);
        }
    }

    /**
     * Loads the large icon scaled to 32x32, or returns null when there is no binding or no large
     * icon name. At design time the design-time path is used. In UI modes 1 and 2 the runtime
     * image is loaded without a guard. Otherwise it is loaded only on Windows or Mac OS classic,
     * with any failure logged and turned into null. installSelf passes this image on as the
     * shortcut icon.
     */
    public Object fillFromSourcePath() {
        BindingWin32 shortcutIcon = this.getShortcutIcon();
        if (shortcutIcon == null) {
            return null;
        } else if (shortcutIcon.getLargeIconName() == null) {
            return null;
        } else if (!Beans.isDesignTime()) {
            if (InstallerModeController.getUIMode() != 1 && InstallerModeController.getUIMode() != 2) {
                if (!Platform.isWindows && !Platform.isMacClassic) {
                    return null;
                } else {
                    try {
                        return WindowUtil.loadScaledImage(Platform.getRuntimePath(shortcutIcon.getLargeIconPath(), shortcutIcon.getLargeIconName()), null, 32, 32);
                    } catch (Throwable t) {
                        System.err.println("CreateShortcut: could not create icon: " + t);
                        t.printStackTrace();
                        return null;
                    }
                }
            } else {
                return WindowUtil.loadScaledImage(Platform.getRuntimePath(shortcutIcon.getLargeIconPath(), shortcutIcon.getLargeIconName()), null, 32, 32);
            }
        } else {
            return WindowUtil.loadScaledImage(Platform.getDesignTimePath(shortcutIcon.getLargeIconPath(), shortcutIcon.getLargeIconName()), null, 32, 32);
        }
    }

    /**
     * Mirror of fillFromSourcePath for the small icon, scaled to 16x16, with the same design-time,
     * UI-mode and platform branches.
     */
    public Object getSmallIcon() {
        BindingWin32 shortcutIcon = this.getShortcutIcon();
        if (shortcutIcon == null) {
            return null;
        } else if (shortcutIcon.getSmallIconName() == null) {
            return null;
        } else if (!Beans.isDesignTime()) {
            if (InstallerModeController.getUIMode() != 1 && InstallerModeController.getUIMode() != 2) {
                if (!Platform.isWindows && !Platform.isMacClassic) {
                    return null;
                } else {
                    try {
                        return WindowUtil.loadScaledImage(Platform.getRuntimePath(shortcutIcon.getSmallIconPath(), shortcutIcon.getSmallIconName()), null, 16, 16);
                    } catch (Throwable t) {
                        System.err.println("CreateShortcut: failed to load small icon image: " + t);
                        t.printStackTrace();
                        return null;
                    }
                }
            } else {
                return WindowUtil.loadScaledImage(Platform.getRuntimePath(shortcutIcon.getSmallIconPath(), shortcutIcon.getSmallIconName()), null, 16, 16);
            }
        } else {
            return WindowUtil.loadScaledImage(Platform.getDesignTimePath(shortcutIcon.getSmallIconPath(), shortcutIcon.getSmallIconName()), null, 16, 16);
        }
    }

    /**
     * With an existing path at run time, a missing file or a directory gives "", which installSelf
     * reads as having no target. At design time the last path component is returned even when it
     * does not exist.
     */
    public String getTargetFileName() {
        String str = "";
        if (this.useInstalledFile) {
            if (this.targetAction == null) {
                System.err.println("CreateShortcut: Shortcut '" + this + "' has no target (1).");
            } else {
                str = this.targetAction.getDestinationName();
            }
        } else {
            File targetFile = (new File(substitutor.substitute(this.existingFilePath)));
            if (!Beans.isDesignTime() && !targetFile.exists()) {
                str = "";
            } else if (!Beans.isDesignTime() && targetFile.isDirectory()) {
                str = "";
            } else {
                str = targetFile.getName();
            }
        }

        return str;
    }

    /**
     * For an existing path, a directory is returned as its absolute path and a file as its parent;
     * a missing path gives "". installSelf skips the shortcut when this is empty.
     */
    public String getTargetDirectory() {
        String str = "";
        if (this.useInstalledFile) {
            if (this.targetAction == null) {
                System.err.println("CreateShortcut: Shortcut '" + this + "' has no target (2).");
            } else {
                str = this.targetAction.getDestinationPath();
            }
        } else {
            File targetFile = (new File(substitutor.substitute(this.existingFilePath)));
            if (!targetFile.exists()) {
                str = "";
            } else if (targetFile.isDirectory()) {
                str = targetFile.getAbsolutePath();
            } else {
                str = targetFile.getParent();
            }
        }

        return str;
    }

    /**
     * Pointing a shortcut at itself is turned into clearing the target. The listener registration
     * moves from the old target to the new one, so only the current target notifies this action.
     */
    public void setTargetAction(FileAction newTarget) {
        if (newTarget == this) {
            this.setTargetAction(null);
        } else {
            if (this.targetAction != null) {
                this.targetAction.removeTargetListener(this);
            }

            this.targetAction = newTarget;
            if (this.targetAction != null) {
                this.targetAction.addTargetListener(this);
            }

        }
    }

    public FileAction getTargetAction() {
        return this.targetAction;
    }

    /**
     * Only events of type 1 are handled. A shortcut to an installed file removes itself from the
     * trees, and also removes a GhostDirectory parent it leaves with no visual children, unless
     * that folder's id is 155. A shortcut to an existing path only drops its target.
     */
    public void targetChanged(TargetChangeEvent evt) {
        if (evt.type == 1) {
            if (this.useInstalledFile) {
                InstallPiece parent = this.getVisualParent();
                this.removeFromTrees();
                if (parent instanceof GhostDirectory && ((GhostDirectory)parent).getDestinationFolder().getId() != 155 && parent.getNumberVisualChildren() == 0) {
                    parent.removeFromTrees();
                }
            } else {
                this.setTargetAction(null);
            }
        }

    }

    /**
     * In the Dock the name is always the plist's. Otherwise an empty name falls back to the
     * target's default shortcut name, minus ".exe" (for example "Setup.exe" gives "Setup"), except
     * while a script is being written. At run time an empty result becomes "Unnamed", and on
     * Windows ".lnk" is appended: "Setup" gives "Setup.lnk".
     */
    public String getDestinationName() {
        if (this.inDock) {
            return "com.apple.dock.plist";
        } else {
            String dn = super.getDestinationName();
            if ((dn == null || dn.trim().equals("")) && this.getInstaller() != null && !this.getInstaller().writingScript) {
                FileAction target = this.getTargetAction();
                if (target != null) {
                    dn = target.getDefaultShortcutName();
                    if (dn.endsWith(".exe")) {
                        dn = dn.substring(0, dn.length() - 4);
                    }
                }
            }

            if (!Beans.isDesignTime() && (dn == null || dn.trim().equals(""))) {
                dn = "Unnamed";
            }

            if (!Beans.isDesignTime() && Platform.isWindows && !dn.endsWith(".lnk")) {
                dn = dn + ".lnk";
            }

            return dn;
        }
    }

    /**
     * At run time getDestinationName never returns empty, so the placeholder labels appear only at
     * design time; a set existing path picks the "no name" label over "no target".
     */
    public String getVisualNameSelf() {
        String dn = this.getDestinationName();
        if (dn == null || dn.trim().equals("")) {
            dn = VISUAL_NAME_NO_TARGET;
            if (!this.useInstalledFile && this.existingFilePath != null && !this.existingFilePath.trim().equals("")) {
                dn = VISUAL_NAME_NO_NAME;
            }
        }

        return dn;
    }

    /**
     * Only an installed-file target counts, so a shortcut using existingFilePath with no
     * targetAction is reported invalid.
     */
    public boolean isInInvalidState() {
        return this.targetAction == null;
    }

    public String getLogDescription() {
        // The three prefixes are padded to the same width so log columns line up.
        String log = "Create Shortcut:          ";
        if (Platform.isMacClassic || Platform.isMacOSX) {
            log = "Create Alias:             ";
        } else if (Platform.isUnix) {
            log = "Create Link:              ";
        }

        return log + this.getDestinationPath() + File.separator + this.getDestinationName();
    }

    public void setShortcutIcon(BindingWin32 binding) {
        this.shortcutIcon = binding;
    }

    /**
     * An explicit icon wins. Otherwise, when the target is a MakeExecutable with an executable
     * icon, a new binding is built from that icon's fields, a fresh object on each call. While a
     * script is being written, null is returned so no inherited icon is picked up.
     */
    public BindingWin32 getShortcutIcon() {
        BindingWin32 winCopy = null;
        if (this.shortcutIcon == null) {
            if (this.getInstaller().writingScript) {
                return null;
            }

            FileAction fa = this.getTargetAction();
            if (fa != null && fa instanceof MakeExecutable && (Beans.isDesignTime() || !Platform.isMacClassic)) {
                if (((MakeExecutable)fa).getExecutableIcon() != null) {
                    BindingWin32 win = ((MakeExecutable)fa).getExecutableIcon();
                    winCopy = new BindingWin32(win.getLargeIconRawPath(), win.getLargeIconName(), win.getSmallIconRawPath(), win.getSmallIconName(), win.macOSXIconPath, win.getMacOSXIconName());
                }
            } else {
                winCopy = null;
            }
        } else {
            winCopy = this.shortcutIcon;
        }

        return winCopy;
    }

    /**
     * Mode 0 resets the explicit icon's reference id and any other mode releases it; an inherited
     * icon is not touched.
     */
    public void applyReferenceIDAction(int mode) {
        super.applyReferenceIDAction(mode);
        if (this.shortcutIcon != null) {
            if (mode == 0) {
                this.shortcutIcon.resetReferenceID();
            } else {
                this.shortcutIcon.releaseReferenceID();
            }
        }

    }

    /**
     * Writes the icon files into the build output, including an icon inherited from a
     * MakeExecutable target.
     */
    public void zipTo(ZGBuildOutputStream zgb, Hashtable extMap) {
        if (this.getShortcutIcon() != null) {
            this.getShortcutIcon().writeIconFiles(zgb, extMap);
        }

    }

    /**
     * The plist is looked up in magic folder 981. If that path does not start with the path of
     * folder 994 (the code's home), it falls back to Library/Preferences under that home folder.
     */
    private File getDockPlistFile() {
        File inst = new File(MagicFolder.get(981).getPath(), "com.apple.dock.plist");
        File home = new File(MagicFolder.get(994).getPath());
        if (!inst.getPath().startsWith(home.getPath())) {
            inst = new File(home.getPath(), "Library/Preferences/com.apple.dock.plist");
        }

        return inst;
    }

    public void setArgs(String newArgs) {
        this.args = newArgs;
    }

    /**
     * Returned with variables substituted; the raw value stays in the field for serialization.
     */
    public String getArgs() {
        return substitutor.substitute(this.args);
    }

    public void setUseInstalledFile(boolean flag) {
        this.useInstalledFile = flag;
    }

    public boolean getUseInstalledFile() {
        return this.useInstalledFile;
    }

    public void setExistingFilePath(String newPath) {
        this.existingFilePath = newPath;
    }

    public String getExistingFilePath() {
        return this.existingFilePath;
    }

    public void setWorkingDir(String newPath) {
        this.workingDir = newPath;
    }

    /**
     * At run time an empty working directory, after substitution, defaults to the target
     * directory; the design-time value is returned raw so it can be edited.
     */
    public String getWorkingDir() {
        if (!Beans.isDesignTime()) {
            String directory = substitutor.substitute(this.workingDir);
            if (directory.length() == 0) {
                directory = this.getTargetDirectory();
            }

            return directory;
        } else {
            return this.workingDir;
        }
    }

    /**
     * A ShortcutsMF is unwrapped to its inner folder. On Mac OS X, a Dock folder, or a path
     * starting with the substituted $MACX_DOCK$, sets inDock. A Dock folder off Mac OS X is
     * swapped for folder 993 only for the DoNotInstallMF test below; the returned path still comes
     * from the superclass. A DoNotInstallMF destination yields an empty path, which installSelf
     * rejects.
     */
    public String getDestinationPath() {
        MagicFolder folder = this.getDestinationFolder();
        String folderPath = super.getDestinationPath();
        if (folder instanceof ShortcutsMF) {
            folder = ((ShortcutsMF)folder).getMagicFolder();
            if (folder instanceof MacOSXDockMF || Platform.isMacOSX && folderPath.startsWith(substitutor.substitute("$MACX_DOCK$"))) {
                this.inDock = true;
            }
        } else if (folder instanceof MacOSXDockMF) {
            if (Platform.isMacOSX) {
                this.inDock = true;
            } else {
                folder = MagicFolder.get(993);
            }
        }

        if (folder instanceof DoNotInstallMF) {
            folderPath = "";
        }

        return Platform.cleanPath(folderPath);
    }

    /**
     * Order matters here: the status object must exist before the creators add messages, and a
     * missing target or destination ends the run with an error status before anything is created.
     * Creation failures defer this action to the installer instead of failing it. A Dock install
     * succeeds even though the creator returns a null name, and each success is registered as a
     * resource so uninstall can find it.
     */
    public IAStatus installSelf() throws IOException {
        this.status = new IAStatus(this, 95);
        // inDock reflects earlier calls to getDestinationPath, such as from getLogDescription; the
        // call a few steps below can also set it.
        if (Platform.isMacOSX && this.inDock) {
            this.status.setDestinationPath("In the Dock");
            this.status.setDestinationName("");
        }

        if (this.getTargetDirectory() == null || this.getTargetDirectory().trim().equals("")) {
            System.err.println("CreateShortcut: Shortcut '" + this + "' has no target (3).");
            return new IAStatus(this, "Shortcut has no target: ignoring", 98);
        }

        String destPath = this.getDestinationPath();
        if (destPath != null) {
            destPath = Platform.normalizePath(destPath.trim());
        } else if (!Platform.isMacOSX || !this.inDock) {
            return new IAStatus(this, "Path did not exist", 97);
        }

        // A path reduced to "" or to the bare separator means no real folder, for example one from
        // a DoNotInstallMF destination.
        if ((!Platform.isMacOSX || !this.inDock) && (destPath.equals("") || destPath.equals(sep))) {
            System.err.println("CreateShortcut: Shortcut '" + this + "' has no destination path: ignoring");
            return new IAStatus(this, "Shortcut has no destination path: ignoring", 97);
        } else {
            String name = null;
            try {
                name = this.createPlatformShortcut(destPath, this.getDestinationName(), this.getTargetDirectory(), this.getTargetFileName(), this.fillFromSourcePath(), this.getWorkingDir(), this.getArgs(), this.installer);
                // The creators may rename the shortcut (for example by adding " Alias" or "run"),
                // so the name actually used is stored back for logging and uninstall.
                this.setDestinationName(name);
            } catch (Exception ex) {
                System.err.println("CreateShortcut: Error while trying to create shortcut; defering..." + ex);
                ex.printStackTrace();
                this.getInstaller().defer(this);
            }

            if (name == null && !this.inDock) {
                return new IAStatus(this, "Error while trying to create shortcut", 97);
            } else {
                this.registryFacade.registerResource(this);
                return this.status;
            }
        }
    }

    /**
     * Uninstall ordering values: sequence 4500 with sort type 0 and no custom comparator.
     */
    public int getUninstallSequenceNum() {
        return 4500;
    }

    public int getUninstallSortType() {
        return 0;
    }

    public SortComparator createSortComparisonObject() {
        return null;
    }

    public String getUninstallFilePath(String path) {
        return path;
    }

    /**
     * Shows only the last path component of the uninstall key, or "" for a null key.
     */
    public String getUninstallDisplayName(String key) {
        String target = this.getUninstallFilePath(key);
        return target != null ? (new File(target)).getName() : "";
    }

    /**
     * The returned array lists what could not be removed; an empty array means success. A Dock key
     * is resolved by editing the plist, Unix uses "rm -f", and other platforms delete the file,
     * treating an already missing file as done.
     */
    public String[] uninstall(String key) {
        if (Platform.isMacOSX && key.indexOf("com.apple.dock.plist") != -1) {
            try {
                File pli = this.getDockPlistFile();
                // the key starts with the hexadecimal dock entry id, followed by a space
                int j = key.indexOf(32);
                if (j != -1) {
                    String guid = key.substring(0, j).trim();
                    // Parsed only to check that the prefix is hexadecimal; a bad prefix lands in
                    // the NumberFormatException handler and the Dock entry is reported as left
                    // behind.
                    Long.parseLong(guid, 16);

                    try {
                        XmlParser parser = new XmlParser(pli);
                        XmlElement root = parser.parse();
                        // The id matches the text stored under "shortcut-data" when the entry was
                        // written; removing that element's parent from its own parent drops the
                        // whole entry dict before the plist is rewritten.
                        XmlElement element = XmlFinder.findFirstByText(root, guid);
                        if (element == null) {
                            System.err.println("CreateShortcut: no element");
                            return new String[]{"Shortcut in the Dock"};
                        }

                        element.parent.removeFromParent();
                        FileOutputStream fos = new FileOutputStream(pli);
                        XmlWriter.write(root, fos);
                        fos.flush();
                        fos.close();
                        Uninstaller.setTestMode(true);
                    } catch (XmlParseException ex) {
                        System.err.println("CreateShortcut: " + ex.getMessage());
                        return new String[]{"Shortcut in the Dock"};
                    } catch (IOException ex) {
                        System.err.println("CreateShortcut: " + ex.getMessage());
                        return new String[]{"Shortcut in the Dock"};
                    }

                    return new String[0];
                }
            } catch (NumberFormatException ex) {
                System.err.println("NO PARSE: " + ex);
            }

            return new String[]{"Shortcut in the Dock"};
        } else if (Platform.isUnix) {
            // runCommand returning false keeps the key in the result, so the uninstaller reports
            // the link as not removed.
            return !Platform.runCommand(new String[]{"rm", "-f", key}, true, "removing shortcut", true, false) ? new String[]{key} : new String[0];
        } else {
            if (!(new File(key)).exists()) {
                return new String[0];
            } else if (Platform.isMacClassic) {
                try {
                    MacFile macFile = new MacFile(key);
                    macFile.delete();
                    return new String[0];
                } catch (IOException ex) {
                    return new String[]{key};
                }
            } else {
                return !deletePath((new File(key)).getAbsolutePath()) ? new String[]{key} : new String[0];
            }
        }
    }

    /**
     * Returns the name actually created, or null in a simulation or a Dock install. After the
     * platform creator runs, a missing result, or a directory in its place (except on Mac OS X),
     * is reported on status with a reason. The reasons are no write permission, a directory that
     * could not be replaced, or a generic failure.
     */
    public String createPlatformShortcut(String destPath, String destName, String targetPath, String targetName, Object icon, String workingDir, String args, Installer installer) throws IOException, FileNotFoundException {
        if (Platform.isSimulated()) {
            return null;
        } else {
            String scPath = Platform.normalizePath(destPath + System.getProperty("file.separator") + destName);
            String mainTarget = Platform.normalizePath(targetPath + System.getProperty("file.separator") + targetName);
            // Checked before creation so that on Mac OS X a directory found afterwards can be told
            // apart from one that already existed.
            boolean existed = (new File(Platform.cleanPath(destPath) + System.getProperty("file.separator") + destName)).exists();
            String linkName = null;
            if (Platform.isWindows && !Platform.isSimulated()) {
                linkName = this.createWin32Shortcut(destPath, destName, targetPath, targetName, icon, workingDir, args, scPath, mainTarget, installer);
            } else if (Platform.isMacClassic && !Platform.isSimulated()) {
                linkName = this.createMacAlias(destPath, destName, targetPath, targetName, icon, workingDir, args, scPath, mainTarget, installer);
            } else if (Platform.isMacOSX && !Platform.isSimulated()) {
                linkName = this.createUnixLink(destPath, destName, targetPath, targetName, icon, workingDir, args, scPath, mainTarget, installer);
            } else if (Platform.isUnix) {
                linkName = this.createUnixLink(destPath, destName, targetPath, targetName, icon, workingDir, args, scPath, mainTarget, installer);
            }

            // In a Dock install linkName is null, so this File is not meaningful; the check below
            // is skipped for the Dock on Mac OS X.
            File lnk = new File(destPath + System.getProperty("file.separator") + linkName);
            if (!Platform.isMacOSX || !this.inDock) {
                if (!lnk.exists() || lnk.isDirectory() && !Platform.isMacOSX) {
                    if (lnk.exists() && !lnk.canWrite()) {
                        this.status.addMessage("Unable to Create Shortcut (Permission Denied)", 97);
                    } else if (lnk.isDirectory()) {
                        // A directory whose canonical form equals its path is a real directory,
                        // not a link, and cannot have been replaced by the shortcut.
                        File canonical = new File(PlatformFile.canonicalPath(lnk));
                        if (Platform.isMacOSX && existed && !canonical.toString().equalsIgnoreCase(lnk.toString())) {
                            this.status.addMessage("Unable to replace directory with desired shortcut", 97);
                        } else if (!isSymbolicLink(lnk)) {
                            this.status.addMessage("Unable to replace directory with desired shortcut", 97);
                        }
                    } else {
                        this.status.addMessage("Unable to Create Shortcut", 97);
                    }
                }
            }

            return linkName;
        }
    }

    /**
     * Detects whether the last component alone is a link by comparing the canonical file with the
     * file placed under the canonical parent. Example: /a/b pointing to /c/d has canonical /c/d,
     * while /a plus b gives /a/b, so the result is true. If resolution fails, the answer is false.
     */
    private boolean isSymbolicLink(File input) {
        try {
            File canon = input.getCanonicalFile();
            if (input.equals(canon)) {
                return false;
            } else {
                File cdir = input.getParentFile().getCanonicalFile();
                return !(new File(cdir, input.getName())).equals(canon);
            }
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Creates the destination folder and builds a shell link with show command 5, the working
     * directory and any arguments. If an icon image was given, it is written as a 32x32 .ico
     * beside the target, registered as an installed file and set on the link. The link is written
     * only if the TargetCheck allows it, otherwise the check's message is recorded. Icon errors
     * are recorded on status and do not stop the link.
     */
    public String createWin32Shortcut(String destPath, String originalDestName, String targetPath, String targetName, Object icon, String workingDir, String args, String scPath, String mainTarget, Installer installer) throws IOException, FileNotFoundException {
        if (Platform.isSimulated()) {
            return originalDestName;
        } else {
            String destName = originalDestName;
            PlatformFile scDest = new PlatformFile(scPath);
            File dudir = new File(destPath);
            if (!dudir.exists()) {
                dudir.mkdirs();
            }

            Win32ShellLink link = new Win32ShellLink(mainTarget, scDest.getPath());
            link.setWorkingDirectory(workingDir);
            link.setShowCommand(5);
            if (args != null) {
                link.setArguments(args);
            }

            if (icon != null) {
                // The icon name comes from the target file name, so every shortcut to one target
                // with the same icon source shares one .ico file.
                String iconName = this.makeUniqueIconName(targetName);
                PlatformFile iconDest = new PlatformFile(targetPath, iconName);
                FileStreamFactory fs = FileStreamFactory.getInstance();
                FileStream file = fs.createStream(iconDest.getPath());
                file.setProgressEnabled(true);
                TargetCheck checker = this.createTargetCheck();
                checker.path = iconDest.getPath();
                checker.stampSourceTime();
                OutputStream os = null;

                try {
                    os = file.openOutputStream();
                    IcoWriter.writeIco(os, ((Image)icon).getScaledInstance(32, 32, 1));
                    this.registryFacade.registerResource(new FileLogItem(this.getInstallComponent(), iconDest.getAbsolutePath(), true));
                    link.setIcon(iconDest.getPath(), 0);
                } catch (IOException ex) {
                    this.status.addMessage("Error Generating Win32 Shortcut Icon", 97);
                    ex.printStackTrace();
                } catch (Exception ex) {
                    this.status.addMessage("Error Generating Win32 Shortcut Icon", 97);
                    ex.printStackTrace();
                } finally {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }

                }
            } else {
                link.setIcon("", 0);
            }

            TargetCheck shortcutCheck = this.createTargetCheck();
            shortcutCheck.path = scDest.getAbsolutePath();
            shortcutCheck.stampSourceTime();
            if (shortcutCheck.shouldInstall()) {
                link.create();
            } else {
                this.status.addMessage(shortcutCheck.getMessage(), 99);
            }

            // On Windows 95/98 a link to a batch file ends up as a .pif, so the reported name
            // follows: "run.bat.lnk" loses "lnk" and gains "pif", giving "run.bat.pif".
            if ((Platform.isWin95 || Platform.isWin98) && destName != null && destName.endsWith(".bat.lnk")) {
                destName = destName.substring(0, destName.length() - 3) + "pif";
            }

            return destName;
        }
    }

    // Icon files are named per target; a different icon for the same target gets a "$n" suffix.
    private String makeUniqueIconName(String originalIconName) {
        // Example for target T and an input of "app.exe": the first icon A for T creates the list
        // [A] and gives "app.ico", and A again hits index 0 and also gives "app.ico". A new icon B
        // is appended as [A, B] and gives "app$1.ico", and any later use of B hits index 1 and
        // gives "app$1.ico" again.
        boolean hit = false;
        String tf = "unknownTarget";
        if (this.targetAction != null) {
            tf = this.targetAction.getDestinationPath() + this.targetAction.getDestinationName();
        }

        // Callers reach this only with a non-null icon image, which fillFromSourcePath produces
        // only when getShortcutIcon is non-null, so the dereference holds.
        String ifn = Platform.getRuntimePath(this.getShortcutIcon().getLargeIconPath(), this.getShortcutIcon().getLargeIconName());
        int result = -1;
        if (iconNameCache.containsKey(tf)) {
            Vector vec = (Vector)iconNameCache.get(tf);

            for(int i = 0; i < vec.size(); ++i) {
                if (((String)vec.elementAt(i)).equals(ifn)) {
                    hit = true;
                    result = i;
                    break;
                }
            }

            if (!hit) {
                vec.addElement(ifn);
                iconNameCache.put(tf, vec);
            }
        } else {
            Vector nv = new Vector(5);
            nv.addElement(ifn);
            iconNameCache.put(tf, nv);
            hit = true;
        }

        // Only a dot after the first character counts as an extension, so ".profile" (dot at index
        // 0) becomes ".profile.ico".
        int k = originalIconName.lastIndexOf(".");
        String on;
        String newName;
        if (k > 0) {
            on = originalIconName.substring(0, k);
            newName = on + ".ico";
        } else {
            on = originalIconName;
            newName = originalIconName + ".ico";
        }

        if (!hit) {
            newName = on + "$" + (((Vector)iconNameCache.get(tf)).size() - 1) + ".ico";
        } else if (result != -1) {
            if (result == 0) {
                newName = on + ".ico";
            } else {
                newName = on + "$" + result + ".ico";
            }
        }

        return newName;
    }

    /**
     * If a directory already holds the alias name, the name is cut to 25 characters and " Alias"
     * is appended. For example, a 30-character name keeps its first 25 characters plus " Alias".
     * Alias and icon failures are recorded on status and logged rather than thrown, and the
     * possibly changed name is returned.
     */
    public String createMacAlias(String destPath, String destName, String targetPath, String targetName, Object icon, String workingDir, String args, String scPath, String mainTarget, Installer installer) throws IOException, FileNotFoundException {
        PlatformFile scDest = new PlatformFile(scPath);
        File dudir = new File(destPath);
        if (!dudir.exists()) {
            dudir.mkdirs();
        }

        if (scDest.exists() && scDest.isDirectory()) {
            if (destName.length() > 25) {
                destName = destName.substring(0, 25);
            }

            destName = destName + " Alias";
            scPath = Platform.normalizePath(destPath + sep + destName);
            scDest = new PlatformFile(scPath);
            this.status.addMessage("Alias had same name as an existing directory.  Appending 'Alias' to the alias's name", 98);
        }

        try {
            MacAliasMaker.create(new File(mainTarget), scDest);
        } catch (IOException ex) {
            this.status.addMessage("Error Generating Mac OS Alias", 97);
            System.err.println("CreateShortcut: Mac Alias failed to be installed.");
            ex.printStackTrace();
        }

        if (icon != null) {
            try {
                // The image's pixel array becomes the custom icon of the alias file.
                int[] data = WindowUtil.getPixels((Image)icon);
                MacFile file = new MacFile(scDest);
                file.setIcon(data);
            } catch (Exception ex) {
                this.status.addMessage("Error Generating Mac OS Alias Icon", 97);
                ex.printStackTrace();
            }
        }

        return destName;
    }

    /**
     * In the Dock no link is made; a Dock entry is written and null is returned, which installSelf
     * accepts for the Dock. Otherwise the folder is created and, off Mac OS X, the name is munged
     * into an identifier. Any old link is removed with "rm -f" once the TargetCheck allows it, and
     * "ln -s" then points the link at the target.
     */
    public String createUnixLink(String destPath, String destName, String targetPath, String targetName, Object icon, String workingDir, String args, String scPath, String mainTarget, Installer installer) throws IOException, FileNotFoundException {
        if (this.inDock) {
            this.removeDockEntry();
            return null;
        } else {
            File dudir = new File(destPath);
            if (!dudir.exists()) {
                dudir.mkdirs();
            }

            String destPathC = Platform.cleanPath(destPath);
            if (!Platform.isMacOSX) {
                destName = NameManager.mungeIdentifier(destName, false, false);
            }

            TargetCheck linkCheck = this.createTargetCheck();
            linkCheck.stampSourceTime();
            linkCheck.path = scPath;
            // When the check declines, the existing link is kept and its name is still returned,
            // so installSelf treats the shortcut as present.
            if (!linkCheck.shouldInstall()) {
                this.status.addMessage(linkCheck.getMessage(), 99);
                return destName;
            } else {
                Platform.runCommand(new String[]{"rm", "-f", scPath}, true, "Removing link", true, false);

                // a file that could not be removed keeps its name, so the link gets another one
                if (new PlatformFile(scPath).exists()) {
                    if (!Platform.isMacOSX) {
                        // For example "myapp" becomes "runmyapp" on Unix, and "My App" becomes "My
                        // App Alias" on Mac OS X.
                        destName = "run" + destName;
                        this.status.addMessage("Link had same name as an existing file.  Prepending 'run' to the link's name", 98);
                    } else {
                        destName = destName + " Alias";
                        this.status.addMessage("Alias had same name as an existing file.  Appending 'Alias' to the alias's name", 98);
                    }
                }

                String localResult = Platform.normalizePath(destPathC + sep + destName);
                Platform.runCommand(new String[]{"ln", "-s", mainTarget, localResult}, true, "Linking: ", true, false);
                return destName;
            }
        }
    }

    /**
     * Appends a file-tile dict to the array that follows the "persistent-apps" key in the Dock
     * plist, then rewrites the file. The dict holds a new "shortcut-data" id, the target path with
     * a trailing separator and the display label. The id is kept in shortcutData so uninstall can
     * find the entry later; parse and I/O failures are only logged.
     */
    private void removeDockEntry() {
        File plistFile = this.getDockPlistFile();
        File target = new File(this.getTargetDirectory(), this.getTargetFileName());
        String path = target.getPath();
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }

        this.shortcutData = UUID.generate().getShortForm();

        try {
            XmlParser parser = new XmlParser(plistFile);
            XmlElement root = parser.parse();
            XmlElement apps = XmlFinder.findFirstByText(root, "persistent-apps");
            XmlElement appList = apps.getNextSibling(apps);
            XmlElement entry = appList.addChild(new XmlElement("dict"));
            entry.createChild("key", "shortcut-data");
            entry.createChild("string", this.shortcutData);
            entry.createChild("key", "tile-data");
            XmlElement tileData = entry.addChild(new XmlElement("dict"));
            tileData.createChild("key", "file-data");
            XmlElement fileData = tileData.addChild(new XmlElement("dict"));
            fileData.createChild("key", "_CFURLString");
            fileData.createChild("string", path);
            fileData.createChild("key", "_CFURLStringType");
            fileData.createChild("integer", "0");
            tileData.createChild("key", "file-label");
            tileData.createChild("string", this.getDisplayLabel());
            entry.createChild("key", "tile-type");
            entry.createChild("string", "file-tile");
            FileOutputStream fos = new FileOutputStream(plistFile);
            XmlWriter.write(root, fos);
            fos.flush();
            fos.close();
        } catch (XmlParseException ex) {
            System.err.println("CreateShortcut: " + ex.getMessage());
        } catch (IOException ex) {
            System.err.println("CreateShortcut: " + ex.getMessage());
        }

    }

    /**
     * The name the Dock shows under the tile: the shortcut's own name (getDestinationName gives the
     * Dock plist's name while in the Dock), else the target file's name.
     */
    private String getDisplayLabel() {
        String label = super.getDestinationName();
        if (label == null || label.trim().equals("")) {
            label = this.getTargetFileName();
        }
        return label;
    }

    /**
     * Both this and hasInstallPermissions depend only on whether the edition supports
     * Action.featureFlag.
     */
    public static boolean canBeDisplayed() {
        return EditionFlags.isFlagSupported(Action.featureFlag);
    }

    public boolean hasInstallPermissions() {
        return EditionFlags.isFlagSupported(Action.featureFlag);
    }

    /**
     * A shortcut can be used in neither the pre-install nor the post-install action list.
     */
    public static boolean canBePreAction() {
        return false;
    }

    public static boolean canBePostAction() {
        return false;
    }

    /**
     * Properties offered for localization; the remaining persisted ones are not.
     */
    public String[] getExternalizedProperties() {
        return new String[]{"destinationName", "args", "workingDir"};
    }

    /**
     * Descriptions passed in are discarded.
     */
    public void setDescription(String newDescription) {
    }

    /**
     * A shortcut to an installed file also needs that file to exist at its destination, so a
     * skipped target skips its shortcut too; existing-path shortcuts rely only on the inherited
     * rules.
     */
    public boolean evalInstallRules(Hashtable rules) {
        if (this.getTargetAction() != null) {
            return (new PlatformFile(this.getTargetAction().getDestinationPath(), this.getTargetAction().getDestinationName())).exists() && super.evalInstallRules(rules);
        } else {
            return super.evalInstallRules(rules);
        }
    }

    /**
     * Stops change notifications but keeps targetAction, unlike setTargetAction(null).
     */
    public void detachFromTarget() {
        if (this.targetAction != null) {
            this.targetAction.removeTargetListener(this);
        }

    }

    public String getResourceType() {
        return "shortcut";
    }

    /**
     * The Dock entry id from the last Dock install, or null when no Dock entry was written in this
     * session.
     */
    public String getResourceArguments() {
        return this.shortcutData;
    }

    static {
        // Edition flag 17 selects which localized base label is used; both derived labels below
        // append a localized reason to it.
        String visualName = EditionFlags.isFlagSupported(17) ? LocalizedStrings.getString("Designer.Action.CreateShortcut.visualNameOther") : LocalizedStrings.getString("Designer.Action.CreateShortcut.visualNameMacOSX");
        VISUAL_NAME = visualName;
        VISUAL_NAME_NO_TARGET = VISUAL_NAME + ": " + LocalizedStrings.getString("Designer.Customizer.noTargetSelected");
        VISUAL_NAME_NO_NAME = VISUAL_NAME + ": " + LocalizedStrings.getString("Designer.Customizer.noNameSpecified");
        iconNameCache = new Hashtable(10);
        // Registers the action class under its label and designer image so the designer can list
        // it.
        ActionRegistry.register(CreateShortcut.class, VISUAL_NAME, "com/zerog/ia/designer/images/actions/CreateShortcut.png");
        processFlag = false;
    }
}
