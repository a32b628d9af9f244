package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

/**
 * Archive entry whose name is made zip-compatible for the ZipEntry, while the superclass receives
 * the name as given.
 */
public class StreamArchiveEntry extends ZipEntryRecord {

    /**
     * Make a new deflated entry with the given time and no data.
     */
    public StreamArchiveEntry(final String aName,
		    final long    aOptionalSimulatedZipTime
		   )
	throws IOException
    {
        super(aName);
	entry  = new ZipEntry(ZipEntryRecord.makeNameZipCompatible2(aName));

        // This constructor always uses DEFLATED; the other uses the caller's method.
        entry.setMethod(ZipEntry.DEFLATED);

	setTime(aOptionalSimulatedZipTime);
    }

    /**
     * Make an entry whose data is read from the given stream.
     */
    public StreamArchiveEntry(final String aName,
                    final int     aCompressionMethod,
                    final long    aOptionalSimulatedZipTime,
                    final InputStream aStream
		   )
	throws IOException
    {
        super(aName);
	entry  = new ZipEntry(ZipEntryRecord.makeNameZipCompatible2(aName));
	entry.setMethod(aCompressionMethod);
	setTime(aOptionalSimulatedZipTime);
	// Data comes from aStream through addStreamRange.
	addStreamRange(aStream, -1L, -1L);
    }

    /**
     * Same name and attributes as the other entry for a range of it. The stream is not kept, so
     * the entry still has no data of its own.
     */
    public StreamArchiveEntry(final StreamArchiveEntry aSource,
                    final long    start,
                    final long    end
		   )
	throws IOException
    {
        super(aSource.name);
	copyAttributesFrom(aSource);
    }
}
