package unnamed;

import java.io.File;

/**
 * Folders of the designer (design time only).
 */
public class DesignerDirs {

    /**
     * The folder the designer runs from.
     */
    public static File getBaseDir() {
        // The JVM's working folder, read from user.dir on every call.
        return new File(System.getProperty("user.dir"));
    }
}
