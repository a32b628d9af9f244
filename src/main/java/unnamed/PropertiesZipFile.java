package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 *  Extends ZipFile to provide methods for retrieving internal Properties files.
 *
 */
public class PropertiesZipFile extends ZipFile {

    /**
     *  Constructs a PropertiesZipFile using the specified file.
     *
     *  @param  file  the file to use
     *  @throws ZipException if the internal zip file is corrupt
     *  @throws IOException if can't get a zip entry
     */
    public PropertiesZipFile(File file) throws ZipException, IOException {
        // Opens the archive at once; the constructor fails rather than producing an object over a
        // bad file.
        super(file);
    }

    /**
     *  Reads a Properties file stored within a zip.
     *
     *  @param  name  the filename of the Properties within the zip
     *  @return the Properties read
     *  @throws IOException if the stream can't be read or the Properties can't be loaded
     */
    public Properties loadProperties(String name) throws IOException {
        // getEntry returns null for a name not in the zip; the stream is never closed here, so it
        // stays open until the zip file itself is closed.
        ZipEntry entry = getEntry(name);
        if (entry == null) {
            throw new IOException("Entry not found in zip: " + name);
        }
        InputStream stream = getInputStream(entry);
        Properties properties = new Properties();
        // Properties.load reads the stream as ISO-8859-1 with escapes, so entries written in
        // another encoding must use unicode escapes.
        properties.load(stream);
        return properties;
    }

    /**
     *  Reads a Properties file stored within a zip.
     *
     *  @param  file the filename of the Properties within the zip
     *  @return the Properties read
     *  @throws IOException if the stream can't be read or the Properties can't be loaded
     */
    public Properties loadProperties(File file) throws IOException {
        // File.getPath uses the platform separator, so on Windows a nested path gives backslashes,
        // which will not match zip entry names that use forward slashes.
        return loadProperties(file.getPath());
    }

}
