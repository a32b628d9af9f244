package com.zerog.ia.installer.rules;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.util.VariableManager;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rules evaluated on this machine, as the installer evaluates them (checkSelf, not at design time).
 */
public class RulesTest {

    /**
     * Using the running OS name keeps every expectation true on any machine.
     */
    private static final String OS = System.getProperty("os.name");

    @TempDir
    File dir;

    @Test
    void compareVariableSubstitutesItsOperandsThenCompares() {
        // VariableManager is a shared instance, so the test uses a variable name of its own.
        VariableManager.getInstance().setVariable("RULES_TEST_OS", OS);
        CompareVariable rule = new CompareVariable();
        // With no operation set, the rule compares for equality.
        rule.setOperands("$RULES_TEST_OS$", OS);
        assertTrue(rule.checkSelf(null));
        rule.setOperation("!=");
        assertFalse(rule.checkSelf(null));
        rule.setOperation("does not contain");
        // A part of the OS name, so "contains" holds and "does not contain" fails.
        rule.setOperandTwo(OS.substring(1));
        assertFalse(rule.checkSelf(null));
        rule.setOperation("contains");
        assertTrue(rule.checkSelf(null));
        // numbers compare by value, not as text
        rule.setOperands("9", "10");
        rule.setOperation("<");
        // Compared as text, "9" < "10" would be false.
        assertTrue(rule.checkSelf(null));
    }

    @Test
    void compareVariableWithAnOperandNeverSetFails() {
        CompareVariable rule = new CompareVariable();
        // Operand two is never set, so the rule fails rather than comparing against nothing.
        rule.setOperandOne("x");
        assertFalse(rule.checkSelf(null));
    }

    @Test
    void platformCheckIncludesExcludesAndExclusionWins() {
        PlatformChk rule = new PlatformChk();
        // a new rule excludes every listed platform and includes none
        assertFalse(rule.checkSelf(null));
        rule.addInstallOnPlatform(OS);
        assertTrue(rule.checkSelf(null));
        // A platform listed both ways is excluded.
        rule.getDoNotInstallOnPlatformList().addElement(OS);
        assertFalse(rule.checkSelf(null));
    }

    @Test
    void regularExpressionMatchesTheWholeValueAndABadPatternFails() {
        CompareRegExpression rule = new CompareRegExpression();
        // a rule always belongs to a piece (addRule): a bad pattern's status names that piece
        new InstallBundle().addRule(rule);
        // The operands are set before the variable, because substitution happens when the rule is
        // checked.
        rule.setOperands("$RULES_TEST_OS$", OS.substring(0, 1) + ".*");
        VariableManager.getInstance().setVariable("RULES_TEST_OS", OS);
        // The first letter followed by .* covers the whole name.
        assertTrue(rule.checkSelf(null));
        rule.setOperandTwo(OS.substring(0, 1));
        // The first letter alone only matches a prefix, and the pattern must cover the whole
        // value.
        assertFalse(rule.checkSelf(null));
        rule.setPositive(false);
        // setPositive(false) inverts the result.
        assertTrue(rule.checkSelf(null));
        rule.setOperandTwo("(");
        // "(" does not compile; the rule then fails even while negated.
        assertFalse(rule.checkSelf(null));
    }

    @Test
    void pathCheckTellsFoldersFromFilesAndMissingPaths() {
        FileFolderPathChk rule = new FileFolderPathChk();
        rule.setPath(dir.getPath());
        // by default the path must exist and be a file
        assertFalse(rule.checkSelf(null));
        rule.setIsFile(false);
        // The temp dir is a folder, so it passes once isFile is false.
        assertTrue(rule.checkSelf(null));
        rule.setExists(false);
        assertFalse(rule.checkSelf(null));
        rule.setPath(new File(dir, "missing").getPath());
        assertTrue(rule.checkSelf(null));
        // a missing path is writable where it could be created, and never readable
        rule.setCheckReadWrite(true);
        rule.setIsReadable(false);
        assertTrue(rule.checkSelf(null));
        rule.setIsReadable(true);
        assertFalse(rule.checkSelf(null));
    }
}
