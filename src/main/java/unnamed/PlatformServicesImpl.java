package unnamed;

import com.zerog.ia.platform.PlatformServices;
import com.zerog.ia.platform.Sys;

import java.io.File;

/**
 * Platform services passed through unchanged to the static helpers.
 */
public class PlatformServicesImpl implements PlatformServices {

	@Override
	public boolean execCommandLine(String[] command, boolean flag1, String text,
			boolean flag2, boolean flag3) {
		return Platform.runCommand(command, flag1, text, flag2, flag3);
	}

	@Override
	public void startProcess(File program, String[] command, String text, boolean flag) {
		Sys.startProcess(program, command, text, flag);
	}

	@Override
	public String getTemporaryDirectoryPath() {
		// Returns the temporary directory as the string form of the object the helper returns.
		return ZeroGTempDir.getSystemTempDir().toString();
	}

}
