/*
 * Holds display names for install folders, each read through LocalizedStrings by its
 * Designer.FolderConstants key. As interface fields they are implicitly public static final. None
 * is a compile-time constant, so the first read of any field initializes the interface, and that
 * runs every lookup in textual order.
 */
package unnamed;

public interface FolderConstants
{
    /**
     * If getString throws for any key, the whole interface fails to initialize, and later reads of
     * any of its fields throw NoClassDefFoundError.
     */
    String installDirName = LocalizedStrings.getString("Designer.FolderConstants.installDirName");
    String programsDirName = LocalizedStrings.getString("Designer.FolderConstants.programsDirName");
    /**
     * Picks the shortcuts label by platform, checking Windows first, then either Mac flag, and
     * using the Unix string for everything else. It then appends a quote, a space and the
     * localized destination-folder text.
     */
    String userShortcutsHint = (Platform.isWindows ? LocalizedStrings.getString("Designer.FolderConstants.userShortcutsName.win32") : (Platform.isMacOSX || Platform.isMacClassic ? LocalizedStrings.getString("Designer.FolderConstants.userShortcutsName.mac") : LocalizedStrings.getString("Designer.FolderConstants.userShortcutsName.unix"))) + "' " + LocalizedStrings.getString("Designer.FolderConstants.destinationFolder");
    String systemName = LocalizedStrings.getString("Designer.FolderConstants.systemName");
    String desktopName = LocalizedStrings.getString("Designer.FolderConstants.desktopName");
    String startupName = LocalizedStrings.getString("Designer.FolderConstants.startupName");
    String installDriveRootName = LocalizedStrings.getString("Designer.FolderConstants.installDriveRootName");
    String systemDriveRootName = LocalizedStrings.getString("Designer.FolderConstants.systemDriveRootName");
    String javaHomeName = LocalizedStrings.getString("Designer.FolderConstants.javaHomeName");
    String fontsName = LocalizedStrings.getString("Designer.FolderConstants.fontsName");
    String tempDirName = LocalizedStrings.getString("Designer.FolderConstants.tempDirName");
    String iaTempDirName = LocalizedStrings.getString("Designer.FolderConstants.iaTempDirName");
    /**
     * These names are looked up on every platform, since nothing in the interface filters by
     * platform.
     */
    String win32WindowsName = LocalizedStrings.getString("Designer.FolderConstants.win32WindowsName");
    String win32StartMenuName = LocalizedStrings.getString("Designer.FolderConstants.win32StartMenuName");
    String win32ProgramsMenuName = LocalizedStrings.getString("Designer.FolderConstants.win32ProgramsMenuName");
    String win32FavoritesName = LocalizedStrings.getString("Designer.FolderConstants.win32FavoritesName");
    String win32RecentName = LocalizedStrings.getString("Designer.FolderConstants.win32RecentName");
    String win32SendToName = LocalizedStrings.getString("Designer.FolderConstants.win32SendToName");
    String win32MethodName = LocalizedStrings.getString("Designer.FolderConstants.win32MethodName");
    String win32QuickLaunchName = LocalizedStrings.getString("Designer.FolderConstants.win32QuickLaunchName");
    String win32ShellNewName = LocalizedStrings.getString("Designer.FolderConstants.win32ShellNewName");
    String win32CommonStartMenuName = LocalizedStrings.getString("Designer.FolderConstants.win32CommonStartMenuName");
    String win32CommonProgramsMenuName = LocalizedStrings.getString("Designer.FolderConstants.win32CommonProgramsMenuName");
    String win32CommonStartupName = LocalizedStrings.getString("Designer.FolderConstants.win32CommonStartupName");
    String win32CommonDesktopName = LocalizedStrings.getString("Designer.FolderConstants.win32CommonDesktopName");
    String appleMenuItems = LocalizedStrings.getString("Designer.FolderConstants.appleMenuItems");
    String controlPanelsFolder = LocalizedStrings.getString("Designer.FolderConstants.controlPanelsFolder");
    String extensionsFolder = LocalizedStrings.getString("Designer.FolderConstants.extensionsFolder");
    String preferencesFolder = LocalizedStrings.getString("Designer.FolderConstants.preferencesFolder");
    String cleanUpStartupFolder = LocalizedStrings.getString("Designer.FolderConstants.cleanUpStartupFolder");
    String dock = LocalizedStrings.getString("Designer.FolderConstants.dock");
    String userApplicationsFolder = LocalizedStrings.getString("Designer.FolderConstants.userApplicationsFolder");
    String homeDirectory = LocalizedStrings.getString("Designer.FolderConstants.homeDirectory");
    /**
     * Reuses the homeDirectory string instead of a key of its own, so both fields hold the same
     * value. The qualified reference would still compile if this line moved above homeDirectory,
     * but it would then read null, so it must stay after it.
     */
    String homeDirectoryAlias = FolderConstants.homeDirectory;
    String doNotInstall = LocalizedStrings.getString("Designer.FolderConstants.doNotInstall");
}
