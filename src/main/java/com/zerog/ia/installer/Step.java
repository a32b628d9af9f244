/*
 * A step wrapping an install panel action whose enabled state depends on the edition flag bit21.
 * Disabling always succeeds, while enabling succeeds only when EditionFlags supports the flag. The
 * panel action and title forwarding reach the action only while it is present and, for the action,
 * while the step is enabled.
 */
package com.zerog.ia.installer;

import unnamed.EditionFlags;
import com.zerog.ia.installer.actions.InstallPanelAction;


public class Step extends InstallPiece {
    public InstallPanelAction panelAction;

    public long FEATURE_SET = EditionFlags.bit21;

    /**
     * Field initializers run in order, so FEATURE_SET is already set when canBeEnabled is
     * evaluated here; moving this field above it would test a zero flag.
     */
    private boolean enabled = this.canBeEnabled();

    public Step() {
    }

    public InstallPanelAction getPanelAction() {
        // A disabled step hides its action by returning null.
        return this.getEnabled() ? this.panelAction : null;
    }

    public void setHeader(String header) {
    }

    public void setAbsolute(String absolute) {
    }

    public String getVisualNameSelf() {
        return "";
    }

    @Override
    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enable) {
        // canBeDisabled returns true here, so disabling always takes effect; enabling falls back
        // to false when the edition lacks the flag.
        if (!enable) if (this.canBeDisabled()) this.enabled = false; else this.enabled = true; else if (this.canBeEnabled()) this.enabled = true; else this.enabled = false;
    }

    @Override
    public boolean canBeEnabled() {
        return EditionFlags.isFlagSupported(this.FEATURE_SET);
    }

    @Override
    public boolean canBeDisabled() {
        return true;
    }

    @Override
    public boolean canBeShown() {
        return true;
    }

    public void setTitle(String title) {
        // With no action the title is dropped and a warning goes to standard error.
        if (this.panelAction != null) this.panelAction.setTitle(title); else {
            System.err.println("*** WARNING: " + this + ": action was null");
        }
    }

    @Override
    public boolean checkResources() {
        return true;
    }
}
