/*
 * Keeps a static registry of installation folders and creates each one on demand, either by
 * numeric id or by class name. get(int) builds the matching subclass, whose constructor calls
 * register(). registerFolder then stores the instance in folderRegistry and binds its variable
 * name, and any alternate name, to the folder object in the shared VariableManager.
 * setInitializePaths must run first: it supplies the Installer, turns on lazy path resolution and
 * preloads a fixed set of ids. getPath resolves a subclass's path on first use through
 * resolvePath, then returns it with variables expanded and separators cleaned.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.EditionFlags;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.priv.AllVolumesMF;
import com.zerog.ia.installer.util.magicfolders.priv.ClassPathStringMF;
import com.zerog.ia.installer.util.magicfolders.priv.PathStringMF;
import com.zerog.ia.script.AbstractScriptObject;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.FolderConstants;
import unnamed.PlatformFile;
import unnamed.Platform;
import unnamed.Updatable;

public abstract class MagicFolder
        extends AbstractScriptObject
        implements FolderConstants, Updatable
{
    /**
     * -1 means the folder has no id, so registerFolder keys it by its class name instead of by a
     * number.
     */
    public int folderId = -1;
    /**
     * Raw path, which may hold $VARIABLE$ references. An empty value means not yet resolved, and
     * getPath treats that as the cue to call resolvePath.
     */
    public String path = "";
    public String variableName = "";
    /**
     * Optional second variable name bound to the same folder; null means no alternate binding is
     * made.
     */
    public String altVariableName = (String)null;
    public String shortVisualName = "";
    /**
     * Bit mask tested by supportsPlatform and isSupported.
     */
    public int platforms = 0;
    /**
     * Values are keyed by Integer id for numbered folders and by class-name String for folders
     * registered with id -1. The first registration for a key wins, and later ones for the same
     * key are ignored.
     */
    private static Hashtable folderRegistry = new Hashtable();
    /**
     * Set by setInitializePaths; while it is false, getPath never calls resolvePath.
     */
    private static boolean initializePaths = false;
    /**
     * Supplied by setInitializePaths and shared by every folder through getInstaller; it is null
     * until then.
     */
    private static Installer installer = null;
    private static VariableManager variables = VariableManager.getInstance();
    /**
     * Set once loadAllFolders finishes; setInitializePaths clears it so the load runs again.
     */
    private static boolean foldersLoaded = false;

    /**
     * Static, so subclasses hide this method rather than override it; the base class lists no
     * serializable properties.
     */
    public static String[] getSerializableProperties()
    {
        return new String[0];
    }

    /**
     * Resolves lazily only when path is still empty and lazy resolution is on, so a subclass whose
     * resolvePath leaves path empty is resolved again on every call. Substitution works on a local
     * copy, which means the stored path keeps its variables and is expanded afresh on each read.
     */
    public String getPath()
    {
        if ("".equals(path) && initializePaths)
            resolvePath();
        String text = path;
        return Platform.cleanPath(Platform.normalizeSeparators(variables.substitute(text)));
    }

    public void setId(int s)
    {
        folderId = s;
    }

    public void setVariableName(String string)
    {
        variableName = string;
    }

    public void setShortVisualName(String newShortVisualName)
    {
        shortVisualName = newShortVisualName;
    }

    public void setPlatforms(int newPlatforms)
    {
        platforms = newPlatforms;
    }

    public void setPath(String s)
    {
        path = s;
    }

    public int getId()
    {
        return folderId;
    }

    public String getVariableName()
    {
        return variableName;
    }

    public String getAltVariableName()
    {
        return altVariableName;
    }

    public String getShortVisualName()
    {
        return shortVisualName;
    }

    /**
     * For example, short name /opt with variable $UNIX_OPT$ gives "/opt ($UNIX_OPT$)".
     */
    public String getLongVisualName()
    {
        return getShortVisualName() + " (" + getVariableName() + ")";
    }

    public int getPlatforms()
    {
        return platforms;
    }

    /**
     * An Updatable argument is replaced by its toString(), so passing another MagicFolder copies
     * that folder's expanded getPath() result. Any other non-String object makes the cast throw
     * ClassCastException, and null stores a null path.
     */
    public void update(Object object)
    {
        if (object instanceof Updatable)
            object = object.toString();
        setPath((String)object);
    }

    /**
     * Registers under folderId, so a subclass constructor must set folderId and variableName
     * before calling this. With the default id of -1, the class name becomes the key.
     */
    public void register()
    {
        registerFolder(this, getId());
    }

    /**
     * Each subclass sets path here. It is called lazily from getPath and in bulk from
     * initializeAllMagicFolderPaths and initCustomizableMagicFolders.
     */
    abstract public void resolvePath();

    /**
     * Returns the expanded path, so any string use of a folder sees its resolved location.
     */
    public String toString()
    {
        return getPath();
    }

    /**
     * True when the mask holds the bit paired with the current platform flag, or when it holds
     * 131072, 512 or 1024, which are accepted on any platform. For example, OptMF's mask of 4
     * passes only on Unix, while a mask of 131072 passes everywhere.
     */
    public boolean isSupported()
    {
        return (Platform.isWindows && supportsPlatform(1)) || ((Platform.isMacClassic || Platform.isMacOSX) && supportsPlatform(2048)) || (Platform.isMacClassic && supportsPlatform(2)) || (Platform.isMacOSX && supportsPlatform(8)) || (Platform.isUnix && supportsPlatform(4)) || (Platform.isOs2 && supportsPlatform(256)) || (supportsPlatform(131072)) || (supportsPlatform(512)) || (supportsPlatform(1024));
    }

    /**
     * True only when every bit of the argument is set in the mask. For example, 4 & 4 == 4 passes,
     * 4 & 1 == 0 fails, and an argument of 0 always passes.
     */
    public boolean supportsPlatform(int platform)
    {
        return (platforms & platform) == platform;
    }

    public Installer getInstaller()
    {
        return installer;
    }

    /**
     * Must run before folders resolve paths or read the installer. It stores both statics and
     * forces loadAllFolders to run again, which creates only the ids not already in the registry.
     */
    public static void setInitializePaths(Installer installer, boolean flag)
    {
        MagicFolder.installer = installer;
        initializePaths = flag;
        foldersLoaded = false;
        loadAllFolders();
    }

    /**
     * An id of -1 registers under the class name and binds the variable name, or binds the class
     * name itself when the variable name is empty or null. Any other id registers under that
     * Integer and binds variableName as it stands. An existing entry for the key leaves both the
     * registry and the variables untouched.
     */
    public static void registerFolder(MagicFolder f, int i)
    {
        if (i == -1)
        {
            if (folderRegistry.get(f.getClass().getName()) == null)
            {
                String name = f.getVariableName();
                folderRegistry.put(f.getClass().getName(), f);
                if (!"".equals(name) && name != null)
                {
                    variables.setVariable(name, f);
                    String alternateName = f.getAltVariableName();
                    if (alternateName != null)
                        variables.setVariable(alternateName, f);
                }
                else
                {
                    variables.setVariable(f.getClass().getName(), f);
                }
            }
        }
        else
        {
            Integer folderIdInt = new Integer(i);
            if (folderRegistry.get(folderIdInt) == null)
            {
                folderRegistry.put(new Integer(i), f);
                variables.setVariable(f.getVariableName(), f);
                String alternateName = f.getAltVariableName();
                if (alternateName != null)
                    variables.setVariable(alternateName, f);
            }
        }
    }

    /**
     * Resolves every registered folder, loading the standard set first if needed. Unlike
     * initCustomizableMagicFolders, an exception from one folder stops the loop and propagates to
     * the caller.
     */
    public static final void initializeAllMagicFolderPaths()
    {
        Enumeration e = folders();
        while (e.hasMoreElements())
        {
            MagicFolder mf = (MagicFolder) e.nextElement();
            mf.resolvePath();
        }
    }

    public static MagicFolder get(int i)
    {
        Integer integer = new Integer(i);
        MagicFolder magicFolder = (MagicFolder) folderRegistry.get(integer);
        // flag2 (edition bit5) must be supported for ids 975–979, 988–992 and 1120–1122 to be
        // created. When flag3 (edition flag 17) is supported, ids 2, 6, 8, 9, 11, 19, 21–26 and
        // 255 return null and nothing is created.
        boolean flag2 = EditionFlags.isFlagSupported(EditionFlags.bit5);
        boolean flag3 = EditionFlags.isFlagSupported(17);
        if (magicFolder == null)
        {
            switch (i)
            {
                case 2:
                    if (!flag3)
                    {
                        magicFolder = new ProgramsMenuMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 6:
                    if (!flag3)
                    {
                        magicFolder = new FavoritesMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 7:
                    magicFolder = new StartupMF();
                    break;
                case 8:
                    if (!flag3)
                    {
                        magicFolder = new RecentMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 9:
                    if (!flag3)
                    {
                        magicFolder = new SendToMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 11:
                    if (!flag3)
                    {
                        magicFolder = new StartMenuMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 16:
                    magicFolder = new DesktopMF();
                    break;
                case 19:
                    if (!flag3)
                    {
                        magicFolder = new NethoodMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 20:
                    magicFolder = new FontsMF();
                    break;
                case 21:
                    if (!flag3)
                    {
                        magicFolder = new ShellNewMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 22:
                    if (!flag3)
                    {
                        magicFolder = new CommonStartMenuMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 23:
                    if (!flag3)
                    {
                        magicFolder = new CommonProgramsMenuMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 24:
                    if (!flag3)
                    {
                        magicFolder = new CommonStartupMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 25:
                    if (!flag3)
                    {
                        magicFolder = new CommonDesktopMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 26:
                    if (!flag3)
                    {
                        magicFolder = new QuickLaunchMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 155:
                    magicFolder = new InstallDirMF();
                    break;
                case 156:
                    magicFolder = new InstallDriveRootMF();
                    break;
                case 157:
                    magicFolder = new SystemDriveRootMF();
                    break;
                case 158:
                    magicFolder = new ShortcutsMF();
                    break;
                case 159:
                    magicFolder = new ProgramsDirMF();
                    break;
                case 254:
                    magicFolder = new SystemMF();
                    break;
                case 255:
                    if (!flag3)
                    {
                        magicFolder = new WindowsMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 975:
                    if (flag2)
                    {
                        magicFolder = new UserMagicFolder10MF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 976:
                    if (flag2)
                    {
                        magicFolder = new UserMagicFolder9MF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 977:
                    if (flag2)
                    {
                        magicFolder = new UserMagicFolder8MF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 978:
                    if (flag2)
                    {
                        magicFolder = new UserMagicFolder7MF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 979:
                    if (flag2)
                    {
                        magicFolder = new UserMagicFolder6MF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 981:
                    magicFolder = new PreferencesMF();
                    break;
                case 983:
                    magicFolder = new ChewableItemsMF();
                    break;
                case 986:
                    magicFolder = new UserBinMF();
                    break;
                case 987:
                    magicFolder = new OptMF();
                    break;
                case 988:
                    if (flag2)
                    {
                        magicFolder = new UserMagicFolder5MF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 989:
                    if (flag2)
                    {
                        magicFolder = new UserMagicFolder4MF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 990:
                    if (flag2)
                    {
                        magicFolder = new UserMagicFolder3MF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 991:
                    if (flag2)
                    {
                        magicFolder = new UserMagicFolder2MF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 992:
                    if (flag2)
                    {
                        magicFolder = new UserMagicFolder1MF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 993:
                    magicFolder = new DoNotInstallMF();
                    break;
                case 994:
                    magicFolder = new UserHomeMF();
                    break;
                case 995:
                    magicFolder = new UsrLocalBinMF();
                    break;
                case 996:
                    magicFolder = new JavaHomeMF();
                    break;
                case 997:
                    magicFolder = new ExtensionsMF();
                    break;
                case 998:
                    magicFolder = new ControlPanelsMF();
                    break;
                case 999:
                    magicFolder = new AppleMenuMF();
                    break;
                case 1111:
                    magicFolder = new MacOSXDockMF();
                    break;
                case 1112:
                    magicFolder = new MacOSXUserAppsMF();
                    break;
                case 1113:
                    magicFolder = new TempMF();
                    break;
                case 1114:
                    magicFolder = new IATempMF();
                    break;
                case 1120:
                    if (flag2)
                    {
                        magicFolder = new AllVolumesMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 1121:
                    if (flag2)
                    {
                        magicFolder = new ClassPathStringMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                case 1122:
                    if (flag2)
                    {
                        magicFolder = new PathStringMF();
                    }
                    else
                    {
                        return null;
                    }
                    break;
                // An unknown id is logged and null is returned without registering anything.
                default:
                    System.err.println("Magic Folder Error: Undefined ID number " + i);
                    return null;
            }
            // When the constructor already registered itself under this same id, the key exists
            // and this call adds nothing.
            registerFolder(magicFolder, i);
        }
        else
        {
            // A cached folder whose variable binding is missing gets its name, and its alternate
            // name, bound again. Existing bindings are never overwritten.
            if (i != -1 && variables.getVariable(magicFolder.getVariableName()) == null)
            {
                variables.setVariable(magicFolder.getVariableName(), magicFolder);

                String alternateName = magicFolder.getAltVariableName();
                if (alternateName != null &&
                        variables.getVariable(alternateName) == null)
                    variables.setVariable(alternateName, magicFolder);
            }
        }
        return magicFolder;
    }

    /**
     * Looks up a folder registered under a fully qualified class name. If it is absent, the class
     * is instantiated through its no-argument constructor and registered with id -1. Any failure,
     * including an unknown class or one that is not a MagicFolder, is logged and null is returned.
     * Because the constructor may first register by its own id, the instance can end up stored
     * under both its id and its class name.
     */
    public static MagicFolder get(String s)
    {
        MagicFolder magicFolder = (MagicFolder) folderRegistry.get(s);
        if (magicFolder == null)
        {
            try
            {
                magicFolder = (MagicFolder) Class.forName(s).newInstance();
                registerFolder(magicFolder, -1);
            }
            catch (Throwable t)
            {
                System.err.println("MagicFolder: No folder called " + s);
                t.printStackTrace();
            }
        }
        return magicFolder;
    }

    /**
     * Triggers loadAllFolders on first use, so the preloaded ids allowed by the edition flags are
     * present. The enumeration order comes from Hashtable and is not fixed.
     */
    public static Enumeration folders()
    {
        if (!foldersLoaded)
            loadAllFolders();
        return folderRegistry.elements();
    }

    /**
     * Calls get for a fixed list of ids and ignores the nulls that the edition flags cause. Ids 6,
     * 8, 9, 19, 21 and 1120 to 1122 are not in the list and exist only after an explicit get.
     * Folders built here may fetch others while they are constructed, as ShortcutsMF does with ids
     * 994, 16 and 2.
     */
    private static void loadAllFolders()
    {
        get(155);
        get(159);
        get(158);
        get(254);
        get(16);
        get(7);
        get(156);
        get(157);
        get(996);
        get(20);
        get(255);
        get(11);
        get(2);
        get(22);
        get(23);
        get(24);
        get(25);
        get(26);
        get(999);
        get(998);
        get(997);
        get(981);
        get(983);
        get(1111);
        get(1112);
        get(995);
        get(994);
        get(987);
        get(986);
        get(993);
        get(1113);
        get(1114);
        get(992);
        get(991);
        get(990);
        get(989);
        get(988);
        get(979);
        get(978);
        get(977);
        get(976);
        get(975);
        foldersLoaded = true;
    }

    public static boolean isInitializePaths()
    {
        return initializePaths;
    }

    /**
     * When PlatformFile cannot produce a canonical form, logs two lines and returns the input path
     * unchanged.
     */
    public static String getCanonicalPath(String path)
    {
        String result = path;
        try
        {
            result = new PlatformFile(path).getCanonicalPath();
        }
        catch (Exception e)
        {
            System.err.println("The MagicFolder caught error " + e + " while trying to set a canonical path.");
            System.err.println("    We have returned your path, " + path + ", to you.");
        }
        return result;
    }

    /**
     * Resolves only CustomizableMF instances. A Throwable from one folder is printed and the loop
     * moves on to the next.
     */
    public static void initCustomizableMagicFolders()
    {
        Enumeration e = folders();
        while (e.hasMoreElements())
        {
            MagicFolder mf = (MagicFolder) e.nextElement();
            if (mf instanceof CustomizableMF)
            {
                try
                {
                    mf.resolvePath();
                }
                catch (Throwable t)
                {
                    System.err.println("Please report the following to IA Engineering:");
                    t.printStackTrace();
                }
            }
        }
    }
}
