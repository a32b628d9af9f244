package com.zerog.ia.api.priv;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;

import unnamed.InstallPanel;
import unnamed.LocalizedStrings;
import unnamed.UiFactory;

/**
 * The installer's side of a panel: the panel action it shows, the view built for it in the
 * current UI mode, and the calls the view hands on (setupUI before showing, panelIsDisplayed
 * after, isPanelValid when the user goes on, confirmPanel when the user goes back, getTitleProxy
 * for the title).
 * Subclasses override what they need; the defaults let the user go on either way.
 */
public abstract class ZGInstallPanelProxy
{
    public InstallPanelAction panelAction;
    public InstallPanel panel;
    /**
     * Starts as the same object as panel.
     */
    public InstallPanel contentPanel;
    /** Set once the panel's components are built, so they are not added twice. */
    public boolean prepared = false;

    public ZGInstallPanelProxy(InstallPanelAction panelAction)
    {
        this.panelAction = panelAction;
        // The action is set before the view is built from this proxy, so the view can already ask
        // getAction.
        this.panel = UiFactory.createProxyPanel(this);
        this.contentPanel = this.panel;
    }

    public InstallPanel getPanel()
    {
        return panel;
    }

    public InstallPanelAction getAction()
    {
        return panelAction;
    }

    public String getLocalizedString(String key)
    {
        return LocalizedStrings.getString(key);
    }

    /**
     * Builds the panel's components once; panels whose setupUI finds the panel not yet prepared
     * call it. The default has nothing to build.
     */
    public void initializePanel()
    {
        // Setting the flag keeps the components from being built again on a later display.
        prepared = true;
    }

    /**
     * Brings what the panel shows up to date; nothing by default.
     */
    public void refresh()
    {
    }

    /**
     * Called before the panel is shown.
     */
    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy)
    {
        return true;
    }

    public void panelIsDisplayed()
    {
    }

    public boolean isPanelValid()
    {
        // Answering true lets the user go on. Override it to check what was entered.
        return true;
    }

    public boolean confirmPanel()
    {
        return true;
    }

    public String getTitleProxy()
    {
        // The title is empty by default.
        return "";
    }
}
