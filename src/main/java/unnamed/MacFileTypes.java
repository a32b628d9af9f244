package unnamed;

import com.apple.mrj.MRJOSType;
import com.zerog.util.nativelib.macos.MacFile;

import java.io.File;
import java.io.IOException;

/**
 * Gives a file its Mac OS type and creator codes (for instance TEXT / ttxt, a text document), so
 * the Finder opens it with the right application. Off the Mac it does nothing.
 */
public class MacFileTypes {
    /**
     * A failure is only reported on stderr: the file stays usable without its codes.
     */
    public static void setTypeAndCreator(File file, String type, String creator) {
        // Missing files and other platforms are skipped without any message.
        if (!Platform.isMacintosh || file == null || !file.exists()) {
            return;
        }
        try {
            MacFile macFile = new MacFile(file);
            // Each code is a four-character string, turned into the int that the Finder info
            // stores.
            macFile.setFileType(new MRJOSType(type).toInt());
            macFile.setFileCreator(new MRJOSType(creator).toInt());
        } catch (IOException e) {
            System.err.println("Unable to set the type and creator of " + file + ": " + e);
        }
    }
}
