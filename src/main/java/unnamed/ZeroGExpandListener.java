package unnamed;

import com.zerog.util.expanders.ExpandEvent;

import java.util.EventListener;

/**
 * Told by an expander (com.zerog.util.expanders) how many bytes it has written so far.
 */
public interface ZeroGExpandListener extends EventListener {

    /**
     * The byte count is read from the expander's ExpandEvent.
     */
    void bytesWritten(ExpandEvent event);
}
