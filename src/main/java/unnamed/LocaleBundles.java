/*
 * Holds up to three properties bundles for one locale: designer strings, resource strings and
 * locale names. Each is loaded on request from a resource folder. The stream name is the folder,
 * the host file separator, "custom_" and the locale string. When that resource is absent, the load
 * falls back to English.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class LocaleBundles
{

	/**
	 * Joins folder and file name, so resource names follow the host path style.
	 */
	private static final String fileSeparator = System.getProperty("file.separator");

	public PropertiesBundle designerBundle;
	public PropertiesBundle resourceBundle;
	public PropertiesBundle localesBundle;


	public LocaleBundles()
	{
		designerBundle = null;
		resourceBundle = null;
		localesBundle = null;
	}

	public void loadDesignerBundle(Locale locale)
	{
		String path = "i18ndesigner" + fileSeparator + "custom_" + locale.toString();

		designerBundle = loadBundle("i18ndesigner", locale, Locale.ENGLISH);
	}

	
	public void loadResourceBundle(Locale locale)
	{
		resourceBundle = loadBundle("i18nresources", locale, Locale.ENGLISH);
	}

	public void loadLocalesBundle(Locale locale)
	{
		localesBundle = loadBundle("locales", locale, Locale.ENGLISH);
	}

	
    /**
     * Returns null for a null locale. A missing stream makes it recurse with the fallback locale
     * and a null fallback, so a second miss reaches the null check and ends with null. Example:
     * fr_CA on a "/" system tries "locales/custom_fr_CA", then "locales/custom_en". An IOException
     * is logged and yields null.
     */
    private static PropertiesBundle loadBundle(String resourceName, Locale requestedLocale, Locale fallbackLocale)
    {
        if(requestedLocale == null)
        {
            return null;
        }
        PropertiesBundle resourceBundle = null;
        if(resourceName != null)
        {
            String s1 = requestedLocale.toString();

            InputStream inputstream =  Platform.getResourceStream(resourceName + fileSeparator + "custom_" + s1);
            
            
            if(inputstream != null)
            {
                try
                {
                    resourceBundle = new PropertiesBundle(inputstream);
                    inputstream.close();
                    if(resourceBundle == null)
                    {
                        System.err.println("ZGPropertyResourceBundle: resetting to default -- unable to load PropertyResourceBundle");
                        resourceBundle = loadBundle(resourceName, fallbackLocale, null);
                    }
                }
                catch(IOException e)
                {
                    System.err.println("ZGPropertyResourceBundle: problem loading bundle:");
                    e.printStackTrace();
                }
            }
            else
            {
                resourceBundle = loadBundle(resourceName, fallbackLocale, null);
            }
        }
        return resourceBundle;
    }

}
