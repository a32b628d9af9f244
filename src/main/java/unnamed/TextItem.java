package unnamed;

/**
 * An item shown as its text (toString).
 */
public interface TextItem {
}
