/*
 * Tests Unix shortcuts and the files a launcher writes. unixShortcut skips a test unless it runs
 * on a non-Mac Unix, and gives the shortcut an IAStatus starting at 95. The tests read that status
 * after creation: 99 for a plain link, 98 when the name had to change. The launcher tests build a
 * MakeExecutable from LAX properties, then check the .lax output both through java.util.Properties
 * and as raw text. They check the Info.plist by parsing the written XML with XmlParser and walking
 * its dictionaries with IconPlistTest.valueOf.
 */
package com.zerog.ia.installer.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static unnamed.IconPlistTest.valueOf;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.util.LAXPropertyData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.InfoPlistWriter;
import unnamed.Platform;
import unnamed.XmlElement;
import unnamed.XmlParser;

/**
 * A shortcut on Unix is a real symbolic link made with ln -s and removed with rm -f.
 * A launcher's settings become the .lax file LAX reads and the Java dictionary of its Info.plist.
 */
class ShortcutsLaunchersTest {

    /**
     * A fresh temporary folder for each test.
     */
    @TempDir
    Path dir;

    private CreateShortcut unixShortcut() {
        // A failed assumption aborts the test as skipped, so it does not fail on Windows or macOS.
        assumeTrue(Platform.isUnix && !Platform.isMacOSX, "Unix links");
        CreateShortcut shortcut = new CreateShortcut();
        // The status starts at 95; the tests expect 99 or 98 after a link is made.
        shortcut.status = new IAStatus(shortcut, 95);
        return shortcut;
    }

    @Test
    void linksTheTargetAndRemovesTheLinkOnUninstall() throws Exception {
        CreateShortcut shortcut = unixShortcut();
        Path app = Files.createDirectories(dir.resolve("app"));
        Path tool = Files.writeString(app.resolve("tool.sh"), "echo hi\n");

        // spaces become underscores in a Unix link name
        String name = shortcut.createPlatformShortcut(dir.resolve("links").toString(), "My Tool",
                app.toString(), "tool.sh", null, "", "", null);

        // The links folder did not exist before the call, so creating the shortcut must also
        // create it.
        Path link = dir.resolve("links").resolve("My_Tool");
        assertEquals("My_Tool", name);
        assertTrue(Files.isSymbolicLink(link));
        // The stored link target equals the absolute path of the script, since the temporary
        // folder is absolute.
        assertEquals(tool, Files.readSymbolicLink(link));
        assertEquals(99, shortcut.status.getSuccessLevel());

        // An empty array means uninstall reports nothing left behind. rm -f removes the link
        // itself, so the script it pointed at must still exist.
        assertEquals(0, shortcut.uninstall(link.toString()).length);
        assertFalse(Files.exists(link, LinkOption.NOFOLLOW_LINKS));
        assertTrue(Files.exists(tool));
    }

    @Test
    void namesTheLinkRunXWhenADirectoryHoldsItsName() throws Exception {
        CreateShortcut shortcut = unixShortcut();
        Path app = Files.createDirectories(dir.resolve("app"));
        Files.writeString(app.resolve("tool.sh"), "echo hi\n");
        Path links = dir.resolve("links");
        // A directory named "tool", with a file in it, already occupies the link's name.
        Files.writeString(Files.createDirectories(links.resolve("tool")).resolve("keep.txt"), "kept");

        String name = shortcut.createPlatformShortcut(links.toString(), "tool", app.toString(), "tool.sh",
                null, "", "", null);

        // The link is renamed to "run" plus the name instead of touching the directory, which
        // keeps its content. The success level drops to 98 and the report says why.
        assertEquals("runtool", name);
        assertTrue(Files.isSymbolicLink(links.resolve("runtool")));
        assertTrue(Files.exists(links.resolve("tool").resolve("keep.txt")));
        assertEquals(98, shortcut.status.getSuccessLevel());
        assertTrue(shortcut.status.getReportLines().toString().contains("Prepending 'run'"));
    }

