package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.VariableManager;

import unnamed.ActionRegistry;

/**
 * A panel that shows a message: the text (variables substituted on each read), its horizontal
 * justification and vertical alignment as the message label takes them, and whether the Exit
 * button stays enabled while it shows.
 */
public class DisplayMessage extends InstallPanelAction {

    private String message = "";
    /**
     * Stored as given with no range check. The message label interprets the values.
     */
    private int justification = 0;
    private int alignment = 3;
    /**
     * Public, and also exposed by the getter and setter that scripting uses.
     */
    public boolean exitButtonEnabled = true;

    static {
        ActionRegistry.register(DisplayMessage.class, "Display Message", null);
    }

    public static String[] getSerializableProperties() {
        return withInheritedProperties(InstallPanelAction.getSerializableProperties(), new String[] {
            "message",
            "justification",
            "alignment",
            "exitButtonEnabled"
        });
    }

    public DisplayMessage() {
    }

    public String getMessage() {
        // Substituted on each read, so a variable changed after setMessage shows its current
        // value. The stored text keeps the variable names.
        return VariableManager.getInstance().substitute(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getJustification() {
        return justification;
    }

    public void setJustification(int justification) {
        this.justification = justification;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public boolean getExitButtonEnabled() {
        return exitButtonEnabled;
    }

    public void setExitButtonEnabled(boolean enabled) {
        exitButtonEnabled = enabled;
    }
}
