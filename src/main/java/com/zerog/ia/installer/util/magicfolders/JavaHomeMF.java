package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.Installer;

import unnamed.FolderConstants;

/**
 * The home folder of the Java VM the installed product is to use. Choosing a VM sets the path;
 * reset() goes back to the default.
 */
public class JavaHomeMF extends MagicFolder
{
    public JavaHomeMF()
    {
        folderId = 996;
        variableName = "$JAVA_HOME$";
        shortVisualName = FolderConstants.javaHomeName;
        platforms = 131072;
        register();
    }

    /**
     * Where the installer puts its JRE, when it can install one for the VM it holds; otherwise the
     * VM running the installer. The JRE's place keeps its variables, so it follows a new install
     * folder.
     */
    public void resolvePath()
    {
        Installer installer = getInstaller();
        String root = null;
        // Without an installer, or when it cannot install a VM, the home of the running VM is
        // used.
        if (installer != null && installer.canInstallVM())
        {
            root = installer.getBundledJREDestPathRootWithVariables();
        }
        // A null JRE location also falls back to java.home.
        path = (root != null) ? root : System.getProperty("java.home");
    }

    /**
     * Drops a chosen VM's path and works out the default again.
     */
    public void reset()
    {
        // Overwrites any path set for a chosen VM.
        resolvePath();
    }
}
