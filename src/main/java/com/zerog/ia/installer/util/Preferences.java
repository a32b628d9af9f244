/*
 * Keeps the designer's preferences in one lazily created instance, backed by a properties file
 * under the platform settings directory. On first use, load reads the key/value pairs and rebuilds
 * the recent-project list from the slots Project0 to Project9, keeping only paths that still
 * exist. Typed getters read the shared Properties, and every setter and list change sets the
 * modified flag. save writes the list back into the slots and stores the file only when that flag
 * is set, and finalize calls save.
 */
package com.zerog.ia.installer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import unnamed.Platform;

public class Preferences
{
    /**
     * Holds both the loaded keys and, after save, the ten project slot entries, so typed keys must
     * not reuse the names Project0 to Project9.
     */
    private Properties properties;
    private File preferencesFile;
    /**
     * The number of slots caps how many recent projects load reads and save writes: ten.
     */
    private static final String[] projectKeys = new String[] {"Project0", "Project1", "Project2", "Project3", "Project4", "Project5", "Project6", "Project7", "Project8", "Project9"};
    /**
     * Newest first: addProjectFile always inserts at index 0, and save writes index i into slot i.
     */
    private Vector projectFiles;
    private static String fileHeader = "@(#)com.zerog.ia.Designer.properties\n#\n#Resource strings for IAProject Files (*.iap_xml)";
    /**
     * Set by each setter, by addProjectFile and by a removal that finds its file; save skips all
     * writing while it is false.
     */
    private boolean modified;
    private static Preferences instance = null;
    /**
     * If the garbage collector finalizes the instance, pending changes are saved at that point.
     */
    public void finalize() {
        this.save();
    }
    /**
     * Not synchronized: the first call builds the instance and immediately loads the file, and
     * later calls return the same object.
     */
    public static Preferences getInstance() {
        if (Preferences.instance == null) {
            (Preferences.instance = new Preferences()).load();
        }
        return Preferences.instance;
    }
    /**
     * A missing file leaves every setting at its default. A read error is only printed, and the
     * slot scan then runs over whatever was read. Empty or stale slots are skipped, so indices
     * close up: if Project0 is gone and Project1 exists, it becomes index 0.
     */
    private void load() {
        if (!this.preferencesFile.exists()) {
            return;
        }
        try {
            this.properties.load(new FileInputStream(this.preferencesFile));
        }
        catch (IOException ex) {
            System.err.println(ex);
        }
        String temp = "";
        File f = null;
        for (int i = 0; i < Preferences.projectKeys.length; ++i) {
            temp = this.properties.getProperty(Preferences.projectKeys[i], "");
            if (!temp.equals("")) {
                f = new File(temp);
                if (f.exists()) {
                    this.projectFiles.addElement(f);
                }
            }
        }
    }
    /**
     * Looks up the subdirectory named by the installer_vms property (default "installer_vms")
     * inside the install directory, and returns null unless that install directory exists and the
     * subdirectory is an existing directory.
     */
    public File getInstallerVMsDirectory() {
        final File installAnywhereDirectory = Platform.getInstallDirectory();
        File vmDirectory = null;
        String vmsDirName = null;
        if (installAnywhereDirectory != null && installAnywhereDirectory.exists()) {
            vmsDirName = this.properties.getProperty("installer_vms");
            if (vmsDirName == null) {
                vmsDirName = "installer_vms";
            }
            vmDirectory = new File(installAnywhereDirectory, vmsDirName);
            if (vmDirectory.exists() && vmDirectory.isDirectory()) {
                return vmDirectory;
            }
            return null;
        }
        return null;
    }
    private Preferences() {
        this.modified = false;
        this.properties = new Properties();
        this.preferencesFile = new File(String.valueOf(Platform.getSettingsDirectory().getPath()) + File.separator + "preferences" + File.separator + "com.zerog.ia.Designer.properties");
        this.projectFiles = new Vector(Preferences.projectKeys.length);
    }
    /**
     * Slot i gets the absolute path of list entry i, or "" when the list is shorter, so stale
     * slots are blanked. Entries past the tenth are never written.
     */
    public void save() {
        if (!this.modified) {
            return;
        }
        for (int i = 0; i < Preferences.projectKeys.length; ++i) {
            if (i < this.projectFiles.size()) {
                this.properties.put(Preferences.projectKeys[i], ((File)this.projectFiles.elementAt(i)).getAbsolutePath());
            }
            else {
                this.properties.put(Preferences.projectKeys[i], "");
            }
        }
        try {
            // Creates the preferences folder on first save, since FileOutputStream cannot create
            // missing parent directories.
            final File preferencesDir = new File(this.preferencesFile.getParent());
            if (!preferencesDir.exists()) {
                preferencesDir.mkdirs();
            }
            final FileOutputStream pOut = new FileOutputStream(this.preferencesFile);
            // The header string is written as comment lines at the top of the file, above the
            // entries.
            this.properties.save(pOut, Preferences.fileHeader);
            pOut.flush();
            pOut.close();
        }
        catch (IOException ex) {
            System.err.println(ex);
            System.err.println("Your properties file is probably locked!");
        }
        // Cleared even after a write failure, so a later save does nothing until something changes
        // again.
        this.modified = false;
    }
    /**
     * Scans backward so a removal does not shift entries not yet checked. It returns the old index
     * of the match (or the lowest one if there were several), or -9 if the file was new. Example:
     * [a, b, c] plus c returns 2 and leaves [c, a, b].
     */
    public int addProjectFile(final File f) {
        int result = -9;
        for (int i = this.projectFiles.size() - 1; i > -1; --i) {
            if (f.equals(this.projectFiles.elementAt(i))) {
                result = i;
                this.projectFiles.removeElementAt(i);
            }
        }
        this.projectFiles.insertElementAt(f, 0);
        this.modified = true;
        return result;
    }
    /**
     * Removes only the first equal entry, and the break also keeps the loop from running past the
     * size captured before the removal.
     */
    public void removeProjectFile(final File file) {
        for (int size = this.projectFiles.size(), i = 0; i < size; ++i) {
            if (file.equals(this.projectFiles.elementAt(i))) {
                this.projectFiles.removeElementAt(i);
                this.modified = true;
                break;
            }
        }
    }
    /**
     * Returns the live list itself; changes made through it do not set the modified flag, so save
     * ignores them unless something else marks the preferences modified.
     */
    public Vector getProjectFiles() {
        return this.projectFiles;
    }
    public File getProjectFile(final int i) {
        return (File)this.projectFiles.elementAt(i);
    }
    /**
     * A missing key counts as true; any stored value other than "true" in any case counts as
     * false.
     */
    public boolean getBooleanOrTrue(final String key) {
        final String val = this.properties.getProperty(key);
        return val == null || val.toLowerCase().equals("true");
    }
    public boolean getBoolean(final String key, final boolean defaultValue) {
        final String val = this.properties.getProperty(key);
        if (val == null) {
            return defaultValue;
        }
        return val.toLowerCase().equals("true");
    }
    public void setBoolean(final String key, final boolean value) {
        this.properties.put(key, value ? "true" : "false");
        this.modified = true;
    }
    public void setInt(final String key, final int value) {
        // Stored as a decimal string, which getInt reads back.
        this.properties.put(key, new StringBuffer().append(value).toString());
        this.modified = true;
    }
    public int getInt(final String key, final int defaultValue) {
        final String val = this.properties.getProperty(key);
        if (val == null) {
            return defaultValue;
        }
        // Integer.decode also accepts hex and octal forms, e.g. "0x10" gives 16 and "010" gives 8;
        // a non-numeric value throws NumberFormatException instead of returning the default.
        return Integer.decode(val);
    }
    public void setString(final String key, final String value) {
        this.properties.put(key, value);
        this.modified = true;
    }
    public String getString(final String key, final String defaultValue) {
        final String result = this.properties.getProperty(key);
        return (result == null) ? defaultValue : result;
    }
}
