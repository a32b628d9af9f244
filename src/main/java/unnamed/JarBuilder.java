package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Builds a jar (lax.jar, uninstaller.jar) out of the installer's own archives. A mask lists, one a
 * line, the entries to take from the source archives: a name, or a prefix ending in '/' or '*';
 * blank lines and lines starting with '#' are skipped. With no mask at all every entry is taken.
 * Then come the named resource entries, every entry of the custom code archives and the given
 * streams under their names. A name is written once: the first source that has it wins. In
 * "uninstall" mode the jar's manifest starts the uninstaller (java -jar uninstaller.jar).
 */
public class JarBuilder {
    /**
     * Only "uninstall" adds a manifest. Null or any other value writes none.
     */
    public String mode = null;
    private OutputStream out;
    private File[] archives;
    private InputStream[] masks;
    private String[] resourceNames;
    private ZipFile[] customCodeArchives;
    private InputStream[] streams;
    private String[] streamNames;

    public JarBuilder(OutputStream out, File archive, InputStream[] masks) {
        this(out, new File[] {archive}, masks, null, null, null, null);
    }

    public JarBuilder(OutputStream out, File[] archives, InputStream[] masks, String[] resourceNames, ZipFile[] customCodeArchives, InputStream[] streams, String[] streamNames) {
        this.out = out;
        this.archives = archives;
        this.masks = masks;
        this.resourceNames = resourceNames;
        this.customCodeArchives = customCodeArchives;
        this.streams = streams;
        this.streamNames = streamNames;
    }

    /**
     * Writes the jar and finishes it; the output stream is left open for its owner to close.
     */
    public void build() throws IOException {
        Vector patterns = readMasks();
        Hashtable written = new Hashtable();
        ZipOutputStream zip = new ZipOutputStream(out);
        if ("uninstall".equals(mode)) {
            // The closing blank line ends the main section. A manifest whose last line lacks a
            // line break loses that header.
            String manifest = "Manifest-Version: 1.0\r\nMain-Class: unnamed.uninstall\r\n\r\n";
            // Written first, so a manifest inside a source archive is later skipped as a duplicate
            // name.
            putEntry(zip, written, "META-INF/MANIFEST.MF", new java.io.ByteArrayInputStream(manifest.getBytes("UTF-8")));
        }
        for (int i = 0; archives != null && i < archives.length; i++) {
            // Null archives are skipped. Every other one is opened and closed within this loop.
            if (archives[i] == null) {
                continue;
            }
            ZipFile source = new ZipFile(archives[i]);
            try {
                for (Enumeration e = source.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    if (!entry.isDirectory() && matches(patterns, entry.getName())) {
                        putEntry(zip, written, entry.getName(), source.getInputStream(entry));
                    }
                }
                // Named resources are looked up in each archive in turn, after its masked entries,
                // and ignore the mask.
                for (int j = 0; resourceNames != null && j < resourceNames.length; j++) {
                    String name = resourceNames[j] == null ? null : resourceNames[j].replace('\\', '/');
                    ZipEntry entry = name == null ? null : source.getEntry(name);
                    if (entry != null) {
                        putEntry(zip, written, name, source.getInputStream(entry));
                    }
                }
            } finally {
                // Closing the archive also closes the entry streams read from it, even when a
                // write fails.
                source.close();
            }
        }
        for (int i = 0; customCodeArchives != null && i < customCodeArchives.length; i++) {
            // No mask applies here, and these archives are not closed by this method.
            for (Enumeration e = customCodeArchives[i].entries(); e.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                if (!entry.isDirectory()) {
                    putEntry(zip, written, entry.getName(), customCodeArchives[i].getInputStream(entry));
                }
            }
        }
        for (int i = 0; streams != null && i < streams.length; i++) {
            if (streams[i] != null) {
                // streamNames must be at least as long as streams. The streams are read to the end
                // but not closed here.
                putEntry(zip, written, streamNames[i], streams[i]);
            }
        }
        zip.finish();
    }

    private void putEntry(ZipOutputStream zip, Hashtable written, String name, InputStream in) throws IOException {
        // A repeated name is skipped without reading its stream.
        if (written.containsKey(name)) {
            return;
        }
        written.put(name, name);
        // Only the name is carried over. The source entry's time and other fields are not.
        zip.putNextEntry(new ZipEntry(name));
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            zip.write(buffer, 0, n);
        }
        zip.closeEntry();
    }

    /**
     * The lines of every mask given; null when no mask was given (every entry matches).
     */
    private Vector readMasks() throws IOException {
        Vector patterns = null;
        for (int i = 0; masks != null && i < masks.length; i++) {
            if (masks[i] == null) {
                continue;
            }
            // One mask given, even an empty one, makes patterns non-null. An empty list then
            // matches nothing, unlike having no mask at all.
            if (patterns == null) {
                patterns = new Vector();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(masks[i], "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim().replace('\\', '/');
                if (line.length() > 0 && !line.startsWith("#")) {
                    patterns.addElement(line);
                }
            }
        }
        return patterns;
    }

    private static boolean matches(Vector patterns, String name) {
        if (patterns == null) {
            return true;
        }
        for (int i = 0; i < patterns.size(); i++) {
            String pattern = (String) patterns.elementAt(i);
            // '*' counts only at the end: "lib*" takes "library.txt" and "lib/a/b.class" alike.
            if (pattern.endsWith("*")) {
                if (name.startsWith(pattern.substring(0, pattern.length() - 1))) {
                    return true;
                }
            } else if (pattern.endsWith("/")) {
                if (name.startsWith(pattern)) {
                    return true;
                }
            } else if (name.equals(pattern)) {
                return true;
            }
        }
        return false;
    }
}
