package com.zerog.ia.installer.actions;

import unnamed.DebugLog;
import com.apple.mrj.MRJOSType;
import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.uninstall.UninstallService;
import com.zerog.ia.installer.util.BOMEntry;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.InstallFrameConfigurator;
import com.zerog.ia.installer.util.LAXPropertyData;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.script.ScriptObject;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.expanders.ExpandToDiskJar;
import com.zerog.util.expanders.ExpandToDiskZip;
import com.zerog.util.nativelib.macos.MacFile;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

import unnamed.EditionFlags;
import unnamed.NameManager;
import unnamed.WindowUtil;
import unnamed.RegistryFacade;
import unnamed.SortComparator;
import unnamed.FileStream;
import unnamed.FileStreamFactory;
import unnamed.ExternalMediaLoader;
import unnamed.ZipEntryRecord;
import unnamed.CachedMultiSpanResource;
import unnamed.Platform;
import unnamed.ProgressEvent;
import unnamed.TargetCheck;
import unnamed.ZeroGExpandListener;
import unnamed.DirectoryLogItem;
import unnamed.FileCommandBatch;
import unnamed.PlatformFile;
import unnamed.ActionRegistry;
import unnamed.FileLogItem;
import unnamed.JarBuilder;
import unnamed.ZeroGBuildLog;
import unnamed.FileArchiveEntry;
import unnamed.JavaVmLocator;
import unnamed.ZeroGBuildMode;
import unnamed.GenericFileRecoveryException;
import unnamed.InUseFileOutputStream;
import unnamed.JavaVm;
import unnamed.InfoPlistWriter;
import unnamed.StreamFileActionResource;
import unnamed.PermissionedFileWriter;
import unnamed.RenamingHeaderInputStream;
import unnamed.MacBinaryExtractor;
import unnamed.LocalizedStrings;

/**
 * When added to a tree, an MakeExecutable will cause a LAX executable to be installed.
 */
public class MakeExecutable extends PatternMatchingZipper implements UninstallService, ZeroGExpandListener {
	//--------------------------------------------------------------------------------
	// Instance Data
	//--------------------------------------------------------------------------------

	private static final transient String lineSeparator = System.getProperty("line.separator");

	private boolean guiLauncher = true;

	public static final String visualName = LocalizedStrings.getString("Designer.Action.MakeExecutable.visualName");
	public static final String visualNameNotNamed = LocalizedStrings.getString("Designer.Action.MakeExecutable.visualNameNotNamed");

	private transient boolean pendingRefresh = false;
	private transient Image cachedIcon = null;
	private String destinationDir = null;

	public static final transient String userDirHelp =
		"left blank, this property will cause the native launcher to not"
			+ lineSeparator
			+ "alter the platform default behavior for setting the user dir."
			+ lineSeparator
			+ "To override this you may set this property to a relative or absolute path."
			+ lineSeparator
			+ "Relative paths are relative to the launcher.";
	public static final transient String classPathHelp =
		"the Java classpath necessary to run this application"
			+ lineSeparator
			+ "Can be separated by colons (Mac OS/Unix) or semicolons (Windows)";
	/**
	 * The directory that holds both the vm and the lax.jar bytecode.
	 */
	private String vmPath = "";

	public static final transient String stdinHelp =
		"leave blank for no input, \"console\" to read from the console window,"
			+ lineSeparator
			+ "and any path to a file to read from that file";
	public static final transient String stdoutHelp =
		"leave blank for no output, \"console\" to send to a console window,"
			+ lineSeparator
			+ "and any path to a file to save to the file";

	public static final transient String stderrHelp = stdoutHelp;
	public static final transient String validVmListHelp =
		"a string containing one or more of [ ALL JDK JRE J1 J2 JRE_J1 JDK_J1 JRE_J2 JDK_J2 MSJ ]"
			+ lineSeparator
			+ " delimited by spaces or commas.  If the native launcher cannot find the current vm,"
			+ lineSeparator
			+ "it will search for ones in this list";

	/************************************************************************************/
	// Property data
	/************************************************************************************/
	/**
	 * The only data store of all property data, keyed by property name.
	 * Use getPropertyTable() to access it.
	 */
	private Object properties = new Hashtable();

	/**
	 * Names and resource paths of the launcher templates
	 */
	public static transient String laxJarName = "lax.jar";
	public static transient String laxJarPath = "makeExecutable/lax.jar";
	public static transient String launcherDirName = "launchanywheres";
	public static transient String laxMrjBinName = "laxmrj.bin";
	public static transient String laxMrjBinPath = "makeExecutable/laxmrj.bin";
	public static transient String laxUnixScriptName = "laxunix.sh";
	public static transient String laxUnixScriptPath = "makeExecutable/laxunix.sh";
	public static transient String guiExeName = "gui.exe";
	public static transient String guiExePath = "makeExecutable/gui.exe";
	public static transient String consoleExeName = "console.exe";
	public static transient String consoleExePath = "makeExecutable/console.exe";
	public static transient String unicowsDllName = "unicows.dll";
	public static transient String unicowsDllPath = "makeExecutable/unicows.dll";

	public static final transient String macCreatorHelp =
		"MacOS creator code for this LaunchAnywhere."
			+ lineSeparator
			+ "Changing this will have no effect on your launcher after it hea beean created for the first time.";
	public static final transient String macCreatorWarning =
		"Do not edit this property on Mac OS X" + lineSeparator + "See: ";
	public static final transient String noAsyncGcHelp =
		"specifying \"true\" is the same as the \"java -noasyncgc\" command" + lineSeparator + "line option";
	public static final transient String outputRedirectHelp =
		"specify \"/dev/null\" for no output, \"$SYSTEM\" to send output to Console.app," + lineSeparator + "\"$CONSOLE\" to send output to a Java console window, or any path to a file" + lineSeparator + "to save to that file";
	public static final transient String stderrAppendHelp =
		"specifying \"true\" will append to the stderr output file." + lineSeparator + "Only useful when stderr is to a file";
	public static final transient String stdoutAppendHelp =
		"specifying \"true\" will append to the stdout output file." + lineSeparator + "Only useful when stdout is to a file";
	public static final transient String stdinRedirectHelp =
		"specify \"/dev/null\" for no input," + lineSeparator + "or any path to a file to read stdin from that file";
	public static final transient String verifyHelp =
		"the same as the \"java -verifyXXXX\" command line option." + lineSeparator + "Legal values include \"remote,\" \"none,\" and \"all.\"";
	public static final transient String verboseHelp =
		"specifying \"true\" is the same as the \"java -verbose\" command" + lineSeparator + "line option";
	public static final transient String stdoutUnicodeHelp =
		"specifying \"true\" will save stdout output as unicode." + lineSeparator + "Only useful when stdout is to a file";
	public static final transient String stderrUnicodeHelp =
		"specifying \"true\" will save stderr output as unicode." + lineSeparator + "Only useful when stderr is to a file";
	public static final transient String redirectHelp = outputRedirectHelp;
	public static final transient String stderrCreatorHelp =
		"default creator code for files created when stderr is redirected to a file." + lineSeparator + "Only useful when stderr is to a file.";

	public static final transient String macArgsHelp = macCreatorWarning + "lax.command.line.args";
	public static final transient String profHelp =
		"specifying \"true\" is the same as the \"java -prof\" command" + lineSeparator + "line option";
	public static final transient String stdoutCreatorHelp =
		"default creator code for files created when stdout is redirected to a file." + lineSeparator + "Only useful when stdout is to a file.";
	public static final transient String growboxHelp =
		"specifies how the growbox appears in growable windows with" + lineSeparator + "no scrollbars.";

	private BindingWin32 executableIconBinding;
	private ZipFile resourceZip = null;
	public transient JavaVm vm;
	public transient String classPathValue;
	public transient String fileSeparator = System.getProperty("file.separator");
	public transient boolean showInstallGui = false;
	private int errorStatusCode = (this instanceof InstallUninstaller) ? 97 : 96;
	public static transient long guiLauncherSize = -1L;
	public static transient long consoleLauncherSize = -1L;

	/*******************************************************************************/
	// Static Methods
	/*******************************************************************************/

	static {
		ActionRegistry.register(MakeExecutable.class, visualName, "com/zerog/ia/designer/images/createExeAction.png");
	}

	public static String[] getSerializableProperties() {
		return new String[] {
			"unixPermissions",
			"overrideUnixPermissions",
			"guiLauncher",
			"propertyList",
			"shouldUninstall",
			"destinationName",
			"executableIcon",
			"mainClass" };
	}

	//--------------------------------------------------------------------------------
	// UninstallService methods
	//--------------------------------------------------------------------------------

	public int getUninstallSequenceNum() {
		return 6500;
	}

	public String getUninstallDisplayName(String path) {
		String uninstallFilePath = getUninstallFilePath(path);
		if (uninstallFilePath != null) {
			return new PlatformFile(uninstallFilePath).getName();
		}
		return "";
	}

	public String getUninstallFilePath(String path) {
		return path;
	}

	public String[] uninstall(String path) {
		new Vector();
		File launcher = new File(path);
		String[] failed = new String[0];
		if (launcher.exists() && !deletePath(path)) {
			failed = new String[] { path };
		}
		File laxJar = new File(launcher.getParent(), "lax.jar");
		if (laxJar.exists()) {
			deletePath(laxJar.getAbsolutePath());
		}
		return failed;
	}

	public int getUninstallSortType() {
		return 0;
	}

	public SortComparator createSortComparisonObject() {
		return null;
	}

	//--------------------------------------------------------------------------------
	// Initialization
	//--------------------------------------------------------------------------------
	public MakeExecutable() {
		setDestinationName("");	//Empty dest name by default
	}

	/**
	 * @param ip InstallPiece
	 */
	public void setVisualParent(InstallPiece ip) {
		super.setVisualParent(ip);
		if (Beans.isDesignTime()) {
			ensureDefaultProperties();
		}
	}

	/**
	 * Returns a list of the property names that the designer knows about.
	 */
	private Vector getKnownPropertyNames() {
		Vector knownProps = new Vector();

		knownProps.addElement("lax.main.method");
		knownProps.addElement("lax.user.dir");
		knownProps.addElement("lax.root.install.dir");
		knownProps.addElement("lax.command.line.args");
		knownProps.addElement("lax.stdout.redirect");
		knownProps.addElement("lax.stderr.redirect");
		knownProps.addElement("lax.nl.valid.vm.list");
		knownProps.addElement("lax.class.path");
		knownProps.addElement("lax.version");
		knownProps.addElement("lax.nl.win32.microsoftvm.min.version");

		return (knownProps);
	}

