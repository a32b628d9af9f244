package unnamed;

/**
 * A table row type that checks its rows for duplicates and validity.
 */
public interface TableRowValidator {
}
