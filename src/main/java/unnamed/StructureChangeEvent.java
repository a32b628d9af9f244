package unnamed;

/**
 * A change of the whole structure of a piece's model (ModelChangeListener.onStructureChanged).
 */
public class StructureChangeEvent extends InstallerEvent {
    /**
     * Carries only its source, with no detail of what changed.
     */
    public StructureChangeEvent(Object source) {
        super(source);
    }
}
