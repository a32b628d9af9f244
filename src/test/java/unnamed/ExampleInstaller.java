package unnamed;

import com.zerog.ia.designer.build.BuildSettings;
import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.CustomizeBundles;
import com.zerog.ia.installer.actions.CustomizeBundlesConsole;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallDirAction;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallSummary;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.lax.LaxHello;
import com.zerog.resources.ZGBuildOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A tiny installer laid out as the builder lays one out, for the README and the end-to-end tests.
 * <pre>
 *   java -cp RUNTIME_JAR:target/test-classes unnamed.ExampleInstaller OUT
 * </pre>
 * writes into OUT:
 * <ul>
 * <li>{@code InstallScript.iap_xml}: product "ExampleApp", install set "Typical" with the features
 * "Application" and "Documentation", the files {@code readme.txt} (Documentation) and
 * {@code lib/app.jar} under $USER_INSTALL_DIR$, the link {@code readme-link} to the readme
 * (Documentation), the launcher {@code Hello} of the tiny program {@code lib/hello.jar} (LaxHello,
 * on the installer's class path) with {@code lax.jar} beside it, and the uninstaller in
 * {@code Uninstall_ExampleApp}; the install set "Minimal" (Application only); the GUI's install
 * set, install folder, summary and closing panels and the console's install set prompt
 * (XMLScriptWriter, at design time and with substitution off, as the builder writes);</li>
 * <li>{@code Disk1/InstData/Resource1.zip}: the files' contents under the names the runtime asks
 * for (FileAction.makeZipArchivePath), the launcher's templates ({@code MakeExecutable.zipTo}, from
 * the builder's resource folder, where this puts the stand-in from
 * {@code stubs/launchanywheres/unix/laxunix.sh}) and the uninstaller's custom code archive ({@code uninstallerCustomCode.jar}, empty: none);</li>
 * <li>{@code InstalledMedias.properties}, {@code MediaFiles.properties}: the disk and the files on
 * it, where the runtime finds each file;</li>
 * <li>{@code installer.properties}: a response file installing silently into OUT/installed.</li>
 * </ul>
 * Run it (the runtime from a jar: the uninstaller is built from the installer's archives):
 * <pre>
 *   java -Djdk.util.zip.disableZip64ExtraFieldValidation=true -Drelaunched=true \
 *       -cp RUNTIME_JAR:OUT:OUT/Disk1/InstData/Resource1.zip \
 *       unnamed.install -i silent -f OUT/installer.properties
 * </pre>
 */
public class ExampleInstaller {

    /**
     * The tests compare what was installed against these values.
     */
    public static final String PRODUCT = "ExampleApp";
    public static final String README = "Example readme\n";
    public static final String APP = "the example application\n";
    public static final String LINK = "readme-link";
    public static final String LAUNCHER = "Hello";

    public static void main(String[] args) throws Exception {
        // Absolute, so the paths written into the response file do not depend on the working
        // folder.
        File out = new File(args.length > 0 ? args[0] : "example-installer").getAbsoluteFile();
        write(out);
        System.out.println("installer written to " + out);
    }

    /**
     * Writes the installer into the folder: its script, resource zip and a response file.
     */
    public static void write(File out) throws IOException {
        write(out, null, null);
    }

    /**
     * The same, with a rule (if given) deciding readme.txt and one deciding lib/app.jar (installed
     * after it).
     */
    public static void write(File out, Rule readmeRule, Rule appRule) throws IOException {
        out.mkdirs();
        // as in the builder: at design time the pieces are written whatever their rules say
        RuntimeSetup.setEnabled(false);
        Installer installer = new Installer();
        installer.getInstallerInfoData().setProductName(PRODUCT);
        installer.getInstallerInfoData().setInstallerTitle(PRODUCT);
        installer.setSupportsSilentUI(true);
        installer.setSupportsConsoleUI(true);
        installer.setSupportsSwingUI(true);
        installer.setSupportsAWTUI(true);
        installer.setInstallLogEnabled(true);
        installer.setBuildSettings(new BuildSettings());
        installer.setWantUnixNoVM(true);

        InstallSet typical = new InstallSet();
        typical.setInstallSetName("Typical");
        typical.setShortName("Typical");
        installer.addVisualChild(typical);
        // Each piece goes both into the installer's visual list and under its parent in the
        // install tree.
        installer.addInstallChild(typical);
        InstallBundle application = new InstallBundle();
        application.setBundleName("Application");
        application.setShortName("Application");
        installer.addVisualChild(application);
        typical.addInstallChild(application);
        InstallComponent component = new InstallComponent();
        component.setComponentName(PRODUCT);
        installer.addVisualChild(component);
        application.addInstallChild(component);
        // the readme is a feature of its own, left out by the install set "Minimal"
        InstallBundle documentation = new InstallBundle();
        documentation.setBundleName("Documentation");
        documentation.setShortName("Documentation");
        installer.addVisualChild(documentation);
        typical.addInstallChild(documentation);
        InstallComponent docs = new InstallComponent();
        docs.setComponentName("Documentation");
        installer.addVisualChild(docs);
        documentation.addInstallChild(docs);
        InstallSet minimal = new InstallSet();
        minimal.setInstallSetName("Minimal");
        minimal.setShortName("Minimal");
        installer.addVisualChild(minimal);
        installer.addInstallChild(minimal);
        // Both install sets hold the same Application feature; only Typical holds Documentation.
        minimal.addInstallChild(application);

        GhostDirectory installDir = new GhostDirectory();
        installDir.setDestinationFolder(MagicFolder.get(155));
        installer.addVisualChild(installDir);
        InstallFile readme = file("readme.txt");
        installDir.addVisualChild(readme);
        CreateShortcut link = new CreateShortcut();
        // The link points at the readme and is installed with it in Documentation.
        link.setTargetAction(readme);
        link.setDestinationName(LINK);
        installDir.addVisualChild(link);
        InstallDirectory lib = new InstallDirectory();
        lib.setDestinationName("lib");
        installDir.addVisualChild(lib);
        InstallFile app = file("app.jar");
        lib.addVisualChild(app);
        // the launcher of the tiny program in hello.jar (on the installer's class path), with
        // lax.jar beside it
        InstallFile hello = file("hello.jar");
        lib.addVisualChild(hello);
        Vector classpath = new Vector();
        classpath.addElement(hello);
        installer.setClasspath(classpath);
        InstallFile laxJar = file("lax.jar");
        installDir.addVisualChild(laxJar);
        MakeExecutable launcher = new MakeExecutable();
        launcher.setDestinationName(LAUNCHER);
        launcher.setGuiLauncher(false);
        launcher.setOverrideUnixPermissions(true);
        // 755 replaces the launcher's default permissions on Unix.
        launcher.setUnixPermissions("755");
        installDir.addVisualChild(launcher);
        launcher.setMainClass(LaxHello.class.getName());
        InstallDirectory uninstallDir = new InstallDirectory();
        uninstallDir.setDestinationName(installer.getDefaultUninstallerDirectoryName());
        installDir.addVisualChild(uninstallDir);
        InstallUninstaller uninstaller = new InstallUninstaller();
        uninstallDir.addVisualChild(uninstaller);
        uninstaller.setInstaller(installer);
        // The shared pieces go into the component in this order; the readme and link belong to
        // docs instead.
        InstallPiece[] actions = {installDir, lib, app, hello, laxJar, launcher, uninstallDir, uninstaller};
        for (int i = 0; i < actions.length; i++) {
            component.addInstallChild(actions[i]);
        }
        docs.addInstallChild(readme);
        docs.addInstallChild(link);
        if (readmeRule != null) {
            readme.addRule(readmeRule);
        }
        if (appRule != null) {
            app.addRule(appRule);
        }

        // the steps before the install: in the GUI the install set and folder panels and a
        // summary, at the console the install set prompt; after it the GUI's closing panel
        CustomizeBundles chooseSet = new CustomizeBundles();
        chooseSet.setTitle("Choose Install Set");
        InstallDirAction chooseFolder = new InstallDirAction();
        chooseFolder.setTitle("Choose Install Folder");
        InstallSummary summary = new InstallSummary();
        summary.setTitle("Pre-Installation Summary");
        // Each step needs its installer before the script is written.
        Action[] before = {chooseSet, new CustomizeBundlesConsole(), chooseFolder, summary};
        Vector preInstall = new Vector();
        for (int i = 0; i < before.length; i++) {
            before[i].setInstaller(installer);
            preInstall.addElement(before[i]);
        }
        installer.setPreInstallActions(preInstall);
        DisplayMessage done = new DisplayMessage();
        done.setTitle("Install Complete");
        done.setMessage("$PRODUCT_NAME$ has been installed.");
        done.setInstaller(installer);
        Vector postInstall = new Vector();
        postInstall.addElement(done);
        installer.setPostInstallActions(postInstall);

        // the texts are written as they are, their variables for the installer to fill in
        VariableManager.getInstance().setSubstitutionEnabled(false);
        XMLScriptWriter.writeScript(new File(out, "InstallScript.iap_xml"), installer, false);
        // Must be switched back on, or every later substitution in this JVM returns its text
        // unchanged.
        VariableManager.getInstance().setSubstitutionEnabled(true);

        ZipBuildOutputStream resources = new ZipBuildOutputStream(out.getPath());
        // Stored under the names the runtime asks for when it installs each file.
        resources.writeZipEntry(bytes(README), new ZipEntry(readme.makeZipArchivePath()));
        resources.writeZipEntry(bytes(APP), new ZipEntry(app.makeZipArchivePath()));
        resources.writeZipEntry(new ByteArrayInputStream(helloJar()), new ZipEntry(hello.makeZipArchivePath()));
        // lax.jar as the builder makes it with no mask: the runtime's own archive (zipped first
        // when its classes are in folders)
        ByteArrayOutputStream laxBytes = new ByteArrayOutputStream();
        File runtime = SilentInstallTest.runtimeJar(out);
        new JarBuilder(laxBytes, runtime, null).build();
        // Deletes the runtime jar only when runtimeJar made it inside out. A jar found elsewhere
        // is kept.
        if (runtime.getParentFile().equals(out)) {
            runtime.delete();
        }
        resources.writeZipEntry(new ByteArrayInputStream(laxBytes.toByteArray()), new ZipEntry(laxJar.makeZipArchivePath()));
        // the launcher's templates, from the builder's resource folder
        String templatePath = MakeExecutable.launcherDirName + "/unix/" + MakeExecutable.laxUnixScriptName;
        File template = new File(Platform.getResourceDirectory(), templatePath);
        template.getParentFile().mkdirs();
        try (InputStream in = ExampleInstaller.class.getResourceAsStream("/" + templatePath)) {
            // zipTo reads the template from the resource folder, so it is put there first.
            // REPLACE_EXISTING lets a second run overwrite it.
            Files.copy(in, template.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        launcher.zipTo(resources, null);
        // An empty archive means the uninstaller has no custom code.
        resources.writeZipEntry(new ByteArrayInputStream(new byte[0]), new ZipEntry("uninstallerCustomCode.jar"));
        // the externalized texts of the installer's language (none), for the installer and, in
        // uninstallerResources.zip, for the uninstaller
        writeLocales(resources, installer.getInputLanguage());
        File uninstallerResources = new File(out, "uninstallerResources.zip");
        // Built as a separate zip, stored inside Resource1.zip, and the loose file removed.
        NoSpanOutputStream locales = new NoSpanOutputStream(uninstallerResources.getPath());
        writeLocales(locales, installer.getInputLanguage());
        locales.finish();
        try (InputStream in = new FileInputStream(uninstallerResources)) {
            resources.writeZipEntry(in, new ZipEntry(uninstallerResources.getName()));
        }
        uninstallerResources.delete();
        resources.finish();
        // the media the runtime finds each file on: the disk (InstalledMedias.properties) and the
        // files on it (MediaFiles.properties)
        resources.writeFile(out, new BuildInfo(true, false, ""));
        resources.writeFile(out);

        try (OutputStream languages = new FileOutputStream(new File(out, "preinstaller.properties"))) {
            // One language, serving as both the default and the only locale, plus the splash
            // image's path.
            languages.write(("DefaultLanguage=" + installer.getInputLanguage() + "\nLocales=" + installer.getInputLanguage()
                    + "\nSplashName=" + installer.getUserSplashPath() + "/" + installer.getUserSplashName() + "\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        try (OutputStream response = new FileOutputStream(new File(out, "installer.properties"))) {
            response.write(("INSTALLER_UI=silent\nCHOSEN_INSTALL_SET=Typical\nUSER_INSTALL_DIR="
                    + new File(out, "installed").getPath().replace("\\", "\\\\") + "\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        // the session temp folder the Installer made, as the runtime removes it at its end
        ZeroGTempDir.deleteCreatedDirs();
        // Switched back on only after a successful write; design-time mode stays on if an
        // exception is thrown earlier.
        RuntimeSetup.setEnabled(true);
    }

    private static void writeLocales(ZGBuildOutputStream out, String language) throws IOException {
        // A folder entry, then one empty file for the language.
        out.writeZipEntry(new ByteArrayInputStream(new byte[0]), new ZipEntry("locales/"));
        out.writeZipEntry(new ByteArrayInputStream(new byte[0]), new ZipEntry("locales/custom_" + language));
    }

    private static InstallFile file(String name) {
        InstallFile file = new InstallFile();
        file.setSourcePath("payload");
        file.setSourceName(name);
        file.setDestinationName(name);
        return file;
    }

    /**
     * The tiny program the launcher starts: LaxHello in a jar.
     */
    private static byte[] helloJar() throws IOException {
        // The class's resource path, for example com/zerog/lax/LaxHello.class.
        String name = LaxHello.class.getName().replace('.', '/') + ".class";
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        // No manifest: the jar holds just the class at its package path.
        try (ZipOutputStream zip = new ZipOutputStream(jar); InputStream in = ExampleInstaller.class.getResourceAsStream("/" + name)) {
            zip.putNextEntry(new ZipEntry(name));
            in.transferTo(zip);
        }
        return jar.toByteArray();
    }

    private static ByteArrayInputStream bytes(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
