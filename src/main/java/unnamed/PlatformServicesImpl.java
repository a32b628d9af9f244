/*
 * Implements PlatformServices by passing each call unchanged to Platform.runCommand,
 * Sys.startProcess or ZeroGTempDir; the temporary directory comes back as the toString form of
 * getSystemTempDir's result.
 */
package unnamed;

import com.zerog.ia.platform.PlatformServices;
import com.zerog.ia.platform.Sys;

import java.io.File;

public class PlatformServicesImpl implements PlatformServices {

	@Override
	public boolean execCommandLine(String[] command, boolean waitFor, String prefix,
			boolean echoOutput, boolean echoErrors) {
		return Platform.runCommand(command, waitFor, prefix, echoOutput, echoErrors);
	}

	@Override
	public void startProcess(File program, String[] arguments, String workingDirectory, boolean waitFor) {
		Sys.startProcess(program, arguments, workingDirectory, waitFor);
	}

	@Override
	public String getTemporaryDirectoryPath() {
		return ZeroGTempDir.getSystemTempDir().toString();
	}

}
