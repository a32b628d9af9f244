package unnamed;

import java.util.EventListener;

/**
 * Follows an uninstall run: each phase starts with started, then progress and message changes;
 * finished ends the run. A handled exception sends errorOccurred, then failed with error code -1.
 */
public interface UninstallListener extends EventListener {
    public void started(UninstallEvent event);

    public void finished(UninstallEvent event);

    public void progressChanged(UninstallEvent event);

    public void messageChanged(UninstallEvent event);

    /**
     * One handled exception reaches a listener twice, here and then in failed, so reacting to both
     * reports it twice.
     */
    public void errorOccurred(UninstallEvent event);

    public void failed(UninstallEvent event);
}
