package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.uninstall.UninstallService;

import unnamed.SortComparator;

/**
 * The uninstall service of resources that need no removal: it belongs to no uninstall phase and
 * removes nothing.
 */
public class None implements UninstallService {
    public int getUninstallSequenceNum() {
        return 0;
    }

    public String getUninstallDisplayName(String key) {
        return "";
    }

    /**
     * Nothing is ever left over, so these resources never appear among what could not be removed.
     */
    public String[] uninstall(String key) {
        return new String[0];
    }

    public int getUninstallSortType() {
        return 0;
    }

    public SortComparator createSortComparisonObject() {
        return null;
    }

    /**
     * The key serves as its own path, unchanged.
     */
    public String getUninstallFilePath(String key) {
        return key;
    }
}
