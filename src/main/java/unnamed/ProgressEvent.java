package unnamed;

/**
 * Sent by a piece while it works: amount is how much of the piece is done, from 0 to 1.
 * Listeners get it through onInstallerNotification.
 */
public class ProgressEvent extends InstallerEvent {
    /**
     * Public and mutable, so a listener sees whatever value the sender last stored.
     */
    public float amount;

    public ProgressEvent(Object source, float amount) {
        // The source is the piece that is working, as with any EventObject.
        super(source);
        this.amount = amount;
    }
}
