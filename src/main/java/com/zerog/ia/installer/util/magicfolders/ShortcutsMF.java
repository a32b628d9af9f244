/*
 * Holds one base folder and one sub-path per platform family for id 158, bound to
 * $USER_SHORTCUTS$, and picks the pair that matches the running platform. getMagicFolder and
 * getMagicFolderPath check Mac OS X, then Mac Classic, then Windows, and otherwise use the
 * Solaris-named fields; the choice is stored in state inherited from CustomizableMF. Setters
 * record a new folder or path and clear pathResolved, and choosing DoNotInstallMF also empties the
 * matching path. The names returned by getSerializableProperties match these accessor pairs.
 */
package com.zerog.ia.installer.util.magicfolders;

import java.beans.Beans;

import unnamed.FolderConstants;
import unnamed.Platform;

public class ShortcutsMF extends CustomizableMF
{
    /**
     * These initializers run after super(null) and before the constructor body, so folders 994, 16
     * and 2 are created and registered before this one. When edition flag 17 is supported, get(2)
     * returns null and the Windows folder stays null.
     */
    private MagicFolder solarisMagicFolder = MagicFolder.get(994);
    private MagicFolder macMagicFolder = MagicFolder.get(16);
    private MagicFolder win32MagicFolder = MagicFolder.get(2);
    private String solarisMagicFolderPath = "";
    private String macMagicFolderPath = "";
    private String macXMagicFolderPath = "";
    /**
     * Kept unexpanded; getWin32MagicFolderPath returns it as it stands.
     */
    private String win32MagicFolderPath = "$PRODUCT_NAME$";
    private MagicFolder macXMagicFolder = MagicFolder.get(16);
    /**
     * Hides MagicFolder's empty list. Each name pairs with a getter and setter below, while the
     * Os2 setters are not listed.
     */
    public static String[] getSerializableProperties()
    {
        return new String[]{
                "solarisMagicFolder",
                "macMagicFolder",
                "macXMagicFolder",
                "win32MagicFolder",
                "solarisMagicFolderPath",
                "macMagicFolderPath",
                "macXMagicFolderPath",
                "win32MagicFolderPath"};
    }

    public ShortcutsMF()
    {
        super(null);
        folderId = 158;
        variableName = "$USER_SHORTCUTS$";
        shortVisualName = FolderConstants.userShortcutsHint;
        platforms = 131072;
        pathResolved = false;
        register();
    }

    public void setSolarisMagicFolder(MagicFolder solarisMagicFolder)
    {
        this.solarisMagicFolder = solarisMagicFolder;
        // Choosing DoNotInstallMF empties the sub-path stored for this platform.
        if (solarisMagicFolder instanceof DoNotInstallMF)
        {
            this.solarisMagicFolderPath = "";
        }
        // Clearing pathResolved lets the Mac getters empty their path again while the chosen
        // folder is DoNotInstallMF. cachedFolder is not reset here.
        pathResolved = false;
    }

    public void setMacMagicFolder(MagicFolder macMagicFolder)
    {
        this.macMagicFolder = macMagicFolder;
        if (macMagicFolder instanceof DoNotInstallMF)
        {
            this.macMagicFolderPath = "";
        }
        pathResolved = false;
    }

    public void setMacXMagicFolder(MagicFolder macMagicFolder)
    {
        this.macXMagicFolder = macMagicFolder;
        if (macMagicFolder instanceof DoNotInstallMF)
        {
            this.macXMagicFolderPath = "";
        }
        pathResolved = false;
    }

    /**
     * Accepts the value and discards it; no OS/2 state is kept.
     */
    public void setOs2MagicFolder(MagicFolder os2MagicFolder)
    {
    }

    public void setWin32MagicFolder(MagicFolder win32MagicFolder)
    {
        this.win32MagicFolder = win32MagicFolder;
        if (win32MagicFolder instanceof DoNotInstallMF)
        {
            this.win32MagicFolderPath = "";
        }
        pathResolved = false;
    }

    public void setSolarisMagicFolderPath(String solarisMagicFolderPath)
    {
        this.solarisMagicFolderPath = solarisMagicFolderPath;
        pathResolved = false;
    }

    public void setMacMagicFolderPath(String macMagicFolderPath)
    {
        this.macMagicFolderPath = macMagicFolderPath;
        pathResolved = false;
    }

