package com.zerog.ia.installer;

import java.io.File;
import java.util.Vector;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.UUID;

import unnamed.ActionRegistry;
import unnamed.InstallFeature;
import unnamed.RegistrableResource;
import unnamed.VersionInfo;

/**
 * An install component: the unit the product registry records. Its install children are the
 * pieces it installs; its install parents are the features (InstallBundles) it belongs to. It has
 * a unique id, a version, a name and optionally a key resource, the file that shows the
 * component is installed.
 */
public class InstallComponent extends InstallPiece implements VersionInfo {

    private UUID uniqueId;
    private String componentName;
    private RegistrableResource keyResource;
    private int versionMajor = 1;
    private int versionMinor = 0;
    private int versionRevision = 0;
    private int versionSubRevision = 0;

    static {
        ActionRegistry.register(InstallComponent.class, "Component", null);
    }

    /**
     * Each name needs a get/set pair on this class or a superclass for the script to store it.
     */
    public static String[] getSerializableProperties() {
        return new String[] {
            "uniqueId",
            "componentName",
            "description",
            "keyResource",
            "versionMajor",
            "versionMinor",
            "versionRevision",
            "versionSubRevision"
        };
    }

    public InstallComponent() {
    }

    /** The id is made the first time it is asked for, so a component always has one. */
    public UUID getUniqueId() {
        // A null set through setUniqueId is replaced by a fresh id on the next read.
        if (uniqueId == null) {
            uniqueId = UUID.generate();
        }
        return uniqueId;
    }

    public void setUniqueId(UUID id) {
        uniqueId = id;
    }

    /** @return the name, variables substituted on each read. */
    public String getComponentName() {
        return VariableManager.getInstance().substitute(componentName);
    }

    public void setComponentName(String name) {
        componentName = name;
    }

    public String getVisualNameSelf() {
        return getComponentName();
    }

    public RegistrableResource getKeyResource() {
        return keyResource;
    }

    public void setKeyResource(RegistrableResource resource) {
        keyResource = resource;
    }

    /**
     * The features this component belongs to: its install parents that are features.
     */
    public InstallFeature[] getFeatures() {
        // A new array on each call; it is empty, never null, when there are no parents or none is
        // a feature.
        Vector features = new Vector();
        Vector parents = getInstallParentsVector();
        if (parents != null) {
            for (int i = 0; i < parents.size(); i++) {
                if (parents.elementAt(i) instanceof InstallFeature) {
                    features.addElement(parents.elementAt(i));
                }
            }
        }
        InstallFeature[] result = new InstallFeature[features.size()];
        features.copyInto(result);
        return result;
    }

    /**
     * Where the component is installed: the folder of its key resource, or the install folder
     * ($USER_INSTALL_DIR$) when it has no key resource with a path.
     */
    public String getLocation() {
        if (keyResource != null && keyResource.getResourcePath() != null) {
            // Example: "/opt/app/lib/app.jar" gives "/opt/app/lib". A bare name such as "app.jar"
            // has no parent and falls through to the install folder.
            String parent = new File(keyResource.getResourcePath()).getParent();
            if (parent != null) {
                return parent;
            }
        }
        // Substituted at call time, so the result follows the current value of the variable.
        return VariableManager.getInstance().substitute("$USER_INSTALL_DIR$");
    }

    public int getVersionMajor() {
        return versionMajor;
    }

    public void setVersionMajor(int version) {
        versionMajor = version;
    }

    public int getVersionMinor() {
        return versionMinor;
    }

    public void setVersionMinor(int version) {
        versionMinor = version;
    }

    public int getVersionRevision() {
        return versionRevision;
    }

    public void setVersionRevision(int version) {
        versionRevision = version;
    }

    public int getVersionSubRevision() {
        return versionSubRevision;
    }

    public void setVersionSubRevision(int version) {
        versionSubRevision = version;
    }
}
