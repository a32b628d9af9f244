package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.TargetCheck;

/**
 * The rules file installs rest on (J6): the overwrite policy (TargetCheck) and the name patterns
 * of the folder actions.
 */
public class FileActionsTest {

    @TempDir
    File dir;

    @Test
    void overwritePolicyDecidesByExistenceAndAge() throws Exception {
        File target = new File(dir, "a.txt");
        assertTrue(new TargetCheck(target.getPath(), 2).shouldInstall());
        Files.write(target.toPath(), new byte[] {1});
        target.setLastModified(100000L);

        assertTrue(new TargetCheck(target.getPath(), 1).shouldInstall());
        assertFalse(new TargetCheck(target.getPath(), 2).shouldInstall());
        TargetCheck olderSource = new TargetCheck(target.getPath(), 3);
        olderSource.sourceTime = 50000L;
        assertFalse(olderSource.shouldInstall());
        TargetCheck newerSource = new TargetCheck(target.getPath(), 3);
        newerSource.sourceTime = 200000L;
        assertTrue(newerSource.shouldInstall());
        // a time check with no source time cannot refuse
        assertTrue(new TargetCheck(target.getPath(), 3).shouldInstall());
    }

    @Test
    void patternsIncludeThenExcludeAndIgnoreCaseUnlessToldNot() {
        SimplePatternMatcher matcher = new SimplePatternMatcher();
        Vector include = new Vector();
        include.addElement(atom("*.jar"));
        Vector exclude = new Vector();
        PatternAtom tests = atom("test*");
        exclude.addElement(tests);
        matcher.setIncludePatterns(include);
        matcher.setExcludePatterns(exclude);

        assertEquals("Excludes", tests.getIncludeExcludeState());
        assertTrue(matcher.matches("app.jar"));
        assertTrue(matcher.matches("APP.JAR"));
        assertFalse(matcher.matches("test-app.jar"));
        assertFalse(matcher.matches("app.txt"));
        ((PatternAtom) include.elementAt(0)).setProperty(PatternAtom.IGNORE_CASE, "No");
        assertFalse(matcher.matches("APP.JAR"));
        assertTrue(new SimplePatternMatcher().matches("anything"));
    }

    private static PatternAtom atom(String pattern) {
        PatternAtom atom = new PatternAtom();
        atom.setPattern(pattern);
        return atom;
    }
}
