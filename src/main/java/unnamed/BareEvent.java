/*
 * Event that carries only its source, adding nothing to EventObject.
 */
package unnamed;

import java.util.EventObject;

public class BareEvent extends EventObject {

	public BareEvent(Object src) { super(src); }
}
