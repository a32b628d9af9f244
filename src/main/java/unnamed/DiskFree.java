package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Runs the platform's df command and keeps one parsed entry per mounted filesystem.
 */
public class DiskFree {
	private String command = null;

	private String overrideCommand; // For testing
	private int overrideBlockSize; // for testing

	/**
	 * This vector contains one entry per mounted filesystem
	 */
	public Vector entries = new Vector(10);

	private int blockSize = 0;
	private boolean loaded = false;

	private static boolean debug = DebugLog.isNormalEnabled();

	/**
	 * Load our data.
	 */
	public DiskFree() throws IOException {
		// Used for testing purposes.
		overrideCommand = System.getProperty("test.df.cmd.override", "");
		// Block size for an override command defaults to 512 unless the blocksize property is set;
		// a non-numeric value throws NumberFormatException from the constructor.
		overrideBlockSize = (System.getProperty("test.df.cmd.override.blocksize", "").length() > 0)
				? Integer.parseInt(System.getProperty("test.df.cmd.override.blocksize")) : 512;

		// Get the command to execute..
		if (UnixFlavor.usrBinDfK) {
			// The first matching flavor flag wins, so order matters when several flags are true;
			// blockSize must match the unit the chosen df flags report in.
			command = "/usr/bin/df -k";
			blockSize = 1024;
		} else if (UnixFlavor.usrBinDfP) {
			command = "/usr/bin/df -P";
			blockSize = 512;
		} else if (UnixFlavor.binDfKP) {
			command = "/bin/df -kP";
			blockSize = 1024;
		} else if (UnixFlavor.binDfK) {
			command = "/bin/df -k";
			blockSize = 1024;
		} else if (UnixFlavor.usrBinDfKAlt) {
			command = "/usr/bin/df -k";
			blockSize = 1024;
		} else if (UnixFlavor.usrBinDfKOther) {
			command = "/usr/bin/df -k";
			blockSize = 1024;
		} else if (UnixFlavor.binDfKAutomount) {
			command = "/bin/df -k";
			blockSize = 1024;
		} else if (UnixFlavor.binDfKAutomountAlt) {
			command = "/bin/df -k";
			blockSize = 1024;
		} else if (UnixFlavor.binDfPK) {
			command = "/bin/df -Pk";
			blockSize = 1024;
		} else if (UnixFlavor.binDfKExtraColumn) {
			command = "/bin/df -k";
			blockSize = 1024;
		} else if (System.getProperty("os.name", "").toLowerCase().indexOf("bsd") > -1) {
			command = "/bin/df -k";
			blockSize = 1024;
		}

		// Reached when no flavor flag matched and os.name does not contain "bsd"; relies on df
		// being on the PATH.
		if (command == null) // OK, just try plain df -k
		{
			System.err.println("#### Cannot match UNIX flavor to a filesystem table: attempting 'df -k'");
			command = "df -k";
			blockSize = 1024;
		}

		// The override replaces both command and block size, so an override command must report in
		// overrideBlockSize units.
		if (overrideCommand.length() > 0) {
			System.err.println("[DF]: !!! using alternate command for 'df' information");
			command = overrideCommand;
			blockSize = overrideBlockSize;
		}

		log("executing '" + command + "'");

		Process process = Runtime.getRuntime().exec(command);
		
		// this reader contains the commands output
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

		// The header line is consumed before the loop so it never becomes an entry.
		String line = reader.readLine(); //first line is display data.

		Vector rawlines = new Vector();

		log("parsing output");
		// Lines starting with a space or tab continue the previous filesystem; a leading-blank
		// line with nothing before it starts a new entry instead.
		while ((line = reader.readLine()) != null) {
			// Deal with filesystems with long names that would be wrapped:
			// Check: does this line start with a TAB or space ?
			if (!(line.startsWith("\t") || line.startsWith(" ")) || rawlines.size() <= 0) {
				// This line starts with NO TAB/SPACE ==> not a continuation:
				// append a new line to list of filesystems:
				rawlines.addElement(new StringBuffer(line));
			} else {
				// This line starts WITH a TAB/SPACE, so it is a continuation
				// of a wrapped line. Append it to end of last line:
				((StringBuffer) rawlines.get(rawlines.size() - 1)).append(line);
			}
		}

		// Each joined line becomes one entry, with sizes scaled by blockSize, e.g. 2048 blocks at
		// 1024 give 2097152 bytes.
		for (int i = 0; i < rawlines.size(); i++) {
			StringBuffer sb = (StringBuffer) rawlines.elementAt(i);
			log("adding- " + sb.toString());
			DiskFreeEntry m = new DiskFreeEntry(sb.toString(), blockSize);
			entries.addElement(m);
		}

		// debug output only for the first load
		debug = false;
	}

	/**
	 * Only logs while the static debug flag is set, which the constructor clears after the first
	 * load.
	 */
	private void log(String s) {
		if (debug)
			System.err.println("[DF}: " + s);
	}
}
