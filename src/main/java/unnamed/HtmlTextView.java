/*
 * Contract for a component that shows HTML or text from a string or URL, with editing, font, link
 * and scroll controls.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.KeyListener;
import java.net.URL;

public interface HtmlTextView extends UiComponent {
   void setEditable(boolean editable);
   void setText(String text);
   void append(String text);
   void addKeyListener(KeyListener k);
   void setContentType(String type);
   void loadUrl(URL url);
   void setExternalLinks(boolean external);
   void setFont(Font f);
   void refreshScroll();
}