	/**
	 * Restore default properties
	 */
	public void ensureDefaultProperties() {
		getInstaller();

		if (toEntryPath("lax.main.method") == null) {
			setPropertyList(new LAXPropertyData("lax.main.method", "main", "the method in the main class that will be invoked"));
		}
		if (toEntryPath("lax.user.dir") == null) {
			setPropertyList(new LAXPropertyData("lax.user.dir", ".", userDirHelp));
		}
		if (toEntryPath("lax.root.install.dir") == null) {
			setPropertyList(new LAXPropertyData("lax.root.install.dir", "$USER_INSTALL_DIR$", "path to the installdir magic folder"));
		}
		if (toEntryPath("lax.command.line.args") == null) {
			setPropertyList(
				new LAXPropertyData(
					"lax.command.line.args",
					"$CMD_LINE_ARGUMENTS$",
					"what will be passed to the main method -- be sure to quote arguments with spaces in them"));
		}
		if (toEntryPath("lax.stdin.redirect") == null) {
			if (getGuiLauncher()) {
				setPropertyList(new LAXPropertyData("lax.stdin.redirect", "", stdinHelp));
			} else {
				setPropertyList(new LAXPropertyData("lax.stdin.redirect", "console", stdinHelp));
			}
		}
		if (toEntryPath("lax.stdout.redirect") == null) {
			if (getGuiLauncher()) {
				setPropertyList(new LAXPropertyData("lax.stdout.redirect", "", stdinHelp));
			} else {
				setPropertyList(new LAXPropertyData("lax.stdout.redirect", "console", stdinHelp));
			}
		}
		if (toEntryPath("lax.stderr.redirect") == null) {
			if (getGuiLauncher()) {
				setPropertyList(new LAXPropertyData("lax.stderr.redirect", "", stdinHelp));
			} else {
				setPropertyList(new LAXPropertyData("lax.stderr.redirect", "console", stdinHelp));
			}
		}
		if (toEntryPath("lax.nl.valid.vm.list") == null) {
			setPropertyList(new LAXPropertyData("lax.nl.valid.vm.list", "J2 J1 MSJ", validVmListHelp));
		}
		if (toEntryPath("lax.class.path") == null) {
			setPropertyList(new LAXPropertyData("lax.class.path", "$IA_CLASSPATH$", classPathHelp));
		}
		if (toEntryPath("lax.version") == null) {
			setPropertyList(new LAXPropertyData("lax.version", "6.0", "version of LaunchAnywhere that created this properties file"));
		}
		if (toEntryPath("lax.nl.win32.microsoftvm.min.version") == null) {
			setPropertyList(
				new LAXPropertyData(
					"lax.nl.win32.microsoftvm.min.version",
					"2750",
					"The minimum version of Microsoft's VM this application will run against"));
		}

	}
	/**
	 * Restore required properties that user shouldn't be allowed to edit
	 */
	public void ensureRequiredProperties() {
		getInstaller();
		if (toEntryPath("lax.application.name") == null) {
			setPropertyList(new LAXPropertyData("lax.application.name", getDestinationName(), "the default name of this executable -- do not edit"));
		}
		if (toEntryPath("lax.nl.java.launcher.main.class") == null) {
			setPropertyList(
				new LAXPropertyData(
					"lax.nl.java.launcher.main.class",
					"com.zerog.lax.LAX",
					"main class of LaunchAnywhere's java launcher -- do not adjust"));
		}
		if (toEntryPath("lax.nl.java.launcher.main.method") == null) {
			setPropertyList(
				new LAXPropertyData(
					"lax.nl.java.launcher.main.method",
					"main",
					"main method of LaunchAnywhere's java launcher -- do not adjust"));
		}

		if (toEntryPath("lax.dir") == null) {
			setPropertyList(new LAXPropertyData("lax.dir", getDestinationPath(), "path to directory holding LaunchAnywhere's native launcher"));
		}

		if (toEntryPath("lax.nl.macos.creator") == null) {
			int creatorA, creatorB; //the two generated characters of the creator code
			int folderHash = toEntryPath("lax.application.name").hashCode();
			creatorA = ((folderHash & 0x0000FFFF) % (127 - 32)) + 32;
			creatorB = (((folderHash >> 16) & 0xFFFF0000) * (folderHash & 0x0000FFFF)) % (127 - 32) + 32;
			setPropertyList(new LAXPropertyData("lax.nl.macos.creator", "0G" + (char) creatorB + (char) creatorA, macCreatorHelp));
		}
		setPropertyList(new LAXPropertyData("lax.version", "6.0", "version of LaunchAnywhere that created this properties file"));
		setPropertyList(new LAXPropertyData("lax.nl.current.vm", computeCurrentVm(), "the VM to use for the next launch"));
	}
	private String computeCurrentVm() {
		String vmPath = this.toEntryPath("lax.nl.current.vm");
		String currentVMStr = "";
		String targetDir = Platform.getResourceDirectory().getAbsolutePath();
		String vmTmpDefault = JavaVmLocator.getCurrentJavaExe();
		if (!Platform.isMacClassic) {
			if (vmPath == null) {
				if (this.getInstaller().getVm() != null) //then there is a vm
					{
					currentVMStr = this.getInstaller().getVm().path;
				} else if (new PlatformFile(targetDir, "jre").exists()) //does a jre dir exist?
					{
					int bundledJREInstall = this.getInstaller().getBundledJREInstall();
					getInstaller();
					if (bundledJREInstall != 4) {
						currentVMStr = this.getInstaller().getBundledJREDestPath();
						if (this.getInstaller().getJREInstallDirectory() == 155) {
							String path = this.getInstaller().getInstallDir().toString();
							if (!path.endsWith(Platform.fileSeparator)) {
								path += Platform.fileSeparator;
							}
							path += currentVMStr;
							currentVMStr = new PlatformFile(path).getRelativePath(toEntryPath("lax.dir"));
						}
					} else {
						currentVMStr = "";
					}
				} else if (vmTmpDefault.indexOf("tmp") == -1 && vmTmpDefault.indexOf("temp") == -1) //the default is not in a temp dir
					{
					currentVMStr = vmTmpDefault;
				} else {
					currentVMStr = this.getInstaller().getBundledJREDestPath();
				}
			} else {
				if (this.getInstaller().getVm() != null) //then there is a vm
					{
					currentVMStr = this.getInstaller().getVm().path;
				} else {
					currentVMStr = InstallPiece.substitutor.substitute(vmPath);
				}
			}
			if (currentVMStr.equals("")) {
				String note = "undefined because a VM was bundled, but not installed.";
			}
		}
		return currentVMStr;
	}

	/**
	 * @param props Object
	 */
	public void setPropertyList(Object props) {
		int iNumKnownPropsFoundInVector = 0;
		Vector vKnownPropNames = getKnownPropertyNames();
		Hashtable htProperties = getPropertyTable();
		if (props instanceof Vector) {
			if (((Vector) props).size() != 0 && !(((Vector) props).elementAt(0) instanceof LAXPropertyData))
			{	//We have a list of stale PropertyData objects
				Vector vNewList = new Vector(((Vector) props).size());
				PropertyData pdCopySource;
				LAXPropertyData pdCopy;
				for (int i = 0; i < ((Vector) props).size(); i++) {
					pdCopySource = (PropertyData) ((Vector) props).elementAt(i);
					pdCopy = new LAXPropertyData();
					pdCopy.setPropertyName(pdCopySource.getPropertyName());
					pdCopy.setPropertyValue(pdCopySource.getPropertyValue());
					pdCopy.setPropertyComment(pdCopySource.getPropertyComment());
					vNewList.addElement(pdCopy);
				}
				pdCopySource = null;
				props = vNewList;
			}

			properties = new Hashtable();

			Enumeration propEnum = ((Vector) props).elements();
			while (propEnum.hasMoreElements()) {
				setPropertyList(propEnum.nextElement());
			}
			for (int i = 0; i < ((Vector) props).size(); i++) {
				LAXPropertyData currProp = (LAXPropertyData) ((Vector) props).elementAt(i);
				if (vKnownPropNames.contains(currProp.getPropertyName())) {
					iNumKnownPropsFoundInVector++;
				}
				htProperties.put(currProp.getPropertyName(), currProp);
			}
			// If we didnt find all of the defaults, trigger their recreation
			if (iNumKnownPropsFoundInVector != vKnownPropNames.size()) {
				ensureDefaultProperties();
			}
		} else if (props instanceof LAXPropertyData) {
			LAXPropertyData mrjProp = (LAXPropertyData) props;
			htProperties.put(mrjProp.getPropertyName(), mrjProp);
		}
	}

	public Object getPropertyList() {
		Hashtable htProperties = getPropertyTable();
		Vector vProperties = new Vector();

		// Iterate on List adding all PropertyData elements
		Enumeration propEnum = htProperties.elements();
		while (propEnum.hasMoreElements()) {
			vProperties.addElement((LAXPropertyData) propEnum.nextElement());
		}

		return vProperties;
	}

	/**
	 * This helper HashTable method will return the table of properties, instantiating it if necessary
	 */
	public Hashtable getPropertyTable() {
		if (properties == null) {
			properties = new Hashtable();
		}
		return (Hashtable) properties;
	}

	public void updatePieceSelf() {
		setTotalSize(307200L);
	}

	public void applyReferenceIDAction(int mode) {
		super.applyReferenceIDAction(mode);
		Enumeration properEnum = getPropertyTable().elements();
		ScriptObject so;
		while (properEnum.hasMoreElements()) {
			so = (ScriptObject) properEnum.nextElement();
			if (mode == 0) {
				so.resetReferenceID();
			} else {
				so.releaseReferenceID();
			}
		}
		if (executableIconBinding != null) {
			if (mode == 0) {
				executableIconBinding.resetReferenceID();
			} else {
				executableIconBinding.releaseReferenceID();
			}
		}
	}

