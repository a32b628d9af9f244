/*
 * A listener whose callbacks all do nothing, so a subclass overrides only the events it cares
 * about.
 */
package unnamed;

import com.zerog.ia.installer.events.EndEvent;

/**
	A default implementation to be subclassed
*/
public class InstallerAdapter implements InstallerEventListener {
    public void onObjectEvent(ObjectEvent object) {}
    public void onInstallerNotification(ProgressEvent notification) {}
    public void onInstallationEnd(EndEvent _ev) {}
    public void onRangeChanged(RangeChangeEvent event) {}
    public void onStructureChanged(StructureChangeEvent event) {}
}
