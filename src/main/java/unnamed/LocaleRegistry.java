package unnamed;

import java.util.Locale;
import java.util.Vector;

/**
 * This class contains the known locales together with their code pages and language groups.<br><br>
 * Another main purpose of this class is to override the platform default codepage/locale combination to provide
 * the capabilities to manipulate many different languages or locales from one single place. 
 */
public class LocaleRegistry
{
    /*  Locale identifiers */
    private static int nextId = 0;
    /**
     * Ids come from nextId in declaration order. nextId must stay declared above them, and
     * inserting or moving a line renumbers every id after it.
     */
    public static final int THAI_ID = nextId++;                 //0
    public static final int JAPANESE_ID = nextId++;             //1
    public static final int CHINESE_SIMPLIFIED_ID = nextId++;   //2
    public static final int KOREAN_ID = nextId++;               //3
    public static final int CHINESE_TRADITIONAL_ID = nextId++;  //4
    public static final int CZECH_ID = nextId++;                //5
    public static final int HUNGARIAN_ID = nextId++;            //6
    public static final int POLISH_ID = nextId++;               //7
    public static final int SLOVAK_ID = nextId++;               //8
    public static final int SLOVENIAN_ID = nextId++;            //9
    public static final int RUSSIAN_ID = nextId++;              //10
    public static final int CATALAN_ID = nextId++;              //11
    public static final int DANISH_ID = nextId++;               //12
    public static final int GERMAN_ID = nextId++;               //13
    public static final int ENGLISH_ID = nextId++;              //14
    public static final int SPANISH_ID = nextId++;              //15
    public static final int BASQUE_ID = nextId++;               //16
    public static final int FINNISH_ID = nextId++;              //17
    public static final int FRENCH_ID = nextId++;               //18
    public static final int FRENCH_CANADA_ID = nextId++;        //19
    public static final int INDONESIAN_ID = nextId++;           //20
    public static final int ICELANDIC_ID = nextId++;            //21
    public static final int ITALIAN_ID = nextId++;              //22
    public static final int DUTCH_ID = nextId++;                //23
    public static final int NORWEGIAN_ID = nextId++;            //24
    public static final int PORTUGUESE_ID = nextId++;           //25
    public static final int PORTUGUESE_BRAZIL_ID = nextId++;    //26
    public static final int SWEDISH_ID = nextId++;              //27
    public static final int GREEK_ID = nextId++;                //28
    public static final int TURKISH_ID = nextId++;              //29
    
    /*  Basic set of locales */
    private static final LocaleInfo[] BASIC_LOCALES =
    {
        new LocaleInfo(new java.util.Locale("en","",""), ENGLISH_ID, 1252, 
            1, "ENGLISH", "English", true, true, true),
        new LocaleInfo(new java.util.Locale("ja","",""), JAPANESE_ID, 932, 
            2, "JAPANESE", "日本語", false, true, true),
        new LocaleInfo(new java.util.Locale("fr","",""), FRENCH_ID, 1252, 
            1, "FRENCH", "Français", true, true, true),
        new LocaleInfo(new java.util.Locale("de","",""), GERMAN_ID, 1252, 
            1, "GERMAN", "Deutsch", true, true, true)
    };
    
