package unnamed;

import com.zerog.registry.UUID;

/**
 * In-memory representation of a component found in a <code>&lt;components&gt;</code>
 * element within a &lt;document&gt; tag.
 * This class is mutable and separate from the DOM element on purpose.  It is
 * easier to store this than extract information from the document as needed.
 */
public class ComponentInfo {
    /** location of component */
    public String location;
    /** version string */
    public String version;

    /** UUID of component */
    public UUID uuid;
    /// cached hash, for performance only
    private int cachedHash = 0;
    /**
     * We are equal if:
     * <ul>
     *   <li>Other object is an instance of ComponentInfo </li>
     *   <li>Other object is not null, and is us or has the same hash code; </li>
     *   <li>and UUID, version and location match wherever they are set on this object. </li>
     * </ul>
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if ((other instanceof ComponentInfo) == false) {
            return false;
        }
        if (other == this) {
            return true;
        }
        // Fast hash check
        if (hashCode() != other.hashCode()) {
            return false;
        }
        // Check UUIDs match.
        final ComponentInfo that = (ComponentInfo) other;
        if ((uuid != null) && (!uuid.toString().equals(that.uuid.toString()))) {
            return false;
        }
        // check versions match
        if ((version != null) && (!version.equals(that.version))) {
            return false;
        }
        // check locations
        if ((location != null) && (!location.equals(that.location))) {
            return false;
        }
        // Equal.
        return true;
    }

    /**
     * Checksum of location, UUID and version, computed once and cached.
     */
    public int hashCode() {
        // use cached hash code, if possible.
        if (cachedHash != 0) {
            return cachedHash;
        }
        // otherwise compute result, cache it
        final StringBuffer hashText = new StringBuffer();
        // A null location is skipped, but a null uuid or version is appended as the text "null".
        if (location != null) {
            hashText.append(location);
        }
        hashText.append(uuid);
        hashText.append(version);
        // The cache is never cleared, so fields must not change after the first hashCode call or
        // equals and Hashtable lookups see a stale value.
        cachedHash = RegistryUtil.checksumOf(hashText);
        return cachedHash;
    }
}
