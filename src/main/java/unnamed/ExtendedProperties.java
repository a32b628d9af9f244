package unnamed;

import java.util.Properties;

/**
 * The key/value table behind PropertiesBundle: entries read from a stream in the .properties form
 * (load), looked up with get, listed with keys.
 */
public class ExtendedProperties extends Properties {
}
