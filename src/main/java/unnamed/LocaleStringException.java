/*
 * Checked exception thrown when a locale token matches no registered locale.
 */
package unnamed;

public class LocaleStringException extends Exception {
	public LocaleStringException() {
		super();
	}

	public LocaleStringException(String msg) {
		super(msg);
	}
}
