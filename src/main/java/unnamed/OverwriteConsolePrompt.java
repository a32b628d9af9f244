/*
 * Asks on the console whether to overwrite a file by listing four localized choices, then turns
 * the chosen index into the same answer codes that OverwriteDialog returns.
 */
package unnamed;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.Vector;

public class OverwriteConsolePrompt {
  
  private String message;
  
  // button labels
  private String yesLabel = LocalizedStrings.getString("FileAlreadyExists.yes");
  private String yesAllLabel = LocalizedStrings.getString("FileAlreadyExists.yesAll");
  private String noLabel = LocalizedStrings.getString("FileAlreadyExists.no");
  private String noAllLabel = LocalizedStrings.getString("FileAlreadyExists.noAll");
  
  
  public OverwriteConsolePrompt(String message) {
    this.message = message;
  }
  
  /**
   * Prompts the user for input and returns the answer code:
   * 1 yes to all, 2 no to all, 3 no, 4 yes.
   * @throws PreviousRequestException
   */
  public int promptChoice() throws PreviousRequestException {
    ConsoleUtils c = ConsoleUtilsImpl.getInstance();
    // Display order is yes to all, yes, no, no to all, and the switch below relies on that order,
    // so reordering this array changes which code each choice returns.
    String options[] = {yesAllLabel, yesLabel, noLabel, noAllLabel};
    c.wprintln(" ");
    int promptResult;
    Vector displayedChoices = new Vector();
    for (int i=0; i<options.length; i++) {
      displayedChoices.addElement(options[i]);
    }
    promptResult = c.createChoiceListAndGetValue(message, displayedChoices);
    // Index 0 maps to 1, 1 to 4, 2 to 3 and 3 to 2; any other index throws.
    switch (promptResult) {
    case 0:
      return 1;
    case 1:
      return 4;
    case 2:
      return 3;
    case 3:
      return 2;
    default:
      throw new RuntimeException();
    }
  }
  
}
