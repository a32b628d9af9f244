package unnamed;

import java.util.EventListener;

/**
 * Told of each step of a file stream's work (see FileStream.addListener).
 */
public interface StatusListener extends EventListener {

    /**
     * Called for each step, with that step's status.
     */
    public void statusChanged(ResultStatus status);
}
