/*
 * Extends UiComponent with text get and set, an editable flag, and key and scroll listener hooks.
 */
package unnamed;

import java.awt.event.KeyListener;

public interface EditableText extends UiComponent {

    public void addScrollListener(ScrollListener listener);

    public void addKeyListener(KeyListener listener);

    public void setText(String string);

    public String getText();

    public void setEditable(boolean flag);

}
