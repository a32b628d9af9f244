/*
 * Checked exception for malformed input, with an optional message.
 */
package unnamed;

public class XmlParseException extends Exception {
	public XmlParseException() {
		super();
	}
	public XmlParseException(String s) {
		super(s);
	}
}
