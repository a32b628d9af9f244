package com.zerog.ia.api.pub;

/**
 * What a custom panel reaches the installer through: its variables, its frame and buttons, its
 * resources, and control of the installation. The installer passes it to each panel it shows.
 */
public class CustomCodePanelProxy
{
    protected final VariableAccess variables;
    protected final GUIAccess gui;
    protected final ResourceAccess resources;
    protected final InstallerControl installer;

    /**
     * The four accesses are fixed here for the proxy's life. The fields are protected, so
     * subclasses reach them directly.
     */
    public CustomCodePanelProxy(VariableAccess variables, GUIAccess gui, ResourceAccess resources, InstallerControl installer)
    {
        this.variables = variables;
        this.gui = gui;
        this.resources = resources;
        this.installer = installer;
    }
}
