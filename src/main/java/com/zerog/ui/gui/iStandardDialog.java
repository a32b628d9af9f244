package com.zerog.ui.gui;

import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

/**
 * An alert with a default button and optional Cancel and Details buttons, as unnamed.StandardDialog
 * (a dialog) and unnamed.AlertDialog (a frame) show it. getLastButtonPressed answers 1 for the
 * default button, 2 for Cancel, 3 for Details and 0 before any press.
 */
public interface iStandardDialog {

    void setAlertLevel(int alertLevel);

    void setDefaultButtonLabel(String label);

    void setCancelButtonLabel(String label);

    void setCancelButtonVisible(boolean visible);

    void setDetailsButtonVisible(boolean visible);

    void addActionListener(ActionListener listener);

    /**
     * Read it once the dialog is closed. Closing the window without pressing a button leaves it at
     * 0.
     */
    int getLastButtonPressed();

    /** Implemented by the window the dialog is. */
    void setVisible(boolean visible);

    /** Implemented by the window the dialog is. */
    void addWindowListener(WindowListener listener);

    /** Implemented by the window the dialog is. */
    void dispose();
}
