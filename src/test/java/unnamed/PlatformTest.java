/*
 * Checks platform work against the real machine. It covers the OS flags and path helpers, running
 * a command and reading its exit code, the tar and rpm command wrappers, and free space read
 * through the volume classes and through df. It also decodes and re-encodes MacBinary II files.
 * macBinary and putInt build a MacBinary II file in memory, with its header fields at the standard
 * offsets and a CRC over the first 124 bytes. The tar and rpm tests start those tools directly, so
 * they need both on the PATH.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.common.io.codecs.Decoder;
import com.zerog.common.io.codecs.Encoder;
import com.zerog.common.io.codecs.macbinary.MBDecoderFactory;
import com.zerog.common.io.codecs.macbinary.MBEncoderFactory;
import com.zerog.common.io.codecs.macbinary.common.MacBinaryHeader;
import com.zerog.util.commands.rpm;
import com.zerog.util.commands.tar;
import com.zerog.util.nativelib.macos.MacFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Platform and OS jobs on this machine: the flags, external commands (tar, rpm), free space from the
 * volume classes, and MacBinary decoding.
 */
public class PlatformTest {

    @TempDir
    File dir;

    private static final int TEXT = 0x54455854; // 'TEXT'
    private static final int TTXT = 0x74747874; // 'ttxt'

    @Test
    void flagsComeFromThisMachine() {
        String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
        // Each flag is compared with the running JVM's os.name, so the test passes on any of these
        // systems.
        assertEquals(os.startsWith("windows"), Platform.isWindows);
        assertEquals(os.startsWith("linux"), Platform.isLinux);
        assertEquals(os.startsWith("mac os x"), Platform.isMacOSX);
        // Every non-Windows system counts as Unix here.
        assertEquals(!Platform.isWindows, Platform.isUnix);
        assertFalse(Platform.isMacClassic);
    }

    @Test
    void pathRules() {
        String s = Platform.fileSeparator;
        // Doubled slashes and backslashes both become this platform's single separator.
        assertEquals("a" + s + "b" + s + "c", Platform.normalizePath("a//b\\c"));
        assertEquals("a" + s + "b", Platform.cleanPath("a/b/"));
        // ".." drops the preceding "b" and "." is removed, giving the absolute path to c.
        assertEquals(s + "a" + s + "c", Platform.resolvePath("/a/b/../c/."));
        // The doubled slash at the joint is reduced to one, even though the result keeps forward
        // slashes.
        assertEquals("dir/name", Platform.joinPath("dir/", "/name"));
        assertEquals("name", Platform.joinPath("", "name"));
        // The leading slash and the trailing "@" are both removed from the zip path.
        assertEquals("res/x.png", Platform.makeZipPath("/res", "x.png@", true));
    }

    @Test
    void runCommandReportsTheExitCode() {
        assertTrue(Platform.runCommand(new String[] {"sh", "-c", "exit 0"}, true, "", false, false));
        assertFalse(Platform.runCommand(new String[] {"sh", "-c", "exit 3"}, true, "", false, false));
        // A command that cannot be started returns false, the same as a non-zero exit, and does
        // not throw.
        assertFalse(Platform.runCommand(new String[] {"no-such-command-here"}, true, "", false, false));
    }

