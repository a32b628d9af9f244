package unnamed;

/**
 * The Java VM chosen for the installed launchers: its kind (0 a Sun-style JDK or JRE, 1 the
 * Microsoft VM), the path of its executable and its display name.
 */
public class JavaVm {

    public int type;

    public String path;

    public String name;

    public JavaVm(int type, String path, String name) {
        this.type = type;
        this.path = path;
        this.name = name;
    }

    /**
     * E.g. name "JRE" and path "bin/java" give "JRE (bin/java)".
     */
    public String toString() {
        return name + " (" + path + ")";
    }
}
