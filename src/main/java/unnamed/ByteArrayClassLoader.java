/*
 * Turns raw class-file bytes into classes through one shared loader, and caches each defined class
 * by name so that a later call for the same class name returns the cached class. Lookups by name
 * skip the cache and go to the parent loader, or to the system loader.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

public class ByteArrayClassLoader extends ClassLoader
{
	public ClassLoader parent;
	public Hashtable classCache = new Hashtable(10);

	private static ByteArrayClassLoader instance = null;

	private ByteArrayClassLoader(boolean shouldSetAsTheInternalLoader)
	{
		parent = this.getClass().getClassLoader();

		if (shouldSetAsTheInternalLoader)
		{
			LoaderRegistry.setInternalLoader(this);
		}

		return;
	}

	/**
	 * The flag only takes effect on the first call, which creates the instance; later calls return
	 * that instance whatever they pass.
	 */
	public static ByteArrayClassLoader getInstance(boolean shouldSetAsTheInternalLoader)
	{
		if (instance == null)
		{
			instance = new ByteArrayClassLoader(shouldSetAsTheInternalLoader);
		}

		return instance;
	}

	public Class loadClass(String className, boolean resolveClass)
		throws ClassNotFoundException
	{
		Class result = null;

		if (parent != null)
		{
			result = parent.loadClass(className);
		}
		else
		{
			result = findSystemClass(className);
		}

		if (resolveClass && result != null)
		{
			resolveClass(result);
		}

		return result;
	}

	public Class defineFromBytes(byte[] classdata)
		throws LinkageError
	{
		Class newClass = null;

		String className = ConstantPoolReader.readConstantPool(new ByteArrayInputStream(classdata));
		if (classCache.containsKey(className))
		{
			newClass = (Class)classCache.get(className);
		}
		else
		{
			newClass = defineClass(classdata, 0, classdata.length);
			resolveClass(newClass);
			// Classes named installscript, in any letter case, are never cached, so each call
			// defines them anew.
			if (!newClass.getName().toLowerCase().equals("installscript"))
			{
				classCache.put(newClass.getName(), newClass);
			}
		}

		return newClass;
	}
}
