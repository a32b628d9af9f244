package com.zerog.ia.installer.util;

/**
 * An action that may show the "please wait" panel while it runs.
 */
public interface PleaseWaitPanelUser {

    /**
     * True when the panel is to be shown while the action runs.
     */
    boolean getShowPleaseWaitPanel();
}
