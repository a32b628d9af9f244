/*
 * An IOException subclass with only the standard constructors, with or without a message.
 */
package unnamed;

import java.io.IOException;

public class ZipSpanException
    extends IOException
{
    public ZipSpanException()
    {
        super();
    }

    public ZipSpanException( String i )
    {
        super( i );
    }

}
