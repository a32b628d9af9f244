package unnamed;

import java.io.IOException;

/**
 * The archive entry a folder action (PatternMatchingZipper) writes its zipped files into at build
 * time: the data comes from a stream, so the size is known only once it is written.
 */
public class ArchiveEntryInfo extends ZipEntryRecord {

    /** As buildArchive was asked: the action's classes are kept out of this archive. */
    public boolean excludeClasses;

    /** The folder or file the entry's contents were taken from. */
    public String sourcePath;

    /**
     * @param modifiedTime  the entry's time; -1 for the time the entry is made
     */
    public ArchiveEntryInfo(String name, int method, long modifiedTime, boolean excludeClasses, String sourcePath)
            throws IOException {
        super(name);
        // The method is fixed before any data goes in, because the size is known only once the
        // data is written.
        entry.setMethod(method);
        // No file is passed, so modifiedTime alone sets the time.
        setModifiedTime(null, modifiedTime);
        this.excludeClasses = excludeClasses;
        this.sourcePath = sourcePath;
    }
}
