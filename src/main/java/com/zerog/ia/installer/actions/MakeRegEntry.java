package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.uninstall.UninstallService;

import unnamed.ActionRegistry;
import unnamed.DebugLog;
import unnamed.NativeRegistryManager;
import unnamed.Platform;
import unnamed.SortComparator;

/**
 * Writes one string value into the Windows registry (for instance the product's entry under
 * ...\CurrentVersion\Uninstall, which Add/Remove Programs lists). Elsewhere it does nothing.
 * The value is recorded for uninstall as "1 key\valueName"; the uninstaller removes it then.
 * "5 key" removes a whole key with its values.
 */
public class MakeRegEntry extends FileAction implements UninstallService {
    /**
     * All three may hold variables; they are substituted only when written or recorded.
     */
    private String key = "";
    private String valueName = "";
    private String value = "";

    static {
        ActionRegistry.register(MakeRegEntry.class, "Set Windows Registry Value", null);
    }

    public static String[] getSerializableProperties() {
        return new String[] {"key", "valueName", "value", "shouldUninstall"};
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Makes the key when it is missing, then sets the value; variables in all three are substituted.
     */
    public IAStatus installSelf() throws Exception {
        IAStatus status = new IAStatus(this, 95);
        // Off Windows, or with native code disabled, it returns without writing, so nothing is
        // recorded for uninstall.
        if (!Platform.isWindows || Platform.isNativeDisabled()) {
            return status;
        }
        String keyPath = InstallPiece.substitutor.substitute(key);
        String name = InstallPiece.substitutor.substitute(valueName);
        NativeRegistryManager registry = NativeRegistryManager.getInstance();
        // Called first so the key is there when the value is written.
        registry.createRegistryKey(keyPath);
        if (registry.setRegistryKeyValue(keyPath, name, InstallPiece.substitutor.substitute(value))) {
            // Recorded only after a successful write, so the uninstaller is given only values this
            // action set.
            registryFacade.registerResource(this);
        } else {
            status.addMessage("Unable to set the registry value " + keyPath + "\\" + name, 97);
        }
        return status;
    }

    public String getVisualNameSelf() {
        // Shows the key and name as stored, variables not substituted.
        return "Set Windows Registry Value: " + key + "\\" + valueName;
    }

    public String getResourceName() {
        return valueName;
    }

    public String getResourceType() {
        return "win_reg_entry";
    }

    public String getResourcePath() {
        // Substituted here so the record holds the real path, e.g. key "HKLM\Software\X" and name
        // "Ver" give "1 HKLM\Software\X\Ver".
        return "1 " + InstallPiece.substitutor.substitute(key) + "\\" + InstallPiece.substitutor.substitute(valueName);
    }

    /**
     * Registry entries go in the software database phase of the uninstall (10000-10999).
     */
    public int getUninstallSequenceNum() {
        return 10500;
    }

    public String getUninstallDisplayName(String entry) {
        return getUninstallFilePath(entry);
    }

    /**
     * Removes what the entry names: "1 key\valueName" a value, "5 key" a key and its values. What
     * could not be removed is returned.
     */
    public String[] uninstall(String entry) {
        DebugLog.logNormal("MakeRegEntry: UNINSTALL: " + entry);
        String path = getUninstallFilePath(entry);
        // Off Windows, or when the entry has no space, nothing is removed and nothing is reported
        // left over.
        if (!Platform.isWindows || path == null) {
            return new String[0];
        }
        NativeRegistryManager registry = NativeRegistryManager.getInstance();
        boolean removed;
        // Code 5 removes the whole key; any other code is taken as a key followed by a value name.
        if (entry.startsWith("5 ")) {
            removed = registry.deleteRegistryKey(path);
        } else {
            // The last backslash splits key from value name: "A\B\Ver" gives key "A\B" and name
            // "Ver"; with no backslash nothing is removed.
            int split = path.lastIndexOf('\\');
            removed = split != -1 && registry.deleteRegistryKeyValue(path.substring(0, split), path.substring(split + 1));
        }
        // On failure the path is returned so the uninstaller can list it as not removed.
        return removed ? new String[0] : new String[] {path};
    }

    public int getUninstallSortType() {
        return 0;
    }

    public SortComparator createSortComparisonObject() {
        return null;
    }

    /**
     * The registry path of an entry: the text after its code.
     */
    public String getUninstallFilePath(String entry) {
        // The text after the first space, e.g. "1 A\B\Ver" gives "A\B\Ver"; null when the entry
        // has no space.
        int space = entry.indexOf(' ');
        return space == -1 ? null : entry.substring(space + 1);
    }
}
