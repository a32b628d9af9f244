package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Keeps the installer's variables for the uninstaller: once the uninstaller's folder is known
 * (InstallUninstaller), storeSnapshot writes every variable to installvariables.properties there,
 * which the uninstaller loads back at start.
 */
public class VariableSnapshotManager {

    public static final String FILE_NAME = "installvariables.properties";

    /**
     * Entries are only added, never removed, so each installer and its manager are held as long as
     * this class is loaded.
     */
    private static final Hashtable instances = new Hashtable();

    private String serializationLocation = null;

    private VariableSnapshotManager() {
    }

    /**
     * One manager per installer.
     */
    public static synchronized VariableSnapshotManager getInstance(Installer installer) {
        // A null installer gets a new manager that is not kept, so a folder set on it is gone by
        // the next call.
        if (installer == null) {
            return new VariableSnapshotManager();
        }
        // Keyed by the installer object, so repeated calls for one installer share a manager and
        // its folder.
        VariableSnapshotManager manager = (VariableSnapshotManager)instances.get(installer);
        if (manager == null) {
            manager = new VariableSnapshotManager();
            instances.put(installer, manager);
        }
        return manager;
    }

    /**
     * The folder the snapshot is written to.
     */
    public void setSerializationLocation(String directory) {
        serializationLocation = directory;
    }

    /**
     * Writes the variables (their stored text, unsubstituted) when a folder was set; otherwise
     * nothing. A failure is reported, not thrown.
     */
    public void storeSnapshot() {
        if (serializationLocation == null) {
            return;
        }
        VariableManager variables = VariableManager.getInstance();
        Properties snapshot = new Properties();
        for (Enumeration names = variables.getVariableNames(); names.hasMoreElements();) {
            String name = (String)names.nextElement();
            String value = variables.getVariable(name);
            // Variables without a value are left out, since Properties, a Hashtable, takes no null
            // values.
            if (value != null) {
                snapshot.put(name, value);
            }
        }
        try {
            // The file is replaced on every call, so it holds only the variables as they were at
            // the last call.
            OutputStream out = new FileOutputStream(new File(serializationLocation, FILE_NAME));
            try {
                snapshot.store(out, "installer variables");
            }
            finally {
                // Closed even when store fails. An IOException from close also goes to the catch
                // below.
                out.close();
            }
        }
        catch (IOException e) {
            // Reported, not thrown, so the install goes on without the snapshot.
            System.err.println("VariableSnapshotManager: could not write " + FILE_NAME + ": " + e);
        }
    }
}
