package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.actions.InstallPanelAction;

import unnamed.MultiLineLabel;

/**
 * The panel that ends a run: the message panel, with a label for the outcome of the install
 * (statusLabel) that the subclasses put above the rest.
 */
public class InstallCompleteActionPanel extends DisplayMessagePanel {

    /**
     * Left to the subclasses to create and place.
     */
    public MultiLineLabel statusLabel;

    public InstallCompleteActionPanel(InstallPanelAction panelAction) {
        super(panelAction);
    }
}
