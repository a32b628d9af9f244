/*
 * Checks the installer's start-up machinery inside the test JVM. One test writes an installer tree
 * as an XML script, parses it back, and compares properties, rules, shared references and
 * authorization bytes. The other two test command-line and response-file handling and -r
 * recording. These reach static state in InstallerModeController, ZeroGTempDir and the variable
 * managers, so saveLaunchSettings copies the mode fields (read by reflection), the installer
 * properties and the session temp folder before each test, and restoreLaunchSettings writes them
 * back after it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.Delete;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.rules.CompareVariable;
import com.zerog.ia.installer.util.ReplayVariableManager;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installer's start: the script the runtime reads (written by XMLScriptWriter, read by
 * ScriptParser), the UI mode and variables taken from the command line and a response file, and
 * the response file recorded with -r.
 */
public class LifeCycleTest {

    /**
     * Private static fields of InstallerModeController, read and written by reflection; savedModes
     * keeps one value for each name, at the same index.
     */
    private static final String[] MODE_FIELDS = {"silentMode", "uiMode", "uiModeLocked"};

    @TempDir
    File dir;

    /**
     * Has one slot for each entry of MODE_FIELDS; JUnit creates a new test instance for each test
     * method, so these start empty every time.
     */
    private final Object[] savedModes = new Object[MODE_FIELDS.length];
    private final Properties savedProperties = new Properties();
    /**
     * Null when no session temp folder existed before the test; restoreLaunchSettings removes only
     * a folder that the test itself created.
     */
    private Object savedSessionTempDir;

    @Test
    void scriptWrittenByTheWriterReadsBackWithTheSamePiecesAndProperties() throws Exception {
        Installer installer = new Installer();
        // The message contains XML-special characters and a newline, so it only comes back equal
        // if the writer escapes it and the parser unescapes it.
        installer.setRulesFailedMessage("Needs <more> & \"room\"\nsee the log");
        installer.setSupportsConsoleUI(false);
        InstallPanelAction intro = new InstallPanelAction();
        intro.setTitle("Introduction");
        Vector pre = new Vector();
        pre.addElement(intro);
        installer.setPreInstallActions(pre);
        InstallSet typical = new InstallSet();
        typical.setInstallSetName("Typical");
        typical.setShortName("Typical");
        // The set is both a visual child and an install child of the installer, and the bundle
        // below is handled the same way, so each object has two places in the tree.
        installer.addVisualChild(typical);
        installer.addInstallChild(typical);
        InstallBundle application = new InstallBundle();
        application.setBundleName("Application");
        application.setShortName("App");
        installer.addVisualChild(application);
        typical.addInstallChild(application);
        CompareVariable rule = new CompareVariable();
        // The rule is combined with OR, not AND, so the read-back check shows that both the
        // operands and the combining flag survive.
        rule.setOperands("$OS$", "Linux");
        intro.addRule(rule);
        intro.setLogically_AND_Rules(false);
        // a FileAction subclass keeps its own properties (its BeanInfo), a reference among them
        GhostDirectory folder = new GhostDirectory();
        // The folder reference is kept as it is; only its survival through the script matters
        // here.
        folder.setDestinationFolder(MagicFolder.get(155));
        installer.addVisualChild(folder);
        InstallFile old = new InstallFile();
        old.setDestinationName("old.txt");
        folder.addVisualChild(old);
        Delete delete = new Delete();
        // Delete points at an action that has already been written, so the parser must resolve
        // that reference to the same object.
        delete.setTargetAction(old);
        folder.addVisualChild(delete);

        File script = new File(dir, "InstallScript.iap_xml");
        // The boolean argument is passed as false, and the written script is then read back by the
        // parser.
        XMLScriptWriter.writeScript(script, installer, false);
        Installer read;
        try (InputStream in = new FileInputStream(script)) {
            read = ScriptParser.parse(in);
        }

        assertEquals("Needs <more> & \"room\"\nsee the log", read.getRulesFailedMessage());
        assertFalse(read.getSupportsConsoleUI());
        InstallPanelAction readIntro = (InstallPanelAction)read.getPreInstallActions().elementAt(0);
        assertEquals("Introduction", readIntro.getTitle());
        CompareVariable readRule = (CompareVariable)readIntro.getRules().nextElement();
        assertEquals("$OS$", readRule.getOperandOne());
        assertEquals("Linux", readRule.getOperandTwo());
        assertFalse(readIntro.getLogically_AND_Rules());
        InstallSet readSet = (InstallSet)read.getInstallSets().nextElement();
        assertEquals("Typical", readSet.getInstallSetName());
        InstallBundle readBundle = (InstallBundle)readSet.getInstallBundles().nextElement();
        assertEquals("Application", readBundle.getBundleName());
        // the installer's visual child and the set's install child are one object (a refID)
        assertSame(readBundle, read.getInstallBundles().nextElement());
        Vector readPieces = ((GhostDirectory)read.getActions().nextElement()).getVisualChildrenVector();
        // Likewise, the Delete's target must be the same object as the InstallFile that precedes
        // it among the folder's visual children.
        assertSame(readPieces.elementAt(0), ((Delete)readPieces.elementAt(1)).getTargetAction());
        // the licence check reads the authorization the script carries
        Field authorization = Installer.class.getDeclaredField("authorizationBytes");
        // The field is private, so the test reads it by reflection after setAccessible.
        authorization.setAccessible(true);
        // The expected bytes are parsed from the script text itself, so the test passes whatever
        // authorization the writer put into the script.
        assertArrayEquals(authorizationOf(script), (byte[])authorization.get(read));
    }

