/*
 * Builds Windows volumes from the drive roots that Win32File reports, and stores each list in
 * cachedVolumes. Under jview, a stored list is returned instead of querying the roots again.
 * findVolume first searches the list through the base class, whose search calls this getVolumes.
 * If that finds nothing, it makes a volume for the share of a UNC path.
 */
package unnamed;

import com.zerog.util.nativelib.win32.Win32File;

import java.io.File;
import java.util.Enumeration;

/**
    Lists the Windows volumes through Win32File.
*/
public class Win32VolumeManager extends VolumeManager {
	public static VolumeManager getInstance() {
		// This class keeps its own instance, separate from the one VolumeManager.getInstance
		// keeps.
		if (instance == null) instance = new Win32VolumeManager();

		return instance;
	}

	public Enumeration getVolumes() {
		if (Platform.isJView && (cachedVolumes!=null)) {
			System.err.println("*** Win32VolumeManager (jview): Returning cached Win32 System Volumes");
			return new VolumeEnumeration(cachedVolumes);
		} else {
			Win32Volume volArray[];
			String[] roots = Win32File.getAllVolumes();
	
			// The array stored here is the one reused by later jview calls.
			cachedVolumes = volArray = new Win32Volume[roots.length];

			if (roots != null) {
				for (int i = 0; i < roots.length; i++) {
					volArray[i] = new Win32Volume(roots[i]);
				}
				return new VolumeEnumeration(volArray);
			} else {
				return null;
			}
		}
	}

	public Volume findVolume(File file) {
		Volume v = super.findVolume(file);

		if (v == null) {
			String path = file.getAbsolutePath();
			boolean UNCfilename = path.startsWith("\\\\");
			int pos1, pos2;

			// for a UNC path, the volume is \\server\share\
			if (UNCfilename && (((pos1 = path.indexOf("\\", 2)+1) != -1) && (pos1 < path.length()))) {
				// pos2 is the backslash after the share, 9 in that example, giving \\srv\pub\. A
				// path with no backslash after the share, such as \\srv\pub, gets no volume and
				// returns null.
				if (((pos2 = path.indexOf("\\", pos1)) != -1) && (pos2 < path.length())) {
					v = new Win32Volume(path.substring(0,pos2) + "\\");
				}
			}
		}

		return v;
	}

	private static Win32VolumeManager instance = null;
	private Volume[] cachedVolumes = null;
}
