/*
 * Installer event with a name, a numeric value, a mode and a severity level, plus a handled flag
 * for listeners.
 */
package unnamed;

public class StatusEvent extends InstallerEvent {
	public long				value;

	public static int		MODE_DEFAULT	= 1;
	public static int		MODE_NONE		= 0;

	public static int		MODE_EXTENDED	= 2;
	private int				mode			= MODE_DEFAULT;
	public static int		LEVEL_NONE		= 0;
	public static int		LEVEL_LOW		= 1;
	public static int		LEVEL_MEDIUM	= 2;
	public static int		LEVEL_HIGH		= 3;
	public int				level = LEVEL_NONE;
	public String			name;
	public boolean			handled=false;
	public StatusEvent(Object parent, String nm) {
		super(parent);
		name = nm;
	}
	
	// the level only ever goes up
	public void raiseLevel(int ttsMode){
		// Example: at LEVEL_MEDIUM (2), raiseLevel(LEVEL_LOW) leaves 2, while
		// raiseLevel(LEVEL_HIGH) sets 3.
		if (level < ttsMode) level = ttsMode;
	}
	public boolean isLevelAcceptable(){
		// Only LEVEL_NONE (0) and LEVEL_LOW (1) pass; MEDIUM or HIGH fail.
		return (((level == LEVEL_NONE)) || (level == LEVEL_LOW));
	}
}
