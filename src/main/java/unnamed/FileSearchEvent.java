/*
 * Passes the FileSearch that fired a progress or match notification as its source.
 */
package unnamed;

import java.util.EventObject;

public class FileSearchEvent extends EventObject {
    public FileSearchEvent(Object source) {
        super(source);
    }
}
