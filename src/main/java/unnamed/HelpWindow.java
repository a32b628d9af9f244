package unnamed;

public interface HelpWindow
    extends WindowHandle
{

    void setHelpText(String s);

    void setHelpTitle(String s);

    HelpButtonPanel getHelpPanel();

    void dispose();

    /**
     * Evaluated once, when the interface is initialized, from LocaleStrings as loaded at that
     * moment.
     */
    static final String closeText = LocaleStrings.getString("StepMaster.closeStr");
}
