package com.zerog.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import unnamed.BuildInfo;
import unnamed.ZipEntryRecord;

/**
 * Destination for build output in several forms: records, zip entries with their data, streams
 * tagged by a record, and files with or without settings.
 */
public interface ZGBuildOutputStream {
    public void writeRecord(ZipEntryRecord record) throws IOException;

    public void writeZipEntry(InputStream input, ZipEntry entry) throws ZipException, IOException;

    public void writeStream(InputStream input, ZipEntryRecord record) throws ZipException, IOException;

    public void finish() throws IOException;

    public void setCompressed(boolean compressed);

    public void writeFile(File file, BuildInfo settings) throws IOException;

    public void writeFile(File file) throws IOException;

    /**
     * Told by a writer that feeds writeStream from another thread (PatternMatchingZipper's pipe):
     * true before that entry is written, false once it is over, failed or not. These streams
     * need do nothing about it: writeStream reads its input to the end before it returns.
     */
    public default void setBusy(boolean busy) {
    }
}
