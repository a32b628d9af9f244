package unnamed;

/**
 * Whether this copy is licensed. No licence exists here: the answer is always no, and no
 * setting or file changes it.
 */
public final class LicenseStatus
{
    /**
     * Private, so the class is only ever used through its static method.
     */
    private LicenseStatus()
    {
    }

    public static boolean isLicensed()
    {
        return false;
    }
}
