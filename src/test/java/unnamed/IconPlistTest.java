/*
 * Checks two launcher writers. IcoWriter turns a 32x32 ARGB image into .ico bytes. InfoPlistWriter
 * writes a plist, which is parsed back with XmlParser and searched with valueOf. The icon bytes
 * are read at fixed offsets through a little-endian ByteBuffer: a 6-byte header, one 16-byte
 * directory entry, a 40-byte bitmap header, a 256-entry palette, one byte per pixel and a 1-bit
 * mask. The plist checks rely on each dict listing a key element directly followed by its value
 * element.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The icon a Windows shortcut gets (IcoWriter) and the Info.plist of a Mac OS X launcher
 * (InfoPlistWriter).
 */
public class IconPlistTest {

    /**
     * ARGB with full alpha, as BufferedImage.setRGB takes it.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    @Test
    void writesA32x32IconWithPaletteIndexesAndTransparencyMask() throws Exception {
        // left half opaque red, right half transparent, one blue pixel at (3, 0)
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, RED);
            }
        }
        image.setRGB(3, 0, BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        IcoWriter.writeIco(out, image);

        ByteBuffer ico = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // The image part is 40 header + 1024 palette + 1024 pixel + 128 mask bytes = 2216, so the
        // whole file is 2238 bytes.
        assertEquals(6 + 16 + 2216, ico.capacity());
        assertEquals(0, ico.getShort(0));
        assertEquals(1, ico.getShort(2)); // an icon
        assertEquals(1, ico.getShort(4)); // one image
        assertEquals(32, ico.get(6));
        assertEquals(32, ico.get(7));
        // The directory entry starts at 6, so its bit count is at 12, its size at 14 and its image
        // offset at 18.
        assertEquals(8, ico.getShort(12)); // bits per pixel
        assertEquals(2216, ico.getInt(14));
        assertEquals(22, ico.getInt(18)); // where the image starts
        // The height field is doubled to 64 because the pixel rows and the mask rows are counted
        // together.
        assertEquals(64, ico.getInt(22 + 8)); // bitmap height covers image and mask

        // Palette at 62, pixels at 62 + 1024 = 1086, mask at 1086 + 1024 = 2110; the mask ends at
        // 2238, the file length.
        int palette = 22 + 40;
        int pixels = palette + 256 * 4;
        int mask = pixels + 32 * 32;
        // rows are stored bottom up: image row y is stored row 31 - y
        int red = ico.get(pixels + 31 * 32 + 0) & 0xFF;
        int blue = ico.get(pixels + 31 * 32 + 3) & 0xFF;
        int clear = ico.get(pixels + 31 * 32 + 20) & 0xFF;
        // Palette entries are blue, green, red, zero; read as a little-endian int they give
        // 0x00RRGGBB, so red reads 0xFF0000.
        assertEquals(0xFF0000, ico.getInt(palette + 4 * red));
        assertEquals(0x0000FF, ico.getInt(palette + 4 * blue));
        // The transparent pixel at (20, 0) maps to a black palette entry.
        assertEquals(0, ico.getInt(palette + 4 * clear));
        // mask bit 1 = transparent: each row is 4 bytes, the left 16 pixels opaque
        for (int row = 0; row < 32; row++) {
            assertEquals(0x00, ico.get(mask + 4 * row) & 0xFF);
            assertEquals(0x00, ico.get(mask + 4 * row + 1) & 0xFF);
            assertEquals(0xFF, ico.get(mask + 4 * row + 2) & 0xFF);
            assertEquals(0xFF, ico.get(mask + 4 * row + 3) & 0xFF);
        }
    }

    @Test
    void writesIconsOfMoreThan256Colours() throws Exception {
        // every pixel its own colour and none black: 1024 colours besides transparent black
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 1024; i++) {
            // (i + 1) * 0x3F01 runs up to 1024 * 0x3F01 = 0xFC0400, which fits in 24 bits, so
            // every colour is distinct, non-zero and fully opaque.
            image.setRGB(i % 32, i / 32, 0xFF000000 | (i + 1) * 0x3F01);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IcoWriter.writeIco(out, image);
        // Even with 1024 colours, the output keeps the fixed 8-bit layout and size.
        assertEquals(6 + 16 + 2216, out.size());

        // 300 colours over the top rows, the rest transparent white: transparent pixels still get
        // a black palette entry
        for (int i = 0; i < 1024; i++) {
            // i / 2 + 1 gives each of 300 colours to two of the first 600 pixels; the remaining
            // pixels are transparent white.
            image.setRGB(i % 32, i / 32, i < 600 ? 0xFF000000 | (i / 2 + 1) * 0x3F01 : 0x00FFFFFF);
        }
        out = new ByteArrayOutputStream();
        IcoWriter.writeIco(out, image);
        ByteBuffer ico = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        int palette = 22 + 40;
        int pixels = palette + 256 * 4;
        // image row 31 (stored first) is transparent
        int clear = ico.get(pixels) & 0xFF;
        // The transparent white pixels still map to a zero, black, palette entry.
        assertEquals(0, ico.getInt(palette + 4 * clear));
    }

    @Test
    void refusesAnIconThatIsNot32x32() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        assertThrows(IllegalArgumentException.class, () -> IcoWriter.writeIco(new ByteArrayOutputStream(), image));
    }

    @Test
    void writesAnInfoPlistWithItsJavaDictionary() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InfoPlistWriter plist = new InfoPlistWriter(out);
        plist.setDefaults();
        plist.setBundleName("Demo");
        plist.setExecutable("Demo");
        plist.setIconFile("LaunchAnywhere.icns");
        plist.addClassPath("lib/app.jar");
        plist.addClassPath("$JAVAROOT/lax.jar");
        plist.setMainClass("com.zerog.lax.LAX");
        plist.addProperty("lax.main.class", "com.example.Main");
        plist.addProperty("lax.stdout.redirect", "console");
        plist.addVmOption("-Xms2M");
        plist.addVmOption("-Xmx64M");
        plist.write();

        XmlElement root = new XmlParser(new ByteArrayInputStream(out.toByteArray()), false).parse();
        assertEquals("plist", root.name);
        // The root's first child is the top dict that holds the bundle keys.
        XmlElement info = (XmlElement) root.getChildVector().elementAt(0);
        assertEquals("APPL", valueOf(info, "CFBundlePackageType").text);
        assertEquals("Demo", valueOf(info, "CFBundleExecutable").text);
        assertEquals("LaunchAnywhere.icns", valueOf(info, "CFBundleIconFile").text);

        XmlElement java = valueOf(info, "Java");
        assertEquals("com.zerog.lax.LAX", valueOf(java, "MainClass").text);
        // Both addClassPath calls land in the array of a single ClassPath key.
        assertEquals(1, count(java, "ClassPath")); // one key, both paths in its array
        Vector classPath = valueOf(java, "ClassPath").getChildVector();
        assertEquals("lib/app.jar", ((XmlElement) classPath.elementAt(0)).text);
        assertEquals("$JAVAROOT/lax.jar", ((XmlElement) classPath.elementAt(1)).text);
        XmlElement properties = valueOf(java, "Properties");
        assertEquals("com.example.Main", valueOf(properties, "lax.main.class").text);
        assertEquals("console", valueOf(properties, "lax.stdout.redirect").text);
        assertEquals(2, valueOf(java, "VMOptions").getChildVector().size());
    }

    @Test
    void leavesTheJavaDictionaryOutWhenNoJavaEntryWasSet() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InfoPlistWriter plist = new InfoPlistWriter(out);
        plist.setDefaults();
        plist.setIconFile("Authenticator.icns");
        plist.write();

        XmlElement root = new XmlParser(new ByteArrayInputStream(out.toByteArray()), false).parse();
        XmlElement info = (XmlElement) root.getChildVector().elementAt(0);
        assertEquals("Authenticator.icns", valueOf(info, "CFBundleIconFile").text);
        // With no class path, main class, property or VM option set, no Java key is written.
        assertNull(valueOf(info, "Java"));
    }

    /** The element after the key named key in dict, null without such a key (ShortcutsLaunchersTest too). */
    public static XmlElement valueOf(XmlElement dict, String key) {
        Vector children = dict.getChildVector();
        // The i + 1 bound means a key in the last position, which has no value after it, gives
        // null.
        for (int i = 0; children != null && i + 1 < children.size(); i++) {
            XmlElement child = (XmlElement) children.elementAt(i);
            if (child.hasName("key") && key.equals(child.text)) {
                return (XmlElement) children.elementAt(i + 1);
            }
        }
        return null;
    }

    /**
     * Counts how many key elements in dict carry this text; unlike valueOf, it also looks at the
     * last child.
     */
    private static int count(XmlElement dict, String key) {
        int n = 0;
        Vector children = dict.getChildVector();
        for (int i = 0; children != null && i < children.size(); i++) {
            XmlElement child = (XmlElement) children.elementAt(i);
            if (child.hasName("key") && key.equals(child.text)) {
                n++;
            }
        }
        return n;
    }
}
