package unnamed;

/**
 * A change within part of a piece's model (ModelChangeListener.onRangeChanged).
 */
public class RangeChangeEvent extends InstallerEvent {
    /**
     * This carries only its source; which part of the model changed isn't given.
     */
    public RangeChangeEvent(Object source) {
        super(source);
    }
}