    /* ALL THE POSSIBLE LOCALES */
    private static final LocaleInfo[] ALL_LOCALES = 
    {
        new LocaleInfo(new Locale("th", "", ""), THAI_ID, 874, 2, "THAI", "อังกฤษ", false, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.thai")),
        new LocaleInfo(new Locale("ja", "", ""), JAPANESE_ID, 932, 2, "JAPANESE", "日本語", false, true, true, 
            LocalizedStrings.getString("Designer.ZGLocales.japanese")),
        new LocaleInfo(new Locale("zh", "CN", ""), CHINESE_SIMPLIFIED_ID, 936, 2, 
            "CHINESE_SIMPLIFIED", "中文简体", false, true, true, 
            LocalizedStrings.getString("Designer.ZGLocales.chineseSimplified")),
        new LocaleInfo(new Locale("ko", "", ""), KOREAN_ID, 949, 2, "KOREAN", "한국어", false, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.korean")),
        new LocaleInfo(new Locale("zh", "TW", ""), CHINESE_TRADITIONAL_ID, 950, 2, 
            "CHINESE_TRADITIONAL", "中文繁體", false, true, true, 
            LocalizedStrings.getString("Designer.ZGLocales.chineseTraditional")),
        new LocaleInfo(new Locale("cs", "", ""), CZECH_ID, 1250, 2, "CZECH", "Česky", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.czech")),
        new LocaleInfo(new Locale("hu", "", ""), HUNGARIAN_ID, 1250, 2, "HUNGARIAN", "Magyar", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.hungarian")),
        new LocaleInfo(new Locale("pl", "", ""), POLISH_ID, 1250, 2, "POLISH", "Polski", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.polish")), 
        new LocaleInfo(new Locale("sk", "", ""), SLOVAK_ID, 1250, 2, "SLOVAK", "Angličtina", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.slovak")),
        new LocaleInfo(new Locale("sl", "", ""), SLOVENIAN_ID, 1250, 2, "SLOVENIAN", "Slovensko", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.slovenian")),
        new LocaleInfo(new Locale("ru", "", ""), RUSSIAN_ID, 1251, 2, "RUSSIAN", "Русский", false, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.russian")),
        new LocaleInfo(new Locale("ca", "", ""), CATALAN_ID, 1252, 1, "CATALAN", "Català", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.catalan")),
        new LocaleInfo(new Locale("da", "", ""), DANISH_ID, 1252, 1, "DANISH", "Dansk", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.danish")),
        new LocaleInfo(new Locale("de", "", ""), GERMAN_ID, 1252, 1, "GERMAN", "Deutsch", true, true, true, 
            LocalizedStrings.getString("Designer.ZGLocales.german")),
        new LocaleInfo(new Locale("en", "", ""), ENGLISH_ID, 1252, 1, "ENGLISH", "English", true, true, true, 
            LocalizedStrings.getString("Designer.ZGLocales.english")),
        new LocaleInfo(new Locale("es", "", ""), SPANISH_ID, 1252, 1, "SPANSIH", "Español", true, true, true, 
            LocalizedStrings.getString("Designer.ZGLocales.spanish")),
        new LocaleInfo(new Locale("eu", "", ""), BASQUE_ID, 1252, 1, "BASQUE", "Euskara", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.basque")),
        new LocaleInfo(new Locale("fi", "", ""), FINNISH_ID, 1252, 1, "FINNISH", "Suomi", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.finnish")),
        new LocaleInfo(new Locale("fr", "", ""), FRENCH_ID, 1252, 1, "FRENCH", "Français", true, true, true, 
            LocalizedStrings.getString("Designer.ZGLocales.french")),
        new LocaleInfo(new Locale("fr", "CA", ""), FRENCH_CANADA_ID, 1252, 1, "FRENCH_CANADA", "Français (Canada)", 
            false, false, true, LocalizedStrings.getString("Designer.ZGLocales.frenchCanada")),
        new LocaleInfo(new Locale("in", "", ""), INDONESIAN_ID, 1252, 1, "INDONESIAN", "Bahasa Indonesia", true, 
            false, true, LocalizedStrings.getString("Designer.ZGLocales.indonesian")),
        new LocaleInfo(new Locale("is", "", ""), ICELANDIC_ID, 1252, 1, "ICELANDIC", "Íslensku", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.icelandic")),
        new LocaleInfo(new Locale("it", "", ""), ITALIAN_ID, 1252, 1, "ITALIAN", "Italiano", true, true, true, 
            LocalizedStrings.getString("Designer.ZGLocales.italian")),
        new LocaleInfo(new Locale("nl", "", ""), DUTCH_ID, 1252, 1, "DUTCH", "Nederlands", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.dutch")),
        new LocaleInfo(new Locale("no", "", ""), NORWEGIAN_ID, 1252, 1, "NORWEGIAN", "Norsk", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.norwegian")),
        new LocaleInfo(new Locale("pt", "", ""), PORTUGUESE_ID, 1252, 1, "PORTUGUESE", "Português", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.portuguese")),
        new LocaleInfo(new Locale("pt", "BR", ""), PORTUGUESE_BRAZIL_ID, 1252, 1, "PORTUGUESE_BRAZIL", 
            "Português  (Brasil)", true, false, true, LocalizedStrings.getString("Designer.ZGLocales.portugueseBrazil")),
        new LocaleInfo(new Locale("sv", "", ""), SWEDISH_ID, 1252, 1, "SWEDISH", "Svenska", true, true, true, 
            LocalizedStrings.getString("Designer.ZGLocales.swedish")),
        new LocaleInfo(new Locale("el", "", ""), GREEK_ID, 1253, 2, "GREEK", "Αγγλικά", false, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.greek")),
        new LocaleInfo(new Locale("tr", "", ""), TURKISH_ID, 1254, 2, "TURKISH", "Türkçe", true, false, true, 
            LocalizedStrings.getString("Designer.ZGLocales.turkish")) 
    };
    
    /**
     * Creates a new LocaleRegistry object.
     */
    public LocaleRegistry()
    {
    }

    /**
     * Defines a list of basic locales, used to provide a reasonable set of selections
     * @return the basic list of locale information
	 */	
	public static LocaleInfo[] getBasicLocales()
	{
		// The shared array is returned. Anything that writes into it or reorders it changes the
		// registry for every caller.
		return BASIC_LOCALES;
	}

    /**
     * Matches that a Locale is in the list of Basic Locales
     * @param locale The Locale to match
     * @return the Locale that matches if found
     */
    public static Locale matchLocale(Locale locale)
    {
       // Exact match on language, country and variant, against the basic set only. It returns the
       // registry's own Locale, or null if there is none.
       LocaleInfo[] informations = BASIC_LOCALES;
       for(int i=0; i<informations.length; i++)
       {
           if(informations[i].locale.equals(locale))
           {
               return informations[i].locale;
           }
       } 
       return null;
    }
    
    /**
     * Finds the basic Locale whose display name matches, ignoring case
     * @param name The display name to match
     * @return the matching Locale, or null if none is found
     */
    public static Locale localeByName(String name)
    {
         // Compares against the native display name, so "deutsch" matches but "German" does not. A
         // null name matches nothing.
         LocaleInfo[] informations = BASIC_LOCALES;
       for(int i=0; i<informations.length; i++)
       {
           if(informations[i].displayName.equalsIgnoreCase(name))
           {
               return informations[i].locale;
           }
       } 
       return null;
    }

	/**
	 * A listed of all known and supported locales
     * @return a list of supported locales
	 */
    public static LocaleInfo[] getAllLocales()
    {
        // Same shared-array rule as getBasicLocales. Sorting this array in place reorders the
        // registry.
        return ALL_LOCALES;
    }
    
    /**
     * Returns all the available locale values as a vector
     * @return a java.util.Vector containing LocaleInfo instances
	 */	
	public static Vector getAllLocalesAsVector()
	{
		Vector allLocales = new Vector(ALL_LOCALES.length);
		for(int i=0; i<ALL_LOCALES.length; i++)
		{
			allLocales.addElement(ALL_LOCALES[i]);
		}
		return allLocales;
	}

	
	/**
	 * Returns a list of locales based on the code page.  Optionally inject English as the default
	 * @param codePage An int identifying the code page to get locales for
	 * @param injectDefault indicates if English should be injected as default
	 * @return a filtered list of the locale information based on the code page specified
	 */
	public static LocaleInfo[] getLocalesByCodePage(int codePage, boolean injectDefault)
	{
		Vector all = new Vector();
		int j;
		for(j=0; j<ALL_LOCALES.length; j++)
		{
		    // One pass in table order, so English appears once even for 1252. For example, 1250
		    // gives cs, hu, pl, sk, sl, en. An unknown code page gives only English, or an empty
		    // array without injectDefault.
		    if(ALL_LOCALES[j].codePage == codePage || (injectDefault && ALL_LOCALES[j].localeId == ENGLISH_ID))
		    {
		    	all.addElement(ALL_LOCALES[j]);
		    }
		}
		LocaleInfo[] filteredLocales = new LocaleInfo[all.size()];
		all.copyInto(filteredLocales);
		return filteredLocales;
	}

    /**
     * Retrieves a list of Locales based on their language grouping
     * @param group an int indicating the group to get; 0 also returns every fully supported locale
     * @return a Vector containing LocaleInfo instances representing the various locales of the group requested 
     */    
    public static Vector getLocalesByGroup(int group)
    {
        // Grows one slot at a time.
        Vector all = new Vector(0, 1);
        for(int j = 0; j < ALL_LOCALES.length; j++)
        {
            // Reads as (group 0 and fullySupported) or (same group). No entry uses group 0, so 0
            // returns just the fully supported locales.
            if(group == 0 && ALL_LOCALES[j].fullySupported || ALL_LOCALES[j].group == group)
                all.addElement(ALL_LOCALES[j]);
        }

        return all;
    }

    /**
     * Retrieve the best match Locale information record based on a locale - if nothing can be found match, default to English
     * @param locale The Locale to try and match against
     * @return The LocaleInfo record for the locale data
     */
    public static LocaleInfo bestMatch(Locale locale)
    {
        /*  Allow defaulting to the bundled language for no match */
        LocaleInfo best = null;
        // Null input returns a fresh English record, not the registry's instance.
        if(ALL_LOCALES == null || locale == null)
            return new LocaleInfo(new Locale("en", "", ""), ENGLISH_ID, 1252, 1, "ENGLISH", "English", true, true, true, LocalizedStrings.getString("Designer.ZGLocales.english"));
        // Match depth so far: 1 means language, 2 adds country, 3 adds variant. An entry only
        // replaces best by reaching a deeper level. For example, zh_HK stays at zh_CN, the first
        // zh entry, because no entry matches country HK.
        int currentMatch = 0;
        String specifiedLang = locale.getLanguage();
        String specifiedCountry = locale.getCountry();
        String specifiedVariant = locale.getVariant();
        for(int i = 0; i < ALL_LOCALES.length; i++)
        {
            if(ALL_LOCALES[i] == null)
                continue;
            Locale current = ALL_LOCALES[i].locale;
            String currentLang = current.getLanguage();
            String currentCountry = current.getCountry();
            String currentVariant = current.getVariant();
            if(currentLang == null || currentCountry == null || currentVariant == null || !currentLang.equals(specifiedLang))
                continue;
            if(currentMatch < 1)
            {
                best = ALL_LOCALES[i];
                currentMatch++;
            }
            // An empty country or variant on an entry never counts as a deeper match.
            if(currentCountry.equals("") || !currentCountry.equals(specifiedCountry))
                continue;
            if(currentMatch < 2)
            {
                best = ALL_LOCALES[i];
                currentMatch++;
            }
            if(currentVariant.equals("") || !currentVariant.equals(specifiedVariant))
                continue;
            if(currentMatch < 3)
            {
                best = ALL_LOCALES[i];
                currentMatch++;
            }
        }

        // With no language match, the result is a new English record, so it is not identical to
        // the registry's English entry.
        if(best == null)
            best = new LocaleInfo(new Locale("en", "", ""), ENGLISH_ID, 1252, 1, "ENGLISH", "English", true, true, true, LocalizedStrings.getString("Designer.ZGLocales.english"));
        return best;
    }
}
