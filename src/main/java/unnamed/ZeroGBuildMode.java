package unnamed;

/**
 * How the running build was set up. noResourceJars: the build leaves the actions' resource jars
 * out, so an action finding its jar missing or empty is expected, not an error.
 */
public class ZeroGBuildMode {
    /**
     * One flag for the whole process; it holds until set back.
     */
    public static boolean noResourceJars = false;
}
