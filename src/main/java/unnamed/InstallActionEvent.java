/*
 * Event carrying the installer Action it concerns, with the ActionEventSource that raised it as
 * its source.
 */
package unnamed;

import com.zerog.ia.installer.Action;

import java.util.EventObject;

public class InstallActionEvent extends EventObject {
    public final Action action;

    public InstallActionEvent(ActionEventSource source, Action action) {
        super(source);
        this.action = action;
    }
}
