/*
 * Asks on the console for the location of a needed disk, putting the archive name in place of
 * #NAME# in the localized insert-disk text. It returns the typed value, or null for blank input,
 * and exits the installer as cancelled when the user types quit.
 */
package unnamed;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.ConsoleBasedAAMgr;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.util.IAStatement;

public class DiskNeededConsolePrompt implements DiskNeededPrompt {

  private String selectedValue;

  public String promptForDisk(String archiveName, String failureMessage) throws IllegalStateException {

    ConsoleUtils console = ConsoleUtilsImpl.getInstance();

    // Build the console prompt: ---- <title> ---- followed by the instructions
    String consolePrompt = "---- " + diskTitle + " ----\n" + insertDiskMessage;
    IAStatement messageStatement = new IAStatement(consolePrompt);
    messageStatement.setVariable("#NAME#", archiveName);

    try {
      selectedValue = console.promptAndGetValue(messageStatement.assemble(), false);
      if (selectedValue.trim().length() == 0) {
        selectedValue = null;
      }
    } catch (PreviousRequestException e) {
    }
    // A PreviousRequestException leaves selectedValue as it was after any earlier call.
    if ("quit".equals(selectedValue)) {
      IAStatusLog.getInstance().setInstallWasCancelled(true);
      ConsoleBasedAAMgr.getInstance().getInstaller().exit(0);
    }
    return selectedValue;
  }

}