	public void executeZipTo(ZGBuildOutputStream os, Hashtable extras) {

		BuildSettings buildSettings = (BuildSettings) ((InstallPiece) this).installer.getBuildSettings();
		String fileSeparator = System.getProperty("file.separator");
		String zipPath = Platform.getResourceDirectory().getAbsolutePath() + fileSeparator + launcherDirName + fileSeparator;

		boolean doWindows = !getGuiLauncher();

		String entry;

		/* Windows entries */

		if (doWindows) {
			/*
			 * Win32 console.exe
			 */
			boolean doWindowsConsole = true;

			if (extras == null) {
				doWindowsConsole =
					doWindowsConsole && (buildSettings.getWantWindowsVMOrNoVM() || isMergedBuild(buildSettings));
			} else {
				doWindowsConsole = doWindowsConsole && (extras.get("Windows") != null || isMergedBuild(buildSettings));
			}

			if (doWindowsConsole) {
				entry = zipPath + "windows" + fileSeparator + consoleExeName;
				try {
					os.writeRecord(
						new FileArchiveEntry(ZipEntryRecord.makeNameZipCompatible2(consoleExePath), 0, -1L, new File(entry)));
				} catch (Exception e) {
					ZeroGBuildLog.getInstance().logError("Could not zip windows console wrapper", false);
				}
			}

		}

	}

	private void buildBomEntries(Hashtable extras) {
		String zipPath, entry;

		boolean doUnix = true, doMac = true;

		BuildSettings buildSettings = (BuildSettings) ((InstallPiece) this).installer.getBuildSettings();

		if (extras == null) {
			doUnix = doUnix && (buildSettings.getWantMacOSXNoVM() || buildSettings.getWantUnixVMOrNoVM() || buildSettings.getWantPureJava() || isMergedBuild(buildSettings));

			doMac = doMac && (buildSettings.getWantMacOSXNoVM() || isMergedBuild(buildSettings));
		} else {
			doUnix = doUnix && (extras.get("Solaris") != null || extras.get("Aix") != null || extras.get("MacOSX") != null || extras.get("hp") != null || extras.get("Linux") != null || isMergedBuild(buildSettings));

			doMac = doMac && (extras.get("MacOSX") != null || isMergedBuild(buildSettings));
		}

		Vector myEntries = new Vector();
		String fileSeparator = System.getProperty("file.separator");
		zipPath = Platform.getResourceDirectory().getAbsolutePath() + fileSeparator + launcherDirName + fileSeparator;

		if (doUnix) {
			/*
			 * Unix script
			 */
			entry = zipPath + "unix" + fileSeparator + laxUnixScriptName;
			myEntries.addElement(new BOMEntry(entry, ZipEntryRecord.makeNameZipCompatible2(laxUnixScriptPath), false));
		}

		if (doMac) {
			String mac = (Platform.getResourceDirectory())
				+ File.separator
				+ "launchanywheres"
				+ File.separator
				+ "macosx"
				+ File.separator;
			String pkgInfoGlue = mac + "PkgInfo";

			myEntries.addElement(new BOMEntry(pkgInfoGlue, ZipEntryRecord.makeNameZipCompatible2("Contents" + fileSeparator + "PkgInfo"), false));

			String icon = mac + "LaunchAnywhere.icns";

			myEntries.addElement(
				new BOMEntry(
					icon,
					ZipEntryRecord.makeNameZipCompatible2("Contents" + fileSeparator + "LaunchAnywhere.icns"),
					false));

			String javaStub = mac + "JavaApplicationStub";

			myEntries.addElement(
				new BOMEntry(
					javaStub,
					ZipEntryRecord.makeNameZipCompatible2("Contents" + fileSeparator + "JavaApplicationStub"),
					false));
		}
		super.entries = myEntries;
	}

	public void zipTo(ZGBuildOutputStream os, Hashtable extras) {
		buildBomEntries(extras);
		super.buildArchive(os, extras, true);

		if (getExecutableIcon() != null) {
			getExecutableIcon().writeIconFiles(os, extras);
		}
	}

	private static boolean isMergedBuild(BuildSettings buildSettings) {
		return buildSettings.getWantMerge() && !buildSettings.getWantOptimizationByPlatformMerge();
	}

	private void copyStream(InputStream in, OutputStream out)
		throws IOException {
		byte[] buf = new byte[8192];

		int sz = 0;
		while ((sz = in.read(buf)) != -1) {
			out.write(buf, 0, sz);
		}

		in.close();
	}

	/**
	 * @return java.util.Vector
	 */
	public Vector getEntriesFor(Installer doNotUse) {
		System.out.println("THIS SHOULD NOT HAPPEN!!!!");
		Thread.dumpStack();
		return new Vector();
	}

	/**
	 * Name of the resource archive that holds the launcher templates.
	 * @return java.lang.String
	 */
	public String getArchiveFilePath() {
		StringBuffer destination = new StringBuffer();
		destination.append("MakeExecutableAction");
		destination.append("_zg_ia_sf.jar");
		return destination.toString();
	}

	public String getSourceFullPath() {
		return "MakeExecutableDir" + File.separator;
	}

	public boolean hasSource() {
		return true;
	}

	/*******************************************************************************/
	// Loading Methods
	/*******************************************************************************/

	/**
	 * Write the properties attributes to the output stream in the format
	 * understood by Properties#load(InputStream), with the keys sorted.
	 * @param properties Hashtable - the properties to write
	 * @param out OutputStream
	 * @param header String
	 */
	public static void writeProperties(
		Hashtable properties,
		OutputStream out,
		String header) {
		// Create an Enumeration on the 'keys'
		Enumeration keyEnum = properties.keys();

		// Load the keys for a sort
		Vector keys = new Vector();
		while (keyEnum.hasMoreElements()) {
			keys.addElement(keyEnum.nextElement());
		}

		//
		// Sort the keys
		//
		int ks = keys.size();
		String keysToSort[] = new String[ks];
		for (int i = ks; --i >= 0;) {
			keysToSort[i] = (String) keys.elementAt(i);
		}

		Platform.sort(keysToSort, 0, keysToSort.length - 1);

		keys.removeAllElements();
		for (int i = 0; i < keysToSort.length; i++) {
			keys.addElement(keysToSort[i]);
		}

		// Get a PrintStream onto the OutputStream
		PrintStream os = new PrintStream(out);

		// Write out the preamble
		writeComment(os, header, null);
		os.println(""); // White space

		//
		// Write out each key, value, and comment (if there)
		//
		Enumeration propEnum = keys.elements();
		while (propEnum.hasMoreElements()) {
			String currentKey = (String) propEnum.nextElement();

			if (currentKey.equals("lax.nl.macos.creator")) {
				continue; //This is a generated property that we never want the user to touch
			}

			Object value = properties.get(currentKey);
			LAXPropertyData propData = null;

			if (value instanceof LAXPropertyData) {
				propData = (LAXPropertyData) properties.get(currentKey);
				writeComment(os, propData.getPropertyComment(), propData.getPropertyName());
				os.println("");
				os.print(currentKey + "=");
			} else {
				os.print(currentKey + "=");
			}

			writePropertyValue(os, InstallPiece.substitutor.substitute(propData.getPropertyValue()));
			os.println("");
			os.println("");
		}
	}

	/**
	 * Properly escape the property value.
	 * @param os PrintStream
	 * @param value String
	 */
	public static void writePropertyValue(PrintStream os, String value) {
		int valueSize = value.length();
		boolean lastWroteSlash = false;

		for (int i = 0; i < valueSize; i++) {
			char c = value.charAt(i);

			switch (c) {

				case '\\' :
					os.write((int) '\\');
					os.write((int) '\\');
					break;

				case '\t' :
					os.write((int) '\\');
					os.write((int) 't');
					break;

				case '\r' :
					os.write((int) '\\');
					os.write((int) 'r');
					break;

				case '\n' :
					os.write((int) '\\');
					os.write((int) 'n');
					break;

				default :
					if (c < ' ' || c >= 127 || (lastWroteSlash && c == ' ')) {
						os.write((int) '\\');
						os.write((int) 'u');

						os.write((int) Platform.hexDigit(c >> 12));
						os.write((int) Platform.hexDigit(c >> 8));
						os.write((int) Platform.hexDigit(c >> 4));
						os.write((int) Platform.hexDigit(c >> 0));
					} else {
						os.write((int) c);
					}
			}

			lastWroteSlash = false;
		}

		os.println("");
	}

	/**
	 * Write out a comment, optionally preceded by an underlined name.
	 * @param os PrintStream
	 * @param comment String
	 * @param name String
	 */
	public static void writeComment(PrintStream os, String comment, String name) {
		if (comment == null) {
			return;
		}
		if (name != null) {
			os.println("#   " + name.toUpperCase());
			os.print("#   ");
			for (int i = 0; i < name.length(); i++) {
				os.print("-");
			}
			os.println("");
		}
		//
		// Break it up by the LF
		//
		String giantRope = Platform.normalizeLineSeparators(comment);
		String lineSeparator = System.getProperty("line.separator");

		int lastNewLine = 0;
		int newLine = -1;

		while ((newLine = giantRope.indexOf(lineSeparator, lastNewLine)) != -1) {
			os.println("#   " + giantRope.substring(lastNewLine, newLine));
			lastNewLine = newLine + lineSeparator.length();
		}

		// Write the last line
		if (lastNewLine < giantRope.length()) {
			os.println("#   " + giantRope.substring(lastNewLine));
		}
	}

	/**
	  * Returns the raw value of the given LaunchAnywhere property, or null
	  * if this executable has no such property.
	  * @param entryPath The name of the property
	  * @return The property value
	  */
	public String toEntryPath(String entryPath) {
		Hashtable pTable = getPropertyTable();
		if (pTable.containsKey(entryPath)) {
			return ((LAXPropertyData) pTable.get(entryPath)).getPropertyValue();
		}
		return null;
	}

	public String getAndRemoveProperty(String propertyName, boolean remove) {
		String value = toEntryPath(propertyName);
		if (value == null || !remove) {
			return value;
		}
		getPropertyTable().remove(propertyName);
		return value;
	}

