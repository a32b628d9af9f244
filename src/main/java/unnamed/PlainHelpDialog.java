package unnamed;

import com.zerog.common.java.lang.StringUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * AWT help window, the twin of HelpDialog that UiFactory makes when Swing is not used: the help text
 * in a plain text area (HTML help shows as its text) and a close button below it.
 */
public class PlainHelpDialog extends Dialog
    implements HelpWindow
{

    public PlainHelpDialog(Frame parent, boolean modal, boolean html)
    {
        super(parent, modal);
        // Rows and columns of 0 leave the size to the layout.
        editor = new PlainTextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
        editor.setFont(html ? InstallerFonts.noteFont : InstallerFonts.monospacedFont);
        editor.setEditable(false);
        editor.setBackground(Color.white);
        editor.setForeground(Color.black);
        // With no label set, the button is sized to the close text alone.
        closeButton = new PlainButton(HelpWindow.closeText, null);

        setSize(400, 500);
        setLayout(new GridBagLayout());
        // Laid out as HelpDialog: the text takes all extra space, the button stays right-aligned
        // at its natural height.
        add(editor, new GridBagConstraints(0, 0, 0, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 5, 2, 5), 0, 0));
        // Gridheight 0 is REMAINDER, anchor 13 is EAST and fill 0 is NONE. The right inset grows
        // to 15 where the platform asks for a wide button inset.
        add(closeButton, new GridBagConstraints(0, 1, 0, 0, 1.0D, 0.0D, 13, 0, new Insets(2, 5, 2, Platform.needsWideButtonInset ? 15 : 5), 0, 0));

        // The close box hides the window, as a Swing dialog does by default.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
    }

    public ButtonControl getCloseButton()
    {
        return closeButton;
    }

    public void setHelpText(String text)
    {
        // Null or empty text becomes a single space (a plain area needs no html wrapping); only
        // real text has escaped Unicode converted, as in HelpDialog.
        if(text == null || text.length() < 1)
            text = " ";
        else
            text = StringUtil.convertFromEscapedUnicode(text);
        editor.setText(text);
        editor.repaint();
    }

    public void setHelpTitle(String title)
    {
        // A null title shows as "Help". An empty title stays empty.
        if(title == null)
            title = "Help";
        setTitle(StringUtil.convertFromEscapedUnicode(title));
        repaint();
    }

    private PlainTextArea editor;
    private PlainButton closeButton;
}
