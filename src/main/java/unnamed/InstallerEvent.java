package unnamed;

import java.util.EventObject;

/**
 * Base of the events a piece sends its listeners (InstallPiece.processEvent). The source is also
 * a public field, as the listeners read it directly.
 */
public class InstallerEvent extends EventObject {
    public Object source;

    public InstallerEvent(Object source) {
        super(source);
        this.source = source;
    }
}
