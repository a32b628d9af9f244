/*
 * Writes build output into a zip file through ZipWriter and keeps two records alongside it: a
 * manifest with one MediaFile for each entry written, all tagged with one media id, and a registry
 * holding the single disk span made from the same path. Callers write entries, then call finish to
 * close the zip and write that media id into the zip's parent directory. The writeFile overloads
 * save the registry or the manifest to a given file.
 */
package unnamed;

import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.zip.ZipCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

public class ZipBuildOutputStream implements ZGBuildOutputStream {

    private ZipWriter zipWriter;
    private MediaFiles manifest;
    private boolean compressed = false;
    private InstalledMedias registry = null;
    private MediaId rootEntry = null;


    public ZipBuildOutputStream(String absoluteFilepath)
            throws FileNotFoundException {
        // Field initializers run before this body, so the ZipCreator always starts with
        // compression off until setCompressed is called.
        zipWriter = new ZipWriter(new ZipCreator(
                MediaSpanUtil.getResourceFile(absoluteFilepath, 1L), compressed));
        registry = new InstalledMedias();
        registry.addItem(MediaSpanUtil.createDiskSpan(absoluteFilepath, 1L));
        manifest = new MediaFiles();
        // The media id of the one span added above; each manifest entry points to it.
        rootEntry = registry.firstItem().mediaId;
    }

    public void writeRecord(ZipEntryRecord record)
            throws IOException {
        // The entry is written before it is recorded, so a failed write throws before the manifest
        // gains an entry.
        zipWriter.write(record);
        manifest.addMediaFile(new MediaFile(
                record.getName(), record.entry.getSize(), rootEntry));
    }

    public void writeStream(InputStream inputStream, ZipEntryRecord record)
            throws ZipException, IOException {
        zipWriter.write(inputStream, record.entry);
        manifest.addMediaFile(new MediaFile(
                record.getName(), record.entry.getSize(), record.written, rootEntry));
    }

    public void writeZipEntry(InputStream inputStream, ZipEntry zipEntry)
            throws ZipException, IOException {
        zipWriter.write(inputStream, zipEntry);
        manifest.addMediaFile(new MediaFile(
                zipEntry.getName(), zipEntry.getSize(), rootEntry));
    }

    public void finish() throws IOException {

        // The zip is closed before its parent directory is looked up and the media id is written
        // there.
        zipWriter.close();
        File parentDirectory = zipWriter.getFile().getParentFile();
        registry.firstItem().mediaId.writeToDirectory(parentDirectory);

    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
        // Keeps this field and the writer's setting in step.
        zipWriter.setCompressed(compressed);
    }

    public void writeFile(File absoluteFile, BuildInfo settings)
            throws IOException {
        registry.save(absoluteFile, settings);
    }

    public void writeFile(File absoluteMediaInfoFile)
            throws IOException {
        manifest.save(absoluteMediaInfoFile);

    }

}
