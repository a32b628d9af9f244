/*
 * An install resource of kind "file" whose reported name is the last path segment of the given
 * name.
 */
package unnamed;

import java.io.File;

public class FileResource extends InstallResource
{
	private File file;

	public FileResource(ResourceObserver observer, String name, boolean active)
	{
		super("file", observer, name, active);
		file = new File(name);
	}

	public String getResourceName()
	{
		return file.getName();
	}
}
