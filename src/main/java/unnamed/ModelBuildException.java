package unnamed;

/**
 * A registry model cannot be built from a tree: a section is missing, a tag is unknown, a parent
 * cannot take a child, or a component reference names no component.
 */
public class ModelBuildException extends Exception {
    /**
     * The message alone says what failed. No cause is attached.
     */
    public ModelBuildException(String message) {
        super(message);
    }
}
