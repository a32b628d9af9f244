package com.zerog.ia.installer.util;

/**
 * One archive an action or rule depends on: the property name is the archive's file name and the
 * property value the directory that holds it.
 */
public class DependenciesPropertyData extends PropertyData {

    public String getFilePath() {
        // The directory that holds the archive, not the archive's own path.
        return getPropertyValue();
    }
}
