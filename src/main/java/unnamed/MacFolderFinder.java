/*
 * Maps numeric folder ids to folder paths on Mac OS, mostly by asking MRJFileUtils.findFolder for
 * a folder type, then percent-decoding and normalizing the found path. Some ids resolve only on
 * classic Mac OS, and the volume-root cases use "/" on Mac OS X or cut the "macs" folder's path
 * down to its volume.
 */
package unnamed;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <CODE>MacFolderFinder</CODE> delivers file paths
 * from magic folder requests on the Mac OS, using MRJFileUtils.
 *
 */
public class MacFolderFinder {

    /**
     * True when the os.version property contains "10.0" anywhere.
     */
    private static final boolean isOsX10 = System.getProperty("os.version").indexOf("10.0") > -1;

    private static String[] libraryNames = { "InterfaceLib" };

    /**
     * Returns null for an unlisted id, and for ids 7, 997, 998 and 999 when not on classic Mac OS,
     * since file then stays null.
     */
    public static String findFolderPath(int id) throws IOException {
	File file = null;
	switch(id) {
	case 7:
	    if (Platform.isMacClassic)
		file = MRJFileUtils.findFolder(new MRJOSType("strt"));
	    break;

	case 16:
	    file = MRJFileUtils.findFolder(MRJFileUtils.kDesktopFolderType);
	    break;

	case 20:
	    try {
		// Tries the 0x8003 domain first and falls back to 0x8005 when that yields no folder or one
		// the process cannot write.
		file = MRJFileUtils.findFolder((short) 0x8003, MRJFileUtils.kFontsFolderType);
		if ((file == null) || (file.canWrite() != true)) {
		    file = MRJFileUtils.findFolder((short) 0x8005, MRJFileUtils.kFontsFolderType);
		}
	    } catch (NoSuchMethodError ex) {
		// VMs lacking the domain-taking findFolder overload land here; the system-wide fonts
		// folder is preferred, and the one under user.home is used when it is not writable.
		System.err.println("Running on old vm, does not support selection of the domain in MRJFileUtils.findFolder, using default paths.");
		file = new File( "/Library/Fonts" );
		if ((file == null) || (file.canWrite() != true)) {
		    file = new File( System.getProperty("user.home"), "Library/Fonts" );
		}
	    }
	    break;

	case 157:
	    file = getVolumeRoot(MRJFileUtils.findFolder(new MRJOSType("macs")));
	    break;

	case 159:
	    try {
		file = MRJFileUtils.findFolder(new MRJOSType("apps"));
	    }
	    catch (FileNotFoundException fnfe) {
		file = getVolumeRoot(MRJFileUtils.findFolder(new MRJOSType("macs")));		
	    }
	    break;

	case 254:
	    file = MRJFileUtils.findFolder(MRJFileUtils.kSystemFolderType);
	    break;

	case 981:
	    file = MRJFileUtils.findFolder(MRJFileUtils.kPreferencesFolderType);
	    break;

	case 983:
	    file = MRJFileUtils.findFolder(MRJFileUtils.kChewableItemsFolderType);
	    break;

	case 996:
	    file = new File(System.getProperty("java.home"));
	    break;

	case 997:
	    if (Platform.isMacClassic)
		file = MRJFileUtils.findFolder(MRJFileUtils.kExtensionFolderType);
	    break;

	case 998:
	    if (Platform.isMacClassic)
		file = MRJFileUtils.findFolder(MRJFileUtils.kControlPanelFolderType);
	    break;

	case 999:
	    if (Platform.isMacClassic)
		file = MRJFileUtils.findFolder(MRJFileUtils.kAppleMenuFolderType);
	    break;

	case 1111:
	    file = MRJFileUtils.findFolder(MRJFileUtils.kPreferencesFolderType);
	    break;

	default:
	    break;
	}
	if (file != null)
	    return Platform.normalizePath(PercentDecodingFile.decodePercent(file.getPath()));
	else
	    return null;
    }

    private static File getVolumeRoot(File prototype) throws IOException {
	if (Platform.isMacOSX)
	    return new File("/");

	File f = MRJFileUtils.findFolder(new MRJOSType("macs"));
	if (f != null) { 
	    // Keeps the path up to the first slash at index 2 or later, so "/Disk/System Folder" gives
	    // "/Disk".
	    f = new File(f.getPath().substring(0, f.getPath().indexOf("/", 2)));
	}
	return f;
    }

}
