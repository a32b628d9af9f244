/*
 * Turns a chosen magic folder into an install action that creates that folder's directory and sets
 * its permissions. install() first checks the destination and runs the superclass install. For the
 * install-directory folder on Unix it then queues permission commands taken from the installer's
 * settings. For Dock folders on Mac OS X it kills the Dock process, whose pid fillFromSourcePath
 * finds, and opens Dock.app again. installSelf creates a missing directory, registers it with the
 * product registry and queues permissions for user-defined folders. Static helpers find or add a
 * GhostDirectory with the same folder id among an installer's visual children.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.magicfolders.CustomizableMF;
import com.zerog.ia.installer.util.magicfolders.DoNotInstallMF;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MacOSXDockMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder1MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder2MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder3MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder4MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder5MF;
import com.zerog.resources.ZGBuildOutputStream;

import java.beans.Beans;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import unnamed.Platform;
import unnamed.InstallFileUtil;
import unnamed.DirectoryLogItem;
import unnamed.FileCommandBatch;
import unnamed.PlatformFile;
import unnamed.ActionRegistry;
import unnamed.ProcessReader;
import unnamed.LocalizedStrings;

public class GhostDirectory extends FileAction{

	/**
	 * Most methods dereference this without a null check, so it must be set through one of the
	 * setDestinationFolder overloads before validation, install or any path lookup.
	 */
	private MagicFolder destinationFolder;
	public static Class selfClass;

	static{
		// Resolves the class once and registers it with ActionRegistry under a localized name,
		// with a different icon on Mac OS X.
		selfClass = (selfClass == null ? class$("com.zerog.ia.installer.GhostDirectory") : selfClass);
		ActionRegistry.register(selfClass , LocalizedStrings.getString("Designer.Customizer.GhostDirectory.magicFolder"),Platform.isMacOSX ? ("com/zerog/ia/designer/images/folderGhostX.png"):("com/zerog/ia/designer/images/folderGhost.png"));
	}

	/**
	 * GhostDirectoryBeanInfo builds its property descriptors from exactly these names, so a new
	 * bean property needs its name added here.
	 */
	public static String[] getSerializableProperties(){
		String[] array = {"destinationFolder", "destinationName", "overrideUnixPermissions", "unixPermissions" };
		return array;
	}

	/**
	 * Starts with destination name, source name and source path null, and the node expanded.
	 */
	public GhostDirectory(){
		destinationName = null;
		sourceName = null;

		sourcePath = null;
		this.setNodeExpanded(true);
	}

	public String getLogDescription(){
		StringBuffer path = new StringBuffer();
		// For example, with path "/opt/app" and the runtime name "" this gives "Install Directory:
		// /opt/app/"; IAStatus takes the text before the first colon, "Install Directory", as the
		// action name.
		path.append("Install Directory:        ").append(this.getDestinationPath()).append(File.separator).append(this.getDestinationName());
		return path.toString();
	}

	public void install() throws Exception{
                // An invalid destination returns before super.install() runs, so nothing at all is
                // done.
                if (!isDestinationValid()) return;
		super.install();
		MagicFolder mf = this.getDestinationFolder();
		// The branches below test isMacOSX inside this Unix case; an empty permission string
		// counts as absent, just like null.
		if(Platform.isUnix && mf instanceof InstallDirMF){
			String targetPath = mf.getPath();
			if(getInstaller() != null && getInstaller().getUnixPermissions()!=null &&!"".equals(getInstaller().getUnixPermissions()) && !Platform.isMacOSX)
				FileCommandBatch.getInstance().queuePermissions(targetPath, getInstaller().getUnixPermissions(), false, true);
			else if(getInstaller()!=null && getInstaller().getMacOSXPermissions()!=null && !"".equals(getInstaller().getMacOSXPermissions())&&Platform.isMacOSX){
				// With an owner to set, the permissions and owner name go in as a pair, tagged
				// with the indices 0 and 1.
				if(Platform.shouldSetOwner())
					FileCommandBatch.getInstance().queueCommandsPlain(targetPath, new int[]{0,1}, new String[]{getInstaller().getMacOSXPermissions(),Platform.getOwnerName()});
				else
					FileCommandBatch.getInstance().queuePermissions(targetPath, getInstaller().getMacOSXPermissions(), false, true);
			} else {
				// Neither permission string is usable here, so null permissions are passed and
				// FileCommandBatch applies its own default.
				System.err.println("GhostDirectory: Could not get default permissions from installer (1)");
				if(Platform.isMacOSX && Platform.shouldSetOwner()){
					FileCommandBatch.getInstance().queueCommandsPlain(targetPath, new int[]{0,1}, new String[]{null,Platform.getOwnerName()});
				}else	FileCommandBatch.getInstance().queuePermissions(targetPath, null, false, true);
			}
		}
		else if(Platform.isMacOSX&&(mf instanceof ShortcutsMF&&((ShortcutsMF)mf).getMagicFolder() instanceof MacOSXDockMF||mf instanceof MacOSXDockMF)){
			// Killing the Dock's pid and then opening Dock.app starts the Dock again.
			Platform.runCommand("kill -9 "+fillFromSourcePath(),false,true,"",true);
			Platform.runCommand("/usr/bin/open /System/Library/CoreServices/Dock.app/",false,true,"",true);
		}
	}

	/**
	 * Runs "ps -xa" and returns the first token of the first output line that contains "Dock.app".
	 */
	private int fillFromSourcePath() throws Exception
	{
		String dockPSLine = null;

		try {
			// We support nothing but Mac OS X here
			ProcessReader cmd = null;

			cmd = new ProcessReader("ps -xa");
			// Skips the header row of the ps output.
			cmd.readLine();
			// The loop has an empty body: it stops at the first matching line or at the end of the
			// output.
			for (dockPSLine = cmd.readLine();
			     dockPSLine != null && dockPSLine.indexOf("Dock.app") == -1;
			     dockPSLine = cmd.readLine())
				; 
		}catch (Exception e) {
			System.err.println("GhostDirectory: Unable to restart the Mac OS X Dock");
			e.printStackTrace();
			
			// Any failure while running or reading ps is printed and rethrown as a plain Exception
			// with a fixed message.
			throw new Exception("GhostDirectory: Unable to restart the Mac OS X Dock");
		}

		// The first token is the pid
		int pid = 0;
		StringTokenizer tok = new StringTokenizer(dockPSLine);
		// For example, "  312 ??  S  0:01.20 /System/Library/CoreServices/Dock.app/..." splits on
		// whitespace, leading spaces are skipped, and the first token "312" becomes pid 312.
		pid = Integer.valueOf(tok.nextToken()).intValue();
		return pid;
	}

	public IAStatus installSelf() throws Exception{
		// Level 95 is hidden by getReportLines and ignored by getSuccessLevel, so a status with no
		// other entries reports SUCCESSFUL; an invalid destination returns just that.
		IAStatus status = new IAStatus(this, 95);
                if (!isDestinationValid()) return status;
                String pre = getDestinationPath();
		// A null path becomes "", so PlatformFile is never built from null.
		String targetPath = pre == null ? "" : pre.trim();

		PlatformFile dir = new PlatformFile(targetPath);
		// Setting the path and name here marks them as loaded in IAStatus, so it never falls back
		// to reading them from this action.
		status.setDestinationPath(Platform.getParentPath(dir));
		status.setDestinationName(dir.getName());
		if(!dir.exists()){
			// createDirectory runs first and mkdirs then creates any levels still missing; only
			// the existence check afterwards decides whether this counts as a failure.
			InstallFileUtil.createDirectory(dir, this.getInstallComponent(), true, false, false, this.getShouldUninstall(), false, -1L);
			dir.mkdirs();
			if(dir.exists()==false)
				throw new Exception("Failed to create directory: "+ targetPath);
			// Folder id 155 gets no DirectoryLogItem of its own in the product registry.
			if (this.getDestinationFolder().getId() != 155) {
				DirectoryLogItem actionRecord = new DirectoryLogItem(this.getInstallComponent(), targetPath, this.getShouldUninstall(), false);
				registryFacade.registerResource(actionRecord);				
			}
			// Only Unix gets permissions here, and only for a newly created directory whose folder
			// is user-defined customizable or one of the five user magic folder types.
			if(Platform.isUnix && (this.getDestinationFolder() instanceof CustomizableMF && ((CustomizableMF)this.getDestinationFolder()).isUserDefined()|| this.getDestinationFolder()instanceof UserMagicFolder1MF||
					this.getDestinationFolder()instanceof UserMagicFolder2MF||this.getDestinationFolder()instanceof UserMagicFolder3MF||
					this.getDestinationFolder()instanceof UserMagicFolder4MF||this.getDestinationFolder()instanceof UserMagicFolder5MF)){	
				// The action's own override wins and uses getUnixPermissions (default "775");
				// otherwise the installer-wide settings are chosen as in install().
				if(this.getOverrideUnixPermissions())
					FileCommandBatch.getInstance().queueMode(targetPath, this.getUnixPermissions());
				else if(getInstaller() != null && getInstaller().getUnixPermissions()!=null && !"".equals(getInstaller().getUnixPermissions())&&!Platform.isMacOSX)
					FileCommandBatch.getInstance().queuePermissions(targetPath, getInstaller().getUnixPermissions(), false, true);
				else if(getInstaller()!=null && getInstaller().getMacOSXPermissions()!=null && !"".equals(getInstaller().getMacOSXPermissions())&&Platform.isMacOSX){
					if(Platform.shouldSetOwner())
						FileCommandBatch.getInstance().queueCommandsPlain(targetPath, new int[]{0,1}, new String[]{getInstaller().getMacOSXPermissions(),Platform.getOwnerName()});
					else
						FileCommandBatch.getInstance().queuePermissions(targetPath, getInstaller().getMacOSXPermissions(), false, true);
				} else {
					System.err.println("GhostDirectory: Could not get default permissions from installer (2)");
					if(Platform.isMacOSX && Platform.shouldSetOwner())
						FileCommandBatch.getInstance().queueCommandsPlain(targetPath, new int[]{0,1}, new String[]{null,Platform.getOwnerName()});
					else
						FileCommandBatch.getInstance().queuePermissions(targetPath, null, false, true);
				}
			}
		}
		else
			status.addMessage("Directory already existed", 94);
		return status;
	}

	/**
	 * Falls back in order: the superclass component, the uninstaller's component, the first visual
	 * child's component, then the installer's first install component.
	 */
	public InstallComponent getInstallComponent(){
		InstallComponent ic = super.getInstallComponent();
		if(ic==null){
			InstallPiece ip = null;
			if(this.getInstaller()!=null)
				ip = this.getInstaller().getUninstaller();
			if(ip==null&&this.visualChildren!=null&&this.visualChildren.size()>0)
				ip = (InstallPiece)this.visualChildren.elementAt(0);
			if(ip!=null)
				ic = ip.getInstallComponent();
			if(ic==null&&this.getInstaller().getInstallComponents()!=null&&this.getInstaller().getInstallComponents().hasMoreElements())
				ic = (InstallComponent)this.getInstaller().getInstallComponents().nextElement();
		}
		return ic;
	}

	/**
	 * The id is taken from the wrapped folder for CustomizableMF. At design time
	 * getDestinationPath returns "", so the destination is never valid then.
	 */
	private boolean isDestinationValid(){
		MagicFolder destinationFolder = this.getDestinationFolder();
		int destinationFolderId;
		if(destinationFolder instanceof CustomizableMF)
			destinationFolderId = ((CustomizableMF)destinationFolder).getMagicFolder().getId();
		else
			destinationFolderId=destinationFolder.getId();
		return (destinationFolderId != 993 &&
			hasDestinationPath() &&                             // We must know where to go
			hasVisualOrInstallChildren()                        // and what to put there
			);
	}
	
	/**
	 * Install children are checked only when there are no visual children.
	 */
	private boolean hasVisualOrInstallChildren() {
		Enumeration vc = this.getVisualChildren();
		Enumeration ic = this.getInstallChildren();

		boolean hasChildren = false;
		if (vc != null && vc.hasMoreElements()) hasChildren = true;
		if (!hasChildren && ic != null && ic.hasMoreElements()) hasChildren = true;

		return hasChildren;
	}

	private boolean hasDestinationPath() {
		if (getDestinationPath() == null || getDestinationPath().equals("")) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns null with no folder. At design time it uses the long visual name; at runtime the
	 * last part of the resolved path, for example "/opt/app" gives "app", and a null path gives
	 * "".
	 */
	public String getVisualNameSelf(){
		String name = null;
		MagicFolder magicFolder = this.getDestinationFolder();
		if( magicFolder != null ) {
			if (java.beans.Beans.isDesignTime()) {
				name = this.getDestinationFolder().getLongVisualName();
			} else {
				String folderPath = getDestinationFolder().getPath();
				if (folderPath == null) folderPath = "";
				name = new File(folderPath).getName();
			}
		}
		return name;
	}

	/**
	 * Always reports a valid state.
	 */
	public boolean isInInvalidState(){
                return false;
	}

	public void setDestinationFolder(MagicFolder folder){
		this.destinationFolder = folder;
	}

	/**
	 * Resolves the folder from its numeric id; addCorrespondingGhostDirectory uses this.
	 */
	public void setDestinationFolder(int destinationFolderInt){
		MagicFolder destinationFolder = MagicFolder.get(destinationFolderInt);
		this.setDestinationFolder(destinationFolder);
	}

	public MagicFolder getDestinationFolder(){
		return this.destinationFolder;
	}

	public String getDestinationPath(){
		// The "" at design time is what makes isDestinationValid fail there.
		return Beans.isDesignTime() ? "" : getDestinationFolder().getPath();
	}

	public String getDestinationName(){
		// Returns "" normally and null while the installer writes a script; needs a non-null
		// installer.
		if( !super.getInstaller().writingScript ) {
			return "";
		} else {
			return null;
		}
	}

	public String getClasspath(){
		return getClasspath(true);
	}

	/**
	 * At runtime this is the resolved path; at design time it is the variable name, or "<short
	 * visual name>" when variableStub is false.
	 */
	public String getClasspath(boolean variableStub){
		if (!Beans.isDesignTime()) {
			return getDestinationFolder().getPath();
		} else {
			if (variableStub) {
				return getDestinationFolder().getVariableName();
			} else {
				return "<"+getDestinationFolder().getShortVisualName()+">";
			}
		}
	}

	public boolean haveContentsChanged(){ return contentsChanged; }

	public boolean evalInstallRules(Hashtable textLookup)    {
		// Requires a valid destination and a folder whose isSupported() is true.
		return isDestinationValid()&&this.getDestinationFolder().isSupported();
	}
	
	public String getUnixPermissions(){
		// Stores the "775" default in the field, so it persists after the first read.
		if(unixPermissions==null)
			unixPermissions="775";
		return unixPermissions;
	}
	
	/**
	 * Scans only the installer's top-level visual children and returns the first GhostDirectory
	 * with the same folder id, or null. It compares the folders' own ids without unwrapping
	 * CustomizableMF.
	 */
	public static GhostDirectory getCorrespondingGhostDirectory(Installer installer, GhostDirectory targetDir){
		Enumeration visualChildren = installer.getVisualChildren();
		int destinationFolder = targetDir.getDestinationFolder().getId();
		while(visualChildren.hasMoreElements()){
			InstallPiece ip = (InstallPiece)visualChildren.nextElement();
			if(ip instanceof GhostDirectory&&((GhostDirectory)ip).getDestinationFolder().getId()==destinationFolder)
				return (GhostDirectory)ip;
		}
		return null;
	}

	/**
	 * Always creates and adds a new child without looking for a match; it is added before its
	 * folder is set.
	 */
	public static GhostDirectory addCorrespondingGhostDirectory(Installer installer, GhostDirectory targetDir){
		GhostDirectory gd = new GhostDirectory();
		installer.addVisualChild(gd);
		gd.setDestinationFolder(targetDir.getDestinationFolder().getId());
		return gd;
	}
	
	public void zipTo(ZGBuildOutputStream output, Hashtable userData){
		// DoNotInstallMF folders skip zipTo; executeZipTo calls super.zipTo for them instead,
		// before its superclass step.
		if (!(getDestinationFolder() instanceof DoNotInstallMF)) {
			super.zipTo(output, userData);
		}
	}
	
	public void executeZipTo(ZGBuildOutputStream output, Hashtable userData) throws Exception{
		if(getDestinationFolder()instanceof DoNotInstallMF) 
			super.zipTo(output, userData);
		super.executeZipTo(output, userData);
	}

	/**
	 * A missing class becomes a NoClassDefFoundError.
	 */
	public static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
