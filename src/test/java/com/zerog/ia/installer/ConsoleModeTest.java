/*
 * Drives console-mode installer code with typed answers: each test replaces the console's input
 * and output through type, then runs pre-install steps or prompt helpers and checks what they
 * chose, logged or returned. The BeforeEach sets the requested UI mode to 3, and the AfterEach
 * puts back the saved output stream, the saved mode and System.in as input, so later tests see the
 * usual streams. Installer trees here are built by hand from install sets, features and actions,
 * and the manager is initialized before its pre-install pieces run.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.actions.CustomizeBundlesConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;
import com.zerog.ia.installer.util.iJumpAction;
import com.zerog.ia.installer.util.VariableManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConsoleIO;
import unnamed.ConsoleUtilsImpl;
import unnamed.InstallerModeController;
import unnamed.JumpLabel;
import unnamed.TargetCheck;

/**
 * The console install: the steps before the install run one after the other with the
 * answers typed at the console, the chosen install set and features are applied before the
 * install, and "back" at a prompt goes to the step before.
 */
public class ConsoleModeTest {

    /**
     * Captured when the test instance is made, before the BeforeEach changes anything, so restore
     * can put it back.
     */
    private final PrintStream savedOut = ConsoleIO.stdOut;
    private final int savedMode = InstallerModeController.getRequestedUIMode();

    @BeforeEach
    void consoleMode() {
        InstallerModeController.setRequestedUIMode(3);
    }

    @AfterEach
    void restore() {
        ConsoleIO.setStdOut(savedOut);
        // Input goes back to System.in rather than to a saved stream.
        ConsoleIO.setStdIn(System.in);
        InstallerModeController.setRequestedUIMode(savedMode);
    }

    /**
     * A feature with the same bundle and short name, added as a visual child of the installer.
     */
    private static InstallBundle feature(Installer installer, String name) {
        InstallBundle bundle = new InstallBundle();
        bundle.setBundleName(name);
        bundle.setShortName(name);
        installer.addVisualChild(bundle);
        return bundle;
    }

