package unnamed;

/**
 * Thrown when a source cannot give or test its objects.
 */
public class SourceException extends Exception
{
}
