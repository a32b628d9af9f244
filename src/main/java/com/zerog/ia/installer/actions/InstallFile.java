/*
 * Installs one file from the installer's archive resources to a destination path, and deletes it
 * again on uninstall. installSelf resolves the resource through fillFromSourcePath and asks a
 * TargetCheck whether to proceed. It then either decodes a MacBinary entry or creates the
 * directory and copies the stream with progress, and afterwards records the size, registers the
 * resource, and queues permissions, the Mac file type and the timestamp. The sourceStream field is
 * shared by installSelf, decodeMacBinary and closeSourceStream during one install. Copy progress
 * flows from copyWithProgress's listener into processEvent, which feeds the ModelChangeListener
 * chain before the superclass.
 */
package com.zerog.ia.installer.actions;

import unnamed.DebugLog;
import com.zerog.common.io.codecs.macbinary.MBDecoderFactory;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.uninstall.UninstallService;
import com.zerog.ia.installer.util.MacFileTyper;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.nativelib.macos.MacFile;

import java.beans.Beans;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.EventListener;
import java.util.Hashtable;

import unnamed.SortComparator;
import unnamed.FileStream;
import unnamed.FileStreamFactory;
import unnamed.Platform;
import unnamed.ProgressEvent;
import unnamed.InstallerEvent;
import unnamed.TargetCheck;
import unnamed.StatusListener;
import unnamed.ResultStatus;
import unnamed.ActionEventSource;
import unnamed.FileCommandBatch;
import unnamed.PlatformFile;
import unnamed.ActionRegistry;
import unnamed.ConstantPoolReader;
import unnamed.ModelChangeListener;
import unnamed.ZeroGBuildLog;
import unnamed.RangeChangeEvent;
import unnamed.StructureChangeEvent;
import unnamed.InstallerEventMulticaster;
import unnamed.GenericFileRecoveryException;
import unnamed.LocalizedStrings;

public class InstallFile extends FileAction implements UninstallService, ActionEventSource {

    /**
     * Built once when the class loads; getVisualNameSelf falls back to it when the configured name
     * is null or blank.
     */
    public static final String DEFAULT_VISUAL_NAME = new StringBuffer(
            "Install File: "
    ).append(
            LocalizedStrings.getString("Designer.Customizer.noNameSpecified")
    ).toString();
    /**
     * Set by installSelf, read by decodeMacBinary or the plain copy, and reset to null by
     * closeSourceStream.
     */
    public transient InputStream sourceStream;
    /**
     * Head of the chain built by InstallerEventMulticaster; null means no model listener, which
     * processEvent checks before forwarding.
     */
    public transient ModelChangeListener listeners;
    /**
     * Stays -1 until a build step or a finished install sets it; getSizeSelf reports it unchanged,
     * so -1 is visible to callers.
     */
    private long fileSize = -1L;
    /**
     * The constructor sets this to true, and installSelf passes it to
     * FileStream.setProgressEnabled.
     */
    public boolean overwriteExisting;

    static {
        // Registers this action under a display name and icon path when the class loads; the
        // ternary stores the Class in a static field so the name lookup runs only once.
        ActionRegistry.register(
                InstallFile.class$com$zerog$ia$installer$actions$InstallFile == null ? (InstallFile.class$com$zerog$ia$installer$actions$InstallFile = classForName(
                "com.zerog.ia.installer.actions.InstallFile")) : InstallFile.class$com$zerog$ia$installer$actions$InstallFile,
                "Install File",
                "com/zerog/ia/designer/images/actions/file.png"
        );
    }

    /**
     * When non-null, fillFromSourcePath returns it without any archive lookup.
     */
    public FileActionResource cachedResource;

    public InstallFile() {
        cachedResource = null;
        overwriteExisting = true;
    }

    /**
     * Bean property names used for serialization; fileSize is among them alongside the path,
     * permission and MacBinary settings.
     */
    public static String[] getSerializableProperties() {
        return new String[]{"unixPermissions", "sourceName", "overrideUnixPermissions", "sourcePath", "shouldUninstall", "destinationName", "fileSize", "macBinary", "targetCheckKind"};
    }

