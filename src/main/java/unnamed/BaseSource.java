package unnamed;

/**
 * A source of objects.
 */
public interface BaseSource
{
}