    /**
     * Each call replaces both streams: prompts go to a buffer that is never read, and input
     * replays the answers, one per line. Returns the answers unchanged.
     */
    private static String type(String answers) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ConsoleIO.setStdOut(new PrintStream(out, true));
        ConsoleIO.setStdIn(new ByteArrayInputStream(answers.getBytes()));
        return answers;
    }

    @Test
    void customSetAndFeaturesChosenAtTheConsoleAreInstalled() {
        Installer installer = new Installer();
        InstallSet typical = new InstallSet();
        typical.setInstallSetName("Typical");
        typical.setShortName("Typical");
        installer.addVisualChild(typical);
        InstallBundle app = feature(installer, "App");
        InstallBundle docs = feature(installer, "Docs");
        typical.addInstallChild(app);
        typical.addInstallChild(docs);
        InstallSet custom = installer.getCustomInstallSet();
        custom.setInstallSetName("Custom");
        custom.setShortName("Custom");
        CustomizeBundlesConsole choose = new CustomizeBundlesConsole();
        choose.setInstaller(installer);
        Vector before = new Vector();
        before.addElement(choose);
        // The customize step is the only pre-install action set before initialize runs.
        installer.setPreInstallActions(before);

        // 2: the custom set; then of the features (both checked, as in Typical) only 2, Docs
        type("2\n2\n");
        // The manager is got for this installer and initialized before its pre-install pieces run.
        ConsoleBasedAAMgr manager = ConsoleBasedAAMgr.getInstanceFor(installer);
        manager.initialize(installer);
        manager.runPreInstallPieces();

        assertSame(custom, installer.getSetToInstall());
        // Only the short name of the picked feature is in the chosen list.
        assertEquals("Docs", VariableManager.getInstance().getVariable("CHOSEN_INSTALL_BUNDLE_LIST"));
        assertTrue(custom.isInstallChildPresent(docs));
        assertFalse(custom.isInstallChildPresent(app));
        // the feature left out is kept from being installed; the chosen one is not
        assertFalse(app.checkRulesSelf(null));
        assertTrue(docs.checkRulesSelf(null));
    }

    @Test
    void backAtAPromptAsksForTheStepBeforeAndABlankAnswerIsAskedAgain() throws Exception {
        type("back\n");
        // The answer "back" makes the prompt throw PreviousRequestException instead of returning a
        // value.
        assertThrows(PreviousRequestException.class, () -> ConsoleUtilsImpl.getInstance().promptAndGetValue("Name"));
        // The empty line and the all-space line are both asked again; the third line is returned.
        type("\n  \nMy Product\n");
        assertEquals("My Product", ConsoleUtilsImpl.getInstance().promptAndGetValue("Name"));
    }

    @Test
    void backOverAJumpRunsTheStepsAfterItsLabelOnce() {
        Installer installer = new Installer();
        final Vector log = new Vector();
        // Label and Jump log their names like any Noted action; Jump names the label as the one to
        // go back to.
        class Label extends CoreModelTest.Noted implements JumpLabel {
            Label(Vector log) {
                super("label", log);
            }
        }
        final Label label = new Label(log);
        class Jump extends CoreModelTest.Noted implements iJumpAction {
            Jump(Vector log) {
                super("jump", log);
            }

            public JumpLabel getPreviousJumpLabel() {
                return label;
            }
        }
        // Throws PreviousRequestException on its first run only, so its second run completes.
        final InstallConsole ask = new InstallConsole() {
            boolean asked;

            public boolean setup() {
                return true;
            }

            public String getTitle() {
                return "Ask";
            }

            public void executeConsoleAction() throws PreviousRequestException {
                log.addElement("ask");
                if (!asked) {
                    asked = true;
                    throw new PreviousRequestException();
                }
            }
        };
        Vector before = new Vector();
        before.addElement(label);
        before.addElement(new Jump(log));
        before.addElement(new InstallConsoleAction() {
            public InstallConsole getConsole() {
                return ask;
            }
        });
        // Each action is given the installer before the list is set.
        for (int i = 0; i < before.size(); i++) {
            ((Action) before.elementAt(i)).setInstaller(installer);
        }
        installer.setPreInstallActions(before);

        // No answers are needed; the console step reads no input.
        type("");
        ConsoleBasedAAMgr manager = ConsoleBasedAAMgr.getInstanceFor(installer);
        manager.initialize(installer);
        // leave out the disk space check and the install that initialize appends
        before.setSize(3);
        manager.runPreInstallPieces();

        // back at "ask" goes over the jump to its label and runs the steps after it once more
        assertEquals("[label, jump, ask, jump, ask]", log.toString());
    }

    @Test
    void backAtTheOverwritePromptAsksAgain(@TempDir File dir) throws Exception {
        // The file already exists, so the check asks whether to overwrite it.
        File existing = new File(dir, "a.txt");
        assertTrue(existing.createNewFile());
        // nothing to go back to while files are written: asked again, then 2- Yes
        type("back\n2\n");
        // shouldInstall takes both answers: "back" is asked again and 2 is accepted, giving true.
        assertTrue(new TargetCheck(existing.getPath(), 6).shouldInstall());
    }

    @Test
    void endOfPipedInputTakesTheDefaultInsteadOfHanging() {
        // Empty input: the prompt reaches the end of the stream at once.
        type("");
        // Runs in a separate thread and fails after 10 seconds, so a prompt that blocks fails the
        // test instead of stalling the run.
        assertEquals("/opt/app", assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> ConsoleUtilsImpl.getInstance().promptAndGetValueWithDefaultValue("Folder", "/opt/app")));
    }

    @Test
    void aNumberPastTheNumberedItemsOfAListWithBlanksIsAskedAgain() throws Exception {
        // {"a", "", "b"} shows 1- a and 2- b; 3 is past them and asked again, then 2 picks "b"
        type("3\n2\n");
        // The result holds the number shown to the user, 2 here, since blank entries are not
        // numbered.
        assertArrayEquals(new int[] {2},
                ConsoleUtilsImpl.getInstance().createChoiceListAndGetMultipleValues("Pick", new String[] {"a", "", "b"}));
    }
}
