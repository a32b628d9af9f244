package unnamed;

import java.io.Serializable;

/**
 * Fixed set of phases, compared by identity. The private constructor means no other instances can
 * be made.
 */
public class AvailabilityType implements Serializable {
    /**
     * Declared before VALUES, so the array holds these instances rather than nulls.
     */
    public static final AvailabilityType PREINSTALL = new AvailabilityType();

    public static final AvailabilityType INSTALL = new AvailabilityType();

    public static final AvailabilityType POSTINSTALL = new AvailabilityType();

    public static final AvailabilityType PREUNINSTALL = new AvailabilityType();

    public static final AvailabilityType POSTUNINSTALL = new AvailabilityType();

    /**
     * Lists the install phases first and the uninstall phases after, each in run order.
     */
    public static final AvailabilityType[] VALUES = { PREINSTALL, INSTALL, POSTINSTALL, PREUNINSTALL, POSTUNINSTALL };

    private AvailabilityType() {
    }

    /**
     * Matches exactly and case-sensitively. An unknown name returns null, and a null name throws
     * NullPointerException.
     */
    public static AvailabilityType fromString(String name) {
        // Names must be lowercase, as toString writes them; "Install" returns null.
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
        // Compared by identity. Each constant maps to the lowercase name that fromString accepts.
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
        // Reached only by an instance that is none of the five constants.
        return "Invalid Availability Type";
    }
}
