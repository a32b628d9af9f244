package com.zerog.ia.installer;

import unnamed.ActionRegistry;

/**
 * An image the progress panel shows while the installer works. It is shown when its install
 * rules hold (Installer.getBillboards), so it goes with the features it is linked to.
 */
public class Billboard extends InstallPiece {

    public static final String defaultImagePath = "com/zerog/ia/installer/images/";
    public static final String defaultImageName = "billboard_default.png";

    private String imagePath;
    private String imageName;

    static {
        // Runs once, when the class is initialized, registering it under the name "Billboard".
        ActionRegistry.register(Billboard.class, "Billboard", null);
    }

    /**
     * Each name needs a matching get/set pair, or the script cannot store that property.
     */
    public static String[] getSerializableProperties() {
        return new String[] {"imagePath", "imageName"};
    }

    /** The image shown when no billboard has one. */
    public static String getDefaultImagePath() {
        // Gives "com/zerog/ia/installer/images/billboard_default.png".
        return defaultImagePath + defaultImageName;
    }

    public Billboard() {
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

    /**
     * Null until setImageName is called.
     */
    public String getVisualNameSelf() {
        return imageName;
    }
}
