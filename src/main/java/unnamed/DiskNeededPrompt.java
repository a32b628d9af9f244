/*
 * Contract shared by the console and dialog disk prompts, plus the localized titles, messages and
 * button labels that both read by simple name. The strings are looked up once, when the interface
 * is first initialized. promptForDisk returns the location the user gives, or null.
 */
package unnamed;

public interface DiskNeededPrompt {
  public static final String diskTitle = LocalizedStrings.getString("DiskNeededDialog.title");
  public static final String diskInstructions = LocalizedStrings.getString("DiskNeededDialog.instructions");

  public static final String noBrowseMessage = LocalizedStrings.getString("DiskNeededConsoleUI.noBrowse");
  public static final String insertDiskMessage = LocalizedStrings.getString("DiskNeededConsoleUI.insertDisk");

  public static final String continueLabel = LocalizedStrings.getString("DiskNeededDialog.continue");
  public static final String locateLabel = LocalizedStrings.getString("DiskNeededDialog.locate");
  public static final String quitLabel = LocalizedStrings.getString("DiskNeededDialog.quit");
  public static final String errorLabel = LocalizedStrings.getString("DiskNeededDialog.error");

  public String promptForDisk(String archiveName, String failureMessage) throws IllegalStateException;
}
