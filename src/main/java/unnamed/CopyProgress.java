package unnamed;

import java.io.File;

/**
 * Keeps count of the files and bytes of a folder copy (CopyDirectory), and notes every
 * interval-th file in the debug log under its label.
 */
public class CopyProgress {

    private String label;
    private int interval;
    public int filesCopied = 0;
    public long bytesCopied = 0L;

    public CopyProgress(String label, int interval) {
        this.label = label;
        this.interval = interval;
    }

    public void fileCopied(File file, long size) {
        filesCopied++;
        bytesCopied += size;
        // An interval of zero or less turns logging off and avoids a remainder by zero. With 100,
        // files 100, 200 and so on are logged.
        if (interval > 0 && filesCopied % interval == 0) {
            // The label is joined without a space, so it should end with one.
            DebugLog.logDebug(label + "copied " + file.getPath() + " (" + filesCopied + " files, " + bytesCopied + " bytes)");
        }
    }
}
