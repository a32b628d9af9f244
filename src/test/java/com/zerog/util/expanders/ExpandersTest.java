/*
 * Tests expand archives the way install actions do. The first test builds a folder-action archive
 * in memory whose entries carry permissions and times stored through
 * PatternMatchingZipper.storeMetadata. It expands that archive with ExpandToDiskPMZ into a folder
 * that already holds one of its files, then checks the written contents, the timestamps, the
 * listener callbacks, the list of installed paths and the byte count. The second test puts a
 * MacBinary-encoded launcher stub in a jar and uses ExpandToDiskJar.findEntry to look up entries
 * by path, decode the stub and report a missing entry.
 */
package com.zerog.util.expanders;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.common.io.codecs.Encoder;
import com.zerog.common.io.codecs.macbinary.MBEncoderFactory;
import com.zerog.ia.installer.actions.PatternMatchingZipper;
import com.zerog.ia.installer.util.BOMEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.TargetCheck;

class ExpandersTest {

    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards.
     */
    @TempDir
    File dir;

    /** What the expander tells the folder action, paths relative to the destination. */
    private class Recorder implements ExpandPMZListener {
        /**
         * One line per logged path; a folder's line starts with "folder ".
         */
        final List<String> logged = new ArrayList<>();
        final List<String> perms = new ArrayList<>();
        /**
         * Only the most recent event's count is kept, so after expansion it holds the running
         * total the expander last reported.
         */
        long byteCount;
        /**
         * The destination path including its trailing separator, so stripping it leaves a path
         * relative to the destination.
         */
        final String root;

        Recorder(String root) {
            this.root = root;
        }

        private String rel(String path) {
            // Assumes every reported path starts with root; for root "/t/app/" and path
            // "/t/app/lib/a.txt" this gives "lib/a.txt", with separators made "/" so the expected
            // lists hold on any platform.
            return path.substring(root.length()).replace(File.separatorChar, '/');
        }

        public void bytesWritten(ExpandEvent event) {
            byteCount = event.currentByteCount();
        }

        /**
         * The flag saying whether the item was newly made is not recorded.
         */
        public void writeFilePathToInstallerLog(String path, boolean folder, boolean made) {
            logged.add((folder ? "folder " : "") + rel(path));
        }

        public void handlePermissionedEntry(String path, String perms, boolean folder) {
            this.perms.add(rel(path) + "=" + perms);
        }

        /**
         * Logging is always on, so every written file reaches writeFilePathToInstallerLog.
         */
        public boolean isLoggingEnabled() {
            return true;
        }

        /**
         * Returning true asks for folders to be logged too, which gives the "folder lib" line.
         */
        public boolean shouldLogDirectory() {
            return true;
        }
    }

    /** An entry as the folder action writes it at build time: metadata through storeMetadata. */
    private static void add(ZipOutputStream zip, String name, String perms, long time, String data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        // A trailing "/" marks the entry as a folder; perms may be null, as for b.txt.
        PatternMatchingZipper.storeMetadata(entry, new BOMEntry("src", name, name.endsWith("/"), perms), time);
        zip.putNextEntry(entry);
        // A folder entry is written with the empty string, so it carries no data.
        zip.write(data.getBytes("UTF-8"));
        zip.closeEntry();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    void expandsAFolderActionsArchiveWithItsPermissionsAndTimes() throws Exception {
        // A whole number of seconds in milliseconds, so a file system that keeps only seconds
        // still returns exactly this value.
        long time = 1234567000L * 1000L;
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            add(zip, "lib/", "755", time, "");
            add(zip, "lib/a.txt", "644", time, "hello");
            add(zip, "b.txt", null, time, "xy");
            // kept.txt also exists in the destination beforehand, so it tests what happens to a
            // file that is already there.
            add(zip, "kept.txt", null, time, "new");
        }
        File dest = new File(dir, "app");
        dest.mkdir();
        Files.write(new File(dest, "kept.txt").toPath(), "old".getBytes("UTF-8"));
        // Ends with the separator because the recorder and the expected installed paths join names
        // directly onto it.
        String root = dest.getPath() + File.separator;

        ExpandToDiskPMZ expander = new ExpandToDiskPMZ();
        Recorder recorder = new Recorder(root);
        expander.addExpandListener(recorder);
        // With behaviour 1 the assertions expect the entry times stored in the archive to be set
        // on the written files and folders.
        expander.setFileModificationTimestampBehavior(1);
        // mode 2: an existing file is left as it is
        expander.setTargetCheck(new TargetCheck(root, 2));
        Vector installed = new Vector();
        // installed is filled by the expander; the assertions expect only the files it actually
        // wrote, so neither the folder nor kept.txt.
        expander.expand(new ByteArrayInputStream(archive.toByteArray()), root, true, false, installed);

        assertEquals("hello", read(new File(dest, "lib/a.txt")));
        assertEquals("xy", read(new File(dest, "b.txt")));
        assertEquals("old", read(new File(dest, "kept.txt")));
        assertEquals(time, new File(dest, "lib/a.txt").lastModified());
        assertEquals(time, new File(dest, "lib").lastModified(), "folder time set after its files");
        // b.txt has no permissions and is reported as the text "null"; kept.txt, left untouched,
        // gets no callback.
        assertEquals(Arrays.asList("lib=755", "lib/a.txt=644", "b.txt=null"), recorder.perms);
        assertEquals(Arrays.asList("folder lib", "lib/a.txt", "b.txt"), recorder.logged);
        assertEquals(Arrays.asList(root + "lib" + File.separator + "a.txt", root + "b.txt"), installed);
        // 7 is "hello" (5 bytes) plus "xy" (2 bytes); the new text of kept.txt was not written, so
        // it adds nothing.
        assertEquals(7, recorder.byteCount, "bytes of the files written");
    }

    @Test
    void findsALauncherEntryByItsPathAndDecodesMacBinary() throws Exception {
        File stub = new File(dir, "JavaApplicationStub");
        Files.write(stub.toPath(), "#!stub".getBytes("UTF-8"));
        // The stub file is written into the jar in MacBinary form, which findEntry must decode
        // back to "#!stub".
        Encoder encoder = MBEncoderFactory.createEncoder();
        encoder.setSource(stub);
        File jar = new File(dir, "MakeExecutableAction_zg_ia_sf.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("Contents/PkgInfo"));
            zip.write("APPL????".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("Contents/JavaApplicationStub"));
            // The stub entry is finished when the try block closes the ZipOutputStream.
            encoder.encode(zip);
        }
        // Held through the ExpandToDiskZip type, so findEntry is called as the base class declares
        // it.
        ExpandToDiskZip expander = new ExpandToDiskJar();
        try (ZipFile zip = new ZipFile(jar)) {
            // the caller joins the path with the platform's separator
            try (InputStream in = expander.findEntry(zip, "Contents\\PkgInfo", "App", true, false, null)) {
                assertArrayEquals("APPL????".getBytes("UTF-8"), in.readAllBytes());
            }
            // With the fifth argument true the test expects the decoded stub bytes, not the
            // MacBinary data.
            try (InputStream in = expander.findEntry(zip, "Contents/JavaApplicationStub", "App", true, true, null)) {
                assertArrayEquals("#!stub".getBytes("UTF-8"), in.readAllBytes());
            }
            // A missing entry must raise an IOException whose message names the path that was
            // asked for.
            IOException missing = assertThrows(IOException.class,
                    () -> expander.findEntry(zip, "Contents/Info.plist", "App", true, false, null));
            assertTrue(missing.getMessage().contains("Contents/Info.plist"));
        }
    }
}
