package unnamed;

/**
 * Where a script was made at design time; a script written by a running installer says
 * "builtInInstaller" instead.
 */
public class DesignerBuildInfo {

    /**
     * The name of the build source; the designer is the one design-time source here.
     */
    private static String sourceName = "designer";

    /**
     * Always "designer": sourceName is private and nothing in this class changes it.
     */
    public static String getSourceName() {
        return sourceName;
    }
}
