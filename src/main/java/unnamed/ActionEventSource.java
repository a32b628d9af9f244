package unnamed;

/**
 * Marker for the objects that send InstallActionEvents; no member is asked of it.
 */
public interface ActionEventSource {
}
