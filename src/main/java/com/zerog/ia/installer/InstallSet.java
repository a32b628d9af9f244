package com.zerog.ia.installer;

import java.util.Enumeration;
import java.util.Vector;

import com.zerog.ia.installer.util.VariableManager;

import unnamed.ActionRegistry;

/**
 * An install set: a named choice of product features (InstallBundles), held as its install
 * children. The installer installs the features of the set the user chose.
 */
public class InstallSet extends InstallPiece implements ShortName {

    public String installSetName;
    public String shortName;
    private String imagePath;
    private String imageName;
    private String preferredLocalizationVariant = null;

    static {
        ActionRegistry.register(InstallSet.class, "Install Set", null);
    }

    /**
     * Each name needs a get/set pair on this class or a superclass for the script to store it.
     */
    public static String[] getSerializableProperties() {
        return new String[] {
            "installSetName",
            "description",
            "shortName",
            "imagePath",
            "imageName",
            "preferredLocalizationVariant"
        };
    }

    public InstallSet() {
    }

    /** @return the name, variables substituted on each read. */
    public String getInstallSetName() {
        return VariableManager.getInstance().substitute(installSetName);
    }

    public void setInstallSetName(String name) {
        installSetName = name;
    }

    public String getVisualNameSelf() {
        return getInstallSetName();
    }

    /** A null or blank short name falls back to the visual name. */
    public String getShortName() {
        // Only blank or null falls back. A non-blank name is returned untrimmed, so " Typical "
        // keeps its spaces. The fallback is the visual name, so the substituted set name.
        return shortName == null || shortName.trim().equals("") ? getVisualName() : shortName;
    }

    public void setShortName(String newShortName) {
        shortName = newShortName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String name) {
        imageName = name;
    }

    public String getPreferredLocalizationVariant() {
        return preferredLocalizationVariant;
    }

    public void setPreferredLocalizationVariant(String variant) {
        preferredLocalizationVariant = variant;
    }

    /**
     * The features of this set: the install children that are InstallBundles, in the order they
     * were added. Never null.
     */
    public Enumeration getInstallBundles() {
        // A new Vector on each call, so the enumeration is a snapshot; children added later do not
        // show in it.
        Vector bundles = new Vector();
        Vector children = getInstallChildrenVector();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                Object child = children.elementAt(i);
                // Install children of any other type are skipped.
                if (child instanceof InstallBundle) {
                    bundles.addElement(child);
                }
            }
        }
        return bundles.elements();
    }
}
