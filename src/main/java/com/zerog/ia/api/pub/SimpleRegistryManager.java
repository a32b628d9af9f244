package com.zerog.ia.api.pub;

/**
 * Custom code's access to the native registry: keys by name, values by key and field.
 */
public interface SimpleRegistryManager
{
    /**
     * Each boolean method reports its outcome only by its result; none declares a checked
     * exception.
     */
    public boolean setRegistryKeyValue(String keyName, String fieldName, Object value);

    public Object getRegistryKeyValue(String keyName, String fieldName);

    public boolean deleteRegistryKeyValue(String keyName, String fieldName);

    public boolean createRegistryKey(String keyName);

    public boolean clearRegistryKey(String keyName, boolean deleteKeyIfLastKey);

    public boolean deleteRegistryKey(String keyName);
}
