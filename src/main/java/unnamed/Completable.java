/*
 * Declares one check, isComplete, reporting whether an object has finished.
 */
package unnamed;

public interface Completable
{
public abstract boolean isComplete();
}
