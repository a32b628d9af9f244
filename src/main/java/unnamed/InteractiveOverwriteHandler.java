/*
 * Decides, file by file, whether a target may be overwritten, asking the user in a way that
 * depends on the installer UI mode. checkTarget builds a localized question from the path and gets
 * an answer code from OverwriteDialog or OverwriteConsolePrompt. It maps that code to true to
 * overwrite or false to skip. The two flags remember a "to all" answer, so later calls on the same
 * instance return at once without asking.
 */
package unnamed;

import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.installer.AAMgr;

import java.awt.Frame;
import java.io.File;

public class InteractiveOverwriteHandler implements TargetChecker {

    /**
     * Set by answer 1 or 2 and never cleared, so it holds for the rest of this instance's life.
     */
    private boolean overwriteAll = false;
    private boolean skipAll = false;
    public static final String newerMessage = LocalizedStrings.getString("FileAlreadyExists.newerMessage") + " \n\n" + LocalizedStrings.getString("FileAlreadyExists.question");
    public static final String overwriteMessage = LocalizedStrings.getString("FileAlreadyExists.overwriteMessage") + " \n\n" + LocalizedStrings.getString("FileAlreadyExists.question");

    public InteractiveOverwriteHandler() {}

    /**
     * Returns true to overwrite and false to skip; exists picks the question text, newerMessage
     * when true and overwriteMessage when false.
     */
    public boolean checkTarget(String path, boolean exists) {

        if (overwriteAll) return true;
        if (skipAll) return false;

        int dialogResult = -1;
        // UI modes 2 and 1 ask with a dialog, mode 3 asks on the console
        if (InstallerModeController.getUIMode() == 2 ||
                InstallerModeController.getUIMode() == 1) {

            OverwriteDialog d = new OverwriteDialog((Frame) AAMgr.getInstance().getAAFrame(),
                    buildMessage(path, exists));
            dialogResult = d.showDialog();
        } else if (InstallerModeController.getUIMode() == 3) {
            try {
                OverwriteConsolePrompt d = new OverwriteConsolePrompt(buildMessage(path, exists));
                dialogResult = d.promptChoice();
            } catch (PreviousRequestException pre) {
                // there is no step to go back to while files are written: ask again
                return checkTarget(path, exists);
            }
        } else {
            // other UI modes overwrite without asking
            return true;
        }

        boolean result;
        switch (dialogResult) {
        // Codes are 1 yes to all, 4 yes, 2 no to all and 3 no; each "to all" case records its flag
        // and then falls into its single-file case for the result.
        case 1:
            overwriteAll = true;
            // !!! Fall through!
        case 4:
            result = true;
            break;
        case 2:
            skipAll = true;
            // !!! Fall through!
        case 3:
            result = false;
            break;
        // This also catches the dialog's 0 from a window closed without a button.
        default:
            throw new RuntimeException("Dialog returned unsupported answer:" + dialogResult);
        }
        return result;
    }

    private String questionText(boolean exists) {
        String str;
        if (exists) {
            str = newerMessage;
        } else {
            str = overwriteMessage;
        }
        return str;
    }

    private String buildMessage(String path, boolean exists) {
        File f = new File(path);
        // For the path /opt/app/a.txt the placeholders get a.txt and /opt/app; a bare name such as
        // a.txt has a null parent.
        return I18nFormatter.formatMessage(questionText(exists), new String[] {f.getName(), f.getParent()});
    }

}
