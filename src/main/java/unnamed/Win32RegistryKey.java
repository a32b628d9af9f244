/*
 * Wraps an open native registry key handle with its path segments and the permissions it was
 * opened with. Reads, counts and deletes pass the handle to the native Registry class. Saving
 * attaches a Win32RegistryValue to this key and flushes it. In openValue and deleteValue, error
 * code 5 becomes RegistryAccessDeniedException. close releases the handle once and sets it to 0,
 * and finalize calls close, so a second close does nothing.
 */
package unnamed;

import com.zerog.util.nativelib.win32.Registry;
import com.zerog.util.nativelib.win32.Win32Exception;

public class Win32RegistryKey implements RegistryKey {

    public int handle;
    private RegistryPermission[] access;
    public String[] keyPath;

    public Win32RegistryKey(int handle,
            String[] keyPath,
            RegistryPermission[] access) {
        this.handle = 0;
        this.keyPath = null;
        this.access = null;
        this.handle = handle;
        this.keyPath = keyPath;
        this.access = access;
    }

    /**
     * The last path segment: {"SOFTWARE","Tool"} gives "Tool".
     */
    @Override
    public String getName() {
        return keyPath[keyPath.length - 1];
    }

    /**
     * Values of any other RegistryValue type are ignored without error.
     */
    @Override
    public void saveValue(RegistryValue value) throws RegistryException {
        if (value instanceof Win32RegistryValue) {
            Win32RegistryValue wv = (Win32RegistryValue) value;
            wv.key = this;
            wv.flush();
        }
    }

    /**
     * The type query only checks that the value exists; its result is not kept. Code 5 throws, and
     * any other native error returns null.
     */
    @Override
    public RegistryValue openValue(String valueName) throws RegistryException {
        int lastError = 0;
        try {
            int keyType = Registry.getValueType(handle, valueName);
            RegistryValue ret = new Win32RegistryValue(this, valueName);
            return ret;
        } catch (Win32Exception e) {
            lastError = e.getErrorCode();

            if (lastError == 5) {
                throw new RegistryAccessDeniedException();
            } else if (lastError
                    == 13) {
                return null;
            }

            return null;
        }
    }

    /**
     * Code 5 throws; any other native error is only printed.
     */
    @Override
    public void deleteValue(RegistryValue value) throws RegistryException {
        try {
            Registry.deleteKeyValue(handle, value.getName());
        } catch (Win32Exception win32exception) {

            if (win32exception.getErrorCode() == 5) {
                throw new RegistryAccessDeniedException();
            } else {
                win32exception.printStackTrace();
            }
        }
    }

    /**
     * On a native error it prints the trace and returns 0.
     */
    @Override
    public int getSubKeyCount() {
        int count = 0;
        try {
            return Registry.queryKeySubKeyCnt(handle);
        } catch (Win32Exception win32exception) {
            win32exception.printStackTrace();
        }

        return count;
    }

    @Override
    public int getValueCount() {
        return queryValueCount();
    }

    /**
     * A failed query is reported and counted as 0.
     */
    private int queryValueCount() {
        int count = 0;
        try {
            count = Registry.queryKeyValueCnt(handle);
        } catch (Win32Exception exception) {
            System.err.println("Could not obtain value count, assuming 0: " + exception);
            return 0;
        }
        return count;
    }

    /**
     * Segments are joined with backslashes: {"A","B","C"} gives "Registry Key A\B\C".
     */
    @Override
    public String toString() {
        int buffSize = 0;
        String postFix = "Registry Key ";
        for (int index = 0; index < keyPath.length; index++) {
            buffSize += keyPath[index].length() + 1;
        }

        StringBuffer ret = new StringBuffer(buffSize + postFix);
        ret.setLength(0);
        ret.append("Registry Key ");
        for (int index = 0; index < keyPath.length - 1; index++) {
            ret.append(keyPath[index]);
            ret.append('\\');
        }

        ret.append(keyPath[keyPath.length - 1]);
        return ret.toString();
    }

    /**
     * Guarded by handle != 0, so the native close runs at most once. The handle is zeroed even
     * when that close fails.
     */
    public void close() {
        if (handle != 0) {
            try {
                Registry.closeKey(handle);
            } catch (Win32Exception win32exception) {
                System.err.println("Key " + getName() + " could not be closed!");
                win32exception.printStackTrace();
            }

            handle = 0;
        }
    }

    @Override
    public void finalize() {
        close();
    }
}
