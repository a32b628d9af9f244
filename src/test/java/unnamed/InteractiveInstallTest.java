/*
 * Builds the example installer in one child JVM, then runs the built installer in another child
 * JVM against a temporary folder and checks the files and the log it leaves there. install() does
 * the build and the run, and run() starts each JVM with its class path, any typed answers on
 * standard input, and all output captured in install.out. The GUI test goes through GuiDriver,
 * which clicks through the Swing panels from a background thread. The two-disk test lays the built
 * payload out again so the installer has to ask for Disk2. Registry bytes are saved before each
 * test and put back after it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.resources.Media;
import com.zerog.resources.Medias;

/**
 * The example installer run as a user runs it at the console and in its GUI (child JVMs, the
 * runtime from a jar): the console takes the typed answers, the GUI goes through its panels with
 * their own buttons; both install into the folder given.
 */
public class InteractiveInstallTest {


    /**
     * A fresh folder for each test: it holds the built installer, the install targets, the child
     * JVMs' home and install.out, and it is the working directory of every child process.
     */
    @TempDir
    File dir;

    /**
     * The bytes SilentInstallTest.saveRegistry returned before this test; restoreGlobalRegistry
     * hands them back, so one test's installs do not carry into the next.
     */
    private byte[] savedRegistry;

    @Test
    void consoleInstallShowsTheNoticeAndTakesTheTypedInstallSet() throws Exception {
        // The space in the folder name checks that a path with a blank survives as a single -D
        // argument.
        File installed = new File(dir, "console folder");

        // 2 = the install set Minimal: the application without its documentation
        String out = install("2\n", null, "-i", "console", "-DUSER_INSTALL_DIR=" + installed);

        // Each assertion passes the whole captured output as its message, so a failure shows what
        // the console printed.
        assertTrue(out.contains("unlicensed"), out);
        assertTrue(out.contains("Choose Install Set"), out);
        assertEquals(ExampleInstaller.APP, read(new File(installed, "lib/app.jar")));
        // The absent readme shows that the typed answer chose the set without documentation and
        // did not fall back to the default set.
        assertFalse(new File(installed, "readme.txt").exists());
        // Reading the log also confirms that the installer wrote its log into the install folder
        // it was given.
        assertTrue(read(new File(installed, "ExampleApp_InstallLog.log")).contains("Installation: Successful."));
    }

    @Test
    void guiInstallGoesThroughItsPanelsIntoTheTypedFolder() throws Exception {
        // Swing windows cannot open without a display, so on a headless machine the test is
        // skipped rather than failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        File installed = new File(dir, "gui folder");

        // With no extra arguments, install starts GuiDriver with only the folder, and the
        // installer runs in its default mode.
        install(null, installed.getPath());

        assertEquals(ExampleInstaller.README, read(new File(installed, "readme.txt")));
        assertEquals(ExampleInstaller.APP, read(new File(installed, "lib/app.jar")));
        assertTrue(read(new File(installed, "ExampleApp_InstallLog.log")).contains("Installation: Successful."));
    }

