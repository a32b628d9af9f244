/*
 * Turns a MacOSError thrown by MacOSError.checkResult for a toolbox result code into a checked
 * MacOSException that keeps the error; the short overload widens and delegates.
 */
package unnamed;

import com.apple.mrj.macos.toolbox.MacOSError;

public class MacOSException extends Exception {
	public MacOSError error;

	public MacOSException(MacOSError error) {
		this.error = error;
	}

	public static void checkResult(int result) throws MacOSException {
		try {
			MacOSError.checkResult(result);
		} catch (MacOSError e) {
			throw new MacOSException(e);
		}
	}

	public static void checkResult(short s) throws MacOSException {
		checkResult((int) s);
	}
}
