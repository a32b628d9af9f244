package unnamed;

/**
 * A regular expression that cannot be compiled.
 */
public class RegexException extends Exception {

    /**
     * This carries the message of the PatternSyntaxException that compile threw.
     */
    public RegexException(String message) {
        super(message);
    }
}