    @Test
    void writesTheLaxPropertiesOfALauncher() throws Exception {
        MakeExecutable launcher = new MakeExecutable();
        // The main class is not given as a property, yet lax.main.class is expected in the output.
        launcher.setMainClass("com.example.Main");
        launcher.setPropertyList(new LAXPropertyData("lax.class.path", "lib/app.jar:lax.jar", MakeExecutable.classPathHelp));
        // The value holds a non-ASCII letter and a tab, to check how they are escaped.
        launcher.setPropertyList(new LAXPropertyData("lax.application.name", "D\u00e9mo\tTool", "the name"));
        // This property is given, but the file is expected to leave it out.
        launcher.setPropertyList(new LAXPropertyData("lax.nl.macos.creator", "0Gxy", "generated"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        MakeExecutable.writeProperties(launcher.getPropertyTable(), out, "LaunchAnywhere (tm) Executable Properties File");

        // ISO-8859-1 maps each byte to one char, so the escape sequences can be searched as plain
        // text.
        String text = out.toString(StandardCharsets.ISO_8859_1);
        Properties lax = new Properties();
        lax.load(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("com.example.Main", lax.getProperty("lax.main.class"));
        assertEquals("lib/app.jar:lax.jar", lax.getProperty("lax.class.path"));
        // escaped as \\u00E9 and \\t in the file, read back as written
        assertEquals("D\u00e9mo\tTool", lax.getProperty("lax.application.name"));
        // The escape uses upper-case hex digits.
        assertTrue(text.contains("D\\u00E9mo\\tTool"));
        // The key also appears in upper case on a comment line.
        assertTrue(text.contains("#   LAX.MAIN.CLASS"));
        assertNull(lax.getProperty("lax.nl.macos.creator"));
        // the keys come sorted
        assertTrue(text.indexOf("lax.application.name=") < text.indexOf("lax.class.path="));
        // Together with the check above, the keys run in sorted order: application.name, then
        // class.path, then main.class.
        assertTrue(text.indexOf("lax.class.path=") < text.indexOf("lax.main.class="));
    }

    @Test
    void putsTheLaunchSettingsIntoTheInfoPlistJavaDictionary() throws Exception {
        MakeExecutable launcher = new MakeExecutable();
        launcher.setMainClass("com.example.Main");
        launcher.setPropertyList(new LAXPropertyData("lax.class.path", "lib/app.jar", MakeExecutable.classPathHelp));
        // 134217728 bytes is 128 × 1048576, which the plist is expected to show as -Xmx128M.
        launcher.setPropertyList(new LAXPropertyData("lax.nl.java.option.java.heap.size.max", "134217728", "128 MB"));
        launcher.setPropertyList(new LAXPropertyData("lax.nl.current.vm", "/usr/bin/java", "the vm"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The settings are added first and write() is called afterwards; the output is parsed only
        // after that.
        InfoPlistWriter plist = new InfoPlistWriter(out);

        launcher.writeLaunchSettings(plist);
        plist.write();

        XmlElement info = (XmlElement) new XmlParser(new ByteArrayInputStream(out.toByteArray()), false)
                .parse().getChildVector().elementAt(0);
        XmlElement java = valueOf(info, "Java");
        // The plist launches the LAX class; the real main class moves into Properties as
        // lax.main.class.
        assertEquals("com.zerog.lax.LAX", valueOf(java, "MainClass").text);
        // lax.jar is appended under $JAVAROOT after the given class path.
        assertEquals("[lib/app.jar, $JAVAROOT/lax.jar]", texts(valueOf(java, "ClassPath")));
        // -Xms2M appears even though no minimum heap was given.
        assertEquals("[-Xms2M, -Xmx128M]", texts(valueOf(java, "VMOptions")));
        XmlElement properties = valueOf(java, "Properties");
        assertEquals("com.example.Main", valueOf(properties, "lax.main.class").text);
        // Expected in Properties even though the test never set it.
        assertEquals("console", valueOf(properties, "lax.stdin.redirect").text);
        // The class path and the current VM go into the Java dictionary or nowhere, not into
        // Properties.
        assertNull(valueOf(properties, "lax.class.path"));
        assertNull(valueOf(properties, "lax.nl.current.vm"));
    }

    /**
     * Collects each child's text in order; Vector.toString renders them as "[a, b]" for the
     * comparisons.
     */
    private static String texts(XmlElement array) {
        Vector texts = new Vector();
        for (int i = 0; i < array.getChildVector().size(); i++) {
            texts.addElement(((XmlElement) array.getChildVector().elementAt(i)).text);
        }
        return texts.toString();
    }
}
