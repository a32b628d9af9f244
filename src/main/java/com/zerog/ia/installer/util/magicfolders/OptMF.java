/*
 * Fixed folder with id 987, bound to $UNIX_OPT$ with mask 4. resolvePath sets the path to /opt on
 * Unix and leaves it unchanged elsewhere.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;

public class OptMF extends MagicFolder
{
    public OptMF()
    {
        folderId = 987;
        variableName = "$UNIX_OPT$";
        shortVisualName = "/opt";
        platforms = 4;
        register();
    }

    public void resolvePath()
    {
        if (Platform.isUnix)
        {
            path = "/opt";
        }
    }
}
