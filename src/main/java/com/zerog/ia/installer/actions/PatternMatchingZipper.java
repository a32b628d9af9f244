/*
 * Packs the files named by a list of bill-of-materials entries into a zip archive at build time,
 * and expands that archive into a destination directory at install time. At build time,
 * buildArchive connects a byte pipe to the build output stream and starts a writer thread. That
 * thread runs writeZip, then addEntry, then addFile for each entry, while the calling thread's
 * writeArchive hands the pipe's reading end to the output stream. Per-entry fields (entryName,
 * entrySize, entryIsDirectory, currentEntry) are set in a fixed order: computeDestinationPath,
 * then prepareEntry, then the copy. At install time, installSelf creates the destination, opens
 * the archive and runs an ExpandToDiskPMZ with this object as its listener. Progress is reported
 * through bytesWritten.
 */
package com.zerog.ia.installer.actions;

import unnamed.DebugLog;
import com.zerog.common.io.codecs.Encoder;
import com.zerog.common.io.codecs.macbinary.MBEncoderFactory;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.PatternAtom;
import com.zerog.ia.installer.PatternMatcher;
import com.zerog.ia.installer.SimplePatternMatcher;
import com.zerog.ia.installer.util.BOMEntry;
import com.zerog.ia.installer.util.Preferences;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.expanders.ExpandEvent;
import com.zerog.util.expanders.ExpandPMZListener;
import com.zerog.util.expanders.ExpandToDiskPMZ;

import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import unnamed.RegistryFacade;
import unnamed.ExternalMediaLoader;
import unnamed.Platform;
import unnamed.ProgressEvent;
import unnamed.InstallFileUtil;
import unnamed.DirectoryLogItem;
import unnamed.FileCommandBatch;
import unnamed.PercentDecodingFile;
import unnamed.FileLogItem;
import unnamed.ZeroGBuildLog;
import unnamed.ObjectEvent;
import unnamed.ArchiveEntryInfo;
import com.zerog.ia.installer.events.EndEvent;
import unnamed.BytePipeInputStream;
import unnamed.BytePipeOutputStream;

public abstract class PatternMatchingZipper extends ExtractZip implements ExpandPMZListener {

    /**
     * Filters which files go into the archive. setIncludeMode and setIgnoreCase cast it to
     * SimplePatternMatcher, so they need that type to be installed here.
     */
    public PatternMatcher patternMatcher = new SimplePatternMatcher();

    /**
     * Normalized, substituted source path of the entry being added, together with its length.
     * computeDestinationPath rewrites both for each entry, and toEntryPath strips this prefix.
     */
    public String basePath;
    public int basePathLength;
    /**
     * When true, the zip stream and every non-empty entry use STORED. STORED needs the size and
     * CRC set before putNextEntry, which is why prepareEntry computes a CRC over the whole file
     * first.
     */
    public boolean stored = true;

    // Buffers for file copying activity.
    private byte[] crcBuffer;
    /**
     * Copy and CRC buffers are allocated only when Beans reports design time. Otherwise they stay
     * null.
     */
    private byte[] copyBuffer;

    /**
     * Working state for the entry currently being written by the writer thread. It is overwritten
     * by each addFile call.
     */
    private transient String entryName = null;
    private transient InputStream currentInput = null;
    private transient ZipEntry currentEntry = null;
    private transient int bytesRead = 0;
    private transient boolean entryIsDirectory = false;
    private transient long entrySize = 0;

    public final static String destinationSuffix = Platform.altSeparatorString;

    private static boolean debugEnabled = DebugLog.isDebugEnabled();
    private boolean destinationExists = false;

    /**
     * progressScale holds totalSize as a float and is the divisor for every progress amount. The
     * single progress event object is reused for each report.
     */
    public transient float progressScale;
    public transient ProgressEvent progress = null;

    private boolean useFilterExtensions = false;

    private boolean flagS = true;
    private boolean flagT = true;

    private boolean createDirectory = true;
    private String directoryName = "";
    private long totalSize = 0;

    /**
     * When false, a directory entry becomes one directory entry in the zip instead of being
     * replaced by the matching files beneath it.
     */
    private boolean recurseDirEntries = true;
    public boolean directoryCreated = false;

    /**
     * Counts bytesWritten callbacks received during expansion.
     */
    public int eventCount = 0;

    /**
     * CRC state is created once and reset for each later file. totalRead is compared against the
     * file length after reading.
     */
    private transient CRC32 crc = null;
    private transient InputStream crcInput = null;
    private transient int totalRead = 0;
    private transient int chunkRead = 0;


    /**
     * Keys of the metadata Hashtable that storeMetadata serializes into each entry's extra field
     * and readMetadata reads back.
     */
    public static String permissionsKey = "perm";
    public static String timeKey = "time";

    /**
     * BOMEntry objects to archive. buildArchive fills this if it is null, and updatePieceSelf
     * refreshes it.
     */
    public Vector entries;

