package unnamed;

import java.awt.TextArea;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * AWT text area, the HtmlTextView that UiFactory makes when Swing is not used. It shows plain text
 * only: a content type changes nothing, and there are no links to follow.
 */
public class PlainTextArea extends TextArea implements HtmlTextView
{
    public PlainTextArea()
    {
    }

    public PlainTextArea(String text, int rows, int columns, int scrollbars)
    {
        super(text, rows, columns, scrollbars);
    }

    /**
     * This is ignored: the area always shows plain text.
     */
    public void setContentType(String type)
    {
    }

    public void setExternalLinks(boolean external)
    {
    }

    /**
     * Shows the text the URL gives; a failed load is only printed, as in HtmlScrollPane.
     */
    public void loadUrl(URL url)
    {
        try {
            // The stream is read with the platform's default charset, whatever the source
            // declares.
            Reader reader = new InputStreamReader(url.openStream());
            try {
                StringBuffer text = new StringBuffer();
                char[] buffer = new char[4096];
                int count;
                while ((count = reader.read(buffer)) != -1) {
                    text.append(buffer, 0, count);
                }
                // Text is set only after the whole stream is read, so a failed read leaves the old
                // text showing.
                setText(text.toString());
                // This goes back to the top rather than leaving the caret at the end.
                setCaretPosition(0);
            }
            finally {
                reader.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The native area keeps its scroll bars up to date itself.
     */
    public void refreshScroll()
    {
    }
}
