package unnamed;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * A modal dialog in which the user picks a folder, starting at the folder set before.
 */
public class DirectoryChooser {

    private final Frame owner;
    private String directory;

    public DirectoryChooser(Frame owner) {
        this.owner = owner;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Shows the dialog and waits for it (on the event thread, whichever thread calls).
     *
     * @return the folder chosen, or null when the dialog was cancelled
     */
    public String showDialog() {
        // A one-slot array lets the Runnable hand back its result; it stays null on cancel or
        // failure.
        final String[] chosen = new String[1];
        Runnable show = new Runnable() {
            public void run() {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                // A null or blank start folder leaves the chooser at its default folder.
                if (directory != null && !directory.trim().equals("")) {
                    chooser.setCurrentDirectory(new File(directory));
                }
                if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
                    chosen[0] = chooser.getSelectedFile().getAbsolutePath();
                }
            }
        };
        // On the event thread invokeAndWait would throw, so the dialog is run directly.
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(show);
            } catch (Exception e) {
                // An interrupted or failing dialog is only printed, and the result reads as
                // cancelled (null).
                System.err.println("DirectoryChooser: " + e);
            }
        }
        return chosen[0];
    }
}