    @Test
    void responseFileGivesSilentModeAndVariablesAndTheCommandLineWins() throws Exception {
        File response = new File(dir, "installer.properties");
        // Written in ISO-8859-1, the encoding java.util.Properties uses for byte streams.
        Files.write(response.toPath(), "INSTALLER_UI=silent\nUSER_INSTALL_DIR=/opt/app\n".getBytes(StandardCharsets.ISO_8859_1));

        // The response file gives the UI mode and one variable, and the command line adds a second
        // variable through -D.
        InstallerModeController.processCommandLine(new String[] {"-f", response.getPath(), "-DCHOSEN_INSTALL_SET=Typical"});

        // The test expects mode 4 for the silent UI that the response file asked for.
        assertEquals(4, InstallerModeController.getUIMode());
        assertFalse(InstallerModeController.isInteractive());
        Properties properties = InstallerModeController.getInstallerProperties();
        assertEquals("/opt/app", properties.getProperty("USER_INSTALL_DIR"));
        assertEquals("Typical", properties.getProperty("CHOSEN_INSTALL_SET"));
        // INSTALLER_UI chooses the mode, and the test expects it to be absent from the installer
        // properties afterwards.
        assertNull(properties.getProperty("INSTALLER_UI"));

        // -i console on the same line overrides the file's INSTALLER_UI=silent, and the test
        // expects mode 3.
        InstallerModeController.processCommandLine(new String[] {"-f", response.getPath(), "-i", "console"});
        assertEquals(3, InstallerModeController.getUIMode());
    }

