package com.zerog.ia.installer.uninstall;

import unnamed.SortComparator;

/**
 * Contract for one uninstall step; getUninstallSortType and createSortComparisonObject together
 * decide where this service runs relative to others.
 */
public interface UninstallService {
    /**
     * Returns the sequence number of this uninstall service.
     */
    int getUninstallSequenceNum();

    /**
     * Returns the name that is displayed to the user for this uninstall entry.
     */
    String getUninstallDisplayName(String uninstNm);

    /**
     * Runs the uninstall for the given product directory.
     *
     * @param prodDir product directory
     */
    String[] uninstall(String prodDir);

    /**
     * This decides the order in which you uninstall.
     * @return the uninstall sort type as int
     */
    int getUninstallSortType();

    /**
     * Returns a comparison object that is used while sorting.
     */
    SortComparator createSortComparisonObject();

    /**
     * Returns the uninstall file path for the given file.
     *
     * @param file file to add
     */
    String getUninstallFilePath(String file);
}
