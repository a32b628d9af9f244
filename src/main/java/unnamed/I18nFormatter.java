package unnamed;

/**
 * I18nFormatter is responsible for formatting i18n messages by
 * replacing each "XXX" in the base string with the next argument.
 */
public class I18nFormatter
{
    /**
     * Both arguments must be non-empty and the argument count must equal the number of XXX
     * markers, or it throws.
     */
    public static String formatMessage(String base, String[] args)
    {
        int i;
        if (base == null || base.equals(""))
        {
            throw new RuntimeException("base i18String was null");
        }
        if ( args == null || ( i = args.length ) == 0 )
        {
            throw new RuntimeException("base i18String was null");
        }

        // Make sure the number of args matches the XXXs.
        if ( countPlaceholders(base) != i )
        {
            throw new RuntimeException("number of arguments did not match number of XXXs in base i18n string");
        }

        String temp = "";
        String remainder = base;
        
        for ( int j = 0; j < i; j++ )
        {
            // Example: "Copy XXX to XXX" with a, b gives "Copy a to b".
            int index = remainder.indexOf("XXX");
            temp = temp + remainder.substring(0, index);
            temp = temp + args[j];
            remainder = remainder.substring(index + "XXX".length(), remainder.length());
        }
        return temp + remainder;
    }

    private static int countPlaceholders(String s)
    {
        final String ph = "XXX";
        int count = 0;
        
        // Markers are counted without overlap, so "XXXX" counts one.
        while ( s.indexOf(ph) != -1 )
        {
            s = s.substring(s.indexOf(ph) + ph.length());
            count++;
        }
        return count;
    }
}
