package unnamed;

import com.zerog.ia.api.pub.UninstallerAccess;

import java.io.DataInput;

/**
 * Provides no log: getLogInput always returns null.
 */
public class ZeroGv2 implements UninstallerAccess {

	@Override
	public DataInput getLogInput() {
		return null;
	}

}
