package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.InstallSummary;

/**
 * A simple extension of the ImportantNoteActionPanel used to present a pre installation summary
 * to the user.
 */
public class InstallSummaryPanel extends ImportantNoteActionPanel {

  /**
   * A constructor which passes through the installer value
   *
   * @param ia the panel action
   */
  public InstallSummaryPanel(InstallPanelAction ia) {
    super(ia);
  }

  /**
   * Nothing to set up here.
   */
  public void setupUI() {
  }

  /**
   * Whenever this panel is brought in front of the user, it will first call a method to rebuild the
   * lines which will present the correct summary information
   * @param customCode the custom code panel proxy
   * @return the result of the superclass
   */
  public boolean setupUI(CustomCodePanelProxy customCode) {
    ((InstallSummary) panelAction).rebuildSummary();
    // The summary is rebuilt before the superclass prepares the panel, so the lines shown are
    // current each time.
    return super.setupUI(customCode);
  }

  /**
   * Rebuilds the summary lines.
   *
   * @return always true
   */
  public boolean refreshContent() {
    InstallSummary installSummary = (InstallSummary) panelAction;
    installSummary.rebuildSummary();
    // Always returns true once the summary is rebuilt.
    return true;
  }

}
