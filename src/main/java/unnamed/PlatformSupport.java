package unnamed;

/**
 * Registers listeners for application-level events from the platform.
 */
public interface PlatformSupport
{

    public abstract void addListener(AppEventListener listener);

    public abstract void removeListener(AppEventListener listener);
}
