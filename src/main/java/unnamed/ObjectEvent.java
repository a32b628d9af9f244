/*
 * An installer event that adds nothing beyond the source it is built with.
 */
package unnamed;

public class ObjectEvent extends InstallerEvent
{
	public ObjectEvent(Object source)
	{
		super(source);
	}
}
