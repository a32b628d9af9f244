package unnamed;

import com.zerog.ia.installer.events.EndEvent;

import java.util.EventListener;

/**
 * Listener for object events, notifications and the end of installation; as a ModelChangeListener
 * it also hears the changes of a piece's model.
 */
public interface InstallerEventListener extends EventListener, ModelChangeListener
{
	public void onObjectEvent(ObjectEvent e);

	public void onInstallerNotification(ProgressEvent e);

	public void onInstallationEnd(EndEvent e);
}
