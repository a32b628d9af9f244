package unnamed;

/**
 * The licence record a script carries (its scriptID). This copy is not licensed (LicenseStatus), so
 * it has no record to give, and the script writer then writes UNLICENSED.
 */
public class ScriptLicense {

    /**
     * The licence text of this copy: none.
     */
    public String getLicenseInfo() {
        // Null means there is no licence record.
        return null;
    }
}
