package unnamed;

/**
 * The Windows native support cannot run here; code 2: a 64-bit VM without the 64-bit library.
 */
public class Win64CheckException extends RuntimeException {

    public static final int WIN64_NOT_SUPPORTED = 2;

    /**
     * The reason code, such as WIN64_NOT_SUPPORTED. The exception is unchecked, so callers need
     * not declare it.
     */
    public int code;

    public Win64CheckException(int code, String message) {
        super(message);
        this.code = code;
    }
}
