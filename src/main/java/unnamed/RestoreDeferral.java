package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Lets the designer hold back the refilling of folder actions from their source folders (while a
 * project loads, say) and run the held-back ones together afterwards: each is told with a
 * RestoreDeferral (FileAction.update).
 */
public class RestoreDeferral {

    /**
     * This is a static flag shared across the JVM; nothing synchronizes it.
     */
    private static boolean deferring = false;

    private static final Waiting waiting = new Waiting();

    private static class Waiting extends Observable {
        void release() {
            // Observable sends nothing unless setChanged is called first.
            setChanged();
            // Every waiting action gets the same RestoreDeferral, in an order Observable does not
            // specify.
            notifyObservers(new RestoreDeferral());
            // Observers are removed once told, so each held-back restore runs only once.
            deleteObservers();
        }
    }

    public static boolean isDeferring() {
        return deferring;
    }

    /**
     * Holds the restore of the action back until deferring ends.
     */
    public static void defer(Observer action) {
        // Observable ignores an observer that is already added, so deferring one action twice runs
        // it once.
        waiting.addObserver(action);
    }

    /**
     * Starts deferring; ending it runs every restore held back meanwhile.
     */
    public static void setDeferring(boolean on) {
        deferring = on;
        if (!on) {
            // Ending deferring when nothing is waiting does nothing.
            waiting.release();
        }
    }
}
