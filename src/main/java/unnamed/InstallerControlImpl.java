/*
 * Adapts InstallerControl to an Installer: aborting exits the installer with the given code.
 */
package unnamed;

import com.zerog.ia.api.pub.InstallerControl;
import com.zerog.ia.installer.Installer;

public class InstallerControlImpl
    implements InstallerControl
{

    public InstallerControlImpl(Installer in)
    {
        installer = in;
    }

    public void abortInstallation(int code)
    {
        installer.exit(code);
    }

    private Installer installer;
}
