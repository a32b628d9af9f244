/*
 * Drives the low-level file services that installs run through. A 500000-byte write goes through
 * the stream from FileStreamFactory, and its progress reports are summed against the length. A
 * tree is deleted under a static name filter that is reset afterwards. Mode changes are queued in
 * the FileCommandBatch singleton and applied only by commit. Folder listings, the write offsets of
 * the in-use stream and directory creation under a parent that cannot be made are also checked.
 * Session temp folders are made with createTempDir and removed by deleteCreatedDirs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file services the file actions install through: writing a file through the platform's
 * stream (with its progress reports), deleting a tree past the uninstaller's filter, the chmod
 * batch, folder listings and the session temp folders.
 */
public class FileServicesTest {

    @TempDir
    File dir;

    @Test
    void fileIsWrittenThroughThePlatformStreamAndEveryByteIsReported() throws Exception {
        // 500000 bytes whose values cycle through 0..255 through the byte cast, so a dropped or
        // reordered chunk changes the file.
        byte[] data = new byte[500000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File target = new File(dir, "app.bin");
        FileStream stream = FileStreamFactory.getInstance().createStream(target.getAbsolutePath());
        // A one-element array lets the anonymous listener add to a total the test can read.
        final long[] reported = {0};
        stream.setProgressEnabled(true);
        stream.addListener(new StatusListener() {
            public void statusChanged(ResultStatus status) {
                reported[0] += status.bytesCopied;
            }
        });

        ResultStatus result = stream.writeStream(new ByteArrayInputStream(data));

        assertTrue(result.succeeded());
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        // The sum of bytesCopied over every report must equal the length, so no chunk is missed or
        // counted twice.
        assertEquals(data.length, reported[0]);
    }

    @Test
    void deleterKeepsWhatTheFilterBlocksAndFailsOnTheFolderLeft() throws Exception {
        File tree = new File(dir, "product");
        final File kept = new File(tree, "user.cfg");
        File gone = new File(new File(tree, "lib"), "a.jar");
        gone.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[] {1});
        Files.write(gone.toPath(), new byte[] {2});
        // Only user.cfg is blocked; isAllowed returning false grants no extra exceptions.
        DefaultFileStreamDeleter.setFilter(new NameFilter() {
            public boolean isBlocked(String path) {
                return path.equals(kept.getAbsolutePath());
            }

            public boolean isAllowed(String path) {
                return false;
            }
        });
        try {
            DefaultFileStreamDeleter deleter = new DefaultFileStreamDeleter(tree.getAbsolutePath());
            // user.cfg stays, so the product folder is not empty and the deleter fails on it
            // rather than succeeding silently.
            assertThrows(GenericFileRecoveryException.class, deleter::deleteTree);
        } finally {
            // The filter is static; clearing it keeps it from reaching other tests.
            DefaultFileStreamDeleter.setFilter(null);
        }
        assertTrue(kept.exists());
        // The unblocked branch, lib and a.jar, is still removed.
        assertFalse(gone.getParentFile().exists());
    }

    @Test
    void chmodBatchSetsModesOnCommitEvenForNamesWithQuotes() throws Exception {
        // The name holds a space and a single quote, which the queued command must pass through
        // intact.
        File file = new File(dir, "it's here.sh");
        Files.write(file.toPath(), new byte[] {'x'});
        File other = new File(dir, "b");
        Files.write(other.toPath(), new byte[] {'y'});

        FileCommandBatch.getInstance().queueMode(file.getAbsolutePath(), "750");
        // A short mode "4" is padded from 0777 and becomes 0774, which is rwxrwxr--.
        FileCommandBatch.getInstance().queuePermissions(other.getAbsolutePath(), "4", false, false);
        // Modes are applied here, for both queued entries at once.
        FileCommandBatch.getInstance().commit();

        assertEquals("rwxr-x---", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
        // a short mode is padded from 0777: "4" is 0774
        assertEquals("rwxrwxr--", PosixFilePermissions.toString(Files.getPosixFilePermissions(other.toPath())));
    }

    @Test
    void folderListingStartsWithTheFolderAndGoesDownWhenRecursive() throws Exception {
        File sub = new File(dir, "docs");
        sub.mkdirs();
        Files.write(new File(sub, "readme.txt").toPath(), new byte[0]);
        Files.write(new File(dir, "top.txt").toPath(), new byte[0]);

        // The flat listing is the folder itself, then docs and top.txt: 3 paths. The recursive one
        // adds docs/readme.txt: 4.
        String[] flat = new PercentDecodingFile(dir.getPath()).listPaths(false);
        String[] deep = new PercentDecodingFile(dir.getPath()).listPaths(true);

        assertEquals(dir.getPath(), flat[0]);
        assertEquals(3, flat.length);
        assertTrue(Arrays.asList(deep).contains(new File(sub, "readme.txt").getPath()));
        assertEquals(4, deep.length);
        // Listing a plain file throws FileNotFoundException.
        assertThrows(java.io.FileNotFoundException.class,
                () -> new PercentDecodingFile(new File(dir, "top.txt").getPath()).listPaths(true));
    }

    @Test
    void sessionTempFoldersAreRemovedWithTheirContents() throws Exception {
        ZeroGTempDir temp = ZeroGTempDir.createTempDir(true);
        File inside = temp.createFreeTempFileWithExt("part", "dat");
        Files.write(inside.toPath(), new byte[] {3});
        assertTrue(temp.isDirectory());

        // This removes the folder made above together with the file written into it.
        ZeroGTempDir.deleteCreatedDirs();

        assertFalse(temp.exists());
    }

    @Test
    void emptyWriteToTheInUseStreamWritesNothing() throws Exception {
        File target = new File(dir, "part.bin");
        OutputStream out = new ZeroGLockAwareFile(target.getAbsolutePath()).openOutputStream();
        // A zero length writes nothing; the next call writes the two bytes from offset 1, giving
        // {2, 3}.
        out.write(new byte[] {7, 8}, 0, 0);
        out.write(new byte[] {1, 2, 3}, 1, 2);
        out.close();
        assertArrayEquals(new byte[] {2, 3}, Files.readAllBytes(target.toPath()));
    }

    @Test
    void folderWhoseParentCannotBeMadeIsReportedAsNotCreated() throws Exception {
        // A 300-character name is longer than common file systems allow for a single name, so the
        // parent folder cannot be created.
        char[] name = new char[300];
        Arrays.fill(name, 'a');
        File target = new File(new File(dir, new String(name)), "sub");

        // createDirectory reports false instead of throwing, and nothing is left behind.
        assertFalse(InstallFileUtil.createDirectory(target, null, false, false, false, false, false, -1L));
        assertFalse(target.exists());
    }
}
