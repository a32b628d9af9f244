package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Archive entry whose data is a file on disk, or a byte range of it. Size and CRC are those of the
 * data the entry covers; a directory gives an entry with no data.
 */
public class FileArchiveEntry extends ZipEntryRecord {

    private File file;

    /**
     * The whole file. A time of -1 takes the file's modification time.
     */
    public FileArchiveEntry(final String aName,
                            final int aCompressionMethod,
                            final long aOptionalSimulatedZipTime,
                            final File aFile)
        throws IOException
    {
        super(aName);
        file = aFile;
        // The method is set on the wrapped entry before the range fixes size and CRC.
        entry.setMethod(aCompressionMethod);
        setModifiedTime(aFile.getPath(), aOptionalSimulatedZipTime);
        // -1 and -1 mean the whole file.
        addFileRange(aFile, -1L, -1L);
    }

    /**
     * The bytes from start up to end, exclusive, of the same file, with the other entry's
     * attributes.
     */
    public FileArchiveEntry(final FileArchiveEntry aSource, final long start, final long end)
        throws IOException
    {
        // Same name and same file as the source; only the byte range differs.
        super(aSource.name);
        file = aSource.file;
        copyAttributesFrom(aSource);
        addFileRange(file, start, end);
    }

    /**
     * The whole file from its first byte: the creator skips to the start of a range itself.
     */
    public InputStream openInput() throws IOException {
        if (file.isDirectory()) {
            // A directory has no data, so callers get null instead of a stream.
            return null;
        }
        // Each call opens a new stream, which the caller must close.
        return new FileInputStream(file);
    }
}
