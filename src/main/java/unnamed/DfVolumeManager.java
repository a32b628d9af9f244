/*
 * Lists volumes from the entries FileSystemInfo reads from df, wrapping each one in a DfVolume.
 * When there is no entry list, or it is empty, the volume list is an empty enumeration. findVolume
 * asks FileSystemInfo for the entry that matches the file directly rather than scanning the list.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class DfVolumeManager extends VolumeManager {

	public static VolumeManager getInstance() {
		return instance;
	}

	public Enumeration getVolumes() {
		Vector vol = FileSystemInfo.getDfEntries();
		int ctr = 0;
		if (vol != null && vol.size() >= 1)
		{
			// The array is sized to the entry count, so ctr ends at vol.size().
			volumes = new DfVolume[vol.size()];
        	for (Enumeration e = vol.elements() ; e.hasMoreElements() ;)
        	{
        		DiskFreeEntry e1 = (DiskFreeEntry) e.nextElement();
                volumes[ctr++] = new DfVolume(e1);
                // Each mount point goes to standard error with no separator between them.
                System.err.print(e1.mountPoint);
            }
        }
        else
		{
			volumes = new DfVolume[0];
			return (new Vector(0)).elements();
		}

		return new VolumeEnumeration(volumes);
	}

	public Volume findVolume(File file)
	{
		return new DfVolume(FileSystemInfo.findDfEntry(file));
	}

	private static DfVolumeManager instance = new DfVolumeManager();
	private DfVolume[] volumes;
}
