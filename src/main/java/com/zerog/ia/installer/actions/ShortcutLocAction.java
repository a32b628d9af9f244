package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.util.Vector;

import unnamed.ActionRegistry;

/**
 * The panel where the user chooses where the shortcuts go ($USER_SHORTCUTS$, magic folder 158).
 * On Windows the choices include the existing program groups of the current user (programs menu,
 * folder 2) and of all users (folder 23).
 */
public class ShortcutLocAction extends InstallPanelAction {

    private String prompt = "";

    static {
        ActionRegistry.register(ShortcutLocAction.class, "Choose Shortcut Folder", null);
    }

    public static String[] getSerializableProperties() {
        return withInheritedProperties(InstallPanelAction.getSerializableProperties(), new String[] {
            "prompt"
        });
    }

    public ShortcutLocAction() {
    }

    public String getPrompt() {
        return VariableManager.getInstance().substitute(prompt);
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * The variable the panel sets, named without its dollar signs.
     */
    public String[] getPanelVariables() {
        return new String[] {"USER_SHORTCUTS"};
    }

    /**
     * Told by the panel once its fields are built: the shortcut folder's path is worked out now,
     * so the fields start from the default location.
     */
    public void onPanelBuilt() {
        MagicFolder.get(158).resolvePath();
    }

    /**
     * The program groups of the current user, in name order; null when there is no such folder.
     */
    public Vector getCurrentUserGroups() {
        return listGroups(MagicFolder.get(2));
    }

    /**
     * The program groups shared by all users, in name order; null when there is no such folder.
     */
    public Vector getAllUsersGroups() {
        return listGroups(MagicFolder.get(23));
    }

    private static Vector listGroups(MagicFolder folder) {
        String path = folder == null ? null : folder.getPath();
        // A missing or blank path gives null rather than an empty list, so callers can tell no
        // folder from a folder with no groups.
        if (path == null || path.trim().equals("")) {
            return null;
        }
        File[] entries = new File(path).listFiles();
        // listFiles gives null when the path is not a directory or cannot be read.
        if (entries == null) {
            return null;
        }
        Vector groups = new Vector();
        for (int i = 0; i < entries.length; i++) {
            // Only folders count as groups; plain files at the top are left out.
            if (entries[i].isDirectory()) {
                String name = entries[i].getName();
                int at = 0;
                // Insertion that ignores case, e.g. "b", "A", "c" gives "A", "b", "c"; a name
                // equal ignoring case goes before the one already there.
                while (at < groups.size() && ((String) groups.elementAt(at)).compareToIgnoreCase(name) < 0) {
                    at++;
                }
                groups.insertElementAt(name, at);
            }
        }
        return groups;
    }
}
