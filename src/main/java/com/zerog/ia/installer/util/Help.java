package com.zerog.ia.installer.util;

import com.zerog.ia.script.AbstractScriptObject;

/**
 * The help of the installer or of one panel: whether the panel shows help, its title and its
 * text (variables in them are substituted when shown).
 */
public class Help extends AbstractScriptObject {

    private boolean showHelp = false;
    /**
     * Title and text start empty rather than null.
     */
    private String title = "";
    private String helpText = "";

    public static String[] getSerializableProperties() {
        // Each name must match a get/set pair below, since scripts write and read by these names.
        return new String[] {"showHelp", "title", "helpText"};
    }

    public Help() {
    }

    public boolean getShowHelp() {
        return showHelp;
    }

    public void setShowHelp(boolean show) {
        showHelp = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String text) {
        helpText = text;
    }
}
