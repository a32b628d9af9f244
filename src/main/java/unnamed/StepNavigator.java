/*
 * Contract for the installer's navigation bar: access to the exit, previous, next and install
 * buttons and to a progress component, plus mode switches. The label constants are looked up once
 * through LocalizedStrings when the interface initializes.
 */
package unnamed;

public interface StepNavigator extends UiComponent {

	public final static String exitLabel = LocalizedStrings.getString("StepMaster.exitStr");
	public final static String prevLabel = LocalizedStrings.getString("StepMaster.prevStr");
	public final static String nextLabel = LocalizedStrings.getString("StepMaster.nextStr");
	public final static String installLabel = LocalizedStrings.getString("StepMaster.installStr");
	public final static String doneLabel = LocalizedStrings.getString("StepMaster.doneStr");
	public final static String uninstallLabel = LocalizedStrings.getString("UnInstallerNavigator.uninstallStr");
	public final static String uninstallExitLabel = LocalizedStrings.getString("UnInstallerNavigator.exitStr");
	public final static String cancelLabel = LocalizedStrings.getString("UnInstallerNavigator.cancelStr");
	public final static String helpLabel = LocalizedStrings.getString("StepMaster.helpStr");
	
	/**
	 * All nine labels in one array. MultiLabelButton sizes itself to the largest of them, so
	 * buttons built with this array keep one size whatever label they show.
	 */
	public final static String buttonLabels[] = {
		exitLabel, 
		prevLabel, 
		nextLabel, 
		installLabel, 
		doneLabel, 
		uninstallLabel, 
		uninstallExitLabel, 
		cancelLabel,
		helpLabel
	};

  void showInstallState();

  void hideNavigationButtons();
  public ProgressIndicator addContentComponent();
  public ProgressIndicator getContentComponent();
  public ButtonControl getExitButton();
  public ButtonControl getPrevButton();
  public ButtonControl getInstallButton();
  public ButtonControl getNextButton();
  public void setColorMode(boolean colorMode);
  public void setInstallMode(boolean installMode);
  public void setBrandingVisible(boolean b);

}