    public long getSizeSelf() {
        return getFileSize();
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Only while a build is running is the size re-read from the source file on disk.
     */
    public void updatePieceSelf() {
        if (isBuildingNow()) {
            fileSize = Platform.fileLength(makeSourcePath());
        }
    }

    /**
     * Outside design time, the size comes from the file at the archive path instead of the source
     * path.
     */
    public void updateArchiveFileSize() {
        if (!Beans.isDesignTime()) {
            fileSize = Platform.fileLength(makeZipArchivePath());
        }
    }

    /**
     * Calls the superclass zipTo directly, bypassing the reflective override below; any exception
     * is printed and swallowed.
     */
    public void zipToQuietly(ZGBuildOutputStream zgbuildoutputstream, Hashtable hashtable) {
        try {
            super.zipTo(zgbuildoutputstream, hashtable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the designer build utility by name so this class needs no compile-time link to it. It
     * invokes the static installFileZipTo(InstallFile, Installer, ZGBuildOutputStream, Hashtable).
     * Any Throwable, such as a missing class, missing method or failed invocation, is written to
     * the build log instead of being thrown.
     */
    public void zipTo(ZGBuildOutputStream zgbuildoutputstream, Hashtable hashtable) {
        try {
            Class class1 = Class.forName("com.zerog.ia.designer.build.ZipToUtility");
            Class aclass[] = new Class[4];
            aclass[0] = class$com$zerog$ia$installer$actions$InstallFile == null ? (class$com$zerog$ia$installer$actions$InstallFile = classForName("com.zerog.ia.installer.actions.InstallFile")) : class$com$zerog$ia$installer$actions$InstallFile;
            aclass[1] = class$com$zerog$ia$installer$Installer == null ? (class$com$zerog$ia$installer$Installer = classForName("com.zerog.ia.installer.Installer")) : class$com$zerog$ia$installer$Installer;
            aclass[2] = class$com$zerog$resources$ZGBuildOutputStream == null ? (class$com$zerog$resources$ZGBuildOutputStream = classForName("com.zerog.resources.ZGBuildOutputStream")) : class$com$zerog$resources$ZGBuildOutputStream;
            aclass[3] = class$java$util$Hashtable == null ? (class$java$util$Hashtable = classForName("java.util.Hashtable")) : class$java$util$Hashtable;
            // getMethod needs an exact match on the four parameter classes built above.
            Method method = class1.getMethod("installFileZipTo", aclass);
            Object aobj[] = new Object[4];
            aobj[0] = this;
            aobj[1] = getInstaller();
            aobj[2] = zgbuildoutputstream;
            aobj[3] = hashtable;
            // The null receiver only works because installFileZipTo is looked up as a static
            // method.
            method.invoke(null, aobj);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ZeroGBuildLog.getInstance().logError(
                    getVisualNameSelf(),
                    null,
                    null,
                    new StringBuffer(
                            "Zipping of an InstallFile has failed: "
                    ).append(throwable.getMessage()).toString()
            );
        }
    }

    /**
     * Looks up the resource by makeZipArchivePath(false) first and retries with
     * makeZipArchivePath(true) if that throws anything. An exception from the retry propagates to
     * installSelf, which calls this outside its try block.
     */
    private FileActionResource fillFromSourcePath()
            throws IOException {
        //
        // Already cached?
        //
        if (cachedResource != null) {
            return cachedResource;
        }

        String macOSXSourcePath = makeZipArchivePath(false);
        FileActionResource result = null;
        // Fall back to the non-Mac OS X archive path if the first lookup fails
        try {
        	result = getFileActionContext().getFileActionResource(macOSXSourcePath);
        }
        catch(Exception e) {
        	 String nonMacOSXSourcePath = makeZipArchivePath(true);
        	 result = getFileActionContext().getFileActionResource(nonMacOSXSourcePath);
        }
       	return result;
    }

    /**
     * Returns a status rather than throwing for failures during the copy. Failures in resource
     * lookup or target checking happen before the try block and propagate to the caller.
     */
    public IAStatus installSelf() throws Exception {
        DebugLog.logNormal(
                new StringBuffer(
                        "installSelf() called: "
                ).append(
                        getVisualName()
                ).toString()
        );

        IAStatus iastatus = new IAStatus(this, 95);

        // A null or empty destination ends the install before any resource is looked up or opened.
        if (getDestinationPath() == null || getDestinationPath().equals("")) {
            iastatus.addMessage("Destination path was null", 97);
            return iastatus;
        }
        FileActionResource inputResource = fillFromSourcePath();
        //
        // Create our target check callback
        //
        TargetCheck targetCheck = createTargetCheck();
        // shouldInstall is consulted only after sourceTime is set from the resource's
        // last-modified time.
        targetCheck.sourceTime = inputResource.getLastModified();
        // When the check declines, the method returns before any stream is opened, so there is
        // nothing to close.
        if (!targetCheck.shouldInstall()) {
            iastatus.addMessage("Destination path was null", 99);
            return iastatus;
        }

        try {
            // Kept in a field so decodeMacBinary and closeSourceStream work on the same stream.
            sourceStream = inputResource.openStream();
            String resultingPath = makeDestinationPath();
            boolean flag = false;
            //
            // Decode the macbinary file
            //
            if (getMacBinary()) {
                // A false result, caused by an IOException during decoding, sends the same stream
                // through the plain copy below.
                flag = decodeMacBinary(iastatus, inputResource);
            }

            if (!flag) {
                // The destination directory is created before the output stream is opened on the
                // file inside it.
                createDirectory(
                        new PlatformFile(
                                Platform.resolvePath(
                                        getDestinationPath()
                                )
                        )
                );
                FileStream filestream = FileStreamFactory.getInstance().createStream(resultingPath);
                filestream.setProgressEnabled(overwriteExisting);
                // resultingPath is replaced by the path the stream reports after writing, and that
                // path later receives the timestamp.
                resultingPath = copyWithProgress(
                        sourceStream,
                        filestream,
                        this,
                        inputResource.getSize()
                ).path;

                closeSourceStream();
            }
            // Records the resource's size even when the MacBinary decoder produced the file.
            setFileSize(inputResource.getSize());
            registryFacade.registerResource(this);

            if (Platform.isUnix) {
                // apply permissions to the installed filed
                applyPermissions();
            }

            if (
                    (Platform.isMacClassic || Platform.isMacOSX) && !getMacBinary()) {
                // register the file type
                registerMacFileType();
            }

            // Restore the modification timestamp if specified
            applyModificationTimestamp(inputResource, resultingPath);
        } catch (Exception exception) {
            // The stream is closed and the exception text is added to the status. The destination
            // fields are still filled in and the status is returned normally.
            closeSourceStream();
            exception.printStackTrace();
            iastatus.addMessage(exception.toString(), 97);
        } catch (ThreadDeath threaddeath) {
            // ThreadDeath is rethrown after closing, so stopping the thread is not turned into a
            // status message.
            closeSourceStream();
            throw threaddeath;
        }
        iastatus.setDestinationPath(Platform.resolvePath(getDestinationPath()));
        iastatus.setDestinationName(Platform.resolvePath(getDestinationName()));
        return iastatus;
    }

    /**
     * Behaviour 0 leaves the file's time untouched, 1 copies the resource's last-modified time,
     * and any other value applies the context's fixed timestamp. For example, behaviour 2 stamps
     * every installed file with the same context time.
     */
    private void applyModificationTimestamp(FileActionResource fileactionresource, String s) {
        if (getFileActionContext().getFileModificationTimestampBehavior() != 0) {
            if (getFileActionContext().getFileModificationTimestampBehavior() == 1) {
                setFileModificationTimestamp(s, fileactionresource.getLastModified());
            } else {
                setFileModificationTimestamp(s, getFileActionContext().getFileModificationTimestamp());
            }
        }
    }

    /**
     * Close errors are ignored and the field is always cleared, so a second call does nothing.
     */
    private void closeSourceStream() {
        if (sourceStream != null) {
            try {
                sourceStream.close();
            } catch (IOException ioexception) {
            }
        }
        sourceStream = null;
    }

    /**
     * Attaches a listener that turns bytes copied into a fraction of expectedSize and then writes
     * the whole input. For example, 512 of 2048 bytes gives an amount of 0.25. With expectedSize
     * 0, double division yields Infinity, or NaN when no bytes are copied yet.
     */
    public static ResultStatus copyWithProgress(InputStream inputstream, FileStream filestream, final InstallPiece piece, final long expectedSize)
            throws GenericFileRecoveryException, IOException {
        filestream.addListener(
                new StatusListener() {

                    private final long totalSize;
                    private final InstallPiece owner;

                    {
                        totalSize = expectedSize;
                        owner = piece;
                    }

                    public void statusChanged(ResultStatus streamevent) {
                        ((ProgressEvent) streamevent).amount = (float) ((double) streamevent.bytesCopied / (double) totalSize);
                        // With a null piece, only the event's amount is updated and nothing is
                        // forwarded.
                        if (null != owner) {
                            owner.processEvent(streamevent);
                        }
                    }
                }
        );
        return filestream.writeStream(inputstream);
    }

    /**
     * No separator is inserted, so the path and name are joined exactly as stored.
     */
    public String getLogDescription() {
        return new StringBuffer(
                "Install File:             "
        ).append(
                getDestinationPath()
        ).append(
                getDestinationName()
        ).toString();
    }

    /**
     * ModelChangeListeners are chained here, and any other listener type goes to the superclass,
     * which may throw ListenerUnknownException.
     */
    public void addListener(EventListener eventlistener)
            throws ListenerUnknownException {
        if (eventlistener instanceof ModelChangeListener) {
            listeners = InstallerEventMulticaster.chain(
                    listeners,
                    (ModelChangeListener) eventlistener
            );
        } else {
            super.addListener(eventlistener);
        }
    }

    public void removeListener(EventListener eventlistener)
            throws ListenerUnknownException {
        if (eventlistener instanceof ModelChangeListener) {
            listeners = InstallerEventMulticaster.unchain(
                    listeners,
                    (ModelChangeListener) eventlistener
            );
        } else {
            super.removeListener(eventlistener);
        }
    }

    /**
     * Decodes from sourceStream into the destination and returns false only when an IOException
     * occurs, after adding a message with code 98 to the status.
     */
    private boolean decodeMacBinary(IAStatus iastatus, FileActionResource fileactionresource) {
        Long long2 = new Long(0L);
        boolean flag;
        try {
            com.zerog.common.io.codecs.Decoder decoder = null;
            File file = null;
            decoder = MBDecoderFactory.createDecoder();

            if (sourceStream != null) {
                decoder.setSource(sourceStream);
            } else {
                iastatus.addMessage(
                        "Unable to get InputStream for MacBinaried entry",
                        97
                );
            }

            // When a destination name is set, the decoder writes to that name; otherwise the
            // decoder picks the name, which is copied back below.
            if (sourceStream != null && getDestinationName() != null) {
                file = decoder.decode(
                        Platform.resolvePath(
                                getDestinationPath()
                        ),
                        Platform.resolvePath(
                                getDestinationName()
                        )
                );
            } else if (sourceStream != null) {
                file = decoder.decode(
                        Platform.resolvePath(
                                getDestinationPath()
                        )
                );
            }

            if (file != null) {
                // Adopting the decoded file's name means later steps, such as the status and log
                // description, use the real file name.
                setDestinationName(file.getName());
                long2 = new Long(file.length());
            }
            flag = true;
        } catch (IOException ioexception) {
            System.err.println(
                    new StringBuffer(
                            "Unable to de-MacBinary the following file: "
                    ).append(
                            fileactionresource.getName()
                    ).toString()
            );

            flag = false;
            ioexception.printStackTrace();
            iastatus.addMessage("Unable to de-MacBinary", 98);
        }

        return flag;
    }

    /**
     * Queues commands on FileCommandBatch in this order of precedence: the per-file override, then
     * the global Unix default on non-OS X systems, then the Mac OS X default, then a fallback.
     * Where the owner must be set on OS X, two commands, with indices 0 and 1, carry the mode and
     * the owner name together.
     */
    private void applyPermissions() {
        String dest = makeDestinationPath();

        if (getOverrideUnixPermissions()) {
            if (Platform.isMacOSX && Platform.shouldSetOwner()) {
                FileCommandBatch.getInstance().queueCommandsPlain(
                        dest,
                        new int[]{0, 1},
                        new String[]{getUnixPermissions(), Platform.getOwnerName()}
                );
            } else {
                FileCommandBatch.getInstance().queuePermissions(dest, getUnixPermissions(), false, true);
            }
        } else if ((getFileActionContext() != null) &&
                (getFileActionContext().getUnixPermissions() != null) &&
                !"".equals(getFileActionContext().getUnixPermissions()) &&
                !Platform.isMacOSX) {
            // Just assign the global default
            FileCommandBatch.getInstance().queuePermissions(dest, getFileActionContext().getUnixPermissions(), false, true);
        } else if ((getFileActionContext() != null) &&
                (getFileActionContext().getMacOSXPermissions() != null) &&
                !"".equals(getFileActionContext().getMacOSXPermissions()) &&
                Platform.isMacOSX) {
            if (Platform.shouldSetOwner()) {
                FileCommandBatch.getInstance().queueCommandsPlain(
                        dest,
                        new int[]{0, 1},
                        new String[]{getFileActionContext().getMacOSXPermissions(), Platform.getOwnerName()}
                );
            } else {
                FileCommandBatch.getInstance().queueMode(
                        dest,
                        getFileActionContext().getMacOSXPermissions()
                );
            }
        } else {
            // Fallback when no default is configured; outside the OS X owner case, it queues a
            // permission command with a null mode.
            System.err.println("InstallFile: Could not get default permissions from installer");
            if (Platform.isMacOSX && Platform.shouldSetOwner()) {
                FileCommandBatch.getInstance().queueCommandsPlain(
                        dest,
                        new int[]{0, 1},
                        new String[]{getFileActionContext().getMacOSXPermissions(), Platform.getOwnerName()}
                );
            } else {
                // just do the posix one
                FileCommandBatch.getInstance().queuePermissions(dest, null, false, true);
            }
        }
    }

    /**
     * Joins path and name without a separator. If MacFileTyper has no instance, the file is
     * prepared but its type is not registered.
     */
    private void registerMacFileType() {
        PlatformFile file = new PlatformFile(
                new StringBuffer().append(getDestinationPath()).append(getDestinationName()).toString()
        );

        PlatformFile.prepare(file);

        MacFileTyper typer = null;
        if (null != (typer = MacFileTyper.getInstance())) {
            typer.addFile(file);
        }
    }

    /**
     * Acts only when the directory is missing, and logs an install-directory status in both cases.
     * When mkdirs fails, canWrite decides between the permission message and the generic failure
     * message.
     */
    private void createDirectory(PlatformFile file) {
        if (!file.exists()) {
            IAStatus status = new IAStatus(
                    new StringBuffer(
                            "Install Directory:        "
                    ).append(
                            file.getAbsolutePath()
                    ).toString()
            );
            status.setDestinationPath(file.getAbsolutePath());
            if (!file.mkdirs()) {
                if (!file.canWrite()) {
                    status.addMessage("Inadequate Permissions to Create Directory", 97);
                } else {
                    status.addMessage(
                            new StringBuffer(
                                    "Failure to create directory: "
                            ).append(
                                    Platform.resolvePath(getDestinationPath())
                            ).toString(),
                            97
                    );
                }
            }
            IAStatusLog.getInstance().addStatus(status);
        }
    }

    /**
     * Range and structure events go to the model listener chain first, and every event then
     * reaches the superclass.
     */
    public void processEvent(InstallerEvent streamevent) {
        if (listeners != null) {
            if (streamevent instanceof RangeChangeEvent) {
                listeners.onRangeChanged((RangeChangeEvent) streamevent);
            } else if (streamevent instanceof StructureChangeEvent) {
                listeners.onStructureChanged((StructureChangeEvent) streamevent);
            }
        }
        super.processEvent(streamevent);
    }

    public boolean isInClasspath() {
        return false;
    }

    /**
     * For a .class destination, the package string read from the source file's constant pool
     * decides the classpath root; any other file yields null.
     */
    public FileAction rootOfClasspath() {
        if (getDestinationName().endsWith(".class")) {
            DataInputStream datainputstream = new DataInputStream(
                    Platform.openInputStream(
                            makeSourcePath()
                    )
            );
            return getClasspathRoot(
                    ConstantPoolReader.readConstantPool(datainputstream)
            );
        } else {
            return null;
        }
    }

    /**
     * Drops ".class" (6 characters), converts backslashes to slashes, and climbs one visual parent
     * for each name segment in packageName. For example, "com/acme/Foo" has two slashes, so
     * addparents becomes 3 and three parents are climbed. The search starts at index 1, so a slash
     * at index 0 is not counted.
     */
    public FileAction getClasspathRoot(String packageName) {
        String abspath = new StringBuffer().
                append(getDestinationPath().replace('\\', '/')).
                append(getDestinationName().substring(0, getDestinationName().length() - 6)).
                toString();
        if (abspath.endsWith(packageName)) {
            int addparents = 1;
            for (int slashidx = 0;
                 (slashidx = packageName.indexOf('/', slashidx + 1)) != -1; ) {
                addparents++;
            }

            FileAction classroot = this;
            while ((addparents--) > 0) {
                classroot = (FileAction) classroot.getVisualParent();
            }

            return classroot;
        } else {
            System.err.println(
                    new StringBuffer().
                    append("InstallFile: File package doesn't match destination path:\n").
                    append("  Path: ").append(abspath).append("\n").
                    append("  Package: ").append(packageName).
                    toString()
            );
            return null;
        }
    }

    public static boolean canBeDisplayed() {
        return false;
    }

    public static boolean canBePreAction() {
        return false;
    }

    public static boolean canBePostAction() {
        return false;
    }

    /**
     * Lazily stores "664" in the field when none is set, so later reads see the default too.
     */
    public String getUnixPermissions() {
        if (unixPermissions == null) {
            unixPermissions = "664";
        }
        return unixPermissions;
    }

    public String getVisualNameSelf() {
        String vname = super.getVisualNameSelf();
        if (null != vname && !vname.trim().equals("")) {
            return vname;
        } else {
            return DEFAULT_VISUAL_NAME;
        }
    }

    public int getUninstallSequenceNum() {
        return 2040;
    }

    public String getUninstallDisplayName(String installDir) {
        String path = getUninstallFilePath(installDir);
        if (path != null) {
            return new PlatformFile(path).getName();
        } else {
            return "";
        }
    }

    /**
     * Returns the paths that could not be removed; an empty array means the file is gone or never
     * existed. On classic Mac OS, a failed delete first tries moving the file to the trash and
     * reports the path only if that move throws.
     */
    public String[] uninstall(String installDir) {
        DebugLog.logNormal(
                new StringBuffer("InstallFile: UNINSTALL: ").append(installDir).toString()
        );
        String path = getUninstallFilePath(installDir);

        File removeMe = new File(path);

        if (removeMe.exists() && !deletePath(removeMe.getAbsolutePath())) {
            System.err.println("Could not delete " + path);
            if (!Platform.isMacClassic) {
                return new String[]{path};
            } else {
                System.err.println("    Mac OS: attempting to move to the trash");
                // if we're on mac os, try to move to the trash
                try {
                    MacFile mf = new MacFile(removeMe);
                    mf.moveToTrash();
                } catch (IOException ieo) {
                    System.err.println("    - move failed: " + ieo);
                    return new String[]{path};
                }
            }
        }
        return new String[0];
    }

    public int getUninstallSortType() {
        return 0;
    }

    public SortComparator createSortComparisonObject() {
        return null;
    }

    /**
     * Normalizes the install directory, then passes it through Platform.trimAfterChar with '@';
     * uninstall and getUninstallDisplayName both rely on this result.
     */
    public String getUninstallFilePath(String installDir) {
        return Platform.trimAfterChar(
                Platform.normalizePath(
                        installDir
                ),
                '@'
        );
    }

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError so it can be called from
     * the static initializer and the inline Class lookups.
     */
    public static Class classForName(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Static caches for Class objects, each filled the first time its ternary lookup finds it
     * null.
     */
    public static Class class$com$zerog$ia$installer$actions$InstallFile;
    public static Class class$com$zerog$ia$installer$Installer;
    public static Class class$com$zerog$resources$ZGBuildOutputStream;
    public static Class class$java$util$Hashtable;
}
