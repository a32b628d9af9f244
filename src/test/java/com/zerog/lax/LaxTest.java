package com.zerog.lax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts a program through LAX.main from a .lax file, in a child JVM: LAX replaces the standard
 * streams and ends with System.exit on a failure. The child is headless, so an error dialog falls
 * back to LAX's printed report.
 */
public class LaxTest {

    @TempDir
    File dir;

    /**
     * Stdout (index 0) and stderr (index 1) of the last child run.
     */
    private String[] result;

    @Test
    void runsTheMainClassWithTheLaxArguments() throws Exception {
        // the .lax args are "first arg" $CMD_LINE_ARGUMENTS$ last; launcher args after the second
        // are put in place of the placeholder, with \\uXXXX escapes decoded
        int exit = lax(resource("hello.lax"), "lax_no_temp_file", "one", "two words", "C:\\users\\new", "caf\\u00e9");
        // On failure, the assertion message shows the child's stderr.
        assertEquals(0, exit, result[1]);
        assertEquals("hello from LaxHello\n[first arg]\n[one]\n[two words]\n[C:\\users\\new]\n[caf\u00e9]\n[last]\n",
                result[0]);
    }

    @Test
    void theTempPropertiesAreMergedAfterTheLaxFileThenDeleted() throws Exception {
        File out = new File(dir, "out.txt");
        File temp = new File(dir, "launch.properties");
        // The file is read as properties, where \ starts an escape, so Windows backslashes are
        // doubled.
        write(temp, "lax.stdout.redirect=" + out.getPath().replace("\\", "\\\\") + "\n");

        // The second argument names the temp properties file; "lax_no_temp_file" in the other
        // tests means there is none.
        int exit = lax(resource("hello.lax"), temp.getPath(), "x");
        assertEquals(0, exit, result[1]);
        assertFalse(temp.exists());
        // lax.stdout.redirect sent the output to out.txt, so the captured stdout is empty.
        assertEquals("", result[0]);
        assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("[x]"));
    }

    @Test
    void aMissingMainClassEndsInTheLaxErrorReport() throws Exception {
        int exit = lax(resource("missing.lax"), "lax_no_temp_file");
        // A launch failure exits with 255, and with no display the report goes to stderr.
        assertEquals(255, exit);
        assertTrue(result[1].contains("Unable to locate the application's 'main' class. The class 'com.example.NoSuchMain'"),
                result[1]);
        assertTrue(result[1].contains("Unable to Launch Java Application: "), result[1]);
    }

    private static String resource(String name) throws Exception {
        // Turns the .lax file on the test class path into a file path LAX can open.
        return Paths.get(LaxTest.class.getResource(name).toURI()).toString();
    }

    private static void write(File file, String text) throws IOException {
        // ISO-8859-1 matches how properties files are read.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Runs LAX.main in a child JVM; result holds its stdout and stderr. Returns its exit code. */
    private int lax(String... args) throws Exception {
        // The child needs both the LAX classes and LaxHello, which can sit in different output
        // folders.
        String cp = location(LAX.class) + File.pathSeparator + location(LaxHello.class);
        List<String> cmd = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Dfile.encoding=UTF-8", "-cp", cp, LAX.class.getName()));
        cmd.addAll(Arrays.asList(args));
        File stdout = new File(dir, "stdout"), stderr = new File(dir, "stderr");
        // Output goes to files rather than pipes, so a full pipe cannot block the child while the
        // test waits.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectOutput(stdout).redirectError(stderr).start();
        // A time limit keeps a hung child from stalling the build.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), "LAX did not end");
        // Windows line ends are turned into \n in stdout only.
        result = new String[] {
                new String(Files.readAllBytes(stdout.toPath()), StandardCharsets.UTF_8).replace("\r\n", "\n"),
                new String(Files.readAllBytes(stderr.toPath()), StandardCharsets.UTF_8) };
        return p.exitValue();
    }

    private static String location(Class<?> c) throws Exception {
        // The folder or jar the class was loaded from.
        return Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
    }
}
