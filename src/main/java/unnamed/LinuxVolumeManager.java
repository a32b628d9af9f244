/*
 * Treats each entry directly under the root directory as a volume. For example, "usr" becomes a
 * LinuxVolume for "/usr". The array built on each call also replaces the stored volumes field.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;

public class LinuxVolumeManager extends VolumeManager {

	public static VolumeManager getInstance() {
		return instance;
	}

	public Enumeration getVolumes() {
		String[] disks = new File("/").list();
		LinuxVolume[] va = null;
		
		va = volumes = new LinuxVolume[disks.length];

		if (disks != null)	{			
			for (int i = 0; i < disks.length; i++) {
				// The leading slash is added back because File.list returns bare names.
				va[i] = new LinuxVolume(new File("/"+disks[i]));
			}

			return new VolumeEnumeration(va);
		}

		return null;
	}

	private static LinuxVolumeManager instance = new LinuxVolumeManager();
	private LinuxVolume[] volumes;
}
