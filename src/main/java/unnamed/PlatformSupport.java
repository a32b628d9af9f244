/*
 * The listener registration contract that the default and Mac platform objects both implement.
 */
package unnamed;

public interface PlatformSupport
{

    public abstract void addListener(MediaEventListener listener);

    public abstract void removeListener(MediaEventListener listener);
}
