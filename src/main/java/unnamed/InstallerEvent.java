package unnamed;

import java.util.EventObject;

/**
 * Base of the events a piece sends its listeners (InstallPiece.processEvent). The source is also
 * a public field, as the listeners read it directly. The source may be null (a file stream's
 * results, ResultStatus, are made with none); getSource() then answers this class.
 */
public class InstallerEvent extends EventObject {
    public Object source;

    public InstallerEvent(Object source) {
        // EventObject throws IllegalArgumentException on a null source, so the class object is
        // passed to it while the field keeps null.
        super(source == null ? InstallerEvent.class : source);
        this.source = source;
    }
}
