package unnamed;

/**
 * The implementation of this interface may be 
 * used to receive callbacks when the target
 * changes.
 */
public interface TargetChangeListener 
{
	/**
	 * Called when the target changes.
	 * @param target the new target
	 */
	public void targetChanged( TargetChangeEvent target );
}
