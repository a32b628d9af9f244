package unnamed;

import java.awt.Font;

import javax.swing.JMenuBar;

/**
 * Convenience subclass of <CODE>JMenuBar</CODE> that passes its font
 * on to all of its menus.
 */
public class StyledMenuBar extends JMenuBar {
    private boolean fontSet = false;

    public void setFont(Font font) {
        fontSet = true;
        super.setFont(font);
        // Only menus present now get the font; menus added later keep their own.
        for (int i = 0; i < getMenuCount(); i++) {
            getMenu(i).setFont(font);
        }
    }
}
