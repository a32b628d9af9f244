/*
 * Spans a 3000-byte file over media that are too small for it, and then reads it back through the
 * runtime loader. SpanningOutputStream writes the record, closes the spanning with finish(), and
 * writes its descriptions. MediaFilesLoader then reports which media hold the entry, and each
 * DiskN folder must have its MediaId.properties. Finally, the Execute.zip path set in the
 * installer properties lets ExternalMediaLoader find the disks, and it returns a MultiSpanResource
 * whose size and bytes match the source.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.resources.Media;
import com.zerog.resources.Medias;

class MediaSpanningTest {
    @TempDir
    File dir;

    @Test
    void anEntryTooBigForTheMediaSpansSeveralAndReadsBackWhole() throws Exception {
        byte[] data = new byte[3000];
        // A fixed seed keeps the 3000 bytes the same from run to run.
        new Random(7).nextBytes(data);
        File source = new File(dir, "payload.bin");
        Files.write(source.toPath(), data);

        // a medium under the minimum size keeps 100 bytes after the one-megabyte headroom
        Medias medias = new Medias();
        for (int i = 1; i <= 3; i++) {
            // Three media of one byte each are declared, the smallest size a medium can have.
            medias.addMedia(new Media("Disk" + i, 1L));
        }
        SpanningOutputStream out = new SpanningOutputStream(dir.getPath(), medias, 0L);
        // The record is stored uncompressed, with -1 passed for its size argument.
        out.writeRecord(new FileArchiveEntry("payload.bin", ZipEntry.STORED, -1L, source));
        out.finish();
        out.writeFile(dir, new BuildInfo(true, false, ""));
        out.writeFile(dir);

        MediaIds media = new MediaFilesLoader(dir.getPath()).getMediaFile("payload.bin").mediaIds.first();
        // The test expects four parts, one more than the three media declared, and checks a folder
        // for each.
        assertEquals(4, media.size());
        for (int i = 1; i <= 4; i++) {
            assertTrue(new File(dir, "Disk" + i + "/InstData/MediaId.properties").exists());
        }

        // the runtime finds the media next to Execute.zip
        File executeZip = new File(dir, "Execute.zip");
        assertTrue(executeZip.createNewFile());
        // The runtime finds the disk folders from this property, which names the path of the
        // Execute.zip created next to them.
        InstallerModeController.getInstallerProperties().setProperty("ZG_SUPER_INSTALLER_INSTALLERZIPFILE_DIR", executeZip.getPath());

        FileActionResource resource = ExternalMediaLoader.getInstance().getFileActionResource("payload.bin");
        assertTrue(resource instanceof MultiSpanResource);
        assertEquals(data.length, resource.getSize());
        // Every byte is compared with the source, so a missing or repeated piece at any boundary
        // between disks fails the test.
        try (InputStream in = resource.openStream()) {
            assertArrayEquals(data, in.readAllBytes());
        }
    }
}
