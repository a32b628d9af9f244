package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Helpers for the registry's XML tree.
 */
public class XMLUtil
{
    public static String formatDate(Calendar calendar)
    {
        // A new formatter is made on each call, so concurrent calls share no SimpleDateFormat
        // state. The default time zone is used, not the calendar's own, and no offset or
        // milliseconds are written.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(calendar.getTime());
    }


    /**
     * The elements below the given one down to depth levels (1 gives the children), parents
     * before their children; null for a null element.
     */
    public static Enumeration getDescendants(XmlElement element, int depth)
    {
        if (element == null)
        {
            return null;
        }
        Vector descendants = new Vector();
        addDescendants(element, depth, descendants);
        return descendants.elements();
    }


    private static void addDescendants(XmlElement element, int depth, Vector descendants)
    {
        // A depth of 0 or less adds nothing, so the caller gets an empty enumeration.
        if (depth < 1)
        {
            return;
        }
        // getChildren gives null for an element that never had children.
        for (Enumeration e = element.getChildren(); e != null && e.hasMoreElements();)
        {
            XmlElement child = (XmlElement) e.nextElement();
            descendants.addElement(child);
            addDescendants(child, depth - 1, descendants);
        }
    }
}
