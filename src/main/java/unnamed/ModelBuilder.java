package unnamed;

/**
 * Builds a product registry from what it was given (TreeModelBuilder: a parsed registry file).
 */
public interface ModelBuilder {

    /**
     * Any failure is reported as a ModelBuildException.
     */
    public Registry build() throws ModelBuildException;
}