    @Test
    void tarExtractUnpacksATar() throws Exception {
        File src = new File(dir, "src");
        src.mkdirs();
        Files.write(new File(src, "hello.txt").toPath(), "hello tar".getBytes(StandardCharsets.UTF_8));
        File archive = new File(dir, "test.tar");
        // The archive is made with the system tar, so the wrapper has to read a real archive.
        Process p = new ProcessBuilder("tar", "-cf", archive.getPath(), "-C", src.getPath(), "hello.txt").start();
        assertEquals(0, p.waitFor());
        File out = new File(dir, "out");
        out.mkdirs();

        new tar().extract(archive, out, false);

        assertEquals("hello tar", new String(Files.readAllBytes(new File(out, "hello.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    void missingTarGivesTarsOwnError() {
        File missing = new File(dir, "missing.tar");
        tar.Exception e = assertThrows(tar.Exception.class, () -> new tar().extract(missing, dir, false));
        assertEquals(tar.Exception.FILE_NOT_FOUND, e.code);
        // The message is the given path followed by " not found".
        assertEquals(missing.getPath() + " not found", e.getMessage());

        // A folder passed as the archive, with an output folder that does not exist, is reported
        // as DIR_NOT_FOUND.
        tar.Exception noDir = assertThrows(tar.Exception.class,
                () -> new tar().extract(new File(dir, "."), new File(dir, "nowhere"), false));
        assertEquals(tar.Exception.DIR_NOT_FOUND, noDir.code);
    }

    @Test
    void rpmReadsItsVersionWhole() throws Exception {
        Process p = new ProcessBuilder("rpm", "--version").start();
        String printed = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(0, p.waitFor());
        rpm.Version v = new rpm().version();
        // The version must reproduce rpm's own output exactly, so all three parts must be parsed
        // whole.
        assertEquals(printed, "RPM version " + v.major + "." + v.minor + "." + v.patch);
    }

    @Test
    void freeSpaceOfARealFolder() {
        Volume volume = VolumeManager.getInstance().findVolume(dir);
        assertNotNull(volume);
        assertTrue(volume.accepts(new File(dir, "not-made-yet.txt")));
        // The volume's size is compared with Java's usable space for the same folder.
        long free = volume.getMaxSize();
        long expected = dir.getUsableSpace();
        assertTrue(free > 0);
        // Allows 5%, as files elsewhere may change the free space between the two readings; with
        // 100 GB usable, the difference may be at most 5 GB.
        assertTrue(Math.abs(free - expected) <= expected / 20, free + " bytes free, the file system says " + expected);

        // The same through df's table, as the other Unix volume managers read it.
        Volume df = new DfVolume(FileSystemInfo.findDfEntry(dir));
        assertTrue(df.accepts(dir));
        assertTrue(Math.abs(df.getMaxSize() - expected) <= expected / 20, df.getMaxSize() + " bytes free by df, " + expected);
    }

    @Test
    void dfLineOfADiskBeyondTwoTerabytesKeepsItsSizes() {
        // df -kP on Linux: a 3 TB file system in 1024-byte blocks
        DiskFreeEntry entry = new DiskFreeEntry("/dev/sdb1 3000000000 1000000000 2000000000 34% /data", 1024);
        // 3000000000 blocks is more than an int can hold (2147483647), so the parser must use long
        // values; times 1024 that is 3072000000000 bytes.
        assertEquals(3000000000L * 1024, entry.total);
        assertEquals(1000000000L * 1024, entry.used);
        assertEquals(2000000000L * 1024, entry.available);
        assertEquals("/data", entry.mountPoint);
    }

    @Test
    void macBinaryDecodesToForksAndFinderInfo() throws Exception {
        byte[] data = "the data fork".getBytes(StandardCharsets.US_ASCII);
        byte[] rsrc = new byte[300];
        for (int i = 0; i < rsrc.length; i++) {
            rsrc[i] = (byte) i;
        }
        File encoded = new File(dir, "Read Me.bin");
        // Flags 0x0400 go into the header as a high byte of 0x04 and a low byte of 0x00.
        Files.write(encoded.toPath(), macBinary("Read Me", data, rsrc, 0x0400));

        Decoder decoder = MBDecoderFactory.createDecoder();
        decoder.setSource(encoded);
        // The output is named from the header's file name, not from the encoded file's name.
        File out = decoder.decode(new File(dir, "out").getPath());

        assertEquals("Read Me", out.getName());
        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
        MacFile mac = new MacFile(out);
        // The resource fork holds the bytes 0 to 299, each cast to a byte, so a shifted or
        // truncated fork would not match.
        assertArrayEquals(rsrc, mac.readResourceFork());
        assertEquals(TEXT, mac.getFileType());
        assertEquals(TTXT, mac.getFileCreator());
        assertEquals(0x0400, mac.getFinderFlags());

        // Encoding the decoded file gives the same forks and Finder info back.
        Encoder encoder = MBEncoderFactory.createEncoder();
        encoder.setSource(out);
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        encoder.encode(again);
        byte[] bytes = again.toByteArray();
        // The length the encoder predicts must match the bytes it actually wrote.
        assertEquals(encoder.encodedDataLength(), bytes.length);
        MacBinaryHeader header = new MacBinaryHeader(bytes);
        // The test expects checkFormat(true) to return 3 for the re-encoded header.
        assertEquals(3, header.checkFormat(true));
        assertEquals(TEXT, header.getFileType());
        assertEquals(data.length, header.getDataForkLength());
        assertEquals(rsrc.length, header.getResourceForkLength());
    }

    @Test
    void macBinaryRejectsBadHeadersAndEscapingNames() throws Exception {
        byte[] bad = macBinary("x", new byte[1], new byte[0], 0);
        // MacBinary requires byte 74 to be zero, so setting it to 1 makes the header invalid even
        // though its CRC is still correct.
        bad[74] = 1;
        File badFile = new File(dir, "bad.bin");
        Files.write(badFile.toPath(), bad);
        Decoder decoder = MBDecoderFactory.createDecoder();
        decoder.setSource(badFile);
        assertThrows(IOException.class, () -> decoder.decode(dir.getPath()));

        File escaping = new File(dir, "escape.bin");
        // A name that climbs out of the output folder must fail the decode.
        Files.write(escaping.toPath(), macBinary("../escaped", new byte[1], new byte[0], 0));
        Decoder second = MBDecoderFactory.createDecoder();
        second.setSource(escaping);
        File inner = new File(dir, "inner");
        assertThrows(IOException.class, () -> second.decode(inner.getPath()));
        // The decoder must write nothing outside the output folder, not even part of a file.
        assertFalse(new File(dir, "escaped").exists());
    }

    @Test
    void macBinaryDecodesFromAStreamThatDeliversSmallPieces() throws Exception {
        // a network-like source: at most 100 bytes a read, so skipping the padding comes up short
        byte[] data = new byte[8100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        byte[] rsrc = new byte[300];
        for (int i = 0; i < rsrc.length; i++) {
            rsrc[i] = (byte) i;
        }
        File encoded = new File(dir, "Pieces.bin");
        Files.write(encoded.toPath(), macBinary("Pieces", data, rsrc, 0));
        Decoder decoder = MBDecoderFactory.createDecoder();
        decoder.setSource(new java.io.FilterInputStream(new java.io.FileInputStream(encoded)) {
            // Each read returns at most 100 bytes, so one request can come back short.
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 100));
            }

            // With available() always 0, the decoder cannot rely on it to tell how much can be
            // read.
            public int available() {
                return 0;
            }
        });
        File out = decoder.decode(new File(dir, "out").getPath());

        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
        assertArrayEquals(rsrc, new MacFile(out).readResourceFork());
    }

    @Test
    void macBinaryWithoutTrailingPaddingIsExtracted() throws Exception {
        // the stream ends right after the data fork: no padding, no resource fork
        byte[] full = macBinary("NoPad", "the data fork".getBytes(StandardCharsets.US_ASCII), new byte[0], 0);
        // 128 header bytes plus the 13-byte data fork: the stream stops where the padding would
        // begin.
        byte[] cut = java.util.Arrays.copyOf(full, 128 + 13);
        // The preemptive 10-second limit fails the test if the extractor blocks waiting for the
        // padding that never arrives.
        String name = org.junit.jupiter.api.Assertions.assertTimeoutPreemptively(java.time.Duration.ofSeconds(10),
                () -> MacBinaryExtractor.extractStream(new java.io.ByteArrayInputStream(cut), dir.getPath() + File.separator));

        assertEquals("NoPad", name);
        assertEquals("the data fork", new String(Files.readAllBytes(new File(dir, "NoPad").toPath()), StandardCharsets.US_ASCII));
    }

    /**
     * A MacBinary II file: header with a valid CRC, then each fork padded to 128 bytes.
     */
    private static byte[] macBinary(String name, byte[] data, byte[] rsrc, int flags) {
        // Byte 0 and the unset fields stay zero; byte 1 holds the name length and the name starts
        // at byte 2.
        byte[] header = new byte[128];
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        header[1] = (byte) nameBytes.length;
        System.arraycopy(nameBytes, 0, header, 2, nameBytes.length);
        putInt(header, 65, TEXT);
        putInt(header, 69, TTXT);
        // Finder flags are split across two places: the high byte goes to offset 73 and the low
        // byte to offset 101.
        header[73] = (byte) (flags >> 8);
        putInt(header, 83, data.length);
        putInt(header, 87, rsrc.length);
        header[101] = (byte) flags;
        // Offsets 122 and 123 hold the MacBinary II version values.
        header[122] = (byte) 129;
        header[123] = (byte) 129;
        // The CRC covers bytes 0 to 123 and is stored big-endian at offsets 124 and 125.
        int crc = MacBinaryHeader.crc(header, 0, 124);
        header[124] = (byte) (crc >> 8);
        header[125] = (byte) crc;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, 128);
        out.write(data, 0, data.length);
        // Pads to the next multiple of 128; 13 bytes get 115, and 256 bytes get none because of
        // the outer % 128.
        out.write(new byte[(128 - data.length % 128) % 128], 0, (128 - data.length % 128) % 128);
        out.write(rsrc, 0, rsrc.length);
        out.write(new byte[(128 - rsrc.length % 128) % 128], 0, (128 - rsrc.length % 128) % 128);
        return out.toByteArray();
    }

    /**
     * Writes the value big-endian, high byte first, as the MacBinary header stores its numbers.
     */
    private static void putInt(byte[] b, int at, int value) {
        b[at] = (byte) (value >> 24);
        b[at + 1] = (byte) (value >> 16);
        b[at + 2] = (byte) (value >> 8);
        b[at + 3] = (byte) value;
    }

    @Test
    void aFinderSettingKeepsTheForkFileEntriesItDoesNotChange() throws Exception {
        File file = new File(dir, "Doc");
        Files.write(file.toPath(), new byte[1]);
        // as the system writes it: Finder info followed by extended attributes, and a real name
        byte[] attributes = "ATTR-extended-attributes".getBytes(StandardCharsets.ISO_8859_1);
        byte[] name = "REAL-NAME".getBytes(StandardCharsets.ISO_8859_1);
        ByteBuffer fork = ByteBuffer.allocate(50 + 32 + attributes.length + name.length);
        // The AppleDouble header: magic, version, 16 filler bytes, and a count of two entries, 26
        // bytes in all.
        fork.putInt(0x00051607).putInt(0x00020000).put(new byte[16]).putShort((short) 2);
        // Entry 9, the Finder info, starts at offset 50 (the 26-byte header plus two 12-byte
        // descriptors) and runs 32 bytes plus the extended attributes.
        fork.putInt(9).putInt(50).putInt(32 + attributes.length);
        // Entry 3, the real name, starts right after the Finder info entry.
        fork.putInt(3).putInt(50 + 32 + attributes.length).putInt(name.length);
        fork.put(new byte[32]).put(attributes).put(name);
        File forkFile = new File(dir, "._Doc");
        Files.write(forkFile.toPath(), fork.array());

        // Changing only the file type rewrites the ._Doc file, and the bytes of both entries must
        // survive.
        new MacFile(file).setFileType(TEXT);

        String saved = new String(Files.readAllBytes(forkFile.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(saved.contains("ATTR-extended-attributes"));
        assertTrue(saved.contains("REAL-NAME"));
        assertEquals(TEXT, new MacFile(file).getFileType());
    }
}
