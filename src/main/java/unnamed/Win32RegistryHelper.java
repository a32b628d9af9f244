package unnamed;

import com.zerog.util.nativelib.win32.Registry;

public class Win32RegistryHelper {

	/**
	 * Creates the key at the given path with full access.
	 */
	public static RegistryKey createKey(String[] keys) throws RegistryException
	{
		// The handle is wrapped without checking it; the key object is always granted full access
		// whatever the caller needs.
		int handle = Registry.createKey(buildPath(keys));
		int disposition = 0;
		
		RegistryKey ret = new Win32RegistryKey(handle, keys, new RegistryPermission[] {RegistryPermission.ALL_ACCESS});
		return ret;
	}
	
	
	 /**
	  * Returns null instead of throwing when the key cannot be opened, so callers must test the
	  * result.
	  */
	 public static RegistryKey openKey(String[] keys, RegistryPermission accessLevel[]) throws RegistryException
	 {
		Win32RegistryKey javaKey = null;
		String key = buildPath(keys);
		try
		{
			// The requested permissions are OR-ed into one access mask before the native open.
			int handle = Registry.openKey(key.toString(), RegistryPermission.combine(accessLevel));
			int disposition = 0;
		   
			javaKey = new Win32RegistryKey(handle, keys, accessLevel);
			
		}
		catch(Exception e)
		{
			// ignore the error...
		}
		return javaKey;
	 }
	 
	public static void closeKey(RegistryKey key) throws RegistryException
	{
		((Win32RegistryKey)key).close();
	}

	/**
	 * Deletion goes through the parent: the path minus its last element is opened, then the child
	 * is removed by name.
	 */
	public static void deleteKey(RegistryKey registryKey) throws Exception
	{
		Win32RegistryKey reg = (Win32RegistryKey)registryKey;
		String[] s = reg.keyPath;
		// For a path of three elements this joins elements 0 and 1, so a single-element path has
		// no parent to open.
		String s1 = joinPath(s, 0, s.length - 1);
		
		int docb = 0;
		try
		{
			// open the parent key with write access
			docb = Registry.openKey(s1, 131078);
			Registry.deleteKey(docb, registryKey.getName());
		}
		catch(Exception exception)
		{
			throw exception;
		}
	}	
	

	/*
	 * 
	 * Utility function to build a String path from the String[i].
	 * 
	 */
	public static String buildPath(String[] path)
	{
		return joinPath(path, 0, path.length);
	}

	/*
	 * 
	 * Utility function to build a String path from the String[i].
	 * 
	 */
	public static String joinPath(String[] path, int i, int j)
	{
		// Needs at least one element; an empty array throws on path[0].
		StringBuffer objectname = new StringBuffer(path.length * path[0].length());
		int k;
		// Stops one short so the last element is appended after the loop without a trailing
		// backslash, e.g. {"A","B"} gives "A\B".
		for(k = i; k < j - 1; k++)
		{
			objectname.append(path[k]);
			objectname.append('\\');
		}

		objectname.append(path[k]);
		return objectname.toString();
	}

}
