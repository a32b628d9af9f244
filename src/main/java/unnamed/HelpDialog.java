/*
 * Dialog that shows help text with a close button beneath it. The constructor's html flag picks,
 * once, between a read-only HTML view with external links enabled and a read-only monospaced text
 * area in black on white; setHelpText and setHelpTitle then fill it.
 */
package unnamed;

import com.zerog.common.java.lang.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;

public class HelpDialog extends JDialog
    implements HelpWindow
{

    public HelpDialog(Frame parent, boolean modal, boolean html)
    {
        // html must be stored before initEditor reads it, and initEditor must run before
        // layoutComponents, which adds the editor and button it creates.
        super(parent, modal);
        this.html = html;
        initEditor();
        layoutComponents();
    }

    public void initEditor()
    {
        if(html)
        {
            editor = UiFactory.createHtmlView();
            editor.setContentType("text/html");
            editor.setEditable(false);
            editor.setFont(InstallerFonts.noteFont);
            editor.setExternalLinks(true);
        } else
        {
            editor = UiFactory.createTextArea(false);
            editor.setFont(InstallerFonts.monospacedFont);
            editor.setEditable(false);
            editor.setBackground(Color.white);
            editor.setForeground(Color.black);
        }
        helpPanel = new MultiLabelButton(HelpWindow.closeText);
    }

    public void layoutComponents()
    {
        setSize(400, 500);
        GridBagLayout gbl = new GridBagLayout();
        getContentPane().setLayout(gbl);
        // The editor spans the remaining columns and takes all spare space; the button row below
        // anchors east with no fill and no vertical weight, so only the editor grows.
        getContentPane().add((Component)editor, new GridBagConstraints(0, 0, 0, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 5, 2, 5), 0, 0));
        getContentPane().add(helpPanel, new GridBagConstraints(0, 1, 0, 0, 1.0D, 0.0D, 13, 0, new Insets(2, 5, 2, Platform.needsWideButtonInset ? 15 : 5), 0, 0));
    }

    public ButtonControl getCloseButton()
    {
        return helpPanel;
    }

    public void setHelpText(String text)
    {
        // Null or empty text becomes a single space, or a one-space HTML document in HTML mode, so
        // the previous text is still replaced; other text has escaped Unicode sequences converted
        // first.
        if(text == null || text.length() < 1)
            text = html ? "<html> </html>" : " ";
        else
            text = StringUtil.convertFromEscapedUnicode(text);
        editor.setText(text);
        editor.repaint();
    }

    public void setHelpTitle(String title)
    {
        // A null title falls back to "Help", which also passes through the Unicode conversion.
        if(title == null)
            title = "Help";
        setTitle(StringUtil.convertFromEscapedUnicode(title));
        repaint();
    }

    private HtmlTextView editor;
    private MultiLabelButton helpPanel;
    private boolean html;
}
