package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.net.URL;

import javax.swing.UIManager;

public class WindowUtil {
    /**
     * Starts at the parent, so it returns the nearest Window ancestor, never the component itself.
     * Returns null if no ancestor is a Window.
     */
    public static Window getOwningWindow(Component component) {
        Component testParent;
        for (testParent = component.getParent(); testParent != null && !(testParent instanceof Window); testParent = testParent.getParent()) ;
        return (Window) testParent;
    }

    /**
     * The nearest Frame, starting at the component itself; null if it is not inside one.
     */
    public static Frame getFrame(Component component) {
        Component testParent;
        for (testParent = component; testParent != null && !(testParent instanceof Frame); testParent = testParent.getParent()) ;
        return (Frame) testParent;
    }

    /**
     * Centres the window on the screen; a window larger than the screen is placed at its top left.
     */
    public static void centerWindow(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = window.getSize();
        window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }

    /**
     * Readies a new installer window: it gets the installer's icon, as the frame and the splash
     * windows do.
     */
    public static void initialize(Window window) {
        window.setIconImage(loadImage("com/zerog/ia/installer/images/installIcon.gif", window));
    }

    public static void place(Window window) {
        centerWindow(window);
    }

    /**
     * Centres the window over the anchor, kept on the screen; an anchor not showing gives the
     * screen centre.
     */
    public static void placeRelativeTo(Window window, Component anchor) {
        if (!anchor.isShowing()) {
            centerWindow(window);
            return;
        }
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = window.getSize();
        int x = anchor.getLocationOnScreen().x + (anchor.getSize().width - size.width) / 2;
        int y = anchor.getLocationOnScreen().y + (anchor.getSize().height - size.height) / 2;
        x = Math.max(0, Math.min(x, screen.width - size.width));
        y = Math.max(0, Math.min(y, screen.height - size.height));
        window.setLocation(x, y);
    }

    /**
     * Throws (a LinkageError or an exception) when this VM cannot run Swing; callers then fall
     * back to AWT.
     */
    public static void ensureSwingAvailable() {
        UIManager.getLookAndFeel().getClass();
    }

    /**
     * The class name of the current Swing look and feel, e.g.
     * javax.swing.plaf.metal.MetalLookAndFeel; null when none is set.
     */
    public static String getLookAndFeelName() {
        return UIManager.getLookAndFeel() == null ? null : UIManager.getLookAndFeel().getClass().getName();
    }

    /**
     * An image from the class path, or else from a file at that path; null when neither holds it
     * or it cannot be decoded. The image is fully loaded when this returns.
     */
    public static Image loadImage(String path) {
        return loadImage(path, null);
    }

    public static Image loadImage(String path, Component observer) {
        URL url = findImage(path);
        if (url == null) {
            return null;
        }
        Image image = Toolkit.getDefaultToolkit().createImage(url);
        return waitForImage(image, observer) ? image : null;
    }

    /**
     * A component showing the image at that path (loadImage), sized to it; empty when the image
     * is not found.
     */
    public static Component createImageDisplay(String path, Component observer) {
        ImageCanvas display = new ImageCanvas();
        display.setImage(loadImage(path, observer));
        return display;
    }

    /**
     * loadImage, scaled to width x height; null when the image is not found.
     */
    public static Image loadScaledImage(String path, Component observer, int width, int height) {
        Image image = loadImage(path, observer);
        if (image == null) {
            return null;
        }
        Image scaled = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        return waitForImage(scaled, observer) ? scaled : null;
    }

    /**
     * Blocks until the image is loaded; false when loading failed or was interrupted.
     */
    public static boolean waitForImage(Image image, Component observer) {
        MediaTracker tracker = new MediaTracker(observer != null ? observer : trackerComponent);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            return false;
        }
        return !tracker.isErrorID(0);
    }

    /**
     * The image's ARGB pixels, row by row; null if they cannot be read.
     */
    public static int[] getPixels(Image image) {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        if (width < 0 || height < 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
        try {
            if (!grabber.grabPixels()) {
                return null;
            }
        } catch (InterruptedException e) {
            return null;
        }
        return pixels;
    }

    private static URL findImage(String path) {
        if (path == null) {
            return null;
        }
        String name = path.replace('\\', '/');
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        ClassLoader loader = WindowUtil.class.getClassLoader();
        URL url = loader != null ? loader.getResource(name) : ClassLoader.getSystemResource(name);
        if (url == null) {
            File file = new File(path);
            if (file.isFile()) {
                try {
                    url = file.toURI().toURL();
                } catch (java.net.MalformedURLException e) {
                    url = null;
                }
            }
        }
        return url;
    }

    /**
     * Observer for the MediaTracker when the caller gives none.
     */
    private static final Component trackerComponent = new Component() {
    };
}
