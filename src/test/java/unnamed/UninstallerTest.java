/*
 * Tests uninstalling on two paths. The first builds a product's registered resources from typed
 * path descriptors, asks UninstallManager for its phases, and runs every entry of every group in
 * phase order against real files in a temporary folder. The second writes a small installer jar,
 * then has JarBuilder in "uninstall" mode copy from it the entries the mask allows, plus the named
 * resource and a properties stream. It reads the output back to check the entries and the
 * manifest's Main-Class. The tests share no state; each works in its own temporary folder or in
 * memory.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Uninstalling a product from the resources the product registered, and the uninstaller.jar an install writes.
 */
class UninstallerTest {

    /**
     * A fresh "resource" element is set as the delegate before the type and path are set.
     */
    private static ResourceDescriptor resource(String type, String path) {
        XMLResourceDescriptor resource = new XMLResourceDescriptor();
        resource.setDelegate(new XmlElement("resource"));
        resource.setType(type);
        resource.setPath(path);
        return resource;
    }

    /** The product's registered resources, as the registry query would return them. */
    private static ProductUninstaller product(final Vector resources) {
        // Only collectComponents is overridden, and it returns the caller's Vector itself, so the
        // manager sees exactly the descriptors the test added, in that order.
        return new ProductUninstaller() {
            public Vector collectComponents() {
                return resources;
            }
        };
    }

    @Test
    void filesGoInTheFilesPhaseAndTheirFolderAfterThem(@TempDir File dir) throws Exception {
        File folder = new File(dir, "app");
        folder.mkdir();
        File one = new File(folder, "one.txt");
        File two = new File(folder, "two words.txt");
        new FileOutputStream(one).close();
        new FileOutputStream(two).close();
        Vector resources = new Vector();
        resources.addElement(resource("directory", folder.getPath()));
        resources.addElement(resource("file", one.getPath()));
        resources.addElement(resource("file", two.getPath()));
        // The test expects only two phases, so this unrecognized type must add no phase and no
        // entry of its own.
        resources.addElement(resource("unknown_kind", "/nowhere"));

        Vector phases = new UninstallManager(product(resources)).getUninstallPhases();

        // The directory was registered first, yet the files phase comes first, and any phase with
        // no entries is left out.
        assertEquals(2, phases.size(), "only the phases with work: files, then folders");
        assertEquals("Removing files...", ((EntryGroup) phases.elementAt(0)).name);
        assertEquals("Removing folders...", ((EntryGroup) phases.elementAt(1)).name);
        for (int p = 0; p < phases.size(); p++) {
            UninstallServiceGroup[] groups = ((EntryGroup) phases.elementAt(p)).getItems();
            for (int g = 0; g < groups.length; g++) {
                Vector entries = groups[g].getEntries();
                for (int e = 0; e < entries.size(); e++) {
                    String label = ((ComponentLabel) entries.elementAt(e)).label;
                    // runUninstall returns the paths it could not remove, so an empty array means
                    // the entry was fully removed.
                    assertArrayEquals(new String[0], groups[g].runUninstall(label), label);
                }
            }
        }
        assertFalse(one.exists());
        assertFalse(two.exists(), "a path with a space is handed on whole");
        assertFalse(folder.exists(), "the folder is empty by the time its phase runs");
    }

    @Test
    void aFolderThatStillHoldsFilesIsReportedNotRemoved(@TempDir File dir) throws Exception {
        File folder = new File(dir, "kept");
        folder.mkdir();
        new FileOutputStream(new File(folder, "user-data")).close();
        Vector resources = new Vector();
        resources.addElement(resource("directory", folder.getPath()));

        // Only a directory is registered, so the first and only phase is the folders phase.
        EntryGroup folders = (EntryGroup) new UninstallManager(product(resources)).getUninstallPhases().elementAt(0);
        UninstallServiceGroup group = folders.getItems()[0];
        String label = ((ComponentLabel) group.getEntries().elementAt(0)).label;

        // The folder still holds user-data, so its path comes back as not removed and the
        // directory stays on disk.
        assertArrayEquals(new String[] {folder.getPath()}, group.runUninstall(label));
        assertTrue(folder.isDirectory());
    }

    @Test
    void uninstallerJarTakesTheMaskedClassesResourcesAndProperties(@TempDir File dir) throws Exception {
        File installer = new File(dir, "installer.jar");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(installer));
        // One entry under the mask's prefix, one outside it, and one that is kept only because it
        // is also named as a resource below.
        String[] names = {"com/zerog/ia/installer/Main.class", "com/zerog/ia/designer/Tool.class", "i18nresources/custom_en"};
        for (int i = 0; i < names.length; i++) {
            zip.putNextEntry(new ZipEntry(names[i]));
            zip.write(names[i].getBytes());
            zip.closeEntry();
        }
        zip.close();
        // The line starting with "#" is a comment; the other line is a path prefix, and only
        // entries under it are copied from the installer jar.
        InputStream mask = new ByteArrayInputStream("# what the uninstaller needs\ncom/zerog/ia/installer/\n".getBytes());
        InputStream properties = new ByteArrayInputStream("uninstallerDirDepth=1\n".getBytes());
        ByteArrayOutputStream jar = new ByteArrayOutputStream();

        // The arguments are, in order: the output stream, the source jars, their masks, the
        // resources to copy (the list ends in null), a null argument, the property streams, and
        // the name each stream is stored under.
        JarBuilder builder = new JarBuilder(jar, new File[] {installer}, new InputStream[] {mask},
                new String[] {"i18nresources/custom_en", null}, null, new InputStream[] {properties},
                new String[] {"uninstaller.properties"});
        // The mode is set before build; the test expects the manifest's Main-Class to be
        // unnamed.uninstall in this mode.
        builder.mode = "uninstall";
        builder.build();

        Vector entries = new Vector();
        String manifest = null;
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar.toByteArray()));
        for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
            entries.addElement(e.getName());
            if (e.getName().equals("META-INF/MANIFEST.MF")) {
                manifest = new String(in.readAllBytes());
            }
        }
        assertTrue(entries.contains("com/zerog/ia/installer/Main.class"));
        assertFalse(entries.contains("com/zerog/ia/designer/Tool.class"), "outside the mask");
        assertTrue(entries.contains("i18nresources/custom_en"));
        assertTrue(entries.contains("uninstaller.properties"));
        assertNotNull(manifest);
        assertTrue(manifest.contains("Main-Class: unnamed.uninstall"));
    }
}