    /**
     * Read from the designer.loc.failoncheck preference (default true) in buildArchive. It is
     * passed to logError when a source file or directory cannot be found or opened.
     */
    private boolean failOnCheck;

    // Whether permissions are applied to expanded entries
    private boolean handlePermissions = true;

    /**
     * Buffers are created only in a design-time environment. The CRC and copy loops read into
     * them.
     */
    public PatternMatchingZipper() {
    	if (Beans.isDesignTime()) {
    		crcBuffer = new byte[65536];
            copyBuffer = new byte[65536];
    	}
    }

    /**
     * Returns null when expansion completes. On failure it returns the status with a message
     * instead: no source, no archive resource, a NullPointerException, or any other Throwable.
     */
    public IAStatus installSelf() throws Exception {

        // Built up front but returned only on the failure paths. The success path returns null.
        IAStatus returnStatus = new IAStatus((Action)this, 95);

        if (getSourceName() == null || getSourcePath() == null) {
            returnStatus.addMessage("A source folder was not specified for installation", 98);
            return returnStatus;
        }

        try {

            // We may need to log the creation of the directory the contents will
            // be placed into
            PercentDecodingFile destDir = new PercentDecodingFile(makeDestinationPath());
            // The directory is recorded as created only when it already exists before expansion. A
            // directory made further down by InstallFileUtil is not marked through this flag.
            if (getCreateDirectory() && destDir.exists()) {
                // Set only when createDirectory is on and the destination already exists. A
                // directory created further down does not set this flag.
                directoryCreated = true;
                if (shouldLogDirectory()) {
                	((Action) this).registryFacade.registerResource(new DirectoryLogItem(getInstallComponent(), (destDir.getAbsolutePath()), getShouldUninstall(), true));
                }
            }

            // Records whether the destination exists before expansion. If it is missing and
            // createDirectory is on, the directory is created and the check is repeated.
            if ((new PercentDecodingFile(makeDestinationPath())).exists()) {
                destinationExists = true;
            } else {
                if (getCreateDirectory()) {
                    destinationExists = false;
                    long lastModified = -1;

                    // Trailing separators are removed before creation, so "dest//" becomes "dest".
                    String dirName = makeDestinationPath();

                    // strip trailing slashes
                    while (dirName.endsWith("\\") || dirName.endsWith("/")) {
                        dirName = dirName.substring(0, dirName.length()-1);
                    }

                    // A modification time of -1 is passed. The permissions are this action's own
                    // Unix permissions when the override is set, and the InstallFileUtil defaults
                    // otherwise.
                    InstallFileUtil.createDirectoryWithPermissions(new File(dirName), getInstallComponent(), true, true, false, getShouldUninstall(), false, lastModified,
                    	getOverrideUnixPermissions() ? getUnixPermissions() : InstallFileUtil.defaultPermissions);

                    // The existence check is repeated because InstallFileUtil reports no result
                    // here. A failed creation is only printed, and expansion still goes ahead.
                    if ((new PercentDecodingFile(makeDestinationPath())).exists()) {
                        destinationExists = true;
                    } else {
                        System.err.println("Directory does not exist!!");
                    }
                }
            }

            // A preset archiveInput is used as is. Otherwise the stream is opened from the media
            // resource whose path matches getArchiveFilePath, and a missing resource ends the
            // install with "No files to install".
            if (archiveInput == null){
                StringBuffer archivePath = new StringBuffer();
                archivePath = archivePath.append(makeZipArchivePath()).append("_zg_ia_sf.jar");
                try{
                	archiveInput = ExternalMediaLoader.getInstance().getFileActionResource(archivePath.toString()).openStream();
                } catch (IOException ioe){
                	returnStatus.addMessage("No files to install", 94);
                    return returnStatus;
                }
            }

            // Progress fractions are computed against totalSize. For example, 512 bytes written of
            // a 2048-byte total reports 0.25.
            progress = new ProgressEvent(this, 0.0f);
            progressScale = (float)totalSize;

            boolean useMacBinary = getMacBinary();

            ExpandToDiskPMZ exp = (ExpandToDiskPMZ)new ExpandToDiskPMZ();
	        exp.addExpandListener(this);
	        exp.setFileModificationTimestampBehavior(getInstaller().getFileModificationTimestampBehavior());
	        exp.setTargetCheck(createTargetCheck());
	        // Only timestamp behavior 2 also passes the installer's fixed modification timestamp
	        // to the expander.
	        if (getInstaller().getFileModificationTimestampBehavior() == 2) {
	       		exp.setFileModificationTimestamp(getInstaller().getFileModificationTimestamp());
	        }
            // A separator is appended so the expander receives the destination as a directory
            // prefix.
            exp.expand(archiveInput, makeDestinationPath()+File.separator, getShouldUninstall(), useMacBinary, null);
            return null;

        } catch (NullPointerException npe){
        	returnStatus.addMessage("No files to install", 94);
            return returnStatus;
        } catch (Throwable e) {
        	e.printStackTrace();
            returnStatus.addMessage("Error Installing Folder Contents: "+e, 96);
            return returnStatus;
        }

    }

