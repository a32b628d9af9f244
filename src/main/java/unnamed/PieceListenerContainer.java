package unnamed;

import java.util.EventListener;

import com.zerog.ia.installer.exceptions.ListenerUnknownException;

/**
 * A piece that passes a listener on to every piece of a given class in its tree.
 */
public interface PieceListenerContainer {
    public void addListenerToPiecesOfType(Class type, EventListener listener) throws ListenerUnknownException;

    /**
     * Pass the same type that was used when adding, so the listener leaves the same pieces.
     */
    public void removeListenerFromPiecesOfType(Class type, EventListener listener) throws ListenerUnknownException;
}
