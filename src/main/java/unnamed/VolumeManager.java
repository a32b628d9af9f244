package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
    Abstraction of the various systems of volumes.
    Constructs a "platform-appropriate" VolumeManager based on the boolean variables set in {@link Platform}
*/
public class VolumeManager {

	/**
	 * Starts empty, not null; getVolumes fills it through loadVolumes on first use, and subclasses
	 * override getVolumes instead.
	 */
	private Vector	volumes = new Vector(1);

	private static VolumeManager instance = null;
	
	/**
	 * Picks the subclass once from Platform flags in this order; the first check that matches
	 * decides. Mac OS and unknown platforms use this base class.
	 */
	public static VolumeManager getInstance() {
		if (instance == null) {
			if (Platform.isMacClassic) {
				instance = new VolumeManager();
			} else if (Platform.isWindows) {
				instance = Win32VolumeManager.getInstance();
			} else if (Platform.isLinux) {
				instance = LinuxVolumeManager.getInstance();
			} else if(Platform.usesDfVolumes) {
				instance = DfVolumeManager.getInstance();
			} else {
				instance = new VolumeManager();
			}
		}
		
		return instance;
	}


	/**
	 *  This method allows us to use Enumerations on the volume set
	 */
	public Enumeration getVolumes() {
		if (volumes==null || volumes.isEmpty())
		{
			loadVolumes();
		}
		if (volumes != null)
		{
			return volumes.elements();
		}
		else
		{
			return null;
		}
	}

	public void loadVolumes()
	{
		volumes.addElement(DefaultFileSystemInfo.getInstance());
	}

	/**
	 * Returns the first volume that accepts the file, or null.
	 */
	public Volume findVolume(File file)
	{
		Enumeration e = getVolumes();
		Volume v = null;

		if (e != null)
		{
			while (e.hasMoreElements())
			{
				v = (Volume) e.nextElement();

				if (v.accepts(file))
				{
					return v;
				}
			}
		}

		return null;
	}
}
