package unnamed;

import java.util.EventObject;

/**
 * What a ResultListener is told: something changed in its source.
 */
public class ResultEvent extends EventObject
{
    public ResultEvent(Object source)
    {
        super(source);
    }
}
