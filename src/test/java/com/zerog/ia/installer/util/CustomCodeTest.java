/*
 * Tests build a jar holding only a customCode.properties entry and check how PlugIn reads it: the
 * main class, name, type, advertised properties and platform availability, and the exact messages
 * when the main class is missing or the type is unknown. A further test logs one error through the
 * CustomErrorHandler singleton and checks the shared IAStatusLog error count and exit value. The
 * last test expects ConstantPoolReader to throw an Error on a class file that ends right after its
 * constant pool count. plugInJar always writes the same file name, so a test needing two jars puts
 * the second in another folder.
 */
package com.zerog.ia.installer.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.zerog.ia.installer.IAStatusLog;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConstantPoolReader;
import unnamed.CustomErrorHandler;
import unnamed.Platform;
import unnamed.PlugInException;

/**
 * A custom-code plug-in jar is read from its customCode.properties; custom code reports an
 * error through the status log.
 */
class CustomCodeTest {

    /**
     * Writes the properties text as ISO-8859-1 bytes into a jar with that single entry; the file
     * is always named plugin.jar, so a second call on the same folder overwrites the first jar.
     */
    private static File plugInJar(File dir, String properties) throws Exception {
        File jar = new File(dir, "plugin.jar");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
        zip.putNextEntry(new ZipEntry("customCode.properties"));
        zip.write(properties.getBytes("ISO-8859-1"));
        zip.closeEntry();
        // Closing the ZipOutputStream writes the central directory; without it the jar could not
        // be opened as a zip.
        zip.close();
        return jar;
    }

    @Test
    void plugInIsDescribedByItsCustomCodeProperties(@TempDir File dir) throws Exception {
        // The keys are given in mixed case ("Plugin.Main.Class") and the type as "Panel", and the
        // availability list names one unknown platform beside Unix.
        PlugIn plugIn = new PlugIn(plugInJar(dir,
                "Plugin.Main.Class=com.example.Act\nplugin.name=Act\nplugin.type=Panel\n"
                + "property.Color=Blue\nplugin.availability=Unix, Nowhere\n"));

        assertEquals("com.example.Act", plugIn.getMainClass(), "keys are read in any case");
        assertEquals("Act", plugIn.getDescriptiveName());
        assertEquals(PlugInClassType.panelType, plugIn.getType());
        // Of the five keys only the one with the property. prefix is expected to become an
        // advertised property.
        assertEquals(1, plugIn.getAdvertisedProperties().size());
        PropertyData color = (PropertyData) plugIn.getAdvertisedProperties().elementAt(0);
        assertEquals("Color", color.getPropertyName(), "an advertised property keeps its case");
        assertEquals("Blue", color.getPropertyValue());
        assertTrue(plugIn.isAvailableFor(Platform.unix));
        assertFalse(plugIn.isAvailableFor(Platform.windows), "only the platforms named");
    }

    @Test
    void plugInWithoutWhatItNeedsIsRefused(@TempDir File dir) throws Exception {
        PlugInException noMain = assertThrows(PlugInException.class,
                () -> new PlugIn(plugInJar(dir, "plugin.name=Act\nplugin.type=action\n")));
        assertEquals("Error reading jar:No main class specified", noMain.getMessage());
        // A separate folder is needed because plugInJar would otherwise overwrite the first
        // plugin.jar.
        File other = new File(dir, "other");
        other.mkdir();
        PlugInException badType = assertThrows(PlugInException.class,
                () -> new PlugIn(plugInJar(other, "plugin.main.class=A\nplugin.name=Act\nplugin.type=wizard\n")));
        assertEquals("Error reading jar:Plugin.type not valid.", badType.getMessage());
    }

    @Test
    void customErrorCountsInTheStatusLogOnce() {
        // The status log is a VM-wide singleton, so the count is taken before and compared
        // relative to it rather than to zero.
        IAStatusLog log = IAStatusLog.getInstance();
        int errors = log.getNumberErrors();
        CustomErrorHandler handler = CustomErrorHandler.getInstance();
        handler.setLogDescription("Custom Code: check");
        handler.appendError("disk full", 97);
        handler.log();
        // The second log() shows that the first one cleared the pending error: the count may rise
        // by one only.
        handler.log();

        assertEquals(errors + 1, log.getNumberErrors(), "a second log() has nothing pending");
        assertEquals(1, log.getExitValue());
    }

    @Test
    void aClassFileCutShortBeforeItsNameIsAnError() {
        // magic, version 45.0, an empty constant pool, and nothing after it
        byte[] cut = {(byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE, 0, 0, 0, 45, 0, 1};
        // The expected failure is an Error, not an Exception, raised when the stream runs out
        // while reading.
        assertThrows(Error.class, () -> ConstantPoolReader.readConstantPool(new ByteArrayInputStream(cut)));
    }
}
