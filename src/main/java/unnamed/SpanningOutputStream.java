/*
 * Writes zip entries across a series of disk volumes, each with its own ZipWriter, and relies on
 * MediaResolver for each volume's size and for the next volume once one is full. The constructor
 * reserves room on the first disk for the installer image. writeRecord and writeStream split an
 * entry's bytes over as many disks as needed and advance the current disk, recording in MediaFiles
 * which disks hold each entry. finish closes every writer and saves each disk's key, and
 * writeFile(File) saves the collected metadata.
 */
package unnamed;

import com.zerog.resources.Medias;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.zip.ZipCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

public class SpanningOutputStream
    implements ZGBuildOutputStream
{
    private MediaResolver resolver;
    /**
     * Gets one MediaFile per written entry, listing every disk the entry touched.
     */
    private MediaFiles metadata;  // metadata
    private boolean compressed = false;
    /**
     * Writers are created on first use by getWriter and are all closed by finish.
     */
    private Hashtable writers; // maps disk keys to the zip write objects
    /**
     * Stays the first disk's writer even after currentDisk advances.
     */
    private ZipWriter currentWriter; // zip writer of the first disk
    /**
     * Moves forward as entries spill over, so the next write starts on the disk where the last one
     * ended.
     */
    private MediaId currentDisk; // current media key

    public SpanningOutputStream(String basePath, Medias ms,
                              long initialContentsSize)
        throws FileNotFoundException
    {
        resolver = new MediaResolver(basePath, ms);
        currentDisk = resolver.getFirstDisk();
        metadata = new MediaFiles();

        // initialize the first bundle to include the installer itself.
        // we make sure that the first disk is big enough to hold the
        // installer
        InstalledMedia v = resolver.getVolumeInfo(currentDisk);
        // A first disk no larger than the installer is enlarged to the installer's size; for
        // example, a 1000-byte disk with a 1500-byte installer becomes 1500, so the reservation
        // below cannot exceed its capacity.
        if ( v.mediaSize <= initialContentsSize ) {
            System.err.println( "Warning: First disk too small for " +
                "installer, incrementing size to " + initialContentsSize );
            v.mediaSize = initialContentsSize;
        }
        // reduce first disk storage capacity by the size of the installer
        // image
        v.addUsedSpace( initialContentsSize );

        // create a zip output stream for the first file and add its disk
        // to the list of writers
        currentWriter = new ZipWriter(new ZipCreator(resolver.locateMedia( currentDisk ),
                                                    compressed));
        writers = new Hashtable();
        writers.put(currentDisk, currentWriter);
    }

    public void writeRecord(ZipEntryRecord entry)
        throws IOException
    {
        // Starts at the current disk and lets the spill-over move currentDisk forward.
        writeEntryAcrossDisks( entry, currentDisk, true );
    }

    private void writeEntryAcrossDisks(ZipEntryRecord entry,
                                                   MediaId disk,
                                                   boolean updateCurrentDisk)
        throws IOException
    {
        // Each pass writes as much of the entry as fits on one disk, starting at byte offset pos.
        boolean done = false;
        MediaId key = disk;
        InstalledMedia v = null;
        ZipWriter zOut = null;
        long avail = 0;

        MediaIds diskIds = new MediaIds();
        long pos = 0L;
        do {
            v = resolver.getVolumeInfo( key );
            zOut = getWriter( key );

            // Get the available space on the current disk
            avail = v.getRemainingSpace();
            // A disk with no space left is skipped once; resolveMedia creates a further volume
            // when there is no next one.
            if (avail == 0) {
                key = resolver.resolveMedia( key );
                if (updateCurrentDisk) {
                    currentDisk = key;
                }
                v = resolver.getVolumeInfo( key );
                zOut = getWriter( key );
                avail = v.getRemainingSpace();
            }

            // For example, a 500-byte entry with 300 bytes free writes bytes 0 to 300, sets pos to
            // 300 and moves on; if the next disk has 1000 free, 200 < 1000, so bytes 300 to 500
            // finish the entry.
            if ((entry.entry.getSize() - pos) < avail) {
                CopyResult r =
                    zOut.writeSpan(entry, pos, entry.entry.getSize());
                // The disk is charged the estimated entry overhead as well as the data.
                v.addUsedSpace( estimateSize(entry, r) );
                // diskIds collects every disk the entry touched, so the MediaFile lists all of
                // them in order.
                diskIds.addMediaId( key );
                metadata.addMediaFile( new MediaFile(entry.getName(),
                                                 entry.entry.getSize(),
                                                 entry.written, diskIds) );
                done = true;
            } else {
                // the data will now fill the disk so update its metadata
                // then move to the next disk.
                CopyResult r = zOut.writeSpan(entry, pos,
                                                          pos + avail);
                pos += avail;
                v.addUsedSpace( estimateSize(entry, r) );
                diskIds.addMediaId( key );
                key = resolver.resolveMedia( key );
                if (updateCurrentDisk) {
                    currentDisk = key;
                }
            }
        } while (!done);
    }

    /**
     * Only the name is taken from the given ZipEntry; a new record is built from it.
     */
    public void writeZipEntry(InputStream sIn, java.util.zip.ZipEntry entry)
        throws ZipException, IOException
    {
        writeStream(sIn, new ZipEntryRecord(entry.getName()));
    }

    public void writeStream(InputStream sIn, ZipEntryRecord entry)
        throws ZipException, IOException
    {
        writeStreamAcrossDisks( sIn, entry, currentDisk, true );
    }

    /**
     * The stream's length is not known in advance, so each pass offers the writer the free space
     * and relies on CopyResult to say whether the stream ended within it.
     */
    private void writeStreamAcrossDisks(InputStream sIn,
                                                    ZipEntryRecord entry,
                                                    MediaId disk,
                                                    boolean updateCurrentDisk)
        throws ZipException, IOException
    {
        CopyResult result = null;
        MediaId key = disk;
        InstalledMedia v = null;
        ZipWriter zOut = null;
        long avail = 0;
        MediaIds diskIds = new MediaIds();
        long pos = 0L;

        do {
            v = resolver.getVolumeInfo( key );
            zOut = getWriter( key );

            // Get the available space on the current disk
            avail = v.getRemainingSpace();
            if (avail == 0) {
                key = resolver.resolveMedia( key );
                if (updateCurrentDisk) {
                    currentDisk = key;
                }
                v = resolver.getVolumeInfo( key );
                zOut = getWriter( key );
                avail = v.getRemainingSpace();
            }

            result = zOut.writeSpan(sIn, entry.entry,
                                                           avail);
            // When the stream ends on this disk, its total length is the bytes read on earlier
            // disks plus those read here.
            if (result.finished) {
                v.addUsedSpace( estimateSize(entry, result) );
                diskIds.addMediaId( key );
                metadata.addMediaFile( new MediaFile(entry.getName(),
                                                 pos + result.bytesRead,
                                                 entry.written, diskIds) );
                return;
            } else {
                pos += result.bytesRead;
                // A partly written disk is charged only the bytes written, without the per-entry
                // overhead that estimateSize adds.
                v.addUsedSpace( result.bytesWritten );
                diskIds.addMediaId( key );
                key = resolver.resolveMedia( key );
                if (updateCurrentDisk) {
                    currentDisk = key;
                }
            }
        } while (true);
    }

    /**
     * Must run after all writes: each disk's key is saved next to that disk's volume file, in
     * Hashtable order, which is not the disk order.
     */
    public void finish()
        throws IOException
    {
        // finish all the disks and save each one
        for (Enumeration e = writers.keys(); e.hasMoreElements();) {
            MediaId key =
                (MediaId) e.nextElement();
            ZipWriter out =
                (ZipWriter) writers.get(key);
            out.close();

            // save the disk
            key.writeToDirectory( resolver.locateMedia( key ).getParentFile() );
        }
    }

    /**
     * Writers already made for later disks keep their old setting; only the first disk's writer
     * and writers created later use the new value.
     */
    public void setCompressed( boolean compress )
    {
        compressed = compress;
        currentWriter.setCompressed( compress );
    }

    /**
     * Saves only the entries recorded so far, so call it after the last write.
     */
    public void writeFile(File out)
        throws IOException
    {
        metadata.save( out );
    }

    public void writeFile(File f, BuildInfo destSrcPair)
        throws IOException
    {
        resolver.addFile( f, destSrcPair );
    }

    /**
     * Creates a disk's writer on first use with the compression setting in effect at that moment.
     */
    private ZipWriter getWriter(MediaId key)
        throws IOException
    {
        ZipWriter zOut = null;
        if( writers.containsKey(key) ) {
            zOut = (ZipWriter)writers.get(key);
        } else {
            File f = resolver.locateMedia(key);
            zOut = new ZipWriter(new ZipCreator( f, compressed ));
            writers.put(key, zOut);
        }
        return zOut;
    }

    /**
     * For example, 1000 bytes written for the name "a/b.txt" with no comment or extra gives 1000 +
     * 7 + 100 = 1107.
     */
    private long estimateSize(ZipEntryRecord entry,
                                                   CopyResult r)
    {
        long sz = 0L;
        ZipEntry zEntry = entry.entry;

        sz += r.bytesWritten;
        if (zEntry.getComment() != null)
            sz += zEntry.getComment().length();
        if (zEntry.getName() != null)
            sz += zEntry.getName().length();
        // The extra bytes are counted as the length of a String decoded with the default charset,
        // not as a raw byte count.
        if (zEntry.getExtra() != null)
            sz += new String(zEntry.getExtra()).length();

        // fixed allowance for the per-entry overhead
        sz += 100;

        return sz;
    }
}
