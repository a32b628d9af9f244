/*
 * Implements UninstallerAccess; getLogInput always returns null, so no log is given.
 */
package unnamed;

import com.zerog.ia.api.pub.UninstallerAccess;

import java.io.DataInput;

public class UninstallerAccessImpl implements UninstallerAccess {

	@Override
	public DataInput getLogInput() {
		return null;
	}

}
