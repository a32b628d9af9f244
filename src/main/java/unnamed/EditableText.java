package unnamed;

import java.awt.event.KeyListener;

/**
 * Text input components whose listeners learn of content changes.
 */
public interface EditableText extends ViewComponent {

    public void addListener(TextChangeListener listener);

    public void addKeyListener(KeyListener listener);

    public void setText(String string);

    public String getText();

    public void setEditable(boolean flag);

}
