package unnamed;

import java.beans.Beans;

/**
 * Switched on by the installer and uninstaller entry points before the life cycle starts: the
 * process then runs as an installer, not inside the designer (Platform.isRuntime()).
 */
public class RuntimeSetup {

    public static void setEnabled(boolean enabled) {
        // The design-time flag of java.beans.Beans is JVM-wide. Enabling the runtime turns design
        // time off.
        Beans.setDesignTime(!enabled);
    }
}
