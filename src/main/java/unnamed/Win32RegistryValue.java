/*
 * Represents one named registry value, either attached to a Win32RegistryKey or detached with an
 * object held in memory. With a key, getValue reads the native type and dispatches to the matching
 * native getter; without one, it returns the held object. Either way it caches the result.
 * setValue writes Integer, String or byte[] through the key's handle and clears the cache. flush
 * writes the cached object, which is how Win32RegistryKey.saveValue stores a value after attaching
 * itself as the key.
 */
package unnamed;

import com.zerog.util.nativelib.win32.Registry;
import com.zerog.util.nativelib.win32.Win32Exception;

public class Win32RegistryValue implements RegistryValue
{
	private byte[] rawData;

	private int valueType;
	
	private Object value;
	
	public Win32RegistryKey key;
	
	private String name;
	
	/**
	 * Filled lazily through classForName the first time setValue compares against each type.
	 */
	public static Class  class$java$lang$Integer;
	public static Class  class$java$lang$String;
	public static Class  class$$B;
	
	/*
	 * 
	 * Constructor
	 * 
	 */
	public Win32RegistryValue(String name, Object value)
	{
		this((Win32RegistryKey)null, name, value);
	}
	
	/*
	 * 
	 * Constructor
	 * 
	 */
	public Win32RegistryValue(Win32RegistryKey key, String name)
	{
		this(key, name, null);
	}
	
	/*
	 * 
	 * Constructor
	 * 
	 */
	public Win32RegistryValue(Win32RegistryKey key, String name, Object value)
	{
		rawData = null;
		valueType = 0;
		this.value = null;
		this.key = null;
		this.name = null;
		this.value = value;
		this.key = key;
		this.name = name;
	}
	
	/*
	 * 
	 * getValue() fetches the value from the registry and returns it. 
	 *
	 */
	public Object getValue() throws RegistryException
	{
		Object ret = null;
		if(key != null)
		{
			try
			{
				// The type is read again on every call. A failure is logged and returns null,
				// leaving the cached object unchanged.
				valueType = Registry.getValueType(key.handle, name);
			}
			catch(Exception e)
			{
				System.err.println("Couldn't get the value type for: " + key + " name: " + name + ". Returning null");
				System.err.println(e.getMessage());
				e.printStackTrace();
				return null;
			}
			try
			{
				// Types 1 and 2 are read as strings, 4 as a boxed int and 3 as bytes. Any other
				// type is logged and read as bytes.
				switch(valueType)
				{
				case 1:
				case 2:
					ret = Registry.getStringValue(key.handle, name);
					break;
				case 4:
					ret = new Integer(Registry.getIntValue(key.handle, name));
					break;
				case 3:
					ret = Registry.getBinaryValue(key.handle, name);
					break;
				default:
					System.err.println("Reg Type " + valueType + " is unknown");	
					ret = Registry.getBinaryValue(key.handle, name);
					break;
				}
			}
			catch(Exception e)
			{	
				System.err.println("Couldn't get the value for: " + key + " name: " + name + ". Returning null");
				System.err.println(e.getMessage());
				e.printStackTrace();
				return null;
			}
		}
		else
		{
			ret = value;
		}
		// Caches the result, so a detached value keeps returning the object it was built with.
		value = ret;

		return ret;
	}
	
	/**
	 * Matching uses exact class equality: Integer, String or byte[]. Any other class throws
	 * RegistryDataTypeException, and a null value throws NullPointerException at getClass. A key
	 * must be attached first, because the handle is read from it.
	 */
	public boolean setValue(Object value) throws RegistryException
	{
		try
		{
			Class clazz = value.getClass();
			if(clazz.equals(class$java$lang$Integer == null ? (class$java$lang$Integer = classForName("java.lang.Integer")) : class$java$lang$Integer))
			{
				Registry.setValue(key.handle, name, ((Integer)value).intValue());
				this.value = null;//flush the cached value
				return true;
			}
			if(clazz.equals(class$java$lang$String == null ? (class$java$lang$String = classForName("java.lang.String")) : class$java$lang$String))
			{
				Registry.setValue(key.handle, name, ((String)value).toString());
				this.value = null;//flush the cached value
				return true;
			}
			if(clazz.equals(class$$B == null ? (class$$B = classForName("[B")) : class$$B))
			{
				Registry.setValue(key.handle, name, (byte[])value);
				this.value = null;//flush the cached value
				return true;
			} else
			{
				throw new RegistryDataTypeException((new StringBuffer()).append("Data type: ").append(clazz).append(" not supported by RegValueWin32Type").toString());
			}
		}
		catch(Win32Exception win32exception)
		{
			// Code 5 throws RegistryAccessDeniedException; every other native error code returns
			// false.
			int lastError = win32exception.getErrorCode();
			if(lastError == 5)
				throw new RegistryAccessDeniedException();
			if(lastError == 13)
				return false;
			else
				return false;
		}
	}
	
	public String getName()
	{
		return name;
	}
	
	public String toString()
	{
		return (new StringBuffer()).append("Value: ").append(getName()).append(" of type: ").append(valueType).toString();
	}
	
	/*
	 * Writes the cached value to the key.
	 * 
	 */
	public void flush()
	{
		// Writes the cached object. A false result, or any exception with its cause attached,
		// becomes a RuntimeException. A value that getValue already cached is written back
		// unchanged.
		boolean written;
		try
		{
			written = setValue(value);
		}
		catch(Exception e)
		{
			System.err.println((new StringBuffer()).append("Error when flushing ").append(getName()).append(" \"").append(e.getMessage()).append("\"").toString());
			e.printStackTrace();
			throw new RuntimeException("Error when flushing " + getName(), e);
		}
		if(!written)
			throw new RuntimeException("Error when flushing " + getName());
	}
	
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked handling.
     */
    public static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}//Win32RegistryValue
