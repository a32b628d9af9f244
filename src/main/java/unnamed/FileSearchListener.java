package unnamed;

import java.util.EventListener;

/**
 * Follows a FileSearch: each folder it enters (its currentPath) and each match it adds (its
 * lastMatch).
 */
public interface FileSearchListener extends EventListener {

    /**
     * Called once for each folder entered; fileFound is called once for each match.
     */
    void searchProgressed(FileSearchEvent event);

    void fileFound(FileSearchEvent event);
}
