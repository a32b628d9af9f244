/*
 * Tests ZipCreator and the build output streams, reading each result back with the JDK's
 * ZipInputStream. The first test adds a deflated and a stored entry under awkward names plus a
 * plain file, then expects names with forward slashes and no leading or doubled slashes, in the
 * order added, with the stored method kept and the data unchanged. The second checks that a
 * duplicate name throws only when the creator is strict and that the lenient one keeps one entry.
 * The last writes ten thousand zeros through two build streams with compression off and checks
 * that both outputs are larger than the raw data.
 */
package com.zerog.util.zip;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.resources.ZGBuildOutputStream;

import unnamed.FileArchiveEntry;
import unnamed.MediaSpanUtil;
import unnamed.NoSpanOutputStream;
import unnamed.ZipBuildOutputStream;

class ZipCreatorTest {
    /**
     * Fresh per-test folder holding the source files and the archives written from them.
     */
    @TempDir
    File dir;

    /**
     * Writes the bytes to a file of that name in the temp folder and returns it as a source for an
     * entry.
     */
    private File file(String name, byte[] data) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Entry name to data, in archive order. Read as a stream: ZipFile on JDK 17.0.8+ rejects the
     * hex timestamp the entries carry in their extra field unless
     * jdk.util.zip.disableZip64ExtraFieldValidation is set.
     */
    private static Map<String, byte[]> read(File zip, Map<String, Integer> methods) throws Exception {
        // A LinkedHashMap keeps the entries in archive order, which the first test compares as a
        // string.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                entries.put(e.getName(), in.readAllBytes());
                // methods is filled as an output parameter, entry name to compression method.
                methods.put(e.getName(), e.getMethod());
            }
        }
        return entries;
    }

    @Test
    void writesTheFilesUnderZipNamesAndTheJdkReadsThemBack() throws Exception {
        // 40 repeats of one line give 600 bytes that compress well; 5000 seeded random bytes do
        // not and are the same on every run.
        byte[] text = "a line of text\n".repeat(40).getBytes("UTF-8");
        byte[] data = new byte[5000];
        new Random(1).nextBytes(data);
        // The out folder does not exist before the creator runs, yet the archive is read from it
        // afterwards.
        File zip = new File(dir, "out/Installer.zip");

        ZipCreator creator = new ZipCreator(zip, true);
        // The name has a backslash and a space; it is expected back as "docs/read me.txt".
        creator.addEntry(new FileArchiveEntry("docs\\read me.txt", ZipEntry.DEFLATED, -1L, file("a.txt", text)));
        // a stored entry needs its size and CRC before any data is written
        creator.addEntry(new FileArchiveEntry("/bin//data.bin", ZipEntry.STORED, -1L, file("b.bin", data)));
        creator.addFile(file("c.txt", text), "c.txt");
        assertTrue(creator.finish());

        Map<String, Integer> methods = new LinkedHashMap<>();
        Map<String, byte[]> entries = read(zip, methods);
        assertEquals("[docs/read me.txt, bin/data.bin, c.txt]", entries.keySet().toString());
        assertArrayEquals(text, entries.get("docs/read me.txt"));
        assertEquals(ZipEntry.STORED, methods.get("bin/data.bin"));
        assertArrayEquals(data, entries.get("bin/data.bin"));
        assertArrayEquals(text, entries.get("c.txt"));
    }

    @Test
    void aDuplicateEntryFailsOnlyWhenFailOnDuplicateIsSet() throws Exception {
        File source = file("a.txt", "first".getBytes("UTF-8"));

        ZipCreator strict = new ZipCreator(new File(dir, "strict.zip"), true);
        strict.addFile(source, "a.txt");
        // The second add with the same name must throw a ZipException mentioning "duplicate", and
        // the archive can still be finished.
        ZipException e = assertThrows(ZipException.class, () -> strict.addFile(source, "a.txt"));
        assertTrue(e.getMessage().contains("duplicate"));
        assertTrue(strict.finish());

        File lenientZip = new File(dir, "lenient.zip");
        // With false the repeated name is dropped without an exception, leaving a single entry in
        // the archive.
        ZipCreator lenient = new ZipCreator(lenientZip, false);
        lenient.addFile(source, "a.txt");
        lenient.addFile(source, "a.txt");
        assertTrue(lenient.finish());
        assertEquals(1, read(lenientZip, new LinkedHashMap<>()).size());
    }

    @Test
    void aBuildStreamSetNotToCompressStoresItsEntriesWhole() throws Exception {
        File plain = new File(dir, "plain.zip");
        // NoSpanOutputStream writes to the given file; ZipBuildOutputStream writes into the
        // folder, where MediaSpanUtil later finds its resource file.
        ZGBuildOutputStream[] streams = {new NoSpanOutputStream(plain.getPath()), new ZipBuildOutputStream(dir.getPath())};
        for (ZGBuildOutputStream out : streams) {
            out.setCompressed(false);
            // Ten thousand zero bytes, so any compression would make the output far smaller than
            // the data.
            out.writeZipEntry(new java.io.ByteArrayInputStream(new byte[10000]), new ZipEntry("zeros"));
            out.finish();
        }
        // deflated, ten thousand zeros take a few dozen bytes
        assertTrue(plain.length() > 10000);
        // Resource file 1 of the folder is the output of the ZipBuildOutputStream.
        assertTrue(MediaSpanUtil.getResourceFile(dir.getPath(), 1L).length() > 10000);
    }
}
