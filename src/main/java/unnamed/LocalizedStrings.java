/*
 * Resolves localized strings by key through a static cache that maps each Locale to its
 * LocaleBundles. At design time, class loading picks the designer locale, builds its bundle,
 * installs Swing file-chooser labels and can preload English. Each lookup calls findBundle, which
 * loads a missing bundle into the cache on demand, and then tries several sources in a fixed
 * order. The requested, default and fallback locales are shared static state that setLocale,
 * setFallbackLocale and selectLocale change.
 */
package unnamed;

import com.zerog.ia.installer.util.Preferences;

import java.beans.Beans;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.UIManager;

public class LocalizedStrings
{
	private static final String altSeparator = System.getProperty("file.separator").equals("/") ? "\\" : "/";
	private static final Locale englishLocale=Locale.ENGLISH;
	/**
	 * Starts as an empty LocaleBundles, so getString can read defaultBundle.designerBundle before
	 * setLocale replaces it.
	 */
	private static LocaleBundles defaultBundle=new LocaleBundles();   

	private static LocaleBundles englishBundle;
	private static LocaleBundles designBundle;
	/**
	 * Keys are Locale objects. createBundle adds an entry only when resource or locale-name
	 * strings loaded, so a locale that loaded neither is retried on later lookups.
	 */
	private static Hashtable bundleCache=new Hashtable();
	private static Locale requestedLocale=null;	// Determined at design time as the locale to load
	private static Locale defaultLocale=englishLocale;
	private static Locale fallbackLocale=englishLocale;		// Fall back to this locale if bundle not available

	
	/**
	 * Static initializers run in textual order, so the cache and locale fields above exist when
	 * setLocale fills them. The file-chooser strings must follow setLocale, because getString
	 * resolves through the requested locale it sets.
	 */
	static
	{
		if(Beans.isDesignTime())
		{
			setLocale(detectDesignLocale());
			installFileChooserStrings();
			boolean load=Preferences.getInstance().getBoolean("designer.gui.preload.english", false);
			if (load){
				loadEnglish();
			}
		}
	}
	  
	/**
	 * Makes English the last lookup source in getString. Because isDefault is true, at design time
	 * the English designer strings load as well.
	 */
	public static void loadEnglish(){
		System.err.println("INITIALIZING ENGLISH");
		englishBundle=createBundle(Locale.ENGLISH, true);
	}
	
	
	/**
	 * Sets both the requested and default locale, then rebuilds defaultBundle with isDefault true.
	 * At design time it therefore carries the designer strings that getString consults third.
	 */
	public static void setLocale(Locale requestedLocale)
	{
		LocalizedStrings.requestedLocale=requestedLocale;
		LocalizedStrings.setDefaultLocale(requestedLocale);
		defaultBundle= createBundle(requestedLocale, true);
	}
	
	/**
	 * installs localized strings into the UIManager for the swing file chooser
	 */
	private static void installFileChooserStrings(){
			UIManager.put("FileChooser.fileNameLabelText", LocalizedStrings.getString("FileChooser.fileNameLabelText"));
		UIManager.put("FileChooser.filesOfTypeLabelText", LocalizedStrings.getString("FileChooser.filesOfTypeLabelText"));
		UIManager.put("FileChooser.homeFolderToolTipText", LocalizedStrings.getString("FileChooser.homeFolderToolTipText"));
		UIManager.put("FileChooser.newFolderToolTipText", LocalizedStrings.getString("FileChooser.newFolderToolTipText"));
		UIManager.put("FileChooser.saveButtonText",LocalizedStrings.getString("FileChooser.saveButtonText"));
		UIManager.put("FileChooser.openButtonText",LocalizedStrings.getString("FileChooser.openButtonText"));
		UIManager.put("FileChooser.cancelButtonText",LocalizedStrings.getString("FileChooser.cancelButtonText"));
		UIManager.put("FileChooser.helpButtonText",LocalizedStrings.getString("FileChooser.helpButtonText"));
		UIManager.put("FileChooser.saveButtonToolTipText",LocalizedStrings.getString("FileChooser.saveButtonToolTipText"));
		UIManager.put("FileChooser.openButtonToolTipText",LocalizedStrings.getString("FileChooser.openButtonToolTipText"));
		UIManager.put("FileChooser.cancelButtonToolTipText",LocalizedStrings.getString("FileChooser.cancelButtonToolTipText"));
		UIManager.put("FileChooser.updateButtonToolTipText",LocalizedStrings.getString("FileChooser.updateButtonToolTipText"));
		UIManager.put("FileChooser.helpButtonToolTipText",LocalizedStrings.getString("FileChooser.helpButtonToolTipText"));
	}
	
