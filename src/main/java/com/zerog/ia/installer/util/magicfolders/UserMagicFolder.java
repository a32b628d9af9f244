package com.zerog.ia.installer.util.magicfolders;

/**
 * Base of the numbered user folders. Their path is whatever the installer sets through the
 * folder's variable; there is nothing to work out.
 */
public abstract class UserMagicFolder extends MagicFolder
{
    /**
     * Does nothing, so resolving never overwrites a path set through the variable.
     */
    public void resolvePath()
    {
    }
}