    @Test
    void consoleInstallOfTwoDisksAsksForTheSecondAndReadsItFromTheTypedPath() throws Exception {
        // The same build as in install(): first the runtime jar, then the folder holding the test
        // classes, so ExampleInstaller can run in a child JVM.
        File runtime = SilentInstallTest.runtimeJar(dir);
        String tests = SilentInstallTest.location(ExampleInstaller.class.getName().replace('.', '/') + ".class");
        File installerDir = new File(dir, "installer");
        // A non-zero exit means the build failed, and the test stops here before it looks for
        // Disk1.
        assertEquals(0, run(runtime + File.pathSeparator + tests, null, "unnamed.ExampleInstaller", installerDir.getPath()));
        // its payload laid out again over two disks, lib/app.jar alone on Disk2: Disk1 takes what
        // the others cost it (stored size, name and 100 bytes each), the biggest written first
        File disk1 = new File(installerDir, "Disk1/InstData/Resource1.zip");
        Map<String, byte[]> data = new HashMap<>();
        // Starts from the one-megabyte headroom; adding the cost of every entry except app.jar
        // makes Disk1 exactly big enough for the others, which pushes app.jar onto Disk2.
        long disk1Size = 1048576L;
        try (ZipFile zip = new ZipFile(disk1)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                data.put(entry.getName(), zip.getInputStream(entry).readAllBytes());
                // For example, a 500-byte stored entry named "payload/x" adds 500 + 9 + 100 = 609
                // bytes.
                disk1Size += entry.getName().equals("payload/app.jar") ? 0 : entry.getCompressedSize() + entry.getName().length() + 100;
            }
        }
        List<String> names = new ArrayList<>(data.keySet());
        // Sorts by data length, largest first, because the size budget assumes the biggest entry
        // is written first.
        names.sort((a, b) -> data.get(b).length - data.get(a).length);
        // Moving app.jar to the end makes it the last entry written, so it is the one that
        // overflows onto Disk2.
        names.remove("payload/app.jar");
        names.add("payload/app.jar");
        Medias medias = new Medias();
        medias.addMedia(new Media("Disk1", disk1Size));
        medias.addMedia(new Media("Disk2", 2 * 1048576L));
        // The final 0L is passed through as it stands, the same value MediaSpanningTest uses.
        SpanningOutputStream disks = new SpanningOutputStream(installerDir.getPath(), medias, 0L);
        for (String name : names) {
            disks.writeZipEntry(new ByteArrayInputStream(data.get(name)), new ZipEntry(name));
        }
        // finish() comes before either writeFile call, so the spanned output is complete when the
        // descriptions are written out.
        disks.finish();
        // Both writeFile forms are called, with and without BuildInfo, in the same order
        // MediaSpanningTest uses.
        disks.writeFile(installerDir, new BuildInfo(true, false, ""));
        disks.writeFile(installerDir);
        File elsewhere = new File(dir, "elsewhere");
        elsewhere.mkdirs();
        // Moving Disk2 out of the installer folder means the runtime cannot find it beside Disk1
        // and has to prompt for its location.
        Files.move(new File(installerDir, "Disk2").toPath(), new File(elsewhere, "Disk2").toPath());
        File installed = new File(dir, "installed");

        // The answers are an empty line followed by the folder that now holds Disk2, each ending
        // in a newline; Disk1's zip goes on the class path as it does in install().
        int exit = run(runtime + File.pathSeparator + installerDir + File.pathSeparator + disk1, "\n" + elsewhere + "\n",
                "unnamed.install", "-i", "console", "-DUSER_INSTALL_DIR=" + installed);

