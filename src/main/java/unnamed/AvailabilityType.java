package unnamed;

import java.io.Serializable;

/**
 * Fixed set of phases, compared by identity. The private constructor means no other instances can
 * be made, and one read back from its serial form is the constant it was written from.
 */
public class AvailabilityType implements Serializable {
    public static final AvailabilityType PREINSTALL = new AvailabilityType(0);

    public static final AvailabilityType INSTALL = new AvailabilityType(1);

    public static final AvailabilityType POSTINSTALL = new AvailabilityType(2);

    public static final AvailabilityType PREUNINSTALL = new AvailabilityType(3);

    public static final AvailabilityType POSTUNINSTALL = new AvailabilityType(4);

    /**
     * Lists the install phases first and the uninstall phases after, each in run order.
     */
    public static final AvailabilityType[] VALUES = { PREINSTALL, INSTALL, POSTINSTALL, PREUNINSTALL, POSTUNINSTALL };

    /** The phase's place in VALUES, which names it again when it is read back from its serial form. */
    private final int index;

    private AvailabilityType(int index) {
        this.index = index;
    }

    private Object readResolve() {
        return VALUES[index];
    }

    /**
     * Matches exactly and case-sensitively. An unknown name returns null, and a null name throws
     * NullPointerException.
     */
    public static AvailabilityType fromString(String name) {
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
