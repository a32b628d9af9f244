package com.zerog.ia.api.pub;

/**
 * Lets custom code end the installation.
 */
public interface InstallerControl
{
    /**
     * Ends the installation as a whole, not only the current panel or rule.
     */
    public void abortInstallation(int code);
}
