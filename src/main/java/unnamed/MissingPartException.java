package unnamed;

import java.io.IOException;

/**
 * A part was asked of a multi-part stream that it does not have (a resource fork of a plain file).
 */
public class MissingPartException extends IOException {

    /**
     * As an IOException, it reaches callers that handle stream errors.
     */
    public MissingPartException(String message) {
        super(message);
    }
}
