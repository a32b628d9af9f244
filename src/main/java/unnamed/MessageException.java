/*
 * Checked exception whose toString repeats the message, as in "unnamed.MessageException: bad:
 * bad".
 */
package unnamed;

public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }

    public String toString() {
        return super.toString() + ": " + getMessage();
    }
}
