package unnamed;

/**
 * Display names for install folders, read from localized resources once when the interface is
 * first used.
 */
public interface FolderConstants
{
    /**
     * Each value is fixed at class load, so a change of locale afterwards does not alter these
     * strings.
     */
    String installDirName = Toolkit.getString("Designer.FolderConstants.installDirName");
    String programsDirName = Toolkit.getString("Designer.FolderConstants.programsDirName");
    /**
     * The shortcuts hint picks a label for Windows, then macOS, then any other platform, and
     * appends a quote and the destination folder text.
     */
    String userShortcutsHint = (Platform.isWindows ? Toolkit.getString("Designer.FolderConstants.userShortcutsName.win32") : (Platform.isMacOsX || Platform.isMacOs ? Toolkit.getString("Designer.FolderConstants.userShortcutsName.mac") : Toolkit.getString("Designer.FolderConstants.userShortcutsName.unix"))) + "' " + Toolkit.getString("Designer.FolderConstants.destinationFolder");
    String systemName = Toolkit.getString("Designer.FolderConstants.systemName");
    String desktopName = Toolkit.getString("Designer.FolderConstants.desktopName");
    String startupName = Toolkit.getString("Designer.FolderConstants.startupName");
    String installDriveRootName = Toolkit.getString("Designer.FolderConstants.installDriveRootName");
    String systemDriveRootName = Toolkit.getString("Designer.FolderConstants.systemDriveRootName");
    String javaHomeName = Toolkit.getString("Designer.FolderConstants.javaHomeName");
    String fontsName = Toolkit.getString("Designer.FolderConstants.fontsName");
    String tempDirName = Toolkit.getString("Designer.FolderConstants.tempDirName");
    String iaTempDirName = Toolkit.getString("Designer.FolderConstants.iaTempDirName");
    String win32WindowsName = Toolkit.getString("Designer.FolderConstants.win32WindowsName");
    String win32StartMenuName = Toolkit.getString("Designer.FolderConstants.win32StartMenuName");
    String win32ProgramsMenuName = Toolkit.getString("Designer.FolderConstants.win32ProgramsMenuName");
    String win32FavoritesName = Toolkit.getString("Designer.FolderConstants.win32FavoritesName");
    String win32RecentName = Toolkit.getString("Designer.FolderConstants.win32RecentName");
    String win32SendToName = Toolkit.getString("Designer.FolderConstants.win32SendToName");
    String win32MethodName = Toolkit.getString("Designer.FolderConstants.win32MethodName");
    String win32QuickLaunchName = Toolkit.getString("Designer.FolderConstants.win32QuickLaunchName");
    String win32ShellNewName = Toolkit.getString("Designer.FolderConstants.win32ShellNewName");
    String win32CommonStartMenuName = Toolkit.getString("Designer.FolderConstants.win32CommonStartMenuName");
    String win32CommonProgramsMenuName = Toolkit.getString("Designer.FolderConstants.win32CommonProgramsMenuName");
    String win32CommonStartupName = Toolkit.getString("Designer.FolderConstants.win32CommonStartupName");
    String win32CommonDesktopName = Toolkit.getString("Designer.FolderConstants.win32CommonDesktopName");
    String appleMenuItems = Toolkit.getString("Designer.FolderConstants.appleMenuItems");
    String controlPanelsFolder = Toolkit.getString("Designer.FolderConstants.controlPanelsFolder");
    String extensionsFolder = Toolkit.getString("Designer.FolderConstants.extensionsFolder");
    String preferencesFolder = Toolkit.getString("Designer.FolderConstants.preferencesFolder");
    String cleanUpStartupFolder = Toolkit.getString("Designer.FolderConstants.cleanUpStartupFolder");
    String dock = Toolkit.getString("Designer.FolderConstants.dock");
    String userApplicationsFolder = Toolkit.getString("Designer.FolderConstants.userApplicationsFolder");
    String homeDirectory = Toolkit.getString("Designer.FolderConstants.homeDirectory");
    /**
     * Same text as homeDirectory; a second name for the same folder label.
     */
    String homeDirectoryAlias = FolderConstants.homeDirectory;
    /**
     * Label for the choice not to install to any folder.
     */
    String doNotInstall = Toolkit.getString("Designer.FolderConstants.doNotInstall");
}
