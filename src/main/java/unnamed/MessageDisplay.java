/*
 * A UI component whose message text can be replaced and which can be disposed.
 */
package unnamed;

public interface MessageDisplay extends UiComponent
{
	public void dispose();
	public void setMessage( String mssage );
}
