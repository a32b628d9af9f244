package com.zerog.ia.installer.util;

/**
 * Keeps the paths the script names (source files, images, icons). A path is stored as it is
 * given; variables in it ($NAME$) are resolved when the file is looked for. Merge mode belongs
 * to the designer's merge modules and is never active in an installer.
 */
public class ZGPathManager {

    private static ZGPathManager instance;

    public static synchronized ZGPathManager getInstance() {
        // Made on first use under the class lock, so every caller shares one instance.
        if (instance == null) {
            instance = new ZGPathManager();
        }
        return instance;
    }

    private ZGPathManager() {
    }

    /** The form a path is stored in: the path as it is given. */
    public String createPathBasedOnAccessPath(String path) {
        // The stored form is the given path, so restorePath(createPathBasedOnAccessPath(p)) is p.
        return path;
    }

    /** The path as it was given, from its stored form. */
    public String restorePath(String storedPath) {
        return storedPath;
    }

    /** The file path a stored path names, its variables substituted; null stays null. */
    public String getSubstitutedFilePath(String storedPath) {
        if (storedPath == null) {
            return null;
        }
        // Substituted on every call, so a variable changed after the path was stored shows up
        // here.
        return VariableManager.getInstance().substitute(restorePath(storedPath));
    }

    public boolean isMergeModeActive() {
        return false;
    }
}
