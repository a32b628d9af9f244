package unnamed;

/**
 * A plain holder filled by JavaVmLocator; jdkHome is "" rather than null when no JDK is found.
 */
public class JavaHomeInfo
{
    // the java home directory
    public String javaHome;

    // the directory holding the runtime, the java home itself or a
    // directory below it such as its "jre" dir
    public String javaDotHome;

    // same as java.home only when the java.home also has the JDK stuff
    public String jdkHome;

    // either java.exe or jre.exe in the java.dot.home dir
    public String javaExe;


}
