package unnamed;

import java.util.EventObject;

/**
 * Event that carries nothing beyond its source.
 */
public class ZeroGui extends EventObject {

	public ZeroGui(Object src) { super(src); }
}
