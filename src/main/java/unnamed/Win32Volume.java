package unnamed;

import com.zerog.util.nativelib.win32.Win32File;

import java.io.File;
import java.io.IOException;

/**
 * The Win32 implementation of Volume.  It relies on a native library
 * class to get information about Win32 drives.
 */
public class Win32Volume implements Volume {

	/**
	 * The drive path serves both as the name and as a case-insensitive prefix in accepts.
	 */
	private String path;

	public Win32Volume(String drivename) {
		path = drivename;
	}

	/** Volume name.  This is the same as the drive path here. */
	public String getSeparator() {
		return path;
	}

	/** Drives of type 4 are not considered accessible. */
    public boolean isAccessible() {
        if (Win32File.getDriveType(path) != 4)
            return true;
        return false;
    }

	/** Tells the caller how much free space the volume has, or -1. */
	public long getMaxSize() {
		try {
			// Returns -1 when the native call fails, so a negative value means unknown rather than
			// full.
			return Win32File.freeSpace(path);
		} catch (IOException e) {
			System.err.println("Could not determine the free space on the disk: " + path);
			e.printStackTrace();
			return -1;
		}
    }

	/**
	 * Find out if the passed-in file lies on this volume, comparing
	 * paths case-insensitively.
	 */
    public boolean accepts(File file) {
		try {
			File existing;
			String parent;
			// Walk up to the nearest existing ancestor, if enabled.
			for (existing = file; Platform.resolveMissingFiles && !existing.exists(); existing = new File(parent)) {
				parent = existing.getParent();
				if (parent == null)
					break;
			}
			if (existing != null && existing.exists())
				file = existing;
			// This is a plain prefix test. With path C:\ and file c:\Temp\x, both are lowercased
			// to c:\ and c:\temp\x, so the file is accepted.
			return file.getCanonicalPath().toLowerCase().startsWith(path.toLowerCase());
        } catch (IOException e) {
			System.err.println("Could not get the canonical path of file: " + file.getPath());
			e.printStackTrace();
			// Falls back to the absolute path, which is not canonicalized.
			return file.getAbsolutePath().toLowerCase().startsWith(path.toLowerCase());
		}
	}

	// Printing interface.
    public String toString() { return "Win32Volume: " + path; }
}
