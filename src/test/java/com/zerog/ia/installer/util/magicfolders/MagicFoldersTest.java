package com.zerog.ia.installer.util.magicfolders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.ia.installer.util.VariableManager;

/**
 * The install locations, looked up by id as MagicFolder.get does, on this (Unix) machine, with
 * path initialization on as the uninstaller turns it on: no installer.
 */
class MagicFoldersTest {
    /**
     * The folder is static, shared by every test in the class.
     */
    @TempDir
    static File dir;

    @BeforeAll
    static void initializePaths() {
        // Turned on once, before any lookup; null stands for the missing installer, as in the
        // uninstaller.
        MagicFolder.setInitializePaths(null, true);
    }

    @Test
    void resolvesTheFoldersOfThisMachine() throws Exception {
        // Home is compared in its canonical form, because that is the path the folder returns.
        assertEquals(new File(System.getProperty("user.home")).getCanonicalPath(), MagicFolder.get(994).getPath());
        // These fixed paths hold only on Unix.
        assertEquals("/tmp", MagicFolder.get(1113).getPath());
        assertEquals("/opt", MagicFolder.get(987).getPath());
        assertEquals("/usr/local/bin", MagicFolder.get(995).getPath());
    }

    @Test
    void installFolderIsTheProductInTheProgramsFolderUntilItsVariableIsSet() throws Exception {
        VariableManager variables = VariableManager.getInstance();
        // another test in this VM may have chosen the folder already: back to the default subpath
        ((InstallDirMF) MagicFolder.get(155)).setMagicFolderPath("$PRODUCT_NAME$");
        variables.setVariable("PRODUCT_NAME", "Widget");
        // On Unix the programs folder (159) is the user's home folder.
        String home = new File(System.getProperty("user.home")).getCanonicalPath();
        // Id 155 is the programs folder plus the substituted $PRODUCT_NAME$: home + "/Widget".
        assertEquals(home + "/Widget", MagicFolder.get(155).getPath());

        String chosen = new File(dir, "Widget 2").getPath();
        variables.setVariable("USER_INSTALL_DIR", chosen);
        // Once USER_INSTALL_DIR is set, it takes the place of the default path.
        assertEquals(chosen, MagicFolder.get(155).getPath());
        assertEquals(chosen + "/lib", variables.substitute("$USER_INSTALL_DIR$/lib"));
    }

    /** The code reports the id on stderr and gives no folder (ScriptParser then makes the object by class). */
    @Test
    void anIdThatNoFolderHasGivesNull() {
        assertNull(MagicFolder.get(4242));
    }
}
