package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableManager;

import java.text.DecimalFormat;

import unnamed.ActionRegistry;
import unnamed.LocalizedStrings;

/**
 * The summary shown before the install: the product, where it goes, where its shortcuts go, the
 * chosen install set and the disk space it needs and has. rebuildSummary makes the lines anew
 * from the current choices.
 */
public class InstallSummary extends ImportantNoteAction {

    /**
     * Empty until rebuildSummary runs, so the note is blank before the first rebuild.
     */
    private String summary = "";

    static {
        ActionRegistry.register(InstallSummary.class, "Pre-Install Summary", null);
    }

    public InstallSummary() {
    }

    public String getNoteText() {
        return summary;
    }

    /**
     * Makes the summary lines from the variables and the chosen install set as they are now.
     */
    public void rebuildSummary() {
        VariableManager vars = VariableManager.getInstance();
        // The platform's line separator, so each label and each value sits on a line of its own.
        String nl = System.getProperty("line.separator");
        StringBuffer text = new StringBuffer();
        text.append(label("InstallSummary.productName", "Product Name:")).append(nl)
            .append("    ").append(vars.substitute("$PRODUCT_NAME$")).append(nl).append(nl);
        text.append(label("InstallSummary.installFolder", "Install Folder:")).append(nl)
            .append("    ").append(vars.substitute("$USER_INSTALL_DIR$")).append(nl).append(nl);
        text.append(label("InstallSummary.shortcutFolder", "Shortcut Folder:")).append(nl)
            .append("    ").append(vars.substitute("$USER_SHORTCUTS$")).append(nl).append(nl);
        Installer installer = getInstaller();
        // Without an installer or a chosen set, the install set and disk space lines are left out,
        // not shown empty.
        InstallSet set = installer == null ? null : installer.getSetToInstall();
        if (set != null) {
            text.append(label("InstallSummary.installSet", "Install Set:")).append(nl)
                .append("    ").append(set.getVisualName()).append(nl).append(nl);
            // Sizes are divided by 1024 * 1024 to give megabytes, e.g. 5,242,880 shows as 5.00 MB.
            CheckDiskSpace space = new CheckDiskSpace(set, installer.vmSize());
            DecimalFormat megs = new DecimalFormat("0.00");
            text.append(label("InstallSummary.diskSpace", "Disk Space (needed / free):")).append(nl)
                .append("    ").append(megs.format(space.getRequiredDiskSpace() / (1024.0 * 1024.0))).append(" MB / ")
                .append(megs.format(space.getFreeDiskSpace(space.getInstallPath()) / (1024.0 * 1024.0))).append(" MB").append(nl);
        }
        // Replaced whole, so a rebuild after the choices change drops every old line.
        summary = text.toString();
    }

    /**
     * The localized text of the key, or the given English text when the resources lack it.
     */
    private static String label(String key, String english) {
        String text = LocalizedStrings.getString(key);
        return text == null ? english : text;
    }
}