	public static void setDefaultLocale( Locale defaultLocale )
	{
		LocalizedStrings.defaultLocale=defaultLocale;
	}

	public static Locale getDefaultLocale()
	{
		return defaultLocale;
	}
    
	/**
	 * A null locale is ignored, leaving the previous request in place.
	 */
	public static void setRequestedLocale( Locale locale )
	{
        if ( locale!=null ) {
            requestedLocale = locale;
        }
	}

    public static Locale getFallbackLocale(){
        return fallbackLocale;
    }
    
	/**
	 * If no locale was requested yet, the fallback becomes the requested one. designBundle, which
	 * getString consults fourth, is the cached bundle for the requested locale, or else a new
	 * bundle for the fallback built without designer strings.
	 */
	public static void setFallbackLocale( Locale fallbackLocale )
	{
		LocalizedStrings.fallbackLocale=fallbackLocale;
		if ( requestedLocale==null ) requestedLocale=LocalizedStrings.fallbackLocale;
		designBundle=(LocaleBundles)bundleCache.get(requestedLocale);
		if ( designBundle==null ) designBundle=createBundle(fallbackLocale, false);
	}

	/**
	 * Changes the locale used by lookups that pass no locale and preloads its bundle;
	 * defaultBundle and designBundle stay unchanged.
	 */
	public static void selectLocale( Locale requestedLocale )
	{
		LocalizedStrings.requestedLocale=requestedLocale;
		if ( (LocaleBundles)bundleCache.get(LocalizedStrings.requestedLocale)==null ){
			createBundle(requestedLocale, false);
		}
	}
	
	
	
	/**
	 * create a resource bundle for the given locale -- if one already exists, simply return
	 */
	public static LocaleBundles createBundle( Locale locale, boolean isDefault )
	{
		// A cached entry is reused only when it has resource strings; otherwise a new bundle is
		// built. Designer strings load only at design time for a default bundle, and locale names
		// only outside design time. A bundle where neither resource nor locale names loaded is
		// returned but not cached.
		if ( locale==null ) return null;
		// Check for a pre-existing bundle for this locale
		System.err.println("IAResourceBundle: create resource bundle: "+locale);
		LocaleBundles bundle=(LocaleBundles)bundleCache.get(locale);
		if ( bundle==null || bundle.resourceBundle==null ){
			bundle= new LocaleBundles();
			bundle.loadResourceBundle(locale);
			if (Beans.isDesignTime() && isDefault){
				bundle.loadDesignerBundle(locale);	
			}
			if (!Beans.isDesignTime())
				bundle.loadLocalesBundle(locale);
	
			if ( bundle.resourceBundle!=null || bundle.localesBundle!=null){ //add the bundle if at least one of the bundles was found
				bundleCache.put(locale, bundle);
			}
		}
		return bundle;
	}

	/**
	 * retrieve the value for the specified key
	 */
	public static String getString( String key )
	{
		return getString(key, null);
	}

