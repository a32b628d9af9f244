/*
 * An AWT Label that also has the LabelComponent type, with plain text and alignment constructors.
 */
package unnamed;

import java.awt.Label;

public final class PlainLabel extends Label implements LabelComponent
{
    public PlainLabel(String text)
    {
	super(text);
    }
    public PlainLabel(String text, int alignment)
    {
	super(text, alignment);
    }
}