        // run() has already returned, so install.out is complete; the output is read before the
        // exit-code check so it can serve as that assertion's message.
        String out = read(new File(dir, "install.out"));
        assertEquals(0, exit, out);
        assertTrue(out.contains("Disk Needed"), out);
        assertEquals(ExampleInstaller.APP, read(new File(installed, "lib/app.jar")));
    }

    /**
     * Writes the example installer and runs it in a JVM of its own, with the answers on its
     * standard input, or, given a folder, in the GUI driven by GuiDriver; its output. It must end
     * with exit code 0.
     */
    private String install(String answers, String guiFolder, String... args) throws Exception {
        // Each call rebuilds the installer into the same installer folder of this test's temporary
        // directory.
        File runtime = SilentInstallTest.runtimeJar(dir);
        String tests = SilentInstallTest.location(ExampleInstaller.class.getName().replace('.', '/') + ".class");
        File installerDir = new File(dir, "installer");
        assertEquals(0, run(runtime + File.pathSeparator + tests, null, "unnamed.ExampleInstaller", installerDir.getPath()));
        // The class path holds the runtime, the installer folder and Disk1's resource zip, in that
        // order.
        String classPath = runtime + File.pathSeparator + installerDir + File.pathSeparator
                + new File(installerDir, "Disk1/InstData/Resource1.zip");
        List<String> command = new ArrayList<>();
        // For the GUI, the driver class becomes the main class and takes the folder as its first
        // argument, and the test classes join the class path so the driver can load.
        if (guiFolder != null) {
            command.addAll(Arrays.asList(GuiDriver.class.getName(), guiFolder));
            classPath += File.pathSeparator + tests;
        } else {
            command.add("unnamed.install");
        }
        command.addAll(Arrays.asList(args));
        // An empty args array leaves the command as just the main class, plus the folder when the
        // GUI driver is used.
        int exit = run(classPath, answers, command.toArray(new String[0]));
        String out = read(new File(dir, "install.out"));
        // The exit assertion uses the output as its message, so a failed install reports what the
        // installer printed.
        assertEquals(0, exit, out);
        return out;
    }

    private int run(String classPath, String input, String... mainAndArgs) throws Exception {
        // A home folder inside the temporary directory, passed as user.home, so the child JVMs do
        // not write into the real user's home.
        File home = new File(dir, "home");
        home.mkdirs();
        // Uses the java binary of the JVM running the test, so the child runs on the same Java
        // version.
        List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djdk.util.zip.disableZip64ExtraFieldValidation=true", "-Drelaunched=true",
                "-Duser.home=" + home, "-cp", classPath));
        command.addAll(Arrays.asList(mainAndArgs));
        // Standard error is merged into standard output, and both go to install.out in the
        // temporary folder, which is also the child's working directory.
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "install.out")).start();
        // The stream is closed even when there is no input, so the child sees end of input and
        // does not wait for more answers.
        try (OutputStream in = process.getOutputStream()) {
            if (input != null) {
                in.write(input.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A child still running after 120 seconds is killed, and the test fails with the name of
        // its main class and what it printed up to then.
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError(mainAndArgs[0] + " did not end: " + read(new File(dir, "install.out")));
        }
        return process.exitValue();
    }

    /**
     * Delegates to SilentInstallTest.read, so both test classes read files the same way.
     */
    private static String read(File file) throws IOException {
        return SilentInstallTest.read(file);
    }

    @BeforeEach
    void saveGlobalRegistry() throws IOException {
        savedRegistry = SilentInstallTest.saveRegistry();
    }

    @AfterEach
    void restoreGlobalRegistry() throws IOException {
        // Puts back the bytes saved before the test, even when the test failed.
        SilentInstallTest.restoreRegistry(savedRegistry);
    }

    /**
     * Runs the installer in its GUI as a user clicks through it: OK on the notice, the folder
     * (args[0]) typed into the install folder panel, then Next, Install and Done, each when it is
     * shown and enabled.
     */
    public static class GuiDriver {

        /**
         * A button is clicked only if its text matches one of these labels exactly.
         */
        private static final List<String> BUTTONS = Arrays.asList("OK", "Next", "Install", "Done");

        public static void main(String[] args) throws Throwable {
            String folder = args[0];
            // Every 500 ms, the loop runs one step on the Swing event thread and waits for it to
            // finish; any exception, such as an interrupt or a failure inside step, is printed and
            // ends the loop.
            Thread user = new Thread(() -> {
                try {
                    while (true) {
                        Thread.sleep(500);
                        SwingUtilities.invokeAndWait(() -> step(folder));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // As a daemon thread, the clicker does not keep the JVM alive once the installer's
            // main returns.
            user.setDaemon(true);
            user.start();
            // args[0] is the folder, and the remaining arguments go to the installer unchanged;
            // with one argument, the installer gets an empty array.
            install.main(Arrays.copyOfRange(args, 1, args.length));
        }

        /**
         * At most one button is clicked per call, so each panel gets a full tick to appear before
         * the next click.
         */
        private static void step(String folder) {
            for (Window window : Window.getWindows()) {
                // Hidden windows are skipped, because the runtime may keep windows that are not
                // shown.
                if (!window.isShowing()) {
                    continue;
                }
                List<Component> components = new ArrayList<>();
                collect(window, components);
                for (Component c : components) {
                    // Every editable text field that is showing gets the folder, not only the
                    // install folder field; a field that is not editable is left as it is.
                    if (c instanceof JTextField && c.isShowing() && ((JTextField) c).isEditable()) {
                        ((JTextField) c).setText(folder);
                    }
                }
                for (Component c : components) {
                    // Goes in tree order, so when several buttons match, the first one found in
                    // the window's component tree is clicked.
                    if (c instanceof AbstractButton && c.isShowing() && c.isEnabled() && BUTTONS.contains(((AbstractButton) c).getText())) {
                        ((AbstractButton) c).doClick();
                        // Returning right after a click ends this tick, even if other windows are
                        // also showing.
                        return;
                    }
                }
            }
        }

        /**
         * Adds the component itself and then its children depth first, so the window comes first
         * in the list and each child follows its parent.
         */
        private static void collect(Component component, List<Component> into) {
            into.add(component);
            if (component instanceof Container) {
                for (Component child : ((Container) component).getComponents()) {
                    collect(child, into);
                }
            }
        }
    }
}
