package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.VariableManager;

import unnamed.ActionRegistry;

/**
 * A panel that shows a note for the user to read, in a text area that scrolls; variables in the
 * note are substituted on each read.
 */
public class ImportantNoteAction extends InstallPanelAction {

    private String noteText = "";

    static {
        ActionRegistry.register(ImportantNoteAction.class, "Important Note", null);
    }

    public static String[] getSerializableProperties() {
        return withInheritedProperties(InstallPanelAction.getSerializableProperties(), new String[] {
            "noteText"
        });
    }

    public ImportantNoteAction() {
    }

    public String getNoteText() {
        // setNoteText stores the raw text. Substitution happens here, on every read.
        return VariableManager.getInstance().substitute(noteText);
    }

    public void setNoteText(String text) {
        noteText = text;
    }
}
