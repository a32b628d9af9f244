package unnamed;

import java.util.EventObject;

/**
 * Event that carries the installer action it concerns, along with its source.
 */
public class InstallActionEvent extends EventObject {
    public final InstallerAction action;

    public InstallActionEvent(ActionEventSource source, InstallerAction action) {
        super(source);
        this.action = action;
    }
}