    @Test
    void recordModeWritesTheAnswersAndBlanksThePassword() throws Exception {
        File recorded = new File(dir, "recorded.properties");
        VariableManager variables = VariableManager.getInstance();
        // in a running installer $USER_INSTALL_DIR$ is the install folder, which keeps this platform's separators
        String typed = "C:" + File.separator + "Program Files" + File.separator + "App";
        // The current value is kept so the finally block can put back the shared variable.
        String before = variables.getVariable("USER_INSTALL_DIR");
        try {
            InstallerModeController.processCommandLine(new String[] {"-r", recorded.getPath()});
            ReplayVariableManager replay = ReplayVariableManager.getInstance();
            assertTrue(replay.getEnabled());
            variables.setVariable("USER_INSTALL_DIR", typed);
            variables.setVariable("USER_SUPPLIED_PASSWORD", "secret");
            // One name is given in dollar-wrapped form and one bare; the recorded file has a plain
            // key for each.
            replay.addVariables(new String[] {"$USER_INSTALL_DIR$", "USER_SUPPLIED_PASSWORD"});
            replay.writeOutputFile();

            Properties answers = new Properties();
            try (InputStream in = new FileInputStream(recorded)) {
                answers.load(in);
            }
            assertEquals(typed, answers.getProperty("USER_INSTALL_DIR"));
            // The password key is written, but with an empty value, so a replayed install does not
            // get the typed secret.
            assertEquals("", answers.getProperty("USER_SUPPLIED_PASSWORD"));
        } finally {
            // Recording is switched off and the output file cleared, so later tests in this JVM do
            // not record into this test's file.
            ReplayVariableManager.getInstance().setEnabled(false);
            ReplayVariableManager.outputFile = null;
            variables.setVariable("USER_INSTALL_DIR", before);
            variables.setVariable("USER_SUPPLIED_PASSWORD", null);
        }
    }

    /**
     * Takes the text between the opening authorizationID tag and its closing tag, and reads it as
     * comma-separated signed bytes; "1, -2,3" gives {1, -2, 3}. A token outside -128 to 127 throws
     * NumberFormatException, and a missing tag makes substring throw.
     */
    private static byte[] authorizationOf(File script) throws Exception {
        String xml = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);
        int start = xml.indexOf('>', xml.indexOf("<authorizationID")) + 1;
        StringTokenizer tokens = new StringTokenizer(xml.substring(start, xml.indexOf("</authorizationID>", start)), ",");
        byte[] bytes = new byte[tokens.countTokens()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Byte.parseByte(tokens.nextToken().trim());
        }
        return bytes;
    }

    /**
     * The launch settings are static and shared with every other test in this VM: each test gets
     * them back as they were.
     */
    @BeforeEach
    void saveLaunchSettings() throws Exception {
        for (int i = 0; i < MODE_FIELDS.length; i++) {
            savedModes[i] = modeField(MODE_FIELDS[i]).get(null);
        }
        // The properties are copied into a separate Properties object, because restore clears the
        // live one in place.
        savedProperties.putAll(InstallerModeController.getInstallerProperties());
        savedSessionTempDir = sessionTempDir().get(null);
    }

    @AfterEach
    void restoreLaunchSettings() throws Exception {
        for (int i = 0; i < MODE_FIELDS.length; i++) {
            modeField(MODE_FIELDS[i]).set(null, savedModes[i]);
        }
        // Clearing first removes keys the test added that were not there before it started.
        InstallerModeController.getInstallerProperties().clear();
        InstallerModeController.getInstallerProperties().putAll(savedProperties);
        // the session temp folder a test made (the script's uninstaller resolves the folders) is
        // removed, as the runtime removes it at its end
        if (savedSessionTempDir == null && sessionTempDir().get(null) != null) {
            // This runs only when the folder did not exist before the test and exists now, which
            // means the test created it.
            ZeroGTempDir.deleteCreatedDirs();
            // Resets the field to null, so the next test starts as if no session temp folder had
            // been made.
            sessionTempDir().set(null, null);
            MagicFolder.get(1114).setPath("");
        }
    }

    /**
     * Each call looks up the field again and makes it accessible; the modes are static, so get and
     * set take null as the instance.
     */
    private static Field modeField(String name) throws Exception {
        Field field = InstallerModeController.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Field sessionTempDir() throws Exception {
        Field field = ZeroGTempDir.class.getDeclaredField("sessionTempDir");
        field.setAccessible(true);
        return field;
    }
}
