package unnamed;

/**
 * A script object whose listed properties can be given per locale from outside the script
 * (see ExternalPropertyLoader).
 */
public interface ZeroGExternalizable {
    /**
     * Names the properties that may be given per locale for this object.
     */
    public String[] getExternalizedProperties();
}
