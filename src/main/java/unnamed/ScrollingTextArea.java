package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Scroll pane around a plain JTextArea: the HtmlTextView UiFactory.createTextArea makes in Swing
 * mode (PlainTextArea is its AWT twin). It shows plain text only: a content type changes nothing,
 * and there are no links to follow.
 */
public class ScrollingTextArea extends JScrollPane implements HtmlTextView {

    public JTextArea textArea;

    public ScrollingTextArea() {
        // 20 and 30 are the as-needed policies for the vertical and horizontal scroll bars.
        super(20, 30);
        textArea = new JTextArea();
        getViewport().setView(textArea);
    }

    /**
     * Wraps long lines at word boundaries, so only the vertical scroll bar is needed.
     */
    public void setLineWrap(boolean wrap) {
        textArea.setLineWrap(wrap);
        textArea.setWrapStyleWord(wrap);
    }

    public void setEditable(boolean editable) {
        textArea.setEditable(editable);
    }

    public void setText(String text) {
        textArea.setText(text);
        // Moves the caret to the start so the view shows the top of the new text rather than
        // wherever the caret ended up.
        textArea.setCaretPosition(0);
    }

    public void append(String text) {
        textArea.append(text);
    }

    public void addKeyListener(KeyListener listener) {
        // Key events reach the focused text area, not the pane around it, so listeners are
        // attached there.
        textArea.addKeyListener(listener);
    }

    public void setContentType(String type) {
    }

    public void setExternalLinks(boolean external) {
    }

    /**
     * Shows the text the URL gives; a failed load is only printed, as in HtmlScrollPane.
     */
    public void loadUrl(URL url) {
        try {
            Reader reader = new InputStreamReader(url.openStream());
            try {
                // read replaces the whole content with the stream's text. The URL is kept only as
                // the document's description.
                textArea.read(reader, url);
                textArea.setCaretPosition(0);
            } finally {
                // The reader is closed even when reading fails, so the stream is released.
                reader.close();
            }
        } catch (Exception e) {
            // Any failure, whether opening or reading, leaves the earlier text on screen.
            e.printStackTrace();
        }
    }

    // The scroll pane's UI sets its font and colours while it is built, before the text area
    // exists.
    public void setFont(Font font) {
        super.setFont(font);
        if (textArea != null) {
            textArea.setFont(font);
        }
    }

    public void setBackground(Color color) {
        super.setBackground(color);
        if (textArea != null) {
            textArea.setBackground(color);
        }
    }

    public void setForeground(Color color) {
        super.setForeground(color);
        if (textArea != null) {
            textArea.setForeground(color);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (textArea != null) {
            textArea.setEnabled(enabled);
        }
    }

    /**
     * Setting an unchanged value fires no change, so moving to the maximum and back forces an
     * update while keeping the position, as HtmlScrollPane does.
     */
    public void refreshScroll() {
        int scrollY = getVerticalScrollBar().getValue();
        getVerticalScrollBar().setValue(getVerticalScrollBar().getMaximum());
        getVerticalScrollBar().setValue(scrollY);
    }
}