	/**
	 * Create the .lax properties file install and add it to the vector referenced
	 * @param v java.util.Vector
	 */
	public void addClasspathEntries(Vector v) {
		InstallFile ife = new InstallFile();
		ife.setMacBinary(false);

		// We may have added an lax.jar file already, 
		// to avoid file overwrite errors we must set:
		ife.overwriteExisting = true;

		final IAStatus ifs = new IAStatus("Install LAX Properties:   " + ife.getDestinationName(), 95);
		ifs.setDestinationPath(ife.getDestinationPath());
		ifs.setDestinationName(ife.getDestinationName());
		ifs.setReportLevel(-2);

		try {
			// The properties are written on a separate thread and read back through a pipe
			final PipedInputStream pis = new PipedInputStream();
			final PipedOutputStream pos = new PipedOutputStream(pis);

			Thread propSaver = new Thread("PropSaver") {
				final PipedOutputStream os = pos;
				final IAStatus status = ifs;
				final MakeExecutable mac = MakeExecutable.this;

				public void run() {
					try {
						writeProperties(
							mac.getPropertyTable(),
							os,
							"LaunchAnywhere (tm) Executable Properties File - Sample Vendor");
						os.flush();
						os.close();
					} catch (Exception e) {
						status.addMessage(
							"Failure to write Properties file for LaunchAnywhere: " + mac.getDestinationName(),
							mac.errorStatusCode);
						e.printStackTrace();
					}
				}
			};
			propSaver.setPriority(Thread.NORM_PRIORITY + 2);
			propSaver.start();

			StreamFileActionResource p = new StreamFileActionResource(pis);
			p.name = ife.getDestinationName();
			ife.cachedResource = p;

		} catch (Exception epx) {
			ifs.addMessage(
				"Failure to properly generate Properties file for LaunchAnywhere: "
					+ getDestinationName()
					+ ".  Launcher will likely operate incorrectly",
				97);
			epx.printStackTrace();
		}

		// Link up [[destName]].lax
		ife.setDestinationName(getLaxFileName());
		ife.setShouldUninstall(getShouldUninstall());

		InstallPiece parent = getVisualParent();
		if (parent instanceof Action) {
			((Action) parent).insertVisualInstallable(ife, this);
			ife.addInstallParents(getInstallParents());
		} else {
			ifs.addMessage(
				"Failure to install Properties file for LaunchAnywhere: " + getDestinationName(),
				errorStatusCode);
			System.err.println("MakeExecutable: parent is not an action!  Can't insert child actions.");
		}

		IAStatusLog.getInstance().addStatus(ifs);
		v.addElement(ife);
	}

	public String getLogDescription() {
		return "Create LaunchAnywhere:    "
			+ getVisualNameSelf()
			+ " (Install All LaunchAnywhere Java Executable Components)";
	}

	public IAStatus installSelf() throws Exception {
		boolean everythingOK = true;

		IAStatus myStatus = new IAStatus(this, 95);
		if (!(this instanceof InstallUninstaller)) {
			IAStatusLog.getInstance().addStatus(myStatus);
		}
		PlatformFile rootDir;

		String classpath = getInstaller().getClasspathStringRelativeTo(this);
		InstallPiece.substitutor.setVariable("IA_CLASSPATH", classpath);

		ProgressEvent management = new ProgressEvent(this, 0.1f);

		// Create the destination path.
		rootDir = new PlatformFile(getDestinationPath());
		if (!rootDir.exists()) {
			IAStatus dirExist = new IAStatus("Install Directory:        " + rootDir.getAbsolutePath());
			dirExist.setDestinationPath(rootDir.getAbsolutePath());
			if (!rootDir.mkdirs()) {
				dirExist.addLevel(errorStatusCode);
			}
			// set timestamp of deployed directory
			long ts = -1;
			if (getInstaller().getFileModificationTimestampBehavior() == 2) {
				ts = getInstaller().getFileModificationTimestamp();
			}
			setFileModificationTimestamp(rootDir, ts);
			IAStatusLog.getInstance().addStatus(dirExist);
		}

		try {
			// Open the parent zip once
			loadResourceJar();

			// Vector to collect installed files
			Vector extras = new Vector();

			//// Install Launcher
			if (Platform.isPureJava()) {
				if (Platform.isUnix && !Platform.isMacOSX) {
					addClasspathEntries(extras);
					installDefaultLauncher(management, extras);
					addToInstallTree();
				} else {
					everythingOK = false;
					myStatus.addMessage(
						"Platform Not Supported for Pure Java installer: LaunchAnywhere executables not installed",
						98);
				}
			} else if (Platform.isWindows) {
				addClasspathEntries(extras);
				installWindowsLauncher(management, extras);
				addToInstallTree();
			} else if (Platform.isMacClassic) {
				addClasspathEntries(extras);
				installMacLauncher(management, extras);
				addToInstallTree();
			} else if (Platform.isMacOSX) {
				if (getGuiLauncher()) {
					// Install lax.jar into the bundle
					installLaxJar(extras, new File(new File(getDestinationPath(), getDestinationName()), "Contents/Resources/Java/"));

					installMacBundle();
				} else {
					addClasspathEntries(extras);
					installDefaultLauncher(management, extras);
					addToInstallTree();
				}
			} else if (Platform.isSolaris) {
				addClasspathEntries(extras);
				installSunJreLauncher(management, extras);

				addToInstallTree();
			} else if (Platform.isHpux) {
				addClasspathEntries(extras);
				installHpJreLauncher(management, extras);
				addToInstallTree();
			} else if (Platform.isLinux) {
				addClasspathEntries(extras);
				installIbmJreLauncher(management, extras);

				addToInstallTree();
			} else if (Platform.isAix) {
				addClasspathEntries(extras);
				installAixJreLauncher(management, extras);
				addToInstallTree();
			} else if (Platform.isUnix) {
				addClasspathEntries(extras);
				if (getInstaller().canInstallVM()) {
					installSunJreLauncher(management, extras);
				} else {
					installDefaultLauncher(management, extras);
				}
				addToInstallTree();
			} else {
				everythingOK = false;
				myStatus.addMessage(
					"Unrecognized platform: "
						+ "LaunchAnywhere executables not installed",
					98);
			}
			totalEntrySize(extras);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			myStatus.addMessage(ioe.toString(), errorStatusCode);
		} finally {
			closeResourceJar();
		}

		File testStatus =
			new File(getDestinationPath() + getDestinationName());
		if (!testStatus.exists() && everythingOK) {
			if (!testStatus.canWrite()) {
				myStatus.addMessage(
					"Error writing LaunchAnywhere components (Access Denied)",
					errorStatusCode);
			} else {
				myStatus.addMessage(
					"Error generating LaunchAnywhere components",
					errorStatusCode);
			}
		}
		return myStatus;
	}

	/**
	 * Install any items used by the LAX Executable
	 * @param exes java.util.Vector
	 */
	public void totalEntrySize(java.util.Vector exes) {
		// Walk the exes installable items and install them.

		for (int i = 0, last = exes.size(); i < last; i++) {
			Object obj = exes.elementAt(i);
			if (obj != null) {
				IAStatus subAction = new IAStatus(obj, 95);
				try {
					((Action) obj).setInstaller(((InstallPiece) this).installer);
					subAction = ((Action) obj).installSelf();
				} catch (Throwable t) {
					subAction.addMessage(t.toString(), errorStatusCode);
					if (this instanceof InstallUninstaller) {
						System.err.println("Error installing uninstaller.  " + "The uninstaller may fail to function");
						subAction.addMessage(
							"Error installing uninstaller.  " + "The uninstaller may fail to function",
							97);
					} else {
						System.err.println("Error installing LaunchAnywhere executable.  " + "The launcher for one of the Java applications may fail to function");
						subAction.addMessage("Error installing LaunchAnywhere executable.  " + "The launcher for one of the Java applications may fail to function", 96);
					}
				}
				// Log results to debug and error system
				IAStatusLog.getInstance().addStatus(subAction);
			}
		}

		// These are one time executables so we need to throw them away now
		for (int i = exes.size() - 1; i >= 0; i--) {
			Object action = exes.elementAt(i);
			if (action != null) {
				((Action) action).removeFromTrees();
			}
		}
	}

	public void addToInstallTree() {
		this.registryFacade.registerResource(this);
	}

