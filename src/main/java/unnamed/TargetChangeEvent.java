package unnamed;

import java.util.EventObject;

/**
 * Tells the target listeners of a piece that the piece changed; type 1 means it left the
 * trees (InstallPiece.notifyAllTargetListeners).
 */
public class TargetChangeEvent extends EventObject {
    /**
     * Public and not final: listeners read it directly, and any holder of the event can change it.
     */
    public int type;

    public TargetChangeEvent(Object source, int type) {
        super(source);
        this.type = type;
    }
}
