package com.zerog.util.expanders;

import unnamed.ZipEntryRecord;

/**
 * ExpandToDiskZip for the jars the folder actions build (name_zg_ia_sf.jar): their entries were
 * named through ZipEntryRecord.makeNameZipCompatible2, so a path is looked up under that name.
 */
public class ExpandToDiskJar extends ExpandToDiskZip {

    public ExpandToDiskJar() {
    }

    /**
     * Replaces the base mapping, which only turns backslashes into slashes, so the lookup matches
     * how the jar named its entries.
     */
    protected String toEntryName(String path) {
        return ZipEntryRecord.makeNameZipCompatible2(path);
    }
}