    public void setMacXMagicFolderPath(String macMagicFolderPath)
    {
        this.macXMagicFolderPath = macMagicFolderPath;
        pathResolved = false;
    }

    public void setOs2MagicFolderPath(String os2MagicFolderPath)
    {
    }

    public void setWin32MagicFolderPath(String win32MagicFolderPath)
    {
        this.win32MagicFolderPath = win32MagicFolderPath;
        pathResolved = false;
    }

    public MagicFolder getSolarisMagicFolder()
    {
        return this.solarisMagicFolder;
    }

    public MagicFolder getMacMagicFolder()
    {
        return this.macMagicFolder;
    }

    public MagicFolder getMacXMagicFolder()
    {
        return this.macXMagicFolder;
    }


    public MagicFolder getWin32MagicFolder()
    {
        return this.win32MagicFolder;
    }

    public String getSolarisMagicFolderPath()
    {
        return this.solarisMagicFolderPath;
    }

    public String getMacMagicFolderPath()
    {
        // Tests the folder that getMagicFolder chose for the running platform, not macMagicFolder,
        // and clears the path only while pathResolved is false.
        if ((this.getMagicFolder() instanceof DoNotInstallMF) && (!pathResolved))
        {
            this.macMagicFolderPath = "";

        }
        return this.macMagicFolderPath;
    }


    public String getMacXMagicFolderPath()
    {
        if ((this.getMagicFolder() instanceof DoNotInstallMF) && (!pathResolved))
            macXMagicFolderPath = "";
        return this.macXMagicFolderPath;
    }

    public String getWin32MagicFolderPath()
    {
        // A null path falls back to the product name from the installer passed to
        // setInitializePaths, so that call must have happened first.
        if (win32MagicFolderPath == null)
        {
            return getInstaller().getInstallerInfoData().getProductName();
        }
        else
        {
            return win32MagicFolderPath;
        }
    }

    /**
     * Computes the choice once and caches it in cachedFolder, so later setter calls do not change
     * what this returns. A null from the chosen getter is not cached and is recomputed on the next
     * call.
     */
    public MagicFolder getMagicFolder()
    {
        if (cachedFolder != null)
            return cachedFolder;
        if (Platform.isMacOSX)
        {
            cachedFolder = this.getMacXMagicFolder();
        }
        else if (Platform.isMacClassic)
        {
            cachedFolder = this.getMacMagicFolder();
        }
        else if (Platform.isWindows)
        {
            cachedFolder = this.getWin32MagicFolder();
        }
        else
        {
            cachedFolder = this.getSolarisMagicFolder();
        }
        return cachedFolder;
    }

    public String getMagicFolderPath()
    {
        // Fills the inherited path only while it is null, using the getter for the running
        // platform, so the Mac clearing rule and the Windows product-name fallback apply. The
        // inherited getter then supplies the result.
        if (super.getMagicFolderPath() == null)
        {
            if (Platform.isMacOSX)
            {
                this.setMagicFolderPath(this.getMacXMagicFolderPath());
            }
            else if (Platform.isMacClassic)
            {
                this.setMagicFolderPath(this.getMacMagicFolderPath());
            }
            else if (Platform.isWindows)
            {
                this.setMagicFolderPath(this.getWin32MagicFolderPath());
            }
            else
            {
                this.setMagicFolderPath(this.getSolarisMagicFolderPath());
            }
        }
        return super.getMagicFolderPath();
    }

    /**
     * Only at design time, as reported by java.beans.Beans, every field returns to its initial
     * value, including the inherited pathResolved, cachedPath and initialized flags. At run time
     * it does nothing.
     */
    public void resolvePath()
    {
        if (Beans.isDesignTime())
        {
            solarisMagicFolder = MagicFolder.get(994);
            macMagicFolder = MagicFolder.get(16);
            win32MagicFolder = MagicFolder.get(2);
            pathResolved = false;
            cachedPath = null;
            solarisMagicFolderPath = "";
            macMagicFolderPath = "";
            win32MagicFolderPath = "$PRODUCT_NAME$";
            initialized = false;
            macXMagicFolder = MagicFolder.get(16);
            macXMagicFolderPath = "";
        }
    }
}
