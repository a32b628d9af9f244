package unnamed;

/**
 * The alert LAX shows on Mac OS X. With no native alert here it is the StandardDialog, which
 * already takes the Mac OS X fonts and default-button behaviour when os.name says Mac OS X.
 */
public class MacStandardDialog extends StandardDialog {

    /**
     * The arguments pass to StandardDialog unchanged and in the same order.
     */
    public MacStandardDialog(String dialogTitle, String message, String title) {
        super(dialogTitle, message, title);
    }
}
