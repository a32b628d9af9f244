package unnamed;

/**
 * Told when a file is set to be deleted or moved at the next reboot.
 */
public interface RebootFileListener {

    /**
     * The name is as it was registered for deletion at reboot.
     */
    void fileDeleted(String fileName);

    /**
     * oldName is the file that moves, and targetName is where it goes at the next reboot.
     */
    void fileMoved(String oldName, String targetName);
}
