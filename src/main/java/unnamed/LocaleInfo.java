package unnamed;

import java.util.Locale;

/**
 * Contains information relating to a single localized language/locale
 */
public class LocaleInfo
{
	public Locale locale;
	public String enumName;
	public String displayName;	
	private String localizedName;
	public int localeId;
	public int codePage;
	public int group;
	public boolean fullySupported;
	private boolean selectable;
	public boolean latinScript;

    /**
     * Creates a new LocaleInfo object
     * @param locale The Locale this record represents
     * @param enumId a int representing the enumerated index identifier for this locale
     * @param codePage An int representing the code page for this locale
     * @param group An int indicating the group constant that this locale belongs to (intra-language support)
     * @param enumName A String representing the descriptive name for the enumeration
     * @param displayName A String representing the fully-qualified name to be presented to the end-user
     * @param latinScript A boolean indicating if the language use a latin script
     * @param fullySupported A boolean indicating if the language is fully supported
     * @param selectable Indicates if this locale should be available for selection by the end-user
 	 */
	public LocaleInfo(Locale locale, int enumId, int codePage, int group, String enumName, String displayName, boolean latinScript, boolean fullySupported, boolean selectable)
	{
		// A null localizedName here is resolved lazily by getLocalizedName.
		this(locale, enumId, codePage, group, enumName, displayName, latinScript, fullySupported, selectable, null);
	}
	
	/**
     * Creates a new LocaleInfo object
     * @param locale The Locale this record represents
     * @param enumId a int representing the enumerated index identifier for this locale
     * @param codePage An int representing the code page for this locale
     * @param group An int indicating the group constant that this locale belongs to (intra-language support)
     * @param enumName A String representing the descriptive name for the enumeration
     * @param displayName A String representing the fully-qualified name to be presented to the end-user
     * @param latinScript A boolean indicating if the language use a latin script
     * @param fullySupported A boolean indicating if the language is fully supported
     * @param selectable Indicates if this locale should be available for selection by the end-user
     * @param localizedName The value to use for the name when presenting in the defined locale
 	 */
	public LocaleInfo(Locale locale, int enumId, int codePage, int group, 
		String enumName, String displayName, boolean latinScript, boolean fullySupported, 
		boolean selectable, String localizedName)
	{
		this.locale = locale;
		this.localeId = enumId;
		this.codePage = codePage;
		this.group = group;
		this.enumName = enumName;
		this.displayName = displayName;
		this.latinScript = latinScript;
		this.fullySupported = fullySupported;
		this.selectable = selectable;
		this.localizedName = localizedName;
	}

    /**
     * Gets the name to display to the user in their own language
     * @return The String to display
     */    
    public String getLocalizedName()
    {
        // Looked up once, then cached. The key is built from the lowercased enumName, for example
        // "GERMAN" gives "Designer.ZGLocales.german". Records built with the nine-argument
        // constructor, such as the basic set, take this path.
        if(localizedName == null)
        {
            localizedName = LocalizedStrings.getString("Designer.ZGLocales." + enumName.toLowerCase());
        }
        return localizedName;
    }
}
