package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.rules.CustomRule;
import com.zerog.util.zip.ZipCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A silent install of the example installer and its uninstall, run as a user runs them (child
 * JVMs, the runtime from a jar): the files, the link, the launcher, the install log and the product
 * registry are written, then the uninstaller the install left behind takes them all away again.
 */
public class SilentInstallTest {

    /**
     * The machine-wide product registry. When /var cannot be written, the child JVMs write it
     * under their home folder instead, and globalRegistry and restoreRegistry make the same
     * choice.
     */
    private static final File GLOBAL_REGISTRY = new File("/var", ".com.zerog.registry.xml");

    /**
     * A fresh folder for each test. It is the working folder and holds the home folder of every
     * child JVM, so nothing they write outlives the test except the registry in /var.
     */
    @TempDir
    File dir;

    /** The machine-wide registry as it was before the test (null: there was none). */
    private byte[] savedRegistry;

    @Test
    void silentInstallWritesFilesLogAndRegistryAndTheUninstallerRemovesThem() throws Exception {
        File installed = new File(dir, "installed");
        File uninstallDir = new File(installed, "Uninstall_ExampleApp");

        installInto(installed);

        assertEquals(ExampleInstaller.README, read(new File(installed, "readme.txt")));
        assertEquals(ExampleInstaller.APP, read(new File(installed, "lib/app.jar")));
        String log = read(new File(installed, "ExampleApp_InstallLog.log"));
        assertTrue(log.contains("Installation: Successful."), log);
        assertTrue(log.contains(new File(installed, "lib/app.jar").getPath()), log);
        // The registry copy left in the uninstall folder lists each installed file by its full
        // path, and the install log is among those files.
        String registry = read(new File(uninstallDir, ".com.zerog.registry.xml"));
        assertTrue(registry.contains("<product name=\"ExampleApp\""), registry);
        assertTrue(registry.contains("path=\"" + new File(installed, "lib/app.jar").getPath() + "\""), registry);
        assertTrue(registry.contains("path=\"" + new File(installed, "ExampleApp_InstallLog.log").getPath() + "\""), registry);
        assertTrue(new File(uninstallDir, "uninstaller.jar").isFile());
        assertTrue(globalRegistry().contains("location=\"" + installed.getPath() + "\""));
        // the link to the readme, and the launcher of the tiny program starting it with its arguments
        assertEquals(new File(installed, "readme.txt").toPath(), Files.readSymbolicLink(new File(installed, ExampleInstaller.LINK).toPath()));
        // The argument "two words" checks that an argument with a space reaches the program as one
        // argument. Each argument is printed in brackets on its own line.
        Process hello = new ProcessBuilder(new File(installed, ExampleInstaller.LAUNCHER).getPath(), "one", "two words")
                .redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child cannot block on a full pipe.
        assertEquals("hello from Hello\n[one]\n[two words]\n", new String(hello.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(0, hello.waitFor());

        assertEquals(0, uninstall(installed));
        // The whole folder must be gone, including the log and the uninstall folder itself.
        assertFalse(installed.exists(), Arrays.toString(installed.list()));
        assertFalse(globalRegistry().contains("location=\"" + installed.getPath() + "\""));
    }

    @Test
    void uninstallingOneFeatureTakesOnlyItsFiles() throws Exception {
        File installed = new File(dir, "installed");
        installInto(installed);
        final String uninstallDir = new File(installed, "Uninstall_ExampleApp").getPath();
        // loadRegistry is handed this installer, whose uninstaller gives this install's uninstall
        // folder as its destination.
        Installer installer = new Installer();
        installer.setUninstaller(new InstallUninstaller() {
            public String getDestinationPath() {
                return uninstallDir;
            }
        });
        RegistryFacade registry = RegistryFacade.getInstance();
        registry.loadRegistry(installer, false);
        // The product is found by its install location alone, as findProduct is below.
        ProductUninstaller product = new ProductUninstaller(null, installed.getPath());
        product.loadFeatures();
        // the features the user ticks, as the uninstaller's feature tree hands them on
        List<FeatureDescriptor> documentation = new ArrayList<>();
        for (Object feature : registry.getFeatureTree(registry.findProduct(null, installed.getPath()))) {
            if (((FeatureDescriptor) feature).getName().equals("Documentation")) {
                documentation.add((FeatureDescriptor) feature);
            }
        }

        // The features handed here are the ones taken away. collectComponents then yields only the
        // Documentation files, the readme and its link, and never lib/app.jar.
        product.setExcludedFeatures(documentation.toArray(new FeatureDescriptor[0]));

        List<String> paths = new ArrayList<>();
        for (Object resource : product.collectComponents()) {
            paths.add(((ResourceDescriptor) resource).getPath());
        }
        // List equality also fixes the order: the readme before the link.
        assertEquals(List.of(new File(installed, "readme.txt").getPath(), new File(installed, ExampleInstaller.LINK).getPath()), paths);
    }

    @Test
    void twoInstallsInTwoFoldersAreUninstalledEachFromItsOwnFolder() throws Exception {
        File first = new File(dir, "first");
        File second = new File(dir, "second");
        // One installer build serves both folders; only USER_INSTALL_DIR differs.
        installInto(first, second);

        // The second install is removed first. The first install's jar and log must survive, so
        // each uninstaller takes only the paths its own folder registered.
        assertEquals(0, uninstall(second));
        assertFalse(second.exists(), Arrays.toString(second.list()));
        assertEquals(ExampleInstaller.APP, read(new File(first, "lib/app.jar")));
        assertTrue(new File(first, "ExampleApp_InstallLog.log").isFile());
        assertEquals(0, uninstall(first));
        assertFalse(first.exists(), Arrays.toString(first.list()));
    }

    /** Writes the example installer and installs it silently into each folder. */
    private void installInto(File... folders) throws Exception {
        File runtime = runtimeJar(dir);
        File installerDir = new File(dir, "installer");
        // The folder or archive holding the test classes, so the child JVM can load
        // ExampleInstaller.
        String tests = location(ExampleInstaller.class.getName().replace('.', '/') + ".class");
        run(null, runtime + File.pathSeparator + tests, "unnamed.ExampleInstaller", installerDir.getPath());
        for (File folder : folders) {
            // The -D option must come before the class name to be a JVM option. The install folder
            // is passed as a USER_INSTALL_DIR argument next to the shared response file.
            assertEquals(0, run("-Drelaunched=true", runtime + File.pathSeparator + installerDir + File.pathSeparator
                    + new File(installerDir, "Disk1/InstData/Resource1.zip"), "unnamed.install", "-i", "silent",
                    "-f", new File(installerDir, "installer.properties").getPath(), "-DUSER_INSTALL_DIR=" + folder));
        }
    }

    /** Runs the uninstaller the install left in the folder; its exit code. */
    private int uninstall(File installed) throws Exception {
        File uninstallDir = new File(installed, "Uninstall_ExampleApp");
        // The uninstaller runs from what the install left behind: its jar, its folder and its
        // resource zip.
        return run(null, new File(uninstallDir, "uninstaller.jar") + File.pathSeparator + uninstallDir
                + File.pathSeparator + new File(uninstallDir, "uninstallerResources.zip"), "unnamed.uninstall", "-u");
    }

    /**
     * A rule of the user's own (GateRule, from a jar into the resource zip by zipCustomCodeSelf)
     * decides readme.txt by a variable of the response file; the variable it sets (the install
     * sets InstallerFacade names) decides lib/app.jar, installed later, by a CompareVariable rule.
     */
    @Test
    void customRuleDecidesItsFileAndHandsOnAVariable() throws Exception {
        File jar = new File(dir, "gate.jar");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
            // A nested class keeps its outer name, giving
            // "unnamed/SilentInstallTest$GateRule.class".
            String name = GateRule.class.getName().replace('.', '/') + ".class";
            out.putNextEntry(new ZipEntry(name));
            Files.copy(new File(location(name), name).toPath(), out);
        }
        CustomRule gate = new CustomRule();
        gate.setClientClassFullName(GateRule.class.getName());
        gate.setResourcePath(dir.getPath());
        gate.setResourceName(jar.getName());
        CompareVariable sets = new CompareVariable();
        // lib/app.jar is installed only when GATE_SETS contains "Typical, Minimal". That variable
        // exists only once GateRule has run.
        sets.setOperands("$GATE_SETS$", "Typical, Minimal");
        sets.setOperation("contains");
        File installerDir = new File(dir, "installer");
        ExampleInstaller.write(installerDir, gate, sets);
        File resources = new File(installerDir, "Disk1/InstData/Resource1.zip");
        File example = new File(dir, "example.zip");
        // The written resource zip is moved aside and copied entry by entry into a new zip under
        // the same name. The rule's jar is then added, because the child install loads its classes
        // from that zip.
        resources.renameTo(example);
        ZipCreator zip = new ZipCreator(resources, true);
        try (ZipFile in = new ZipFile(example)) {
            zip.addZipFile(in);
        }
        gate.zipCustomCodeSelf(zip);
        zip.finish();

        File runtime = runtimeJar(dir);
        for (String answer : new String[] {"open", "shut"}) {
            File installed = new File(dir, answer);
            File response = new File(dir, answer + ".properties");
            // Backslashes are doubled because the properties format reads a backslash as an
            // escape; ISO-8859-1 is that format's encoding.
            Files.write(response.toPath(), ("CHOSEN_INSTALL_SET=Typical\nGATE=" + answer + "\nUSER_INSTALL_DIR="
                    + installed.getPath().replace("\\", "\\\\") + "\n").getBytes(StandardCharsets.ISO_8859_1));
            // No USER_INSTALL_DIR argument here: each response file carries its own folder.
            assertEquals(0, run("-Drelaunched=true", runtime + File.pathSeparator + installerDir + File.pathSeparator + resources,
                    "unnamed.install", "-i", "silent", "-f", response.getPath()));
            assertEquals(answer.equals("open"), new File(installed, "readme.txt").isFile(), answer);
            // lib/app.jar is installed for "shut" as well, because GateRule sets GATE_SETS before
            // it returns false.
            assertTrue(new File(installed, "lib/app.jar").isFile(), answer);
        }
    }

    /** A custom rule as a user writes one against the API. */
    public static class GateRule extends CustomCodeRule {
        public boolean evaluateRule() {
            // The variable is set whether the rule passes or fails.
            ruleProxy.setVariable("GATE_SETS", InstallerFacade.getInstance().getInstallSets().toString());
            return "open".equals(ruleProxy.getVariable("GATE"));
        }
    }

    /**
     * Runs a class in a JVM of its own from the test folder, with its own home folder (where the
     * product registry goes when /var cannot be written); its exit code.
     */
    private int run(String option, String classPath, String mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djdk.util.zip.disableZip64ExtraFieldValidation=true",
                "-Duser.home=" + home()));
        if (option != null) {
            command.add(option);
        }
        command.addAll(Arrays.asList("-cp", classPath, mainClass));
        command.addAll(Arrays.asList(args));
        // Each class's output goes to "<mainClass>.out" in the test folder. A later run of the
        // same class overwrites it.
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, mainClass + ".out")).start();
        // A child still running after 120 seconds fails the test.
        assertTrue(process.waitFor(120, TimeUnit.SECONDS), mainClass + " did not end");
        return process.exitValue();
    }

    private File home() {
        File home = new File(dir, "home");
        home.mkdirs();
        return home;
    }

    private String globalRegistry() throws IOException {
        File registry = GLOBAL_REGISTRY.getParentFile().canWrite() ? GLOBAL_REGISTRY : new File(home(), GLOBAL_REGISTRY.getName());
        return read(registry);
    }

    /**
     * The runtime as an installer carries it, in one archive: the uninstaller is built from the
     * installer's archives. A build that keeps its classes in folders gets them zipped.
     */
    static File runtimeJar(File dir) throws IOException {
        // When the classes and the i18n resources come from one archive, that archive is used as
        // it is.
        File classes = new File(location("unnamed/Platform.class"));
        File resources = new File(location("i18nresources/custom_en"));
        if (classes.isFile() && classes.equals(resources)) {
            return classes;
        }
        File jar = new File(dir, "runtime.jar");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
            List<String> written = new ArrayList<>();
            for (File root : new File[] {classes, resources}) {
                try (Stream<Path> files = Files.walk(root.toPath())) {
                    // Both roots go into one jar. On a name found in both, the classes folder's
                    // copy wins, since a zip cannot hold two entries with one name.
                    for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                        // Entry names use '/' whatever the platform, e.g.
                        // classes/unnamed/Platform.class becomes "unnamed/Platform.class".
                        String name = root.toPath().relativize(file).toString().replace(File.separatorChar, '/');
                        if (!written.contains(name)) {
                            written.add(name);
                            out.putNextEntry(new ZipEntry(name));
                            Files.copy(file, out);
                        }
                    }
                }
            }
        }
        return jar;
    }

    /** The class path folder or archive the resource comes from. */
    static String location(String resource) throws IOException {
        URL url = SilentInstallTest.class.getClassLoader().getResource(resource);
        String path = url.getPath();
        // A jar URL's path looks like "file:/x/t.jar!/unnamed/Platform.class", which gives
        // "/x/t.jar". A folder URL's path minus the resource name gives the folder.
        if (url.getProtocol().equals("jar")) {
            return new File(urlDecode(path.substring("file:".length(), path.indexOf("!/")))).getPath();
        }
        return new File(urlDecode(path.substring(0, path.length() - resource.length()))).getPath();
    }

    private static String urlDecode(String path) {
        // URLDecoder would turn '+' into a space, but '+' in a URL path is literal, so it is
        // escaped first. "%20" still becomes a space.
        return java.net.URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @BeforeEach
    void saveGlobalRegistry() throws IOException {
        savedRegistry = saveRegistry();
    }

    /** The install and uninstall leave the machine-wide registry as they found it. */
    @AfterEach
    void restoreGlobalRegistry() throws IOException {
        restoreRegistry(savedRegistry);
    }

    static byte[] saveRegistry() throws IOException {
        return GLOBAL_REGISTRY.isFile() ? Files.readAllBytes(GLOBAL_REGISTRY.toPath()) : null;
    }

    /**
     * With no saved copy, the registry the test created is deleted, but only where /var is
     * writable. Otherwise the child JVMs wrote it under the temporary home folder.
     */
    static void restoreRegistry(byte[] saved) throws IOException {
        if (saved != null) {
            Files.write(GLOBAL_REGISTRY.toPath(), saved);
        } else if (GLOBAL_REGISTRY.getParentFile().canWrite()) {
            GLOBAL_REGISTRY.delete();
        }
    }
}
