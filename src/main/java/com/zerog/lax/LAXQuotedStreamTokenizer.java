package com.zerog.lax;

import java.io.IOException;
import java.io.Reader;

/**
 * This tokenizer is for handling command-line argument parsing.
 * It is much like StreamTokenizer only it handles quoted and
 * unquoted words in a variable order and frequency.
 * 
 * A backslash escapes a quote or another backslash.  Delimiters
 * outside of a quoted string end the current token.
 */
public class LAXQuotedStreamTokenizer {
	private Reader in;
	private char quoteChar = '"';
	private char delimiter = ' ';
	private boolean delimiting = true;
	private int type = NOTHING;

	/**
	 * Returned after getNextToken() is called and there were no more tokens
	 * to be parsed.
	 */
	public static final int NOTHING = -1;

	/**
	 * Returned after getNextToken() is called and an unquoted word was parsed.
	 */
	public static final int WORDS = -10;

	/**
	 * Returned after getNextToken() is called and a full quoted string was parsed.
	 */
	public static final int FULL_QUOTED = -11;

	/**
	 * Returned after getNextToken() is called and the stream ended inside an unterminated quote.
	 */
	public static final int HALF_QUOTED = -12;

	private boolean drained = false;
	private boolean quoting = false;


	public LAXQuotedStreamTokenizer(Reader rdr) {
		in = rdr;
	}

	public int getType() {
		return type;
	}

	public void setQuoteChar(char _quoteCharacter) {
		quoteChar = _quoteCharacter;
	}

	public char getQuoteChar() {
		return quoteChar;
	}

	public void setDelimiter(char _delimiter) {
		delimiter = _delimiter;
	}

	public char getDelimiter() {
		return delimiter;
	}

	public boolean isDelimiting() {
		return delimiting;
	}

	/**
	 * Whether unquoted tokens are split at the delimiter.  Defaults to true.
	 */
	public void setDelimiting(boolean s) {
		delimiting = s;
	}

	/**
	 * Returns the next token in the string.  This differs from
	 * StreamTokenizer in that it can parse full words and quoted
	 * words in whatever mixed pattern might occur.
	 *
	 * @return The next token from the stream.
	 */
	public String getNextToken() {
		StringBuffer sb = new StringBuffer();
		boolean escaping = false;
		int   charInt  = -1;

		if(drained) {
			type = NOTHING;
			return null;
		}

		try {
			while((charInt = in.read()) != -1) {

				// Two backslashes give one literal backslash. A backslash before any other
				// character is kept along with that character, so "a\b" stays "a\b".
				if(charInt == '\\') {
					if(escaping) {
						sb.append("\\");
						escaping = false;
					} else {
						escaping = true;
					}
				} else if(charInt == quoteChar) {
					if(escaping) {
						// Always appends a double quote, even when quoteChar has been changed to
						// something else.
						sb.append("\"");
						escaping = false;
					} else if(quoting) {
						type = FULL_QUOTED;
						quoting = false;
						return sb.toString();
					} else {
						// An opening quote ends any unquoted text just read. That word is
						// returned, and the quoted part starts on the next call.
						quoting = true;
						if(sb.length() > 0) {
							type = WORDS;
							return sb.toString();
						}
					}
				} else if(isDelimiting() && charInt == delimiter && !quoting) {
					if(escaping) {
						sb.append("\\");
						escaping = false;
					}
					if(sb.length() > 0) {
						type = WORDS;
						return sb.toString();
					}
				} else {
					if(escaping) {
						sb.append("\\");
						escaping = false;
					}
					sb.append("" + ((char)charInt));
				}
			}
		} catch (IOException iox) {
			iox.printStackTrace();
		}

		// Once the stream ends, every later call returns null with type NOTHING. The type is set
		// here even when the final buffer is empty and null is returned.
		drained = true;
		if(quoting) {
			type = HALF_QUOTED;
		} else {
			type = WORDS;
		}

		if(sb.length() > 0)
			return sb.toString();
		else
			return null;
	}

	public void close() {
		if(in != null) {
			try { in.close(); } catch(IOException iox) { iox.printStackTrace(); }
		}
	}
}
