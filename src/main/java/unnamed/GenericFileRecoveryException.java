/*
 * Checked exception that carries the failed operation, file path and underlying exception;
 * recoverable stays false unless assigned afterward.
 */
package unnamed;

public class GenericFileRecoveryException extends Exception {
	public String path;
	public String operation;
	public Exception cause;
	public boolean recoverable;
	
	public GenericFileRecoveryException(String message, String operation, Exception cause, String path) {
		super(message);
		this.operation = operation;
		this.cause = cause;
		this.path = path;
	}
}
