package unnamed;

/**
 * Shared by the classes that work on the registry's element tree; it declares nothing they use.
 */
public interface DomConstants {
}
