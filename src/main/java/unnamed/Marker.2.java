package unnamed;

/**
 * Empty tagging interface; it declares no methods.
 */
public interface Marker {	
}
