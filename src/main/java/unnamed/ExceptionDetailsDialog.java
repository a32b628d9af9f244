/*
 * Builds a modal Swing dialog that shows a throwable's printed stack trace in a read-only,
 * monospaced, scrollable text area, with an OK button below it. The constructor does all the
 * layout, sizing and placement. The close box and the OK button both go through close, which hides
 * the dialog and then disposes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog that shows an exception's stack trace, opened from a StandardDialog's Details
 * button. OK or the close box dismisses it.
 */
public class ExceptionDetailsDialog extends JDialog implements ActionListener {

    private JButton okButton;

    public ExceptionDetailsDialog(Throwable exception) {
        // A hidden new Frame is the owner, as for StandardDialog, so the dialog is centered on the
        // screen.
        super(new Frame(), "Exception Details", true);

        JTextArea text = new JTextArea(getStackTrace(exception));
        text.setEditable(false);
        text.setFont(new Font("Monospaced", Font.PLAIN, 11));
        // Keeps the view at the top of the trace, so the exception's own line shows first.
        text.setCaretPosition(0);
        JScrollPane scroller = new JScrollPane(text);
        scroller.setPreferredSize(new Dimension(500, 300));

        okButton = new JButton("OK");
        okButton.addActionListener(this);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroller, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Pressing Enter activates OK and dismisses the dialog.
        getRootPane().setDefaultButton(okButton);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        // pack must come first, so that getWidth and getHeight hold real sizes when the position
        // is worked out.
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog across the screen and places it a third of the way down. For example,
        // a 1920x1080 screen and a 520x350 dialog give (700, 243).
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 3);
    }

    /**
     * A null exception gives an empty text.
     */
    private static String getStackTrace(Throwable exception) {
        if (exception == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        // The printed trace includes the chain of causes.
        exception.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public void actionPerformed(ActionEvent e) {
        close();
    }

    private void close() {
        // Hiding first lets a show() call blocked on this modal dialog return, and dispose then
        // frees the window's resources.
        setVisible(false);
        dispose();
    }
}
