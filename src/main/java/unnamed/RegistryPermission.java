/*
 * A closed set of registry access-flag constants; the private constructor allows only these five
 * instances. combine merges them into one int mask for opening a key.
 */
package unnamed;

public class RegistryPermission
{

    public static final RegistryPermission QUERY_VALUE = new RegistryPermission(1);
    public static final RegistryPermission SET_VALUE = new RegistryPermission(2);
    public static final RegistryPermission READ = new RegistryPermission(131097);
    public static final RegistryPermission WRITE = new RegistryPermission(131078);
    public static final RegistryPermission ALL_ACCESS = new RegistryPermission(983103);
    private int accessFlags;

    /**
     * ORs every element's flags together; an empty array gives 0.
     */
    public static int combine(RegistryPermission value[])
    {
        int ret = 0;
        for(int i = 0; i < value.length; i++)
            ret |= value[i].accessFlags;

        return ret;
    }

    private RegistryPermission(int flags)
    {
        accessFlags = 0;
        accessFlags = flags;
    }
}
