package unnamed;

import com.zerog.ia.installer.util.BOMEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses BOM files.
 */
public class BomFileParser {

	private File file;
	/**
	 * Counts accepted entries from 1. It lives on the instance, so a second parseEntries call
	 * keeps counting from where the first stopped.
	 */
	private int lineNumber = 1;

	/**
	 * @param file The BOM file to parse.
	 */
	public BomFileParser(File file) {
		this.file = file;
	}

	/**
	 * Parse the file into the list of BOM entries, if possible.
	 * @return A vector of BOMEntries.
	 */
	public Vector parseEntries() throws Exception {
		Vector v = new Vector();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line = null;
        while ((line = reader.readLine()) != null) {
            // Trimming first means indented # lines and whitespace-only lines are skipped too.
            line = line.trim();
            // Some people like to leave comments in these files, so
            // ignore empty lines and lines that start with #.
            if (line.length() == 0) continue;
            if (line.startsWith("#")) continue;
            // Make sure it's valid, throwing the exception if not.  Note
			// that the number used in the exception counts entries, not
			// physical lines.
			try {
				// Any failure in parseLine is rethrown with the entry number and the trimmed text.
				// The first bad entry ends the whole parse.
				v.addElement(parseLine(line));
			} catch (Exception e) {
				throw new Exception("Bad entry at line " + lineNumber + ": "
						+ line + " : " + e.getMessage());
			}
			lineNumber++;
        }
		return v;
	}

	/** Parses a single line.  If this is a problem, throws an exception.
	 */
	private BOMEntry parseLine(String line) throws Exception {
		String sourcePath = null;
		String targetPath = null;
		String target = null;
		boolean copy = false;
		// Splits an entry on commas, keeping quoted fields together.
		class FieldTokenizer extends StringTokenizer {
			FieldTokenizer(String text) {
				// Both the quote and the comma come back as tokens, so nextField can tell a quoted
				// field from a plain one.
				super(text, "\"," /* delimiters */, true);
			}
			public String nextField() throws Exception {
				String field = nextToken();
				if (field.equals(","))
					field = nextToken();
				// A quoted field is rebuilt from raw tokens, commas and spaces included, up to a
				// quote that does not follow a backslash. That backslash stays in the text.
				if (field.equals("\"")) {
					StringBuffer quotedString = new StringBuffer();
					String token = nextTokenRaw(true);
					while (true) {
						if (token.equals("\""))
							if (!quotedString.toString().endsWith("\\"))
								break;
						if (!hasMoreTokens())
							break;
						quotedString.append(token);
						token = nextTokenRaw(true);
					}
					if (!token.equals("\"") && !hasMoreTokens())
						throw new Exception("Uneven quotes");
					field = quotedString.toString();
				} else {
					field = field.trim();
				}
				return field;
			}
			public String nextToken() {
				return nextTokenRaw(false);
			}
			/**
			 * With returnDelims false, whitespace-only pieces are skipped. Running out of tokens
			 * throws NoSuchElementException, which parseLine reports as missing information.
			 */
			public String nextTokenRaw(boolean returnDelims) {
				if (returnDelims) return super.nextToken();
				String tok = null;
				do {
					tok = super.nextToken();
				} while (tok.trim().length() < 1);
				return tok;
			}
		}
		// For example, f, "dir, with comma", /opt/app/, cp gives the source dir, with comma, the
		// target /opt/app after stripping, and copy true.
		FieldTokenizer tokens = new FieldTokenizer(line);
		String fileExists;
		try {
			fileExists = tokens.nextField();
			// The first field is d or f in either case. Only d makes the third BOMEntry argument
			// true.
			if ((!fileExists.equalsIgnoreCase("d"))
					&& (!fileExists.equalsIgnoreCase("f")))
				throw new Exception("The entry must begin with one of the following f F d D");
			sourcePath = tokens.nextField();
			targetPath = tokens.nextField();
			// Any further fields are options: cp sets copy, and anything else becomes target, so
			// the last such field wins.
			while (tokens.hasMoreTokens()) {
				String tok = (tokens.nextField()).trim();
				if (tok.trim().equals("cp"))
					copy = true;
				else
					target = tok.trim();
			}
		} catch (NoSuchElementException e) {
			throw new Exception("Not enough information in entry");
		}
		// Otherwise, send on the actual data.
		return new BOMEntry(stripTrailingSeparators(sourcePath),
				stripTrailingSeparators(targetPath),
				fileExists.equalsIgnoreCase("d"),
				copy,
				target);
    }

	/**
	 * Strips trailing slashes and backslashes.
	 */
	private String stripTrailingSeparators(String dir) {
		String out = dir;
		// Loops so that several separators go: /opt/app// becomes /opt/app, and / becomes empty.
		while ((out.endsWith("\\")) || (out.endsWith("/"))) {
			out = out.substring(0, out.length()-1);
		}
		return out;
	}

}
