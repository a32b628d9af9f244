package unnamed;

import com.zerog.ia.installer.events.EndEvent;

import java.util.EventListener;

/**
 * Listener for object events, notifications and the end of installation.
 */
public interface InstallerEventListener extends EventListener
{
	public void onObjectEvent(ObjectEvent e);

	public void onInstallerNotification(NotificationEvent e);

	public void onInstallationEnd(EndEvent e);
}
