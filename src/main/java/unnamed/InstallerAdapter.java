package unnamed;

import com.zerog.ia.installer.events.EndEvent;

/**
	A default implementation to be subclassed
*/
public class InstallerAdapter implements InstallerListener {
    public void onObjectEvent(InstallerObjectEvent object) {}
    public void onInstallerNotification(InstallerNotification notification) {}
    public void onInstallationEnd(EndEvent _ev) {}
}
