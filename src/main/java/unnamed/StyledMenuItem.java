package unnamed;

import java.awt.Font;

import javax.swing.JMenuItem;

/**
 * Convenience subclass of <code>JMenuItem</code> that records when its
 * font has been set.
 */
public class StyledMenuItem extends JMenuItem
{
	private boolean fontSet = false;
	
	public StyledMenuItem(String s, int mnemonic)
	{
		// The mnemonic is a key code, passed unchanged to JMenuItem.
		super( s, mnemonic );
	}
	public StyledMenuItem(String s)
	{
		super( s );
	}
	public void setFont( Font font )
	{
		fontSet = true;
		super.setFont( font );
	}
}
