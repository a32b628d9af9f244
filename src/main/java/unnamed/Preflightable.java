package unnamed;

/**
 * An object whose preparation the installer starts ahead of time, on its own thread, while the
 * splash or the console banner is up (LifeCycleManager.runPreflight).
 */
public interface Preflightable {

    /**
     * Does the preparation; called once, and again if it ran out of memory.
     */
    public void release();
}
