/*
 * Parses one df output line into a device name, byte sizes, a percent and a mount point, choosing
 * which column feeds which field from the UnixFlavor flags. Tokens split on spaces and tabs are
 * numbered in order, and each block count is multiplied by blockSize to give bytes. A number that
 * fails to parse leaves only that field at -1, while any other exception resets every field, line
 * and blockSize included, to its default.
 */
package unnamed;

import java.util.StringTokenizer;

/**
 *  Instantiated by DiskFree.
 */

public class DiskFreeEntry {

	public String line = null;
	public String device = "";
	/**
	 * Sizes are in bytes (block count times blockSize); -1 marks a column that was missing or did
	 * not parse.
	 */
	public long total = -1;
	public long used = -1;
	public long available = -1;
	public int percent = -1;
	public int blockSize = 0;
	public String mountPoint = "";

	/**
	 *  Constructor
	 */
	public DiskFreeEntry(String line, int blockSize) {
		this.line = line;
		this.blockSize = blockSize;
		// Fields are filled once here; blockSize must be assigned first because parse multiplies
		// every count by it.
		parse();
	}

	/**
	 *  parse the input line
	 */
	private void parse() {
		StringTokenizer st = new StringTokenizer(line, " \t");
		int i = 0;

		try {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();

				try {
					if (token.length() < 1)
						continue;
					// Strips the trailing percent sign, so a capacity of "85%" becomes "85" before
					// conversion.
					if (token.endsWith("%"))
						token = token.substring(0, token.length() - 1);
					if (i == 0) {
						if (UnixFlavor.usrBinDfK || UnixFlavor.usrBinDfP || UnixFlavor.binDfKP || UnixFlavor.binDfK || UnixFlavor.usrBinDfKAlt
								|| UnixFlavor.usrBinDfKOther || UnixFlavor.binDfKExtraColumn || UnixFlavor.binDfPK || UnixFlavor.binDfKAutomountAlt) {
							this.device = token;
						}
						if (UnixFlavor.binDfKAutomount || UnixFlavor.binDfKAutomountAlt) {
							device = token;
							// deal with autofs: set device to concat of 1st 3 fields
							if (device.startsWith("automount")) {
								// The device takes in the next two tokens, yet i advances only
								// once, so the token after them is still numbered 1; a line with
								// fewer tokens throws NoSuchElementException and ends in the full
								// reset below.
								device += st.nextToken() + st.nextToken();
							}
						}
					} else if (i == 1) {
						if (UnixFlavor.usrBinDfK || UnixFlavor.usrBinDfP || UnixFlavor.binDfKP || UnixFlavor.binDfK || UnixFlavor.usrBinDfKAlt
								|| UnixFlavor.usrBinDfKOther || UnixFlavor.binDfKAutomount || UnixFlavor.binDfPK || UnixFlavor.binDfKAutomountAlt) {
							// Long.parseLong accepts block counts beyond Integer.MAX_VALUE; an unparsable
							// count throws NumberFormatException and the field keeps -1.
							this.total = Long.parseLong(token) * blockSize;
						}
					} else if (i == 2) {
						if (UnixFlavor.usrBinDfK || UnixFlavor.usrBinDfP || UnixFlavor.binDfKP || UnixFlavor.binDfK || UnixFlavor.usrBinDfKAlt
								|| UnixFlavor.usrBinDfKOther || UnixFlavor.binDfKAutomount || UnixFlavor.binDfPK || UnixFlavor.binDfKAutomountAlt) {
							this.used = Long.parseLong(token) * blockSize;
						}

						// For this flavor every column sits one place later: total at 2, used at
						// 3, available at 4, percent at 5, mount point at 6.
						if (UnixFlavor.binDfKExtraColumn) {
							this.total = Long.parseLong(token) * blockSize;
						}
					} else if (i == 3) {
						if (UnixFlavor.usrBinDfK || UnixFlavor.usrBinDfP || UnixFlavor.binDfKP || UnixFlavor.binDfK || UnixFlavor.usrBinDfKAlt
								|| UnixFlavor.usrBinDfKOther || UnixFlavor.binDfKAutomount || UnixFlavor.binDfPK || UnixFlavor.binDfKAutomountAlt) {
							this.available = Long.parseLong(token) * blockSize;
						}

						if (UnixFlavor.binDfKExtraColumn) {
							this.used = Long.parseLong(token) * blockSize;
						}
					} else if (i == 4) // Capacity
					{
						if (UnixFlavor.usrBinDfK || UnixFlavor.usrBinDfP || UnixFlavor.binDfKP || UnixFlavor.binDfK || UnixFlavor.usrBinDfKAlt
								|| UnixFlavor.usrBinDfKOther || UnixFlavor.binDfKAutomount || UnixFlavor.binDfPK || UnixFlavor.binDfKAutomountAlt) {
							this.percent = (new Integer(token)).intValue();
						}

						if (UnixFlavor.binDfKExtraColumn) {
							this.available = Long.parseLong(token) * blockSize;
						}
					} else if (i == 5) {
						if (UnixFlavor.usrBinDfK || UnixFlavor.usrBinDfP || UnixFlavor.binDfKP || UnixFlavor.binDfK || UnixFlavor.usrBinDfKAlt
								|| UnixFlavor.usrBinDfKOther || UnixFlavor.binDfKAutomount || UnixFlavor.binDfPK || UnixFlavor.binDfKAutomountAlt) {
							// Only this single token is kept, so a mount point containing a space
							// keeps just its first word.
							this.mountPoint = token;
						}

						if (UnixFlavor.binDfKExtraColumn) {
							this.percent = (new Integer(token)).intValue();
						}
					} else if (i == 6) {
						if (UnixFlavor.binDfKExtraColumn) {
							this.mountPoint = token;
						}
					}
				} catch (java.lang.NumberFormatException e) {
				}
				i++;
			}
		} catch (Exception e) {
			// Clears every field so a failed line never leaves a half-filled entry.
			e.printStackTrace();
			this.line = "";
			this.device = "";
			this.total = -1;
			this.used = -1;
			this.available = -1;
			this.percent = -1;
			this.blockSize = 0;
			this.mountPoint = "";

		}
	}

	public String toString() {
		return line;
	}
}