    public boolean getUseFilterExtensions() {
        return useFilterExtensions;
    }

    public void setUseFilterExtensions(boolean f) {
        useFilterExtensions = f;
    }

    public boolean getCreateDirectory() {
        return createDirectory;
    }

    /**
     * Listener callback from the expander. The event's running byte count is divided by
     * progressScale and the shared progress event is fired.
     */
    public void bytesWritten(ExpandEvent ze) {
        eventCount++;
        progress.amount = (float)(ze.currentByteCount()/(float)progressScale);
        processEvent(progress);

    }

    /**
     * Copies zipStream into the current zip entry. The finally block closes the entry and the
     * input stream even when the write fails. A duplicate-entry ZipException is logged as an error
     * and rethrown. Note that the entry written is the currentEntry field, not the entry argument,
     * which is used only in the log message.
     */
    public void copyEntry(ZipOutputStream zos, InputStream zipStream, ZipEntry entry) throws IOException {
        try {

            // In MacBinary mode, the caller has already put the entry, so putting it again
            // would start a duplicate.
            if (!getMacBinary()) {
                // In MacBinary mode the caller has already put the entry, so this call is skipped.
                zos.putNextEntry(currentEntry);
            }

            bytesRead = 0;
            while ((bytesRead = zipStream.read(copyBuffer)) != -1) {
                zos.write(copyBuffer, 0, bytesRead);
            }

        } catch(ZipException ze) {

            if (ze.getMessage().indexOf("duplicate") != -1) {
                ZeroGBuildLog.getInstance().logError("Error zipping LOC file "+getSourceName()+" : Duplicate entry found: "+entry.getName(), true);
            }

            throw ze;

        } finally {
            zos.flush();
            zos.closeEntry();
            zipStream.close();
        }

    }

    /**
     * Passing false moves a non-empty include list into the exclude list and leaves the include
     * list empty. For example, include [*.txt] becomes exclude [*.txt]. Passing true changes
     * nothing.
     */
    public void setIncludeMode(boolean setInclude){
		SimplePatternMatcher pm = (SimplePatternMatcher) this.getPatternMatcher();
		if (!setInclude){
			if (pm != null){
				if (pm.getIncludePatterns() != null && pm.getIncludePatterns().size() > 0){
					pm.setExcludePatterns(pm.getIncludePatterns());
					pm.setIncludePatterns(new Vector());
				}
			}
		}
    }

    public PatternMatcher getPatternMatcher() {
        return patternMatcher;
    }

    public void setPatternMatcher(PatternMatcher patternMatcher) {
        this.patternMatcher = patternMatcher;
    }

    /**
     * Passing true returns at once. Passing false sets property 1 to "No" on each pattern atom of
     * the include list if that list is non-empty, and of the exclude list otherwise. If there are
     * no exclude patterns either, nothing is changed.
     */
    public void setIgnoreCase(boolean b) {
    	if (b){
    		return;
    	}
        Vector v = new Vector();
        SimplePatternMatcher spm = (SimplePatternMatcher)this.getPatternMatcher();
        boolean include = false;
        if (spm != null){
	        if (spm.getIncludePatterns() != null && spm.getIncludePatterns().size() > 0){
	            v = spm.getIncludePatterns();
	            include = true;
	        } else {
	            if (spm.getExcludePatterns() != null && spm.getExcludePatterns() != null){
	                v = spm.getExcludePatterns();
	            } else {
	                return;
	            }
	        }

	        for (Enumeration e = v.elements(); e.hasMoreElements();){
	            PatternAtom pa = (PatternAtom)e.nextElement();
	            pa.setProperty(1, "No");
	        }
        }
    }

    /**
     * Turns a file path into a zip entry name. It drops the basePath prefix (compared as given, or
     * with backslashes turned into slashes), converts separators to "/", and removes one leading
     * "/" or "./". For example, with basePath "/src/lib" (length 8), "/src/lib/a/b.txt" becomes
     * "/a/b.txt" and then "a/b.txt".
     */
    private String toEntryPath(String path) {
        if (path.startsWith(basePath) ||
            path.replace('\\', '/').startsWith(basePath.replace('\\', '/'))) {

            path = path.substring(basePathLength);
        }
        path = path.replace(File.separatorChar, '/');
        if (path.startsWith("/")) {
            path = path.substring(1);
        } else if (path.startsWith("./")) {
            path = path.substring(2);
        }

        return path;
    } // toEntryPath

