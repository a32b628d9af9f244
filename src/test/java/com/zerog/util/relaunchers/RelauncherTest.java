/*
 * Tests run JavaRelauncher and MacOSXRelauncher in child JVMs from archives built in the test's
 * temp folder. The relauncher is expected to copy the archive into a new folder under the system
 * temp folder, write a sea_loc file there naming the original, and start the next JVM from that
 * copy. The relaunched JVM outlives the child, so the tests poll a report file it writes.
 * relaunchDir finds the copy folder by matching sea_loc against the original field, which each
 * test sets before running and the cleanup method uses afterwards.
 */
package com.zerog.util.relaunchers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.lax.LaxHello;

import unnamed.ZeroGTempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Relaunches an installer archive of our making in child JVMs: the relauncher copies it to a new
 * temp folder, writes sea_loc there and starts the next JVM from the copy.
 */
public class RelauncherTest {

    /**
     * Per-test temporary folder holding the built archives, the report and the child's output; the
     * relauncher's own copy lives elsewhere.
     */
    @TempDir
    File dir;

    /** What the relauncher writes into sea_loc: the archive it was started from. */
    private String original;

    /**
     * The relaunch folder sits in the system temp folder, outside the JUnit temp folder, so it has
     * to be removed here.
     */
    @AfterEach
    void removeRelaunchDir() throws IOException {
        File relaunchDir = relaunchDir();
        if (relaunchDir != null) {
            try (Stream<java.nio.file.Path> files = Files.walk(relaunchDir.toPath())) {
                // Paths sort after their parents, so the reversed order deletes each file before
                // its folder and every folder is empty when deleted; File.delete ignores any
                // failure.
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    void javaRelauncherStartsInstallFromTheTempCopy() throws Exception {
        // the relaunched class, unnamed.install, is one that writes down how it was started
        File classes = new File(dir, "classes");
        // The compiled install class reads sea_loc from its working folder and writes to the file
        // named by its first argument the "relaunched" system property, the sea_loc text and its
        // next two arguments.
        File source = new File(dir, "src/unnamed/install.java");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), ("package unnamed;\npublic class install {\n"
                + "  public static void main(String[] a) throws Exception {\n"
                + "    String seaLoc = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(\"sea_loc\")));\n"
                + "    String text = System.getProperty(\"relaunched\") + \"\\n\" + seaLoc + \"\\n\" + a[1] + \" \" + a[2] + \"\\n\";\n"
                + "    java.nio.file.Files.write(java.nio.file.Paths.get(a[0]), text.getBytes());\n"
                + "  }\n}\n").getBytes(StandardCharsets.UTF_8));
        // Needs a JDK: getSystemJavaCompiler returns null on a runtime without a compiler, and run
        // returns 0 on success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), source.getPath()));
        File installer = new File(dir, "installer.jar");
        // The installer jar holds the compiled install class and the bytes of JavaRelauncher
        // itself.
        zip(installer, "unnamed/install.class", Files.readAllBytes(new File(classes, "unnamed/install.class").toPath()),
                "com/zerog/util/relaunchers/JavaRelauncher.class", classBytes(JavaRelauncher.class));

        File report = new File(dir, "report.txt");
        original = installer.getPath();
        // The report path comes first because the install class writes to its first argument; "-i
        // silent" become its second and third arguments.
        run(installer.getPath(), JavaRelauncher.class, report.getPath(), "-i", "silent");

        File relaunchDir = relaunchDir();
        // The three lines expected are the relaunch folder as the "relaunched" property, the
        // original jar path from sea_loc, and the passed arguments.
        assertEquals(Arrays.asList(relaunchDir.getPath(), installer.getPath(), "-i silent"), awaitLines(report));
        assertArrayEquals(Files.readAllBytes(installer.toPath()), Files.readAllBytes(new File(relaunchDir, "installer.jar").toPath()));
        assertTrue(new File(relaunchDir, "Manifest.mf").isFile());
    }

    @Test
    void macOSXRelauncherRunsLaxFromTheCopiedBundle() throws Exception {
        // an application bundle laid out as the relauncher expects, with its files beside the archive
        File java = new File(dir, "Setup.app/Contents/Resources/Java");
        java.mkdirs();
        File archive = new File(java, "IAClasses.zip");
        // IAClasses.zip holds only the MacOSXRelauncher class; the test also expects this archive
        // to be copied into the relaunch folder.
        zip(archive, "com/zerog/util/relaunchers/MacOSXRelauncher.class", classBytes(MacOSXRelauncher.class));
        zip(new File(java, "Execute.zip"), "Execute.txt", new byte[0]);
        zip(new File(java, "installscript.zip"), "InstallScript.iap_xml", new byte[0]);
        write(new File(java, "MediaFiles.properties"), "");
        write(new File(java, "InstalledMedias.properties"), "");
        write(new File(java.getParentFile(), "SelfExtractor.icns"), "");
        File report = new File(dir, "report.txt");
        File lax = new File(dir, "hello.lax");
        // LaxHello's output goes to the report through lax.stdout.redirect, and
        // $CMD_LINE_ARGUMENTS$ becomes the arguments after lax_no_temp_file.
        write(lax, "lax.application.name=MacBundle\nlax.main.class=" + LaxHello.class.getName()
                + "\nlax.main.method=main\nlax.command.line.args=$CMD_LINE_ARGUMENTS$\nlax.stdout.redirect=" + report + "\n");
        // application.args names the .lax file, turns off the temp properties file and passes
        // "mac" as the one program argument, printed as "[mac]".
        write(new File(java, "relauncher.properties"), "application.args=" + lax + " lax_no_temp_file mac\n");
        // installer.properties in the working folder is merged into the copied relauncher.properties
        write(new File(dir, "installer.properties"), "INSTALLER_UI=silent\n");

        // For the bundle the sea_loc is expected to name the Setup.app folder, canonical, not the
        // archive inside it.
        original = new File(dir, "Setup.app").getCanonicalPath();
        // LaxHello's location is added so the relaunched LAX can load the main class named in the
        // .lax file.
        run(archive.getCanonicalPath() + File.pathSeparator + location(LaxHello.class), MacOSXRelauncher.class);

        File relaunchDir = relaunchDir();
        assertTrue(new File(relaunchDir, "IAClasses.zip").isFile());
        assertTrue(new String(Files.readAllBytes(new File(relaunchDir, "relauncher.properties").toPath()),
                StandardCharsets.ISO_8859_1).contains("INSTALLER_UI=silent"));
        assertEquals(Arrays.asList("hello from MacBundle", "[mac]"), awaitLines(report));
    }

    /** The folder the relauncher made in the system temp folder: the one whose sea_loc names the original. */
    private File relaunchDir() throws IOException {
        // listFiles returns null if the folder cannot be listed; with original still null no
        // folder matches and the method returns null, so cleanup then does nothing.
        File[] dirs = ZeroGTempDir.getSystemTempDir().listFiles();
        for (int i = 0; original != null && dirs != null && i < dirs.length; i++) {
            File seaLoc = new File(dirs[i], "sea_loc");
            // sea_loc is read with the default charset and must equal the original path exactly,
            // with no trailing newline.
            if (seaLoc.isFile() && original.equals(new String(Files.readAllBytes(seaLoc.toPath())))) {
                return dirs[i];
            }
        }
        return null;
    }

    /** Runs main in a child JVM from the given class path plus the project's classes. */
    private void run(String classPath, Class<?> main, String... args) throws Exception {
        // Five fixed slots (java, headless flag, -cp, class path, main class) before the caller's
        // arguments.
        String[] cmd = new String[5 + args.length];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-Djava.awt.headless=true";
        cmd[2] = "-cp";
        // The location of JavaRelauncher adds the project's compiled classes to whatever the test
        // passed.
        cmd[3] = classPath + File.pathSeparator + location(JavaRelauncher.class);
        cmd[4] = main.getName();
        System.arraycopy(args, 0, cmd, 5, args.length);
        File out = new File(dir, "child.out");
        // Standard error is merged into the same file, so a failing exit shows both streams in the
        // assertion message.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), "the relauncher did not end");
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Only the relauncher's own exit code is checked; the relaunched JVM is judged by its
        // report.
        assertEquals(0, p.exitValue(), text);
    }

    /** The relaunched JVM runs on its own: waits until it has written its report. */
    private static List<String> awaitLines(File report) throws Exception {
        // Polls every 100 ms, up to 300 times (30 seconds), until the report has at least two
        // lines.
        for (int i = 0; i < 300 && !(report.isFile() && report.length() > 0 && Files.readAllLines(report.toPath()).size() > 1); i++) {
            Thread.sleep(100);
        }
        // The extra 200 ms lets the relaunched JVM finish writing after its second line; if the
        // report never appears, readAllLines throws.
        Thread.sleep(200);
        return Files.readAllLines(report.toPath());
    }

    /**
     * entries alternate an entry name (String) and its data (byte[]); putNextEntry closes the
     * previous entry, so no closeEntry is needed.
     */
    private static void zip(File file, Object... entries) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String)entries[i]));
                out.write((byte[])entries[i + 1]);
            }
        }
    }

    private static byte[] classBytes(Class<?> c) throws IOException {
        // The resource name is relative to the class's own package, which finds its compiled
        // .class file.
        try (InputStream in = c.getResourceAsStream(c.getSimpleName() + ".class")) {
            return in.readAllBytes();
        }
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String location(Class<?> c) throws Exception {
        return Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }
}
