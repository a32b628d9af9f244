package unnamed;

/**
 * What a file is kept under in the FileCache: a name; two keys of one name find the same file.
 */
public class FileKey {

    private final String name;

    public FileKey(String name) {
        this.name = name;
    }

    public boolean equals(Object other) {
        // Compares names case-sensitively; hashCode uses the same name, so equal keys hash alike.
        return other instanceof FileKey && ((FileKey) other).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
