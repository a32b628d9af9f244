/*
 * Extends BaseSource with next and matches, both able to throw SourceException.
 */
package unnamed;

public interface MatchingSource extends BaseSource {
    Object next() throws SourceException;

    boolean matches(Object obj) throws SourceException;

}
