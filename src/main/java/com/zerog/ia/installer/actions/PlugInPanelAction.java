package com.zerog.ia.installer.actions;

/**
 * A panel step whose panel a plug-in (custom code, PlugInClassType.panelType) provides. The
 * installer tells it apart from the built-in panel actions by its class: its panel is not
 * preloaded before the install starts.
 */
public class PlugInPanelAction extends InstallPanelAction {

    /**
     * Adds nothing; the class alone marks the step as a plug-in panel.
     */
    public PlugInPanelAction() {
    }
}