	/**
	 * Builds lax.jar into the given directory (the destination path if null).
	 */
	private void installLaxJar(Vector npiVector, File outputDir)
	{
		if (outputDir == null)
			outputDir = new File(getDestinationPath());
		if (!(this instanceof InstallUninstaller)) {
			if (!outputDir.exists()) {
				IAStatus dirExist =
					new IAStatus(
						"Install Directory:        " + outputDir.getAbsolutePath());
				dirExist.setDestinationPath(outputDir.getAbsolutePath());
				if (!outputDir.mkdirs())
					{
					System.err.println(
						"Did not copy lax.jar.  " + "Could not make the path.");
					Thread.dumpStack(); //print a stack to know where this is coming from in any case it fails
					dirExist.addLevel(errorStatusCode);
				}
				IAStatusLog.getInstance().addStatus(dirExist);
			}

			InputStream laxManifest = null;
			laxManifest = Platform.getResourceStream("laxmanifest.txt");

			String sunLibPath;
			sunLibPath = Platform.getArchiveContaining("com/zerog/ia/installer/Installer.class");
			File sunLib=new File(sunLibPath);

			File theLaxJar = new File(outputDir, "lax.jar");
			TargetCheck checker=createTargetCheck();
			checker.path=theLaxJar.getAbsolutePath();
			checker.stampSourceTime();
			if (!checker.shouldInstall())
			{
				IAStatusLog.getInstance().addStatus(checker.getStatus());
				return;
			}

			OutputStream laxOS = null;
			try
				{
				FileStream manager= FileStreamFactory.getInstance().createStream(theLaxJar.getAbsolutePath());
				manager.setProgressEnabled(true);
				laxOS = manager.openOutputStream();
				File targetJar;
				if(laxOS instanceof InUseFileOutputStream&&null!=laxOS)
					 targetJar = new File(((InUseFileOutputStream)laxOS).path);
				else
					targetJar = theLaxJar;
				JarBuilder makeLaxJar = new JarBuilder(laxOS,sunLib,new InputStream[] {laxManifest});
				makeLaxJar.build(); //make the lax.jar

				File tempLaxJar = new File(outputDir.getAbsolutePath(), "lax.jar");
				this.registryFacade.registerResource(new FileLogItem(
					this.getInstallComponent(),
					tempLaxJar.getAbsolutePath(),
					this.getShouldUninstall()));

				long ts = -1;
				if (getInstaller().getFileModificationTimestampBehavior() == 2){
					ts = getInstaller().getFileModificationTimestamp();
				} else if(getInstaller().getFileModificationTimestampBehavior() == 1) {
					ts = sunLib.lastModified();
				}
				setFileModificationTimestamp(targetJar,ts);
				}
			catch (Throwable t)
				{
				System.gc();
				t.printStackTrace();

				IAStatus myStatus=new IAStatus("Install Java LAX file:    lax.jar ");
				myStatus.setDestinationPath(outputDir.getAbsolutePath());
				myStatus.setDestinationName("lax.jar");
				myStatus.addMessage("Failure to install Java LAX file for LaunchAnywhere: lax.jar", errorStatusCode);
				IAStatusLog.getInstance().addStatus((myStatus));
				}
			finally
				{
				try{
					if (laxOS!=null)
						{
						laxOS.flush();
						laxOS.close();
						}
					if (laxManifest!=null) laxManifest.close();
				}catch (Exception e)
					{
					}
				}
		}
	}
	/**
		@param output  -  Where the Info.plist is written
		@param isAuthenticator  -  Whether we are in Authenticator mode.  Ensure the proper tags get set.
	*/
	public void writeInfoPlist(OutputStream output, boolean isAuthenticator) throws IOException
	{
	InfoPlistWriter settings=new InfoPlistWriter(output);
	settings.setDefaults();

	if (this instanceof InstallUninstaller)
		settings.setJvmVersion("1.3*");
	else
	settings.setJvmVersion(getInstaller().getBuildSettings().getProperty("com.zerog.ia.installer.options.platform.macosx.vm.version"));
	settings.setBundleName(getAppBaseName());

	settings.setExecutable(getAppBaseName());

	settings.setBundleVersion("6.1");

	String copyrightString;
	copyrightString="InstallAnywhere 6.1, Copyright \u00a9 2004 Sample Vendor";

	settings.setGetInfoString(copyrightString);

	if (isAuthenticator)
		{
		settings.setIconFile("Authenticator.icns");
		settings.setMainNibFile("MainMenu");
		settings.setPrincipalClass("NSApplication");
		StringBuffer buff=new StringBuffer();
		buff.append("Contents/Resources/");
		buff.append(getAppBaseName());
		buff.append(".app/Contents/MacOS/");
		buff.append(getAppBaseName());
		settings.addInfoEntry("ZGExecutable", buff.toString());
		if (this.showInstallGui)
			{
			InstallFrameConfigurator config=this.getInstaller().getInstallFrameConfigurator();
			if (config.getUseBackgroundImage()==true)
				{
				String processedBackgroundImageName=Platform.getRuntimePath(config.getBackgroundImageName(),null);
				settings.addInfoEntry("ZGBackgroundImage", processedBackgroundImageName);
				if (config.getFitBackgroundImageHorizontally())
					settings.addInfoEntry("ZGBackgroundImageScaleHorizontally","YES");
				else
					settings.addInfoEntry("ZGBackgroundImageScaleHorizontally","NO");
				if (config.getFitBackgroundImageVertically())
					settings.addInfoEntry("ZGBackgroundImageScaleVertically","YES");
				else
					settings.addInfoEntry("ZGBackgroundImageScaleVertically","NO");
				}
			if (config.getDecorationType()==1)
				{
				String processedBackgroundImageName=Platform.getRuntimePath(config.getLabelBackgroundImageName(),null);
				settings.addInfoEntry("ZGPanelImagePreAuthentication",processedBackgroundImageName);
				settings.addInfoEntry("ZGPanelImagePostAuthentication",processedBackgroundImageName);
				}

			// GUI Setting
			settings.addInfoEntry("ZGShouldShowGUI", "YES");
			}
		else
			{
			settings.addInfoEntry("ZGShouldShowGUI", "NO");
			}
		settings.addInfoEntry("ZGAuthenticatorMode","uninstall");
		}
	else //normal client launch
		{
		settings.setIconFile("LaunchAnywhere.icns");
		this.writeLaunchSettings(settings);
		}
	settings.write();
	}

	private void writeOptionalProperty(InfoPlistWriter prefs,String propName,String compatProp,String compatPropNewName, String fallbackValue)
		{
		String propValue=this.getAndRemoveProperty(propName,true);
		boolean propertyDoesNotExist=((propValue==null)||propValue.trim().equals(""));
		if (propertyDoesNotExist)
			{
			if (fallbackValue!=null)
				{
				prefs.addProperty(propName, fallbackValue);
				}
			}
		else
			{
			if (compatProp!=null&&propValue.trim().equals(compatProp))
				propValue=compatPropNewName;
			prefs.addProperty(InstallPiece.substitutor.substitute(propName), InstallPiece.substitutor.substitute(propValue));
			}
		}
	public void writeLaunchSettings(InfoPlistWriter taClient)
		{
		Hashtable myProperties=getPropertyTable();
		String cp=this.getAndRemoveProperty("lax.class.path",true);
		String cpSubbed=InstallPiece.substitutor.substitute(cp);
		if (this instanceof InstallUninstaller==false)
			cpSubbed=cpSubbed+":$JAVAROOT/"+laxJarName;
		String cpCorrectForMacOSX=Platform.normalizePath(cpSubbed);
		StringTokenizer cpTokenizer=new StringTokenizer(cpCorrectForMacOSX,":");
		while (cpTokenizer.hasMoreTokens())
			{
			taClient.addClassPath(cpTokenizer.nextToken());
			}
		taClient.setMainClass("com.zerog.lax.LAX");
		//Optional Properties
		writeOptionalProperty(taClient, "lax.stdin.redirect", null, null, "console");
		writeOptionalProperty(taClient, "lax.stdout.redirect", null, null, "console");
		writeOptionalProperty(taClient, "lax.stderr.redirect", null, null, "console");
		writeOptionalProperty(taClient, "com.apple.mrj.application.growbox.intrudes", null, null, "true");

		// heap sizes are given in bytes and passed to the VM in megabytes
		String jheap=getAndRemoveProperty("lax.nl.java.option.java.heap.size.initial", true);
		if (jheap!=null) {
			int heap=0;
			try{heap=Integer.parseInt(jheap);
			heap/=(1024*1024);}
			catch (Exception e) {}
			if (heap>0) {
				taClient.addVmOption("-Xms"+heap+"M");
			}
		}else {
			taClient.addVmOption("-Xms"+2+"M");
		}
		jheap=getAndRemoveProperty("lax.nl.java.option.java.heap.size.max", true);
		if (jheap!=null) {
			int heap=0;
			try{heap=Integer.parseInt(jheap);
			heap/=(1024*1024);}
			catch (Exception e) {}
			if (heap>0) {
				taClient.addVmOption("-Xmx"+heap+"M");
			}
		}else {
			taClient.addVmOption("-Xmx"+64+"M");
		}
		String jvmOpts=getAndRemoveProperty("lax.nl.java.option.additional",true);
		if (jvmOpts!=null) {
			myProperties.remove("lax.nl.java.option.additional");
			taClient.addVmOption(jvmOpts);
		}
		myProperties.remove("lax.nl.java.compiler");
		myProperties.remove("lax.nl.current.vm");
		myProperties.remove("lax.nl.win32.microsoftvm.min.version");
		myProperties.remove("lax.user.dir");
		myProperties.remove("lax.nl.valid.vm.list");
		myProperties.remove("lax.installer.unix.ui.default");
		if (Platform.isMacOSX&&this instanceof InstallUninstaller&&Platform.isRuntime())
			{
			PropertyData proDeuce=new LAXPropertyData("lax.command.line.args", "-u","");
			proDeuce.setInstaller(this.getInstaller());
			myProperties.put("lax.command.line.args", proDeuce);
			}
		Enumeration keys=myProperties.keys();
			String key,val;
		for (key=null;keys.hasMoreElements();key=null,val=null)
			{
			key=(String)keys.nextElement();
			val = ((LAXPropertyData) myProperties.get(key)).getPropertyValue();
			val = InstallPiece.substitutor.substitute(val);
			taClient.addProperty(InstallPiece.substitutor.substitute(key),InstallPiece.substitutor.substitute(val));
			}
		}