    /**
     * Sets the entry's CRC from a full read of the file. This is required for STORED entries,
     * which must carry their CRC before the entry is put.
     */
    private void computeCrc(ZipEntry currentEntry, File f) throws IOException
    {
        if (crc == null) {
            crc = new CRC32();
        } else {
            crc.reset();
        }

        crcInput = new FileInputStream(f);

        chunkRead = 0;
        totalRead = 0;
        while ((chunkRead = crcInput.read(crcBuffer)) != -1) {
            totalRead += chunkRead;
            crc.update(crcBuffer, 0, chunkRead);
        }
        crcInput.close();

        // The size set earlier came from file.length(). If the bytes actually read differ from
        // that, the entry would be inconsistent, so an IOException is thrown instead.
        if (totalRead != (int)(f.length())) {
            throw new IOException("incorrect length while processing: " + f.getPath());
        }

        currentEntry.setCrc(crc.getValue());


    }

    /**
     * Mode 0 resets the pattern matcher's reference IDs. Any other mode releases them, after the
     * superclass has handled the action itself.
     */
    @Override
    public void applyReferenceIDAction(int mode){
        super.applyReferenceIDAction(mode);

        if (patternMatcher != null){
            if (mode == 0){
                patternMatcher.resetReferenceID();
            }else{
                patternMatcher.releaseReferenceID();
            }
        }
    }

    public void setRecurseDirEntries(boolean b){
        recurseDirEntries = b;
    }

    /**
     * File entries are added when the file's name matches the pattern. Directory entries are
     * listed recursively and each listed file is matched by name. With recursion off, the
     * directory is added as a single entry. A missing directory is logged and skipped.
     */
    private void addEntry(ZipOutputStream zos, BOMEntry entry) throws IOException {
		if (entry.isFile()){
			File file = new File(InstallPiece.pathManager.getSubstitutedFilePath(entry.getSourcePath()));
			if (patternMatcher.matches(file.getName())){
				addFile(zos, file, entry);
			}
		}else{
			PercentDecodingFile directory = new PercentDecodingFile(InstallPiece.pathManager.getSubstitutedFilePath(entry.getSourcePath()));
			if (!directory.exists()){
				ZeroGBuildLog.getInstance().logError(getVisualNameSelf()+". Could not locate directory: " + entry.getSourcePath(), failOnCheck);
				return;
			}
			if (recurseDirEntries){
				String[] list = directory.listPaths(true);
				for (int i=0; i<list.length; i++){
					File file = new File(list[i]);
					if (patternMatcher.matches(file.getName())) {
						addFile(zos, file, entry);
					}
				}
			}else {
				addFile(zos, directory, entry);
			}
		}
    }

    /**
     * With createDirectory off the name is just the suffix. With it on, for example directoryName
     * "docs" gives "docs" followed by the suffix.
     */
    public String getDestinationName(){
        String temp;
        if (getCreateDirectory() == false){
            temp = destinationSuffix;
        }else{
            temp = getDirectoryName() + destinationSuffix;
        }
        return temp;
    }

    public int getUninstallSequenceNum(){
        return 2055;
    }

    public void setDirectoryName(String dn){
        directoryName = dn;
    }

    public String getDirectoryName(){
        return directoryName;
    }

    /**
     * The order matters here: computeDestinationPath sets entryName, prepareEntry then builds
     * currentEntry from it, and only after that is data written. Missing files are logged and
     * skipped.
     */
    private void addFile(ZipOutputStream zos, File file, BOMEntry entry) throws IOException {
		if (!file.exists()){
			ZeroGBuildLog.getInstance().logError(getVisualNameSelf()+". Could not locate file: " + file.getPath(), failOnCheck);
			return;
		}

        boolean useMacBinary = getMacBinary();

        computeDestinationPath(entry, file);

        // An empty or "." entry name produces no zip entry at all.
        if (entryName.equals("") || entryName.equals(".")) {
            return;
        }

        entryIsDirectory = file.isDirectory();
        entrySize = entryIsDirectory ? 0 : file.length();

        prepareEntry(file, entry);

        if (!entryIsDirectory) {

            boolean mbSuccessful = false;

            // MacBinary encoding is tried first. If it throws an IOException, mbSuccessful stays
            // false and the plain copy below is used instead.
            if (useMacBinary) {
                try {
                    addMacBinaryFile(zos, file);
                    mbSuccessful = true;

                } catch (IOException ioe) {
                    System.err.println("MacBinary NOT successful");
                    ioe.printStackTrace();

                // If MacBinary encoding fails, the file is added normally below
                }
            }

            if (!mbSuccessful) {
                FileInputStream fileInput;
                try {
                    fileInput = new FileInputStream(file);
                } catch(FileNotFoundException fnf) {
                    ZeroGBuildLog.getInstance().logError(getVisualNameSelf()+". Could not open file: " + fnf.getMessage(), failOnCheck);
                    return;
                }
                // In MacBinary mode prepareEntry did not set the size or CRC, and copyEntry will
                // not put the entry. So this fallback sets both and puts the entry itself.
                if (useMacBinary) {
                    currentEntry.setSize(entrySize);
                    computeCrc(currentEntry, file);
                    zos.putNextEntry(currentEntry);
                }
                copyEntry(zos, fileInput, this.currentEntry);
            }

        }else{

            // Directory entries carry no data. A duplicate-entry ZipException is logged and
            // rethrown, while any other ZipException is ignored here.
            try {
                if (!getMacBinary()) {
                    zos.putNextEntry(currentEntry);
                }
            } catch (ZipException ze) {
                if (ze.getMessage().indexOf("duplicate") != -1) {
                    ZeroGBuildLog.getInstance().logError("Error zipping LOC file "+getSourceName()+" : Duplicate entry found: "+currentEntry.getName(), true);
                    throw ze;
                }

            }
        }
        // After copyEntry has already closed the entry, ZipOutputStream.closeEntry does nothing.
        // This call matters for directory and MacBinary entries.
        zos.flush();
        zos.closeEntry();
        return;
    }

