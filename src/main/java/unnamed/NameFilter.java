/*
 * Contract for deciding whether a name string is blocked or allowed.
 */
package unnamed;

public interface NameFilter 
{
    public boolean isBlocked(String value);

    public boolean isAllowed(String value);
}
