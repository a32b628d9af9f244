package unnamed;

import java.util.EventListener;

/**
 * Hears the installer's request to end (Installer.exit): the event carries the exit status and
 * whether Windows should restart.
 */
public interface InstallStatusListener extends EventListener {
    public void handleInstallEvent(InstallerStatusEvent event);
}
