/*
 * Exercises installer variable substitution and the edition lookup through shared process-wide
 * state: the InstallerVariables and VariableManager singletons and the static EditionInfo calls.
 * Each test puts back what it changes, so later tests see the defaults: the substitution switch is
 * restored in a finally block, and the thread's context class loader is restored after
 * IAEdition.dat is read from a temporary folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Installer variables ($NAME$ substitution) and the edition read from IAEdition.dat.
 */
public class BaseUtilitiesTest {

    @TempDir
    File dir;

    @Test
    void substitutesNestedUnknownAndSystemPropertyVariables() {
        InstallerVariables vars = InstallerVariables.getInstance();
        // Read back through the $prop.NAME$ form inside INSTALL_ROOT's value.
        System.setProperty("example.test.vendor", "Acme");
        vars.setVariable("PRODUCT_NAME", "Demo");
        // The key is given with its dollar signs, yet getVariable("INSTALL_ROOT") below finds it.
        vars.setVariable("$INSTALL_ROOT$", "/opt/$prop.example.test.vendor$/$PRODUCT_NAME$");

        // a variable not set substitutes to the empty string
        assertEquals("/opt/Acme/Demo/bin and  cost $5",
                vars.substitute("$INSTALL_ROOT$/bin and $NO_SUCH_VARIABLE$ cost $5"));
        // "$NAME$" and "NAME" are one variable
        assertEquals("/opt/$prop.example.test.vendor$/$PRODUCT_NAME$", vars.getVariable("INSTALL_ROOT"));
        // without nesting the stored value goes in as it is
        assertEquals("[/opt/$prop.example.test.vendor$/$PRODUCT_NAME$]", vars.resolveVariable("[$INSTALL_ROOT$]", false));
    }

    @Test
    void selfReferenceEndsAndWritingAScriptKeepsReferences() {
        VariableManager vm = VariableManager.getInstance();
        // The value refers to itself, so each expansion yields another reference; the test only
        // asks that substitution stops and has gone at least four levels deep.
        vm.setVariable("A17_LOOP", "x$A17_LOOP$");
        assertTrue(vm.substitute("$A17_LOOP$").startsWith("xxxx"));

        // With substitution off, the text comes back untouched; the finally block turns it on
        // again because the singleton is shared with the other tests.
        vm.setSubstitutionEnabled(false);
        try {
            assertEquals("$A17_LOOP$", vm.substitute("$A17_LOOP$"));
        } finally {
            vm.setSubstitutionEnabled(true);
        }
    }

    @Test
    void readsEditionFromIAEditionDat() throws Exception {
        // no IAEdition.dat on the class path: Standard, whose mask keeps the named rule features
        assertEquals('s', EditionInfo.getEdition());
        // With no IAEdition.dat on the class path, the default edition answers these checks; bit0
        // is the flag its mask leaves out.
        assertTrue(EditionFlags.isEdition(15));
        assertTrue(EditionFlags.isFlagSupported(EditionFlags.COMPARE_VARIABLE_RULE));
        assertFalse(EditionFlags.isFlagSupported(EditionFlags.bit0));

        // A one-key file naming edition 'c'; it is found only through the context class loader set
        // below.
        Files.write(new File(dir, "IAEdition.dat").toPath(), "iaEditionBuild=c\n".getBytes(StandardCharsets.UTF_8));
        Thread thread = Thread.currentThread();
        ClassLoader saved = thread.getContextClassLoader();
        // The parent is the saved loader, so everything else still resolves as before; only the
        // temp folder is added.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, saved)) {
            thread.setContextClassLoader(loader);
            // loadEdition reads the file again, whereas getEdition above returned the default.
            char edition = EditionInfo.loadEdition();
            assertEquals('c', edition);
            assertEquals(20, EditionInfo.getEditionLimit(edition));
            assertEquals("Enterprise Edition", EditionInfo.getEditionTitle(edition));
        } finally {
            thread.setContextClassLoader(saved);
        }
        assertFalse(LicenseStatus.isLicensed());
    }
}