    /**
     * Two encoders are used. The first only measures the encoded length and CRC, which are needed
     * before putNextEntry. A fresh encoder then writes the encoded data straight into the zip
     * stream.
     */
    private void addMacBinaryFile(ZipOutputStream zos, File file) throws IOException {

            System.err.println("MacBinarying: " + file.getAbsolutePath());
                Encoder  mbEncoder = MBEncoderFactory.createEncoder();
            mbEncoder.setSource(file);
            long encodedLength = mbEncoder.encodedDataLength();
            currentEntry.setCrc(mbEncoder.encodedDataCrc32());
            currentEntry.setSize(encodedLength);

            mbEncoder = MBEncoderFactory.createEncoder();

            mbEncoder.setSource(file);
            zos.putNextEntry(currentEntry);

            mbEncoder.encode(zos);
    }

    /**
     * Serializes a Hashtable into the entry's extra field. The permissions value is included only
     * when it is non-null, and the time is always included as the hex form of the modification
     * time truncated to whole seconds. For example, 1234567 ms becomes 1234000, written as
     * "12d450".
     */
    public static void storeMetadata(ZipEntry entry, BOMEntry boe, long lastModifiedTime) throws IOException{
        Hashtable metadata = new Hashtable();
        if (boe.getPermissions() != null){
            metadata.put(permissionsKey, boe.getPermissions());
        }
        metadata.put(timeKey, toTimestampString(lastModifiedTime));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(metadata);
        oos.close();
        entry.setExtra(bos.toByteArray());
    }

    /**
     * Deserializes the Hashtable written by storeMetadata. If the class cannot be found it returns
     * null.
     */
    public static Hashtable readMetadata(ZipEntry entry) throws IOException{
        ObjectInputStream ois = null;
        byte[] extraData = entry.getExtra();
        try{
            ois = new ObjectInputStream(new ByteArrayInputStream(extraData));
            Hashtable metadata = (Hashtable)ois.readObject();
            ois.close();
            return metadata;
        }catch (ClassNotFoundException cnfe){
            return null;
        }
    }

    /**
     * Entries of size 0 (directories and empty files) are always STORED with size 0 and CRC 0. CRC
     * 0 is the correct CRC of no bytes. Non-empty entries get their size and CRC here only when
     * stored is true and MacBinary is off. Otherwise the entry keeps the stream's method, and the
     * MacBinary path sets its own values.
     */
    private void prepareEntry(File file, BOMEntry boe) throws IOException {

        currentEntry = new ZipEntry(entryName);

        storeMetadata(currentEntry, boe, file.lastModified());

        if (debugEnabled) {
            System.err.println("Entering timestamp for entry: " + currentEntry.getName() + " : " + file.lastModified());
        }

        if (entrySize == 0) {
            currentEntry.setMethod(ZipEntry.STORED);
            currentEntry.setSize(0);
            currentEntry.setCrc(0);
        } else {

            if (stored) {
                currentEntry.setMethod(ZipEntry.STORED);
                if (!getMacBinary()) {
                    currentEntry.setSize(entrySize);
                    computeCrc(currentEntry, file);
                }
            }

        }

    } // prepareEntry

    /**
     * Sets basePath from the entry's source and derives entryName. For a directory entry, the name
     * is the destination path plus "/" if needed plus the file's path relative to basePath:
     * destination "lib", base "/src/lib" and file "/src/lib/a.jar" give "lib/a.jar". For a file
     * entry, the name is exactly the destination path. Any directory gets a trailing "/".
     */
    public String computeDestinationPath(BOMEntry entry, File file){
        basePath = InstallPiece.pathManager.getSubstitutedFilePath(entry.getSourcePath());
        basePath = Platform.normalizePath(basePath);
        if (basePath != null) {
            basePathLength = basePath.length();
        }

        boolean needSlash = entry.isDirectory() && entry.getDestinationPath().length() > 0 && !entry.getDestinationPath().endsWith("/");
        if (entry.isDirectory()) {
            entryName = entry.getDestinationPath()+(needSlash?"/":"")+toEntryPath(file.getPath());
        } else {
            entryName = entry.getDestinationPath();
        }

        if (file.isDirectory() && !entryName.endsWith("/")) {
            entryName = entryName + "/";
        }

        return entryName;
    }

