package unnamed;

/**
 * A four-part version: major, minor, revision and sub-revision.
 */
public interface VersionInfo {

    /**
     * Four separate ints, with no combined version string offered here.
     */
    public int getVersionMajor();

    public int getVersionMinor();

    public int getVersionRevision();

    public int getVersionSubRevision();
}
