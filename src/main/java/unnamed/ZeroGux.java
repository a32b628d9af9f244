package unnamed;

import java.io.Serializable;

/**
 * Fixed set of phases, compared by identity. The private constructor means no other instances can
 * be made.
 */
public class ZeroGux implements Serializable {
    public static final ZeroGux PREINSTALL = new ZeroGux();

    public static final ZeroGux INSTALL = new ZeroGux();

    public static final ZeroGux POSTINSTALL = new ZeroGux();

    public static final ZeroGux PREUNINSTALL = new ZeroGux();

    public static final ZeroGux POSTUNINSTALL = new ZeroGux();

    /**
     * Lists the install phases first and the uninstall phases after, each in run order.
     */
    public static final ZeroGux[] VALUES = { PREINSTALL, INSTALL, POSTINSTALL, PREUNINSTALL, POSTUNINSTALL };

    private ZeroGux() {
    }

    /**
     * Matches exactly and case-sensitively. An unknown name returns null, and a null name throws
     * NullPointerException.
     */
    public static ZeroGux fromString(String name) {
        if (name.equals("preinstall"))
            return PREINSTALL;
        if (name.equals("install"))
            return INSTALL;
        if (name.equals("postinstall"))
            return POSTINSTALL;
        if (name.equals("preuninstall"))
            return PREUNINSTALL;
        if (name.equals("postuninstall")) {
            return POSTUNINSTALL;
        }
        return null;
    }

    /**
     * Inverse of fromString for the five constants.
     */
    public String toString() {
        if (this == PREINSTALL)
            return "preinstall";
        if (this == INSTALL)
            return "install";
        if (this == POSTINSTALL)
            return "postinstall";
        if (this == PREUNINSTALL)
            return "preuninstall";
        if (this == POSTUNINSTALL) {
            return "postuninstall";
        }
        return "Invalid Availability Type";
    }
}
