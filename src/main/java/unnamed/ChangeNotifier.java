/*
 * Lets outside code set or clear Observable's protected changed flag with one boolean.
 */
package unnamed;

import java.util.Observable;

public class ChangeNotifier extends Observable {

	public void setChangedState(boolean flag)
    {
        if(flag)
            setChanged();
        else
            clearChanged();
    }
}