    public static String toTimestampString(long time){
        return java.lang.Long.toHexString(roundToSecond(time));
    }

    /**
     * Truncates toward zero to a multiple of 1000. For example, 1999 becomes 1000 and -1500
     * becomes -1000.
     */
    public static long roundToSecond(long time) {
        time = time/1000L;
        time = time * 1000L;
        return time;
    }


    /**
     * Builds the archive with class files included (excludeClasses false).
     */
    public void zipTo(ZGBuildOutputStream zgos, Hashtable classesTable) {
    	buildArchive(zgos, classesTable, false);
    }


    /**
     * The writer thread fills a 64 KB byte pipe with the zip while this thread passes the pipe's
     * reading side to the build stream. A duplicate-entry ZipException is logged as non-fatal. Any
     * other failure is logged as fatal.
     */
    public void buildArchive(ZGBuildOutputStream zgos, Hashtable classesTable, boolean excludeClasses) {
    	if (entries == null) {
    		entries = getEntriesFor(((InstallPiece)this).installer);
    	}

        if (!hasSource()) {
            ZeroGBuildLog.getInstance().logError(getVisualNameSelf()+": "+"No source given", false);
            return;
        }

        if (debugEnabled) {
            System.err.println(getVisualNameSelf() + " Vector:");
            for (Enumeration e = entries.elements(); e.hasMoreElements();) {
                System.err.println(e.nextElement());
            }

        }

        String sPath = Platform.normalizePath(getSourcePath());

        System.err.println(getVisualNameSelf()+"(BUILD): "+sPath+getSourceName());

        failOnCheck = Preferences.getInstance().getBoolean("designer.loc.failoncheck", true);

        if (getMacBinary()) {
            System.err.println("Adding files as MacBinary");
        }

    	// Fires a start event before any archiving. The EndEvent at the end fires on every path
    	// that gets past pipe creation.
    	processEvent(new ObjectEvent(this));
    	BytePipeInputStream inPath;
        BytePipeOutputStream outPath;
        try {
        	inPath = new BytePipeInputStream(new byte[65536]);
        	outPath = new BytePipeOutputStream(inPath);
		} catch (IOException e1) {
			ZeroGBuildLog.getInstance().logError(getVisualNameSelf(), getSourceName(), InstallPiece.pathManager.getSubstitutedFilePath(getSourcePath())+
					getSourceName(), "Unable to create pipe: " + e1.getMessage());
			return;
		}
		Thread pipe = startPipeWriter(outPath);
		long start = System.currentTimeMillis();
    	try {
    		writeArchive(zgos, inPath, excludeClasses);
    	} catch (ZipException ze) {
			if (ze.getMessage().indexOf("duplicate") != -1) {
		        ZeroGBuildLog.getInstance().logError("Error zipping intstaller due to : " + sPath, false);
			} else {
				ZeroGBuildLog.getInstance().logError(ze.getMessage(), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ZeroGBuildLog.getInstance().logError(e.getMessage(), true);
    	} finally {
			zgos.setBusy(false);
    		// Once the busy flag is cleared, a writer still alive after a one-second grace period
    		// is interrupted. This keeps the join below from waiting on it.
    		if (pipe.isAlive()) {
    			try {Thread.sleep(1000);} catch (Exception e) {}
    			if (pipe.isAlive()) {
    				pipe.interrupt();
    			}
    		}
		}
		try {
			pipe.join();
		} catch (InterruptedException e) {
		}
		double elapsed = ((System.currentTimeMillis() - start))/1000.0;
		System.err.println("     (ELAPSED TIME): "  + elapsed + " seconds.");

        processEvent(new EndEvent(this));

	}

	/**
	 * A modification time is taken from the source only under timestamp behavior 1. Otherwise -1
	 * is passed. The archive itself is described as DEFLATED, under getArchiveFilePath.
	 */
	private void writeArchive(ZGBuildOutputStream zgos, BytePipeInputStream inPath, boolean excludeClasses) throws ZipException, IOException {
		zgos.setBusy(true);

        long modTime = -1;
        if (getInstaller().getFileModificationTimestampBehavior() == 1) {
        	if (getSourcePath() != null && getSourceName() != null) {
                File sourceFile = new File(getSourcePath(), getSourceName());
	            if (sourceFile.exists()) {
	            	modTime = sourceFile.lastModified();
	            }
        	}
        }
        ArchiveEntryInfo circe = new ArchiveEntryInfo(getArchiveFilePath(), ZipEntry.DEFLATED, modTime, excludeClasses, getSourceFullPath());

		zgos.writeStream(inPath, circe);
	}

    /**
     * Writes the zip of the current entries into the pipe on a separate thread. Duplicate-entry
     * ZipExceptions are not logged here. The output is always flushed and closed, so the reading
     * side sees end of stream.
     */
    private Thread startPipeWriter(final OutputStream outPath) {

        Thread thePipeThread = new Thread() {
        	final private OutputStream outputStream = outPath;
        	final private PatternMatchingZipper zipper = PatternMatchingZipper.this;
    		public void run() {
    			try {
    				writeEntries(zipper, outputStream, getEntries(zipper));
				} catch (InterruptedIOException iie) {
					System.err.println("thread got interrupted.");
				} catch (ZipException ze) {
					if (ze.getMessage() == null || ze.getMessage().indexOf("duplicate") == -1) {
						ZeroGBuildLog.getInstance().logError(zipper.getVisualNameSelf()+"experienced an error during build."+ze, true);
					}
				} catch (IOException ioe) {
                	ZeroGBuildLog.getInstance().logError(zipper.getVisualNameSelf()+"experienced an error during build."+ioe, true);
				} finally {
                    try {outputStream.flush(); outputStream.close();} catch (IOException ioex){}
    			}

    		}
    	};

        thePipeThread.setPriority(Thread.NORM_PRIORITY);
        thePipeThread.start();
        return thePipeThread;
	}


	/**
	 * Records an installed file or directory with the registry facade, unless logging is disabled.
	 * Directory items are registered with their last flag false, unlike the one in installSelf.
	 */
	public void writeFilePathToInstallerLog(String filePath, boolean dir,
			boolean truncateDir) {
   		if (!isLoggingEnabled()) {
   			return;
   		}
   		if (dir) {
   			((Action)this).registryFacade.registerResource(new DirectoryLogItem((getInstallComponent()),
	   				filePath,
	   				getShouldUninstall(),
	   				false));

   		} else {
	   		((Action)this).registryFacade.registerResource(new FileLogItem((getInstallComponent()),
	   				filePath,
	   				getShouldUninstall()));
   		}

	}


	/**
	 * Queues permission commands for an expanded path. Explicit permissions are used first.
	 * Without them, the installer's Unix permissions are used off macOS, or its macOS permissions
	 * on macOS. Failing both, a null mode is queued. On macOS with owner setting enabled, the
	 * recursive command also sets the owner.
	 */
	public void handlePermissionedEntry(String fileName, String defaultPerms, boolean dir) {

		if (debugEnabled) {
			System.err.println("handlePermissionedEntry: path: "+fileName+" perms: "+defaultPerms);
		}
		if (!handlePermissions || !Platform.permissionsSupported) {
			return;
		}
		if (defaultPerms != null) {
	        if (Platform.isMacOSX && Platform.shouldSetOwner()) {
	            FileCommandBatch.getInstance().queueCommandsRecursive(fileName, new int[] {0, 1},  new String[] {defaultPerms, Platform.getOwnerName()}, false);
	        } else {
	        	FileCommandBatch.getInstance().queuePermissions(fileName, defaultPerms, false, false);
	        }
		} else {
	        if (getInstaller() != null && getInstaller().getUnixPermissions() != null && !"".equals(getInstaller().getUnixPermissions()) && !Platform.isMacOSX){
	        	FileCommandBatch.getInstance().queuePermissions(fileName, getInstaller().getUnixPermissions(), dir, false);
	        } else if (getInstaller() != null && getInstaller().getMacOSXPermissions() != null && !"".equals(getInstaller().getMacOSXPermissions()) && Platform.isMacOSX){
		        if (Platform.shouldSetOwner()) {
		            FileCommandBatch.getInstance().queueCommandsRecursive(fileName, new int[] {0, 1}, new String[] {getInstaller().getMacOSXPermissions(), Platform.getOwnerName()}, dir);
		        } else {
		            FileCommandBatch.getInstance().queueModeChange(fileName, getInstaller().getMacOSXPermissions(), dir);
		        }
	        } else {
	        	System.err.println("CAN'T GET DEFAULT PERMISSIONS FROM INSTALLER");
		        if (Platform.isMacOSX && Platform.shouldSetOwner()) {
		            FileCommandBatch.getInstance().queueCommandsRecursive(fileName, new int[] {0, 1}, new String[] {null, Platform.getOwnerName()}, dir);
		        } else {
		        	FileCommandBatch.getInstance().queuePermissions(fileName, (String)null, dir, false);
		        }
	        }
        }
	}

    /**
     * Setting the stream to STORED makes it the default for entries without their own method.
     * close writes the central directory and closes the pipe output underneath.
     */
    private void writeZip(OutputStream outStream, Vector entriesToZip) throws IOException {

        ZipOutputStream zos = new ZipOutputStream(outStream);
        if (stored) {
            zos.setMethod(ZipOutputStream.STORED);
        }
        for (Enumeration e = entriesToZip.elements(); e.hasMoreElements();) {
            addEntry(zos, (BOMEntry)e.nextElement());
        }
        zos.flush();
        zos.close();
    }

	public void setRegistryFacade(RegistryFacade registryFacade) {
		((Action)this).registryFacade = registryFacade;
	}

	public void setCreateDirectory(boolean b) {
		this.createDirectory = b;
	}

	public long getSizeSelf() {
		return totalSize;
	}

	public void setTotalSize(long l) {
		totalSize = l;
	}

	public long getTotalSize(){
		return totalSize;
	}

	/**
	 * Reloads entries, recomputes totalSize from the matching files, and registers copy-flagged
	 * entries on the installer classpath.
	 */
	public void updatePieceSelf(){
		entries = getEntriesFor(getInstaller());
        if (entries != null ){
            setTotalSize(totalEntrySize(entries));
            addClasspathEntries(entries);
        }
	}

	/**
	 * Each entry with copy set is added once to the installer classpath, as the destination
	 * folder's variable name plus the escaped destination path.
	 */
	private void addClasspathEntries(Vector filesToZip){
	    for (Enumeration e = filesToZip.elements(); e.hasMoreElements();) {
	        BOMEntry entry = (BOMEntry) e.nextElement();
	        if (entry.copy && !((InstallPiece)this).installer.getClasspath().contains(getDestinationFolder().getVariableName()
	        		+ escapeSeparators(entry.getDestinationPath()))) {
	            ((InstallPiece)this).installer.getClasspath().addElement(getDestinationFolder().getVariableName()+
	            		escapeSeparators(entry.getDestinationPath()));
	        }
	    }
	}

	/**
	 * Replaces each "/" or "\" with "$/$". For example, "lib/a.jar" becomes "lib$/$a.jar".
	 */
	private String escapeSeparators(String inString) {
	    StringBuffer result = new StringBuffer();
	    StringTokenizer st= new StringTokenizer(inString, "/\\", true);

	    while (st.hasMoreTokens()) {
	        String token = st.nextToken();
	        if (token.equals("/") || token.equals("\\")) {
	            result.append("$/$");
	        } else {
	            result.append(token);
	        }
	    }
	    return result.toString();
	}

	public boolean hasSource() {
		return ((getSourcePath() != null) && (getSourceName() != null));
	}

    /**
     * Sums the lengths of matching files for progress scaling. Unlike addEntry, the pattern is
     * tried against the full path strings. Any exception skips the rest of that entry's
     * contribution.
     */
    private long totalEntrySize(Vector filesToZip) {
        long size = 0;
        for (Enumeration e = filesToZip.elements(); e.hasMoreElements();) {
            try {
    			BOMEntry entry = (BOMEntry) e.nextElement();
    			if (entry.isFile()){
					if (patternMatcher.matches(entry.getSourcePath())){
    					PercentDecodingFile file = new PercentDecodingFile(InstallPiece.pathManager.getSubstitutedFilePath(entry.getSourcePath()));
						size += file.length();
    				}
    			}else{
    				PercentDecodingFile dir = new PercentDecodingFile(InstallPiece.pathManager.getSubstitutedFilePath(entry.getSourcePath()));
    				String[] files = dir.listPaths(true);
    				for (int i=0; i<files.length; i++){
						if (patternMatcher.matches(files[i])){
    						File actualFile = new File(files[i]);
    						size += actualFile.length();
    					}
    				}
    			}
            } catch (Exception e1) {
            }
        }
        return size;
    }

	public  abstract Vector getEntriesFor(Installer i);

	/**
	 * Path of the archive resource, which installSelf also opens when archiveInput is null.
	 */
	public String getArchiveFilePath() {
		StringBuffer name = new StringBuffer();
		name.append(makeZipArchivePath());
		name.append("_zg_ia_sf.jar");
		return name.toString();
	}



	/**
	 * Joins the substituted raw source path with the source name. For a directory, a separator is
	 * appended if missing, so "/src/" plus "lib" gives "/src/lib" followed by a separator.
	 */
	public String getSourceFullPath() {
    	String sourcePath = InstallPiece.pathManager.getSubstitutedFilePath(getRawSourcePath());
		File sourceFile = new File(sourcePath, getSourceName());

		String fullPath = sourcePath+getSourceName();
    	if (sourceFile.isDirectory()) {
    		if (fullPath.lastIndexOf(File.separator) != (fullPath.length()-1)) {
    			fullPath = fullPath+File.separator;
    		}
    	}
		return fullPath;
	}



	public boolean isLoggingEnabled() {
		return true;
	}



	public boolean shouldLogDirectory() {
		return false;
	}

    /**
     * Static accessors used by the writer thread to reach the entries list and writeZip.
     */
    public static Vector getEntries(PatternMatchingZipper pmz) {
    	return pmz.entries;
	}

	public static void writeEntries(PatternMatchingZipper pmz, OutputStream outPath, Vector entries) throws IOException {
		pmz.writeZip(outPath, entries);
	}


}
