/*
 * The text area is built lazily. The first setupUI builds it, guarded by the inherited prepared
 * flag, and every setupUI then reloads the note from the action.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.ImportantNoteAction;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.InstallerFonts;
import unnamed.HtmlTextView;
import unnamed.UiFactory;

/**
 * Shows the action's note in a read-only text area that fills the panel; the text is read again
 * each time the panel shows.
 */
public class ImportantNoteActionPanel extends ZGInstallPanelProxy {

    public HtmlTextView noteArea;

    public ImportantNoteActionPanel(InstallPanelAction panelAction) {
        super(panelAction);
    }

    public void initializePanel() {
        noteArea = UiFactory.createTextArea(true);
        noteArea.setEditable(false);
        noteArea.setFont(InstallerFonts.mediumFont);
        // The area sits alone at cell 0,0 with BOTH fill and weights of 1.0, so it takes all the
        // panel's spare space; the cast requires the factory's view to be an AWT Component.
        contentPanel.addWithConstraints((Component) noteArea, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
        // Set after building so later setupUI calls reuse this area instead of adding a second
        // one.
        prepared = true;
    }

    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
        if (!prepared) {
            initializePanel();
        }
        noteArea.setText(((ImportantNoteAction) panelAction).getNoteText());
        return true;
    }

    public String getTitleProxy() {
        return panelAction.getTitle();
    }
}