	public void installMacBundle()
		{
		long ts=-1;
		if (this.getInstaller().getFileModificationTimestampBehavior()==2)
			ts=this.getInstaller().getFileModificationTimestamp();

		this.getPropertyTable();
		String rootApp=this.getBundleRootPath();
		String createThisBundle=rootApp+this.getDestinationName();

		//Root Directory "$NAME$.app"
		File myRoot=new File(createThisBundle);
		myRoot.mkdirs();

		this.insertFileAction(myRoot);

		//Content directory
		File myContentDir=new File(myRoot,"Contents");

		//MacOS directory
		File myMacOSDir=new File(myContentDir,"MacOS");
		myMacOSDir.mkdirs();

		//Resources directory
		File myResourcesDir=new File(myContentDir,"Resources");

		//Java directory
		File myJavaDir=new File(myResourcesDir,"Java");
		myJavaDir.mkdirs();

		//extract Info.plist
		File infoPlist=new File(myRoot,"Contents"+FileAction.sep+"Info.plist");
		TargetCheck checker=this.createTargetCheck();
		try
			{
			checker.stampSourceTime();
			checker.path=infoPlist.getAbsolutePath();
			if (checker.shouldInstall()) {
				FileOutputStream infoOut = new FileOutputStream(infoPlist);
				writeInfoPlist(infoOut, false);
				infoOut.close();
			} else {
				IAStatusLog.getInstance().addStatus(checker.getStatus());
			}

			//Extract PkgInfo
			this.extractEntry("Contents"+FileAction.sep+"PkgInfo",myRoot+FileAction.sep+"Contents"+FileAction.sep+"PkgInfo");

			//icns file - source or cached
			BindingWin32 myIPB=this.getExecutableIcon();
			boolean installThirdPartyIcon=((myIPB!=null)&&(myIPB.getMacOSXIconName()!=null));
			if (installThirdPartyIcon)
				{
				String processedIconPath=Platform.getRuntimePath(myIPB.getMacOSXIconPath(),myIPB.getMacOSXIconName());
				if (processedIconPath!=null)
					{
					IAStatus installStatus=new IAStatus("Create Icon:              " + getDestinationPath() + FileAction.sep + getDestinationName());
					installStatus.setDestinationPath(getDestinationPath());
					installStatus.setDestinationName(getDestinationName());
					try
						{
						TargetCheck iconChecker=this.createTargetCheck();
						InputStream iconStream=this.getFileActionContext().getFileActionResource(processedIconPath).openStream();
						FileStream destination= FileStreamFactory.getInstance().createStream(new StringBuffer().append(myResourcesDir.getAbsolutePath()).append(FileAction.sep).append("LaunchAnywhere.icns").toString());
						iconChecker.path=destination.path;
						iconChecker.stampSourceTime();
						if (iconChecker.shouldInstall())
							destination.writeStream(iconStream);
						}
					catch (Exception ioe)
						{
						installStatus.addMessage("Error Generating Launcher Icon", 98, ioe.toString());
						ioe.printStackTrace();
						this.extractEntry("Contents"+FileAction.sep+"LaunchAnywhere.icns", myResourcesDir.getAbsolutePath()+FileAction.sep+"LaunchAnywhere.icns");
						}
					IAStatusLog.getInstance().addStatus(installStatus);
					}
				}
			else
				{
				// copy default icon
				this.extractEntry("Contents"+FileAction.sep+"LaunchAnywhere.icns", myResourcesDir.getAbsolutePath()+FileAction.sep+"LaunchAnywhere.icns");
				}

			//JavaApplicationStub
			this.extractEntry("Contents"+FileAction.sep+"JavaApplicationStub",myMacOSDir+FileAction.sep+this.getAppBaseName());

			if (this instanceof InstallUninstaller==false)
				{
				Locale[] lanny=ExternalPropertyLoader.getAvailableLocales();
				File next;
				for (int i=0;lanny!=null && i<lanny.length;i++)
					{
					next=new File(myResourcesDir, lanny[i]+".lproj");
					next.mkdirs();
					this.insertFileAction(next);
					}
				}
			else //lproj for the default uninstaller language
				{
				String lang=LocalizedStrings.getFallbackLocale().toString();
				if (lang.equalsIgnoreCase("en")==false)
					{
					File next=new File(myResourcesDir, lang+".lproj");
					next.mkdirs();
					this.insertFileAction(next);
					}

				File next=new File(myResourcesDir,"en.lproj");
				next.mkdirs();
				this.insertFileAction(next);
				}

			// set unix permissions
			if (this.getOverrideUnixPermissions())
				{
				if (Platform.isMacOSX&&Platform.shouldSetOwner())
					{
					String[] permission=new String[]{
						this.getUnixPermissions(),
						Platform.getOwnerName()
						};
					FileCommandBatch.getInstance().queueCommandsRecursive(PlatformFile.canonicalPath(myRoot), new int[]{0,1}, permission, true);
					}
				else
					FileCommandBatch.getInstance().queuePermissions(PlatformFile.canonicalPath(myRoot), this.getUnixPermissions(), true, false);
				}
			else
				{
				if (Platform.isMacOSX&&Platform.shouldSetOwner())
					{
					String[] defaultPermissions=new String[]{
						"775",
						Platform.getOwnerName()
						};
					FileCommandBatch.getInstance().queueCommandsRecursive(PlatformFile.canonicalPath(myRoot), new int[]{0,1}, defaultPermissions, true);
					}
				else
					FileCommandBatch.getInstance().queuePermissions(PlatformFile.canonicalPath(myRoot), "755", true, false);
				}
			//Set Timestamps
			this.setFileModificationTimestamp(myResourcesDir.getAbsolutePath()+FileAction.sep+"LaunchAnywhere.icns",ts);
			this.setFileModificationTimestamp(myMacOSDir+FileAction.sep+this.getAppBaseName(),ts);
			this.setFileModificationTimestamp(infoPlist,ts);
			this.setFileModificationTimestamp(myJavaDir,ts);
			this.setFileModificationTimestamp(myResourcesDir,ts);
			this.setFileModificationTimestamp(myMacOSDir,ts);
			this.setFileModificationTimestamp(myContentDir,ts);
			this.setFileModificationTimestamp(myRoot,ts);
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}

	public void insertFileAction(File dirToMoveIn)
		{
		DirectoryLogItem simpleTrigger=new DirectoryLogItem(this.getInstallComponent(), PlatformFile.canonicalPath(dirToMoveIn), getShouldUninstall(),true);
		this.registryFacade.registerResource(simpleTrigger);
		}
	public void extractEntry(String internalPath, String destPath) throws IOException
		{
		// Prepare compare
		TargetCheck checker=this.createTargetCheck();
		checker.path=destPath;
		checker.stampSourceTime();
		if (checker.shouldInstall())
			{
			// Write the resource
			InputStream resourceStream = this.openEntryStream(internalPath);
			File outputFile = new File(destPath);
			FileOutputStream output = new FileOutputStream(outputFile);
			this.copyStream(resourceStream,output);
			output.flush();
			output.close();
			}
		else
			{
			IAStatusLog.getInstance().addStatus(checker.getStatus());
			}
		}

	public void installMacLauncher(ProgressEvent management, Vector extras) throws IOException
		{
		classPathValue = toEntryPath("lax.class.path");
		classPathValue = InstallPiece.substitutor.substitute(classPathValue);

		if (this instanceof InstallUninstaller==false)
			{
			classPathValue = classPathValue + ":" + laxJarName;
			}
		classPathValue = Platform.normalizePath(classPathValue);
		classPathValue.replace('\\', '/');
		classPathValue.replace(';', ':');
		setPropertyList(new LAXPropertyData("lax.class.path", classPathValue, classPathHelp));

		// Setup uses to launch the correct vm
		vmPath = "MRJ";
		ensureRequiredProperties();
		InputStream resourceStream = this.openEntryStream(laxMrjBinPath);
		RenamingHeaderInputStream pos = new RenamingHeaderInputStream(resourceStream, getDestinationName());
		try {
			Thread.sleep(1000); // 1 second delay
		} catch (InterruptedException ie) {
		}

		// Create destination Path if neccessary
		File root_home = new File(getDestinationPath());
		if (!root_home.exists()) {
			IAStatus destPathExists = new IAStatus("Install Directory:        " + root_home.getAbsolutePath());
			destPathExists.setDestinationPath(root_home.getAbsolutePath());
			if(!root_home.mkdirs()){
				destPathExists.addLevel(errorStatusCode);
			}
			IAStatusLog.getInstance().addStatus(destPathExists);
		}

		MacBinaryExtractor.extractStream(pos, getDestinationPath());

		// close zipped resource
		resourceStream.close();

		// add support class paths
		addClasspathEntries(extras);

		BindingWin32 currentBinding = getExecutableIcon();
		boolean installThirdPartyIcon = ((currentBinding != null) && (currentBinding.getLargeIconName() != null) && (currentBinding.getSmallIconName() != null));

		if (installThirdPartyIcon) {
			String largeIndirectPath = currentBinding.getLargeIconPath();
			String smallIndirectPath = currentBinding.getSmallIconPath();

			String largeIconPath = Platform.getRuntimePath(largeIndirectPath, currentBinding.getLargeIconName());
			String smallIconPath = Platform.getRuntimePath(smallIndirectPath, currentBinding.getSmallIconName());
			if (largeIconPath != null && smallIconPath != null) {
				IAStatus installStatus = new IAStatus("Create Icon:              " + this.getDestinationPath() + FileAction.sep + this.getDestinationName());
				installStatus.setDestinationPath(this.getDestinationPath());
				installStatus.setDestinationName(this.getDestinationName());

				try {
					// A native peer is needed to load and scale the icons
					Window dummyFrame = new Frame();
					dummyFrame.addNotify();
					Image largeIconImage = WindowUtil.loadScaledImage(largeIconPath, dummyFrame, 32, 32);
					Image smallIconImage = WindowUtil.loadScaledImage(smallIconPath, dummyFrame, 16, 16);
					dummyFrame.dispose();
					int[] largeIconData = WindowUtil.getPixels(largeIconImage);
					int[] smallIconData;
					if (smallIconImage == null) {
						smallIconData = null;
					} else {
						smallIconData = WindowUtil.getPixels(smallIconImage);
					}

					String p = System.getProperty("file.separator");
					MacFile MAC = new MacFile(new PlatformFile(getDestinationPath() + p + getDestinationName()));
					if (smallIconData == null) {
						MAC.setIcon(largeIconData);
					} else {
						MAC.setIcon(largeIconData, smallIconData);
					}
				} catch (Exception ioe) {
					installStatus.addMessage("Error Generating Launcher Icon", 98, ioe.toString());
					ioe.printStackTrace();
				}

				IAStatusLog.getInstance().addStatus(installStatus);
			}
		}

		//set the creator type
		try {
			MacFile binary = new MacFile(new StringBuffer().append(getDestinationPath()).append(FileAction.sep).append(getDestinationName()).toString());
			binary.open();
			MRJOSType creator = new MRJOSType(toEntryPath("lax.nl.macos.creator"));
			binary.setFileCreator(creator.toInt());
			binary.setCreatorInBNDL(creator.toInt(), 128);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

	private void installWindowsLauncher(ProgressEvent management, Vector extras) throws IOException {
		long ts = -1;
		if (getInstaller().getFileModificationTimestampBehavior() == 2) {
			ts = getInstaller().getFileModificationTimestamp();
		}

		String binPath = getDestinationPath() + getDestinationName();
		PlatformFile root_home = new PlatformFile(getDestinationPath());
		if (!root_home.exists()) {
			IAStatus destPathExists = new IAStatus("Install Directory:        " + root_home.getAbsolutePath());
			destPathExists.setDestinationPath(root_home.getAbsolutePath());
			if(!root_home.mkdirs()){
				destPathExists.addLevel(errorStatusCode);
			}
			setFileModificationTimestamp(root_home, ts);
			IAStatusLog.getInstance().addStatus(destPathExists);
		}

		getInstaller();
		String laxPath = Installer.getCommonDirectory().getPath();
		laxPath += FileAction.sep + "..\\Windows\\resource\\";

		classPathValue = toEntryPath("lax.class.path");
		classPathValue = InstallPiece.substitutor.substitute(classPathValue);

		if (this instanceof InstallUninstaller==false) {
			classPathValue = classPathValue + ";" + laxJarName;
		}

		classPathValue = Platform.normalizePath(classPathValue);
		classPathValue.replace('/', '\\');
		classPathValue.replace(':', ';');
		setPropertyList(new LAXPropertyData("lax.class.path", classPathValue, classPathHelp));

		// Setup uses to launch the correct vm
		if (getInstaller().getVm() == null) {
			if (!getInstaller().installedVMAlready) {
				getInstaller().installBundledJRE();
			}
			try {
				vm = new JavaVm(0, getInstaller().getBundledJREDestPath(), "Sun JRE 1.1.3");
				vmPath = getInstaller().getBundledJREDestPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			vm = getInstaller().getVm();
		}

		ensureRequiredProperties();

		String outFilePath = getDestinationPath() + getDestinationName();
		IAStatus installStatus = new IAStatus("Install File:             " + outFilePath);
		installStatus.setDestinationPath(getDestinationPath());
		installStatus.setDestinationName(getDestinationName());

		if ((!root_home.exists() && !root_home.mkdirs()) || !root_home.isDirectory()) {
			installStatus.addLevel(errorStatusCode);
		}

		if (getGuiLauncher()) {
			// the GUI launcher is a copy of the installer's own executable
			String userDirPath = System.getProperty("user.dir");

			String srcPath = userDirPath + "\\" + getInstaller().getInstallerInfoData().getInstallerName() + ".exe";

			if (!new File(srcPath).exists()) {
				srcPath = userDirPath + "\\" + System.getProperty("lax.application.name") + ".exe";
			}

			if (!new File(srcPath).exists()) {
				installStatus.addMessage(
					"Create LaunchAnywhere: Could not find Windows launcher",
					errorStatusCode);
				System.err.println("MakeExecutable:goForWindows() - " + "Could not find wrapper:  " + srcPath);
			} else {
				TargetCheck checker = createTargetCheck();
				checker.path = new File(outFilePath).getAbsolutePath();
				checker.stampSourceTime();
				if (checker.shouldInstall()) {
					try {
						setFileModificationTimestamp(CopyFile.copy(new File(srcPath), new File(outFilePath), true).destination, ts);
					} catch (Exception e) {
						installStatus.addMessage(
							"Create LaunchAnywhere: Error installing Windows launcher",
							errorStatusCode,
							e.toString());
						e.printStackTrace();
					}
				} else {
					installStatus.addMessage(checker.getMessage(), 99);
				}
			}
		} else {
			// Stream the console launcher directly from our jar
			try {
				InputStream binStream = Platform.getResourceStream(consoleExePath);
				FileStream outStream = FileStreamFactory.getInstance().createStream(outFilePath);
				outStream.setProgressEnabled(true);
				InstallFile.copyWithProgress(binStream,outStream,null,binStream.available());
			} catch (Exception ioe) {
				installStatus.addMessage("Create LaunchAnywhere: Error installing Windows launcher",
						errorStatusCode, ioe.toString());
				ioe.printStackTrace();
			}
		}

		if(Platform.isWin9x)
		{
			DebugLog.logVerboseAlias("MakeExecutable: adding unicode support on Win9x/ME");
			String userDirPath=System.getProperty("user.dir");
			String srcPath=userDirPath+"\\"+"unicows.dll";
			String destPath=this.getDestinationPath()+"\\"+"unicows.dll";
			File destFile=new File(destPath);
			if(!destFile.exists())
			{
				try
				{
					InputStream in = new FileInputStream(srcPath);
					FileStream outstream = FileStreamFactory.getInstance().createStream(destPath);
					InstallFile.copyWithProgress(in,outstream,this,in.available());
					FileLogItem jeModerne=new FileLogItem(this.getInstallComponent(),outstream.path,true);
					RegistryFacade.getInstance().registerResource(jeModerne);
				}
				catch (FileNotFoundException fnfe)
				{
					installStatus.addMessage("Create LaunchAnyehere: Error installing windows unicode support", errorStatusCode, fnfe.toString());
					DebugLog.logBasicAlias("FileNotFoundException: "+fnfe.getMessage());
					fnfe.printStackTrace();
				}
				catch(GenericFileRecoveryException foe)
				{
					installStatus.addMessage("Create LaunchAnyehere: Error installing windows unicode support", errorStatusCode, foe.toString());
					DebugLog.logBasicAlias("FileOperationException: "+foe.getMessage());
					foe.printStackTrace();
				}
			}
			else
			{
				DebugLog.logVerboseAlias("unicows.dll already exists... skipping.");
			}
		}

		IAStatusLog.getInstance().addStatus(installStatus);

		addClasspathEntries(extras);
	}
	private void installSunJreLauncher(ProgressEvent management, Vector extras) throws IOException {
		String binPath = "";

		// Setup uses to launch the correct vm
		if (getInstaller().getVm() == null) {
			if (!getInstaller().installedVMAlready) {
				getInstaller().installBundledJRE();
			}
			try {
				vm = new JavaVm(0, getInstaller().getBundledJREDestPath(), "Sun JRE 1.1.3");
				vmPath = getInstaller().getBundledJREDestPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			vm = getInstaller().getVm();
		}

		installUnixLauncher(management, extras);
	}
	private void installHpJreLauncher(ProgressEvent management, Vector extras)
		throws IOException {
		String binPath = "";

		// Setup uses to launch the correct vm
		if (getInstaller().getVm() == null) {
			if (!getInstaller().installedVMAlready) {
				getInstaller().installBundledJRE();
			}
			try {
				vm =
					new JavaVm(
						0,
						getInstaller().getBundledJREDestPath(),
						"HP JRE 1.1.8");
				vmPath = getInstaller().getBundledJREDestPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			vm = getInstaller().getVm();
		}
		installUnixLauncher(management, extras);

	}
	private void installIbmJreLauncher(ProgressEvent management, Vector extras)
		throws IOException {
		String binPath = "";

		// Setup uses to launch the correct vm
		if (getInstaller().getVm() == null) {
			if (!getInstaller().installedVMAlready) {
				getInstaller().installBundledJRE();
			}
			try {
				vm =
					new JavaVm(
						0,
						getInstaller().getBundledJREDestPath(),
						"IBM JRE 1.1.8");
				vmPath = getInstaller().getBundledJREDestPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			vm = getInstaller().getVm();
		}

		installUnixLauncher(management, extras);
	}
	private void installAixJreLauncher(ProgressEvent management, Vector extras)
		throws IOException {
		String binPath = "";

		// Setup uses to launch the correct vm
		if (getInstaller().getVm() == null) {
			if (!getInstaller().installedVMAlready) {
				getInstaller().installBundledJRE();
			}
			try {
				vm =
					new JavaVm(
						0,
						getInstaller().getBundledJREDestPath(),
						"AIX JRE 1.1.8");
				vmPath = getInstaller().getBundledJREDestPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			vm = getInstaller().getVm();
		}

		installUnixLauncher(management, extras);
	}
	/**
	 * Installs the launcher as a unix shell script without choosing a VM.
	 */
	private void installDefaultLauncher(ProgressEvent management, Vector extras)
		throws IOException {
		String binPath = "";

		installUnixLauncher(management, extras);
	}
	/**
	 * install as unix script
	 */
	private void installUnixLauncher(ProgressEvent management, Vector extras)
		throws IOException {
		long ts = -1;
		if (getInstaller().getFileModificationTimestampBehavior()
			== 2) {
			ts = getInstaller().getFileModificationTimestamp();
		}
		vmPath = "";
		classPathValue = toEntryPath("lax.class.path");
		classPathValue = InstallPiece.substitutor.substitute(classPathValue);

		if (this instanceof InstallUninstaller==false) {
			classPathValue = classPathValue + ":" + laxJarName;
		}
		classPathValue = Platform.normalizePath(classPathValue);
		classPathValue.replace('\\', '/');
		classPathValue.replace(';', ':');
		setPropertyList(new LAXPropertyData("lax.class.path", classPathValue, classPathHelp));

		ensureRequiredProperties();

		// Create destination path if not already present
		String destPath = getDestinationPath();
		File root_home = new File(destPath);
		if (!root_home.exists()) {
			IAStatus destPathExists = new IAStatus("Install Directory:        " + root_home.getAbsolutePath());
			destPathExists.setDestinationPath(getDestinationPath());
			if(!root_home.mkdirs()){
				destPathExists.addLevel(errorStatusCode);
			}
			setFileModificationTimestamp(root_home, ts);
			IAStatusLog.getInstance().addStatus(destPathExists);
		}
		if (!destPath.endsWith("/")) {
			destPath = destPath + fileSeparator;
		}
		String testLaxPath = destPath + getDestinationName();
		TargetCheck checker=null;
		checker=this.createTargetCheck();
		checker.stampSourceTime();
		checker.path=testLaxPath;
		if (!checker.shouldInstall()) {
			IAStatusLog.getInstance().addStatus(checker.getStatus());
		} else {
			if (getOverrideUnixPermissions() == true) {
				String perm = getUnixPermissions();
				PermissionedFileWriter.writeFile(
					testLaxPath,
					this.openEntryStream(laxUnixScriptPath),
					perm);
			} else {
				PermissionedFileWriter.writeFile(testLaxPath, this.openEntryStream(laxUnixScriptPath));
			}
		}

		addClasspathEntries(extras);
	}
	/**
	 * Sets the icon binding of the executable and flushes the cached designer icon.
	 * @param currentBinding The new binding
	 */
	public void setExecutableIcon(BindingWin32 currentBinding) {
		executableIconBinding = currentBinding;
		// Flush the cache
		cachedIcon = null;
	}

	/**
	 * Return the icon binding; at design time this also reloads the cached icon.
	 * @return The icon binding.
	 */
	public BindingWin32 getExecutableIcon() {
		if (Beans.isDesignTime()) {
			if (executableIconBinding != null && executableIconBinding.getSmallIconName() != null && !Platform.isHeadless()) {
				String iconURL = executableIconBinding.getSmallIconRawPath();
				String base = Platform.getDesignTimePath(iconURL, executableIconBinding.getSmallIconName());
				cachedIcon = WindowUtil.loadImage(base);
			}
		}

		return executableIconBinding;
	}
	/**
	 * Name of the .lax properties file that goes with this executable.
	 */
	public String getLaxFileName() {
		String mainName;
		String ln = getDestinationName();

		if (ln.toUpperCase().endsWith(".EXE")) {
			mainName = ln.substring(0, ln.length() - 4) + ".lax";
		} else {
			mainName = ln + ".lax";
		}
		if (Platform.isUnix && Platform.isMacOSX == false) {
			mainName = NameManager.mungeIdentifier(mainName, false, false);
		}
		return mainName;
	}
	/**
	 * A simple text property for the name of the main Java class to launch upon install.
	 * @return String
	 */
	public String getMainClass() {
		return toEntryPath("lax.main.class");
	}

	public void setMainClass(String mainClassName) {
		setPropertyList(
			new LAXPropertyData(
				"lax.main.class",
				mainClassName,
				"the class that contains the main method for the application"));
	}
	public long getSizeSelf() {
		long totalSize = 0;

		// gui or console - templates
		if (getGuiLauncher()) {
			totalSize += getGuiLauncherSize();
		} else {
			totalSize += getConsoleLauncherSize();
		}

		if (Platform.isMacClassic || Platform.isMacOSX || Platform.isUnix || Platform.isWindows) {
			// plus lax.jar
			totalSize += 37500;

			totalSize += 8000;
		}

		return totalSize;
	}
	/**
	 * returns the size of the platform dependent template
	 * gui launcher
	 * @return long
	 */
	public long getGuiLauncherSize() {
		if (guiLauncherSize < 0) {
			if (Platform.isMacClassic) {
				guiLauncherSize = (Platform.getResourceSize(laxMrjBinPath));
			} else if (Platform.isMacOSX) {
				if (getGuiLauncher()) {
					guiLauncherSize = 135000;
				}
			} else if (Platform.isWindows) {
				guiLauncherSize = 320000;
			} else if (Platform.isUnix) {
				guiLauncherSize = getConsoleLauncherSize();
			} else {
				guiLauncherSize = 0;
			}
		}
		return guiLauncherSize;
	}
	/**
	 * returns the size of the platform dependent template
	 * console launcher
	 * @return long
	 */
	public long getConsoleLauncherSize() {
		if (consoleLauncherSize < 0) {
			if (Platform.isMacClassic) {
				consoleLauncherSize = getGuiLauncherSize();
			} else if (Platform.isUnix) {
				consoleLauncherSize = 45000;
			} else if (Platform.isWindows) {
				consoleLauncherSize = 320000;
			} else {
				consoleLauncherSize = 0;
			}
		}
		return consoleLauncherSize;
	}
	/**
	 * @param name java.lang.String
	 */
	public void setDestinationName(String name) {
		if ((name).trim().equals("")) {
			super.setDestinationName("");
		} else {
			super.setDestinationName(name);
		}
	}

	/**
	 * destinationName accessor; outside the designer the platform specific
	 * extension is appended.
	 */
	public String getDestinationName() {
		String installName = destinationName;

		if (!Beans.isDesignTime() && destinationName != null) {
			installName =
				InstallPiece.substitutor.resolveVariable(destinationName, false);
		}

		if (!Beans.isDesignTime()) {
			if (Platform.isWindows) {
				// Windows platform needs ".exe" appended
				if (!installName.endsWith(".exe")) {
					installName = installName + ".exe";
				}
			} else if (Platform.isMacOSX) {
				// Mac OS X needs .app
				if (getGuiLauncher()) {
					if (!installName.endsWith(".app")) {
						installName = installName + ".app";
					}
				} else {
					if (!installName.endsWith(".command")) {
						installName = installName + ".command";
					}
					installName = NameManager.mungeIdentifier(installName,false,false);

				}
			} else {
				if (Platform.isUnix) {
					installName =
						NameManager.mungeIdentifier(installName, false, false);
				}
			}
		}
		return installName;
	}
	/**
	 * This is necessary because our GUI may want to view this name differently
	 * than getDestinationName() which may do appends or name mungings
	 */
	public String getAppBaseName() {
		String returnMe = getDestinationNameAlias();
		if (returnMe.endsWith(".app")) {
			returnMe = returnMe.substring(0, returnMe.length() - 4);
		}
		return returnMe;
	}
	public String getBundleRootPath() {
		if (destinationDir == null) {
			destinationDir = Platform.normalizePath(getDestinationPath());
		}

		return destinationDir;
		}

	public void setDestinationDir(String path) {
		if (path != null) {
			destinationDir = Platform.normalizePath(path);
		}
	}

	public String getVisualNameSelf() {
		if (Beans.isDesignTime()) {
			String notNamed = MakeExecutable.visualNameNotNamed;
			String editingPane;
			try {
				editingPane = getDestinationName();
				if (editingPane == null || editingPane.trim().equals("")) {
					editingPane = MakeExecutable.visualNameNotNamed;
				}
			}
			catch (Exception e) {
				editingPane = MakeExecutable.visualNameNotNamed;
			}
			return editingPane;
		} else {
			return super.getVisualNameSelf();
		}
	}

	public boolean isInInvalidState() {
		boolean inInvalidState = super.isInInvalidState();
		if (!inInvalidState && !(this instanceof InstallUninstaller)) {
			String mainClass = toEntryPath("lax.main.class");
			inInvalidState = mainClass == null || mainClass.trim().equals("");
		}
		return inInvalidState;
	}

	public Image getMyDesignerTreeIcon() {
		if (cachedIcon == null && executableIconBinding != null) {
			getExecutableIcon();
		}
		if (cachedIcon == null) {
			return getClassIcon();
		}
		// an observer is needed to query the image size
		Component observer = new Component() {
		};
		if (cachedIcon.getWidth(observer) > 22 || cachedIcon.getHeight(observer) > 22) {
			cachedIcon = cachedIcon.getScaledInstance(22, 22, 1);
		}
		return cachedIcon;
	}

	public boolean getGuiLauncherFromCustomizer() {
		return guiLauncher;
	}

	public boolean getGuiLauncher() {
		return guiLauncher;
	}

	public void setGuiLauncher(boolean guiLauncher) {
		this.guiLauncher = guiLauncher;
		if (!guiLauncher) {
			setPropertyList(new LAXPropertyData("lax.stdin.redirect", "console", stdinHelp));
			setPropertyList(new LAXPropertyData("lax.stdout.redirect", "console", stdoutHelp));
			setPropertyList(new LAXPropertyData("lax.stderr.redirect", "console", stderrHelp));
		} else {
			String stdin = toEntryPath("lax.stdin.redirect");
			if (stdin == null || stdin.equals("console")) {
				setPropertyList(new LAXPropertyData("lax.stdin.redirect", "", stdinHelp));
			}
			String stdout = toEntryPath("lax.stdout.redirect");
			if (stdout == null || stdout.equals("console")) {
				setPropertyList(new LAXPropertyData("lax.stdout.redirect", "", stdoutHelp));
			}
			String stderr = toEntryPath("lax.stderr.redirect");
			if (stderr == null || stderr.equals("console")) {
				setPropertyList(new LAXPropertyData("lax.stderr.redirect", "", stderrHelp));
			}
		}
	}

	public static boolean canBeDisplayed() {
		return EditionFlags.isFlagSupported(Action.featureFlag);
	}

	public boolean hasInstallPermissions() {
		return EditionFlags.isFlagSupported(Action.featureFlag);
	}

	public static boolean canBePreAction() {
		return false;
	}

	public static boolean canBePostAction() {
		return false;
	}

	public String[] getExternalizedProperties() {
		return new String[] { "destinationName" };
	}

	public boolean hasMainClass() {
		String mainClass = getMainClass();
		return mainClass != null && mainClass.length() > 0;
	}

	public boolean evalInstallRules(Hashtable rules) {
		return hasMainClass() && super.evalInstallRules(rules);
	}

	public void setLaxJarSize(long bytes) { }
	public void setMwSize(long bytes) { }
	public void setUwSize(long bytes) { }
	public void setWwSize(long bytes) { }
	public void setMacVmSize(long bytes) { }
	public void setUnixVmSize(long bytes) { }
	public void setLinuxVmSize(long bytes) { }
	public void setSolarisVmSize(long bytes) { }
	public void setHpUxVmSize(long bytes) { }
	public void setWinVmSize(long bytes) { }

/************************************************************************/
// Java Resource Accessors - Zip files, Jar files, Resource streams
/************************************************************************/

/**
 * Return the type of resources provided.
 */
public String getResourceType() {
	return "executable";
}
/**
 * Return any arguments (eg. versions) to be passed to ResourceExpander
 */
public String getResourceArguments() {
	return null;
}
/**
 * loads in a new jarFile.
 */
public void loadResourceJar() {
	String targetJarFilePath = getArchiveFilePath();
	try {

		ExternalMediaLoader jarResource = ExternalMediaLoader.getInstance();

		if( Platform.isRuntime() )
		{
			resourceZip = new CachedMultiSpanResource( jarResource.getFileActionResource( targetJarFilePath ) ).openZipFile();
		}
		else
		{
			resourceZip = ((CachedMultiSpanResource) jarResource.getFileActionResource( targetJarFilePath )).openZipFile();
		}
	} catch (IOException ioe) {
		IAStatus myIAStatus = null;
		if (!ZeroGBuildMode.noResourceJars) {
			myIAStatus = new IAStatus("No entry found: " + targetJarFilePath);
			myIAStatus.addLevel(errorStatusCode);
		} else {
			myIAStatus = new IAStatus("MakeExecutable : \t  resource jar is empty");
			myIAStatus.addLevel(94);
		}
		IAStatusLog.getInstance().addStatus(myIAStatus);
	}
}
/**
 * Close the jar file locally
 */
private void closeResourceJar() {
	if (resourceZip != null) {
		try {
			resourceZip.close();
		} catch (IOException ioe) {}
	}
}
/**
 * open a resource stream.
 */
private InputStream openEntryStream(String koan) {
	ExpandToDiskZip expander = new ExpandToDiskJar();
	expander.addExpandListener(this);

	try {
		return expander.findEntry(
			resourceZip,
			koan,
			getDestinationName(),
			getShouldUninstall(),
			getMacBinary(),
			null);
	} catch (IOException ioe) {
		if (DebugLog.isDebugEnabled())
			ioe.printStackTrace();
		return null;
	}
}

}
