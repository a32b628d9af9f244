package com.zerog.ia.installer.actions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes plain text files such as the shell scripts the installer and the uninstaller run.
 */
public class ASCIIFileManipulator {
    /**
     * Writes text to the file at path. dir, when given, is the folder a relative path is taken from;
     * encoding names the charset (null: the platform's); append adds to an existing file;
     * lineSeparator, when given, replaces each "\n" of the text; createParents makes missing parent
     * folders first.
     */
    public void writeFile(File dir, String path, String text, String encoding, boolean append, String lineSeparator, boolean createParents) throws IOException {
        File file = new File(path);
        // An absolute path ignores dir.
        if (dir != null && !file.isAbsolute()) {
            file = new File(dir, path);
        }
        if (createParents && file.getParentFile() != null) {
            // The result of mkdirs is not checked; a missing folder shows up later as a
            // FileNotFoundException when the file is opened.
            file.getParentFile().mkdirs();
        }
        if (lineSeparator != null) {
            // Example: with "\r\n", "a\nb" becomes "a\r\nb". Text that already has "\r\n" becomes
            // "\r\r\n".
            text = text.replace("\n", lineSeparator);
        }
        // The text is encoded before the file is opened, so an unknown encoding throws without
        // creating or truncating the file.
        byte[] bytes = encoding == null ? text.getBytes() : text.getBytes(encoding);
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
