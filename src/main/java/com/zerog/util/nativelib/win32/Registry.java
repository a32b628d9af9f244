package com.zerog.util.nativelib.win32;

/**
 * The Windows registry through the native library; reached only where Platform.isWindows. Keys
 * are handles; roots are the HKEY constants (HKEY_LOCAL_MACHINE = 0x80000002) and access masks
 * the KEY_* rights.
 */
public class Registry {

    /**
     * Only static native calls; no instance is ever made.
     */
    private Registry() {
    }

    /**
     * Creates (or opens) the key by its full path, HKEY root first; returns its handle.
     */
    public static native int createKey(String path);

    public static native int openKey(String path, int access) throws Win32Exception;

    /**
     * The root is one of the HKEY constants and access a mask of KEY_* rights, as set out in the
     * class comment.
     */
    public static native int openKey(int root, String subKey, int access) throws Win32Exception;

    /**
     * Takes a handle that createKey or openKey returned.
     */
    public static native void closeKey(int handle) throws Win32Exception;

    /**
     * The key to delete is named relative to the open parent handle, not by a full path.
     */
    public static native void deleteKey(int parentHandle, String name) throws Win32Exception;

    public static native void deleteKeyValue(int handle, String name) throws Win32Exception;

    /**
     * REG_SZ 1, REG_EXPAND_SZ 2, REG_BINARY 3, REG_DWORD 4...
     */
    public static native int getValueType(int handle, String name) throws Win32Exception;

    public static native String getStringValue(int handle, String name) throws Win32Exception;

    public static native int getIntValue(int handle, String name) throws Win32Exception;

    public static native byte[] getBinaryValue(int handle, String name) throws Win32Exception;

    /**
     * Overloaded by the Java type of value: int, String or byte[].
     */
    public static native void setValue(int handle, String name, int value) throws Win32Exception;

    public static native void setValue(int handle, String name, String value) throws Win32Exception;

    public static native void setValue(int handle, String name, byte[] value) throws Win32Exception;

    public static native int queryKeySubKeyCnt(int handle) throws Win32Exception;

    public static native int queryKeyValueCnt(int handle) throws Win32Exception;
}
