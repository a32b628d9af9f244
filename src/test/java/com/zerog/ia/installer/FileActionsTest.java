/*
 * Tests file installation and two helpers of it against a JUnit temporary folder. The first test
 * overrides an InstallDirectory's destination to a temporary "product" folder and puts an
 * InstallFile under it. A MemoryContext serves the file's bytes from memory, and the test installs
 * both, commits the FileCommandBatch, then reads the installed file back. The other tests drive
 * TargetCheck through a missing, an existing, an older and a newer target, and check
 * SimplePatternMatcher's include, exclude and case rules.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.context.FileActionContext;
import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.StreamFileActionResource;
import unnamed.TargetCheck;
import unnamed.FileCommandBatch;

/**
 * Installing files: an InstallFile writes its archived source into the folder of its parent
 * InstallDirectory; the overwrite policy (TargetCheck) and the folder actions' name patterns.
 */
public class FileActionsTest {

    /**
     * JUnit injects a fresh directory for each test and removes it afterwards.
     */
    @TempDir
    File dir;

    /** Runs file actions with sources taken from memory and the file times left alone. */
    static class MemoryContext implements FileActionContext {
        /**
         * Holds the last resource name requested, so the test can see which name the file action
         * used.
         */
        String askedFor;
        /**
         * Must be set before the action asks; each request wraps these same bytes in a new stream,
         * so every request reads from the start.
         */
        byte[] data;

        public FileActionResource getFileActionResource(String resourceName) throws IOException {
            askedFor = resourceName;
            StreamFileActionResource resource = new StreamFileActionResource(new ByteArrayInputStream(data));
            resource.name = resourceName;
            return resource;
        }

        public int getFileModificationTimestampBehavior() {
            return 0;
        }

        public long getFileModificationTimestamp() {
            return 0L;
        }

        public String getUnixPermissions() {
            return "";
        }

        public String getMacOSXPermissions() {
            return "";
        }

        /**
         * Does nothing, since the test does not track destination folders.
         */
        public void addFileActionToDestinationFolder(FileAction fa, MagicFolder magicFolder) {
        }
    }

    @Test
    void installFileWritesItsSourceIntoItsFolder() throws Exception {
        final File base = new File(dir, "product");
        // The anonymous subclass pins the destination to the temporary product folder, with a
        // trailing separator, so "lib" lands at product/lib.
        InstallDirectory lib = new InstallDirectory() {
            public String getDestinationPath() {
                return base.getPath() + File.separator;
            }
        };
        lib.setDestinationName("lib");
        InstallFile file = new InstallFile();
        file.setSourcePath("payload");
        file.setSourceName("app.jar");
        file.setDestinationName("app.jar");
        // Makes the directory the file's parent, which is how the file's target folder is found.
        lib.addVisualChild(file);
        MemoryContext context = new MemoryContext();
        context.data = "the jar".getBytes(StandardCharsets.UTF_8);
        file.setFileActionContext(context);

        // The directory's install runs before the file's.
        lib.installSelf();
        file.installSelf();
        // the installer runs the queued permission commands (and removes their script) at its end
        FileCommandBatch.getInstance().commit();

        // The expected location, product/lib/app.jar.
        File installed = new File(new File(base, "lib"), "app.jar");
        assertArrayEquals(context.data, Files.readAllBytes(installed.toPath()));
        // Only the suffix is checked, so a prefix such as the source path is accepted.
        assertTrue(context.askedFor.endsWith("app.jar"));
    }

    @Test
    void overwritePolicyDecidesByExistenceAndAge() throws Exception {
        File target = new File(dir, "a.txt");
        // With no target on disk yet, policy 2 installs.
        assertTrue(new TargetCheck(target.getPath(), 2).shouldInstall());
        Files.write(target.toPath(), new byte[] {1});
        // Fixes the target's time at 100000 ms, so the source times below fall on either side of
        // it.
        target.setLastModified(100000L);

        // On an existing target, policy 1 still installs and policy 2 refuses. Policy 3 compares
        // times: 50000 is older than 100000 and refuses, while 200000 is newer and installs.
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
        // A matcher with no patterns set accepts any name, as the last assertion shows.
        SimplePatternMatcher matcher = new SimplePatternMatcher();
        Vector include = new Vector();
        include.addElement(atom("*.jar"));
        Vector exclude = new Vector();
        PatternAtom tests = atom("test*");
        exclude.addElement(tests);
        matcher.setIncludePatterns(include);
        matcher.setExcludePatterns(exclude);

        // Putting the atom in the exclude list marks its state as "Excludes".
        assertEquals("Excludes", tests.getIncludeExcludeState());
        // "app.jar" matches *.jar and not test*, and "APP.JAR" matches because case is ignored by
        // default. "test-app.jar" matches the include but is excluded, and "app.txt" matches no
        // include.
        assertTrue(matcher.matches("app.jar"));
        assertTrue(matcher.matches("APP.JAR"));
        assertFalse(matcher.matches("test-app.jar"));
        assertFalse(matcher.matches("app.txt"));
        ((PatternAtom) include.elementAt(0)).setProperty(PatternAtom.IGNORE_CASE, "No");
        // Once the include atom's IGNORE_CASE is "No", the upper-case name no longer matches.
        assertFalse(matcher.matches("APP.JAR"));
        assertTrue(new SimplePatternMatcher().matches("anything"));
    }

    /**
     * Only the pattern is set; every other property keeps its default.
     */
    private static PatternAtom atom(String pattern) {
        PatternAtom atom = new PatternAtom();
        atom.setPattern(pattern);
        return atom;
    }
}
