/*
 * Reads and writes Windows registry keys and values through Win32RegistryHelper. Key paths are
 * backslash-separated strings that splitPath breaks into segments before each open. Every method
 * catches its own exceptions and reports the outcome as a boolean or null, so callers see no
 * exceptions from these calls.
 */
package unnamed;

import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.util.StringTokenizer;
import java.util.Vector;

public class NativeRegistryManager implements SimpleRegistryManager {
    private static String separator="\\";
    private static char separatorChar='\\';
    private static NativeRegistryManager instance = new NativeRegistryManager();
    private NativeRegistryManager()
    {
    }
    public static NativeRegistryManager getInstance()
    {
        return instance;
    }
    public boolean setRegistryKeyValue(String keyName, String fieldName, Object value)
    {
        String[] subKeys = splitPath(keyName);
        boolean result = false;
        try{
            // The key is opened for both read and write, because the value is looked up before it
            // is written.
            RegistryKey key = Win32RegistryHelper.openKey(subKeys, new RegistryPermission[]{RegistryPermission.READ, RegistryPermission.WRITE});
            RegistryValue valueToChange = key.openValue(fieldName);
            boolean written = true;
            // A missing value is created as a new Win32RegistryValue and counts as written. An
            // existing value reports its own result through setValue.
            if(valueToChange == null)
                key.saveValue(new Win32RegistryValue(fieldName, value));
            else
                written = valueToChange.setValue(value);
            Win32RegistryHelper.closeKey(key);
            result = written;
        }catch(Exception e)
        {}
        // Any exception leaves the result false.
        return result;

    }
    public Object getRegistryKeyValue(String keyname, String fieldname)
    {
        String[] path = splitPath(keyname);
        RegistryValue field = null;
        Object value = null;
        try
        {
            // Read access is enough to fetch a value.
            RegistryKey key = Win32RegistryHelper.openKey(path, new RegistryPermission[]{RegistryPermission.READ});
            field = key.openValue(fieldname);
        }catch(RegistryException e)
        {
            e.printStackTrace();
        }
        try{
            if(field != null)
                value = field.getValue();
        }catch(RegistryException e3)
        {
            e3.printStackTrace();
        }
        // The result is null when the key or value could not be opened or read; the cause is only
        // printed.
        return value;
    }
    public boolean deleteRegistryKeyValue(String keyname, String fieldname){
        String[] path = splitPath(keyname);
        RegistryKey key;
        RegistryValue field = null;
        boolean result = false;
        try{
            key = Win32RegistryHelper.openKey(path, new RegistryPermission[]{RegistryPermission.READ, RegistryPermission.WRITE});
            field = key.openValue(fieldname);
            // A value that is not there counts as deleted, so the method still returns true.
            if(field != null)
                key.deleteValue(field);
            Win32RegistryHelper.closeKey(key);
            result = true;
        }catch(Exception ne){
            ne.printStackTrace();
            // A NullPointerException anywhere in the try counts as success. Any other exception
            // gives false.
            if(ne instanceof java.lang.NullPointerException)
                result = true;
        }
        return result;
    }
    public boolean createRegistryKey(String keyname)
   {
       String[] path = splitPath(keyname);
       RegistryKey key;
       try{
           // The new key's handle is closed at once, so only true or false reaches the caller.
           key = Win32RegistryHelper.createKey(path);
           Win32RegistryHelper.closeKey(key);
           return true;
       }catch(RegistryException e)
       {
           e.printStackTrace();
           return false;
       }
   }
    /**
     * When deleteKeyIfLastKey is false this deletes the key outright. When true, the key is
     * deleted only when it has neither values nor subkeys.
     */
    public boolean clearRegistryKey(String keyname, boolean deleteKeyIfLastKey){
        boolean result = false;
        if(!deleteKeyIfLastKey){
            result = deleteRegistryKey(keyname);
        }else{
            String[] path = splitPath(keyname);
            RegistryKey key;
            try{
                // The key is opened with write access only, and the value and subkey counts are
                // read through that handle.
                key = Win32RegistryHelper.openKey(path, new RegistryPermission[]{RegistryPermission.WRITE});
                if(key.getValueCount() != 0 || key.getSubKeyCount() != 0){
                    // A key that still holds values or subkeys is closed and left in place, yet
                    // the method still returns true.
                    Win32RegistryHelper.closeKey(key);
                }else{
                    // The key is closed before deleteKey runs, the same order deleteRegistryKey
                    // uses.
                    Win32RegistryHelper.closeKey(key);
                    Win32RegistryHelper.deleteKey(key);
                }
                result = true;
            }catch(NullPointerException ne){
               result = true;
            }catch(Exception e)
            {}
        }
        return result;
    }
    /**
     * <p>
     * Deletes a registry key.
     *</p>
     *
     * @param keyname the name of the key delete
     *
     * @return true if the key was deleted
     *
     */
    public boolean deleteRegistryKey(String keyname){
        String[] path = splitPath(keyname);
        RegistryKey key = null;
        boolean result = false;
        try{
            key = Win32RegistryHelper.openKey(path, new RegistryPermission[]{RegistryPermission.WRITE});
            Win32RegistryHelper.closeKey(key);
            // deleteKey receives the handle closed on the line above, so keep these two calls in
            // this order.
            Win32RegistryHelper.deleteKey(key);
            return true;
        }catch(Exception ne){
            // As in clearRegistryKey, a NullPointerException counts as a successful delete.
            if(ne instanceof java.lang.NullPointerException){
                result = true;
            }
        }
        return result;
    }
	private static String[] splitPath(String path)
	{
            // StringTokenizer skips empty segments, so "HKEY_CURRENT_USER\\Software\\\\App\\"
            // splits into HKEY_CURRENT_USER, Software and App.
            StringTokenizer st = new StringTokenizer(path, separator, false);
            String elements[];
            Vector pathVector = new Vector(5);

            while(st.hasMoreElements())
            {
                pathVector.addElement(st.nextElement());
            }

            elements = new String[pathVector.size()];
            pathVector.copyInto(elements);

            return elements;
	}
}
