package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;

/**
 * A folder chosen as another magic folder plus a subpath under it, or given directly as a path
 * (by the user, or through the folder's variable).
 */
public abstract class CustomizableMF extends MagicFolder
{
    /**
     * The magic folder the path starts from.
     */
    protected MagicFolder cachedFolder = null;
    /**
     * The subpath under that folder; null until one is given.
     */
    protected String cachedPath = null;
    /**
     * Whether path holds the current answer. A new folder or subpath clears it, so the path is
     * worked out again on the next getPath.
     */
    protected boolean pathResolved = false;
    /**
     * Whether path was given directly instead of worked out from the folder and subpath.
     */
    protected boolean initialized = false;

    public CustomizableMF(MagicFolder magicFolder)
    {
        // The subpath stays null until one is set, so the path is the folder's path joined with an
        // empty subpath.
        cachedFolder = magicFolder;
    }

    public MagicFolder getMagicFolder()
    {
        return cachedFolder;
    }

    /**
     * A new folder replaces a path given directly.
     */
    public void setMagicFolder(MagicFolder magicFolder)
    {
        cachedFolder = magicFolder;
        pathResolved = false;
        // Clearing this flag is what lets workOutPath overwrite a path that was given directly.
        initialized = false;
    }

    public String getMagicFolderPath()
    {
        return cachedPath;
    }

    /**
     * A new subpath replaces a path given directly.
     */
    public void setMagicFolderPath(String magicFolderPath)
    {
        cachedPath = magicFolderPath;
        pathResolved = false;
        initialized = false;
    }

    /**
     * The path given here stands until a new folder or subpath is chosen.
     */
    public void setPath(String s)
    {
        // Both flags are set after super.setPath. That way getPath does not work the path out
        // again, and workOutPath keeps this path.
        super.setPath(s);
        initialized = true;
        pathResolved = true;
    }

    public boolean isUserDefined()
    {
        return initialized;
    }

    public boolean isCanonicalized()
    {
        // getPath may first work the path out here, so this check can change path.
        String current = getPath();
        return current.equals(MagicFolder.getCanonicalPath(current));
    }

    public void resolvePath()
    {
        // Unlike getPath, this works the path out even while path initialization is off.
        workOutPath();
    }

    /**
     * Like the other folders, the path is worked out only once path initialization is on.
     * Variables in the folder's path or the subpath (such as $PRODUCT_NAME$) are substituted on
     * each read.
     */
    public String getPath()
    {
        // While initialization is off, the stored path is returned as it is and pathResolved stays
        // false. The path is then worked out on a later call, once initialization is on.
        if (!pathResolved && isInitializePaths())
        {
            workOutPath();
        }
        return super.getPath();
    }

    /**
     * Joins the folder's path and the subpath, unless the path was given directly. Subclasses may
     * choose the folder and subpath through getMagicFolder and getMagicFolderPath.
     */
    private void workOutPath()
    {
        // A path given directly is kept as it is. pathResolved is still set, so getPath stops
        // calling this.
        if (!initialized)
        {
            MagicFolder folder = getMagicFolder();
            String subPath = getMagicFolderPath();
            // With no folder, the subpath is joined onto an empty folder path.
            String folderPath = (folder == null) ? "" : folder.getPath();
            path = Platform.joinPath(folderPath, (subPath == null) ? "" : subPath);
        }
        pathResolved = true;
    }
}
