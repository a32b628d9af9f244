package com.zerog.ia.installer.actions;

/**
 * A panel that shows the progress of work done on a thread of its own: the panel starts the
 * thread once it shows (ProgressActionPanel) and follows the work through events.
 */
public abstract class ProgressPanelAction extends InstallPanelAction {

    /**
     * A new, not yet started thread that does the work.
     */
    public abstract Thread getWorkerThread();
}
