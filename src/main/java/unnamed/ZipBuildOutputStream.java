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
    private MediaManifest manifest;
    private boolean compressed = false;
    private MediaRegistry registry = null;
    private MediaRoot rootEntry = null;


    public ZipBuildOutputStream(String absoluteFilepath)
            throws FileNotFoundException {
        zipWriter = new ZipWriter(new ZipCreator(
                ArchiveDescriptor.getArchivePath(absoluteFilepath, 1L), compressed));
        registry = new MediaRegistry();
        registry.addItem(ArchiveDescriptor.create(absoluteFilepath, 1L));
        manifest = new MediaManifest();
        // Taken from the registry's current item right after the archive descriptor is added, so
        // every manifest entry refers to that archive's root.
        rootEntry = registry.getCurrent().root;
    }

    public void writeRecord(BuildRecord record)
            throws IOException {
        zipWriter.writeRecord(record);
        // Each write also records the entry's name and size in the manifest, which is written out
        // only by saveManifest.
        manifest.addMediaFile(new MediaFile(
                record.getName(), record.entry.getSize(), rootEntry));
    }

    public void writeStream(InputStream inputStream, BuildRecord record)
            throws ZipException, IOException {
        zipWriter.writeEntry(inputStream, record.entry);
        // Unlike the other writes, this one also records record.written in the manifest entry.
        manifest.addMediaFile(new MediaFile(
                record.getName(), record.entry.getSize(), record.written, rootEntry));
    }

    public void writeZipEntry(InputStream inputStream, ZipEntry zipEntry)
            throws ZipException, IOException {
        zipWriter.writeEntry(inputStream, zipEntry);
        manifest.addMediaFile(new MediaFile(
                zipEntry.getName(), zipEntry.getSize(), rootEntry));
    }

    public void finish() throws IOException {

        // The zip is closed before the root is written into the directory that holds the archive
        // file.
        zipWriter.close();
        File parentDirectory = zipWriter.getFile().getParentFile();
        registry.getCurrent().root.writeToDirectory(parentDirectory);

    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void saveRegistry(File absoluteFile, BuildSettings settings)
            throws IOException {
        registry.save(absoluteFile, settings);
    }

    public void saveManifest(File absoluteMediaInfoFile)
            throws IOException {
        manifest.save(absoluteMediaInfoFile);

    }

}
