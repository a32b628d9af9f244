package unnamed;

/**
 * A failure in the designer that is passed on to the designer rather than logged (FileAction.fillDir
 * rethrows it at design time).
 */
public class DesignTimeException extends RuntimeException {
}
