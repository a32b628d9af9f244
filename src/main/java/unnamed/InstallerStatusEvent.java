/*
 * Event carrying an integer status code and a boolean flag from its source object.
 */
package unnamed;

import java.util.EventObject;

public class InstallerStatusEvent
    extends EventObject
{
    public int status;
    public boolean flag = false;

    public InstallerStatusEvent(Object source, int status, boolean flag) {
        super(source);
        this.status = status;
        this.flag = flag;
    }
}