	/**
	 * find the appropriate resource bundle to read values from
	 * @param locale the locale to find the resource bundle for
	 * @return the resource bundle
	 */
	private static LocaleBundles findBundle(Locale locale)
	{
		// A null locale means the requested locale, or the fallback if none was requested. The
		// cache is read again after createBundle instead of using its result, so an uncached empty
		// bundle counts as missing and the requested locale's cached bundle is tried; that may
		// still be null.
		LocaleBundles bundle=null;
		if (locale==null){
			if (requestedLocale!=null)
				locale=requestedLocale;
			else
				locale=fallbackLocale;
		} 
		bundle = (LocaleBundles)bundleCache.get(locale);
		if(bundle == null){
				createBundle(locale, (Beans.isDesignTime() && LocalizedStrings.getDefaultLocale().equals(locale)));
		}
		bundle = (LocaleBundles)bundleCache.get(locale);
		if (bundle==null) bundle= (LocaleBundles)bundleCache.get(requestedLocale);
		return bundle;
	}
	
	/**
	 * Outside design time it logs, dumps the stack and returns null. Otherwise it returns English
	 * unless the edition check passes and internationalization is enabled or forced. In that case
	 * designer.language is read: "sys" matches the platform language with empty country and
	 * variant, and any other value is looked up by name. No match gives English.
	 */
	public static Locale detectDesignLocale()
	{
		
		if(!Beans.isDesignTime())
		{
			System.err.println("THIS FUNCTION SHOULD NOT BE CALLED AT INSTALL TIME");
			Thread.dumpStack();
			return null;
		}
		if( EditionFlags.isEdition(20) && (DesignerSettings.i18nEnabled || Preferences.getInstance().getBoolean("designer.force.internationalization", false)))
		{
			String language = Preferences.getInstance().getString("designer.language", Platform.getLocale().getDisplayName());
			Locale locale = null;
			if(language.equalsIgnoreCase("sys"))
				locale = LocaleRegistry.matchLocale(new Locale(Platform.getLocale().getLanguage(), "", ""));
			else
				locale = LocaleRegistry.localeByName(language);
			return locale != null ? locale : Locale.ENGLISH;
		} else
		{
			return Locale.ENGLISH;
		}
	}
		

	
	public static String getString(String key, Locale locale)
	{
		return getString(key, locale, true);
	}
	
	/**
	 * Sources in order: the found bundle's resource strings, its locale names, the default
	 * bundle's designer strings, the design bundle, then the English resource and designer
	 * strings. Only the first three treat an empty string as missing; later ones test for null
	 * alone. A key found nowhere gives null.
	 */
	public static String getString(String key, Locale locale, boolean useDesigner)
	{
		LocaleBundles bundle = null;
		String value = null;
		
		bundle = findBundle(locale);
		if(bundle == null)
		{
			DebugLog.logBasic("RESOURCE BUNDLE NOT AVAILABLE!");
			return null;
		}

		// A bundle kept only for its locales file has no resource strings to consult here.
		if(bundle.resourceBundle != null)
			value = (String)bundle.resourceBundle.handleGetObject(key);
		if((value == null || value.length() == 0))
		{
			if(bundle.localesBundle != null)
			{
				value = (String)bundle.localesBundle.handleGetObject(key);
			}
			if(useDesigner && Beans.isDesignTime() && (value == null || value.length() == 0) && defaultBundle.designerBundle != null)
				value = (String)defaultBundle.designerBundle.handleGetObject(key);
		}
		if(value == null && designBundle != null && designBundle.resourceBundle != null){
			value = (String)designBundle.resourceBundle.handleGetObject(key);
		}
		if(value == null && englishBundle != null){
			value = (String)englishBundle.resourceBundle.handleGetObject(key);
			if (value==null && Beans.isDesignTime() && (englishBundle.designerBundle!=null)){
				value = (String)englishBundle.designerBundle.handleGetObject(key);
			}
		}
		if(value == null)
		{
			DebugLog.logDebug("WARNING: COULD NOT FIND VALUE FOR KEY: " + key);
			return null;
		} else
		{
			return value;
		}
		
	}
}
