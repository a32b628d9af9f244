package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * This class gives access to the user or programmer to provide a filtered list of locales, either
 * localized or sorted in some fashion.  The main reason for this class is to prevent the end-user from
 * choosing garbage locales.  Simply pass in a list of the supported locales into the constructor to filter
 * out the others.
 *
 */
public class LocaleSelector
{
	private Locale[] supported;

    /**
     * The default locale of the VM, used to find the matching code page
     */
    public Locale defaultLocale;

 	/**
 	 * Creates a selector restricted to a base-line set of supported locales
 	 * @param restrictedTo A set of locales that should be shown to the user for selection.  NOTE:  This will only filter based on Locale Matching
	 */
	public LocaleSelector(Locale[] restrictedTo)
	{
		supported = restrictedTo;
        // Captures the VM default locale once, at construction, through MessageFormat.
        defaultLocale = new MessageFormat("*").getLocale();
	}

	/**
	 * Provides a filtered list of Locales based on previous restrictions
	 * @return a filtered list of Locale information
	 */
	public LocaleInfo[] selectLocales()
	{
        LocaleInfo[] filtered;
        /*  Pick the locales of the requested or the default code page */
        String localeType = System.getProperty("lax.locales");
        // No lax.locales setting uses the code page of the default locale. A number selects that
        // code page. Any other text falls back to every known locale. English is added in both
        // code-page cases.
        if(localeType == null || localeType.trim().equals(""))
        {
             filtered = LocaleRegistry.getLocalesByCodePage(LocaleRegistry.bestMatch(defaultLocale).codePage, true);
        }
        else
        {
            try
            {
                filtered = LocaleRegistry.getLocalesByCodePage(Integer.parseInt(localeType), true);
            }
            catch(NumberFormatException e)
            {
                filtered = LocaleRegistry.getAllLocales();
            }
        }
		/*  Keep only the supported locales */
		filtered = filterSupported(filtered);
		return filtered;
    }


	
	/**
	 * Filters out a set of LocalInfo based on the list of allowed languages to present to the user
	 * @param toFilter The list to filter
	 * @return The result of the filtered list
 
	 */
	private LocaleInfo[] filterSupported(LocaleInfo[] toFilter)
	{
		/*  Filter to what the user has said is supported */
		Vector filteredResults = new Vector();
		// The output keeps the order of toFilter. A locale listed twice in supported is added
		// twice. supported must not be null.
		for(int i=0; i<toFilter.length; i++)
		{
			for(int j=0; j<supported.length; j++)
			{
				if(toFilter[i].locale.equals(supported[j]))
				{
					filteredResults.addElement(toFilter[i]);
				}
			}
		}
		LocaleInfo[] copy = new LocaleInfo[filteredResults.size()];
		filteredResults.copyInto(copy);
		return copy;
	}
	
	/**
	 * Sorts a list of locales by name and returns the sorted list
	 * @param locales A list of Locales in no particular order
	 * @return a sorted list of Locales, sorted by the name that will be displayed
	 */
	public LocaleInfo[] sortByName(LocaleInfo[] locales)
	{
		// Bounds are inclusive, so the last index is length - 1. The same array is returned, not a
		// copy.
		ArraySorter.sort(locales, 0, locales.length - 1, 
            new KeyExtractor()
		    {
		        /** Extracts the locale's name for sorting */ 
                public String extractKey(Object localeInfo)
                {
                    return ((LocaleInfo)localeInfo).displayName;
                }
            }
    	);
		return locales;
	}

    /**
     * See if the current VM has the shiftJIS support that will allow us to translate
     * to other non-unicode strings
     * @return a boolean indicating if we have the proper language support
	 */	
    public boolean hasShiftJisSupport()
    {
        /*  This section is for I18N support purposes */
        boolean ret = false;
        // Code page 1252 needs no extra converters. Any other code page requires both SJIS
        // converter classes to load. Otherwise a warning is printed and false is returned.
        if(LocaleRegistry.bestMatch(defaultLocale).codePage != 1252)
        {
            try
            {
                Class.forName("sun.io.ByteToCharSJIS");
                Class.forName("sun.io.CharToByteSJIS");
                ret = true;
            }
            catch(Throwable t)
            {
                System.err.println("USING NON I18N VM ON NON-LATIN SYSTEM: OPTION NOT SUPPORTED, WILL DEFAULT TO ENGLISH");
            }
        }
        else
        {
            ret = true;
        }
		return ret;
	}
	
}
