package unnamed;

public interface HelpWindow
    extends UiComponent
{

    void setHelpText(String s);

    void setHelpTitle(String s);

    ButtonControl getCloseButton();

    void dispose();

    /**
     * Evaluated once, when the interface is initialized, from LocalizedStrings as loaded at that
     * moment.
     */
    static final String closeText = LocalizedStrings.getString("StepMaster.closeStr");
}
