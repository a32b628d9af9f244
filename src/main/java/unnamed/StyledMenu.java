package unnamed;

import java.awt.Font;

import javax.swing.JMenu;

/**
 * Convenience subclass of <code>JMenu</code> that passes its font
 * on to all of its menu components.
 */
public class StyledMenu extends JMenu
{
	private boolean fontSet = false;
	
	public StyledMenu(String s)
	{
		super( s );
	}
	public void setFont( Font font )
	{
		fontSet = true;
		super.setFont( font );
		// Only components already in the menu get the font; later additions keep theirs.
		for (int i = 0; i < getMenuComponentCount(); ++i)
		{
			getMenuComponent(i).setFont(font);
		}	
	}
}
