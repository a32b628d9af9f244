/*
 * Reads a locale-specific properties resource and writes each value into a bean, which it finds by
 * reference ID in the NameManager registry, by calling the bean's getters and setters through
 * reflection. The constructor fixes the current locale, using the static override locale if one is
 * set and the JVM default otherwise, and publishes it as INSTALLER_LOCALE. applyProperties loads
 * the properties once: first the file for the installer's input language, then the non-empty
 * values from the current locale's file when that resolves to a different path. buildResourcePath
 * chooses each path from the "custom_" entries in the locales archive, falling back from an exact
 * locale to broader matches. The archive is opened once into a static field that all instances
 * share.
 */
package com.zerog.ia.installer.util;

import unnamed.EditionFlags;
import com.zerog.ia.installer.Installer;

import java.beans.Beans;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.NameManager;
import unnamed.LocaleRegistry;
import unnamed.Platform;
import unnamed.ZipArchive;
import unnamed.ExtendedProperties;

public class ExternalPropertyLoader
{
    /**
     * Shared variable store; the constructor writes the chosen locale into it under
     * INSTALLER_LOCALE.
     */
    private static VariableManager variables = VariableManager.getInstance();
    private static final Locale englishLocale = Locale.ENGLISH;
    /**
     * Read only in the constructor, so setOverrideLocale must be called before a loader is created
     * for the override to take effect.
     */
    private static Locale overrideLocale = null;
    private static final NameManager beanRegistry;
    /**
     * Null until the first getAvailableLocales call opens the archive; later calls reuse it.
     */
    private static ZipArchive localesZip;
    /**
     * Placeholder; the constructor always replaces it with the default or override locale.
     */
    private Locale currentLocale = new Locale("en", "");
    private Installer installer = null;
    /**
     * Stays null until loadProperties runs; once it is non-null, loading is never repeated, even
     * if the earlier load failed partway.
     */
    private ExtendedProperties properties = null;
    /**
     * Cached Class objects, filled on first use by the setter lookups in applyProperties.
     */
    public static Class vectorClass;
    public static Class stringClass;
    
    public ExternalPropertyLoader(final Installer installer) {
        super();
        this.installer = installer;
        this.currentLocale = Locale.getDefault();
        if (ExternalPropertyLoader.overrideLocale != null) {
            this.currentLocale = ExternalPropertyLoader.overrideLocale;
        }
        ExternalPropertyLoader.variables.setVariable("INSTALLER_LOCALE", this.currentLocale.toString());
    }
    
    public void setID(final long id) {
    }
    
    /**
     * Each key is parsed into a reference ID, a bean property and an optional index. For example
     * "Panel.ref7.title" finds the bean registered as "ref7" and calls setTitle(String) with the
     * value. "Panel.ref7.items.2" calls getItems(), replaces element 2 of the returned Vector and
     * then calls setItems(Vector). Keys without three or four dot-separated parts have no
     * reference ID and are skipped.
     */
    public void applyProperties() {
        this.loadProperties();
        if (EditionFlags.isFlagSupported(EditionFlags.externalPropertiesFlag) && this.properties != null) {
            final Enumeration<Object> keys = (Enumeration<Object>)this.properties.keys();
            while (keys.hasMoreElements()) {
                final String s = (String)keys.nextElement();
                final PropertyNameParser propertyNameParser = new PropertyNameParser(s);
                final String referenceID = propertyNameParser.getReferenceID();
                if (referenceID != null) {
                    final Object object = ExternalPropertyLoader.beanRegistry.getObject(referenceID);
                    if (object != null) {
                        final String beanPropertyName = propertyNameParser.getBeanPropertyName();
                        final StringBuffer sb = new StringBuffer();
                        // charAt(0) cannot fail here because StringTokenizer never returns an
                        // empty token.
                        sb.append(Character.toUpperCase(beanPropertyName.charAt(0)));
                        sb.append(beanPropertyName.substring(1));
                        final String capitalizedName = sb.toString();
                        final String setterName = new StringBuffer().append("set").append(capitalizedName).toString();
                        try {
                            final Class<?> beanClass = object.getClass();
                            final int vectorIndex = propertyNameParser.getVectorIndex();
                            if (vectorIndex != -1) {
                                Vector vector = (Vector)beanClass.getMethod(new StringBuffer().append("get").append(capitalizedName).toString(), new Class[0]).invoke(object, new Object[0]);
                                // A null Vector is replaced with an empty one, so the setter
                                // receives an empty Vector and the index is ignored.
                                if (vector == null) {
                                    vector = new Vector();
                                }
                                // An index at or past the end is ignored rather than appended;
                                // with size 2, index 2 changes nothing, but the setter below is
                                // still called.
                                if (vectorIndex < vector.size()) {
                                    vector.setElementAt(this.properties.getProperty(s), vectorIndex);
                                }
                                beanClass.getMethod(setterName, (ExternalPropertyLoader.vectorClass != null) ? ExternalPropertyLoader.vectorClass : (ExternalPropertyLoader.vectorClass = classForName("java.util.Vector"))).invoke(object, vector);
                                vector = null;
                            }
                            else {
                                beanClass.getMethod(setterName, (ExternalPropertyLoader.stringClass != null) ? ExternalPropertyLoader.stringClass : (ExternalPropertyLoader.stringClass = classForName("java.lang.String"))).invoke(object, this.properties.getProperty(s));
                            }
                        }
                        catch (Exception ex2) {
                            // A failure on one key is logged and the loop continues with the next
                            // key.
                            System.err.println(new StringBuffer().append("ExternalPropertyLoader: unable to invoke: ").append(Platform.getClassName(object)).append(".").append(setterName).append("(String)").toString());
                            ex2.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    
    private void loadProperties() {
        // At design time nothing is loaded, and properties stays null, so applyProperties does
        // nothing.
        if (Beans.isDesignTime()) {
            return;
        }
        if (this.properties != null) {
            return;
        }
        this.properties = new ExtendedProperties();
        try {
            // The input-language file is the base. With empty country and variant, the path
            // becomes "locales/custom_<lang>" if any archive entry has that language, or otherwise
            // the input language itself.
            final String resourcePath = this.buildResourcePath(true, this.installer.getInputLanguage(), "", "");
            final InputStream stream = Platform.getResourceStream(resourcePath);
            this.properties.load(stream);
            stream.close();
            // Compared case-insensitively; when the current locale resolves to the same file, the
            // overlay is skipped.
            if (!resourcePath.equalsIgnoreCase(this.getPropertiesPath())) {
                System.err.println("Installer running in different from input language");
                final InputStream localeStream = Platform.getResourceStream(this.getPropertiesPath());
                final ExtendedProperties properties = new ExtendedProperties();
                properties.load(localeStream);
                localeStream.close();
                final Enumeration<?> propertyNames = properties.propertyNames();
                while (propertyNames.hasMoreElements()) {
                    final String s = (String)propertyNames.nextElement();
                    final String property = properties.getProperty(s);
                    // Empty values are skipped so that the locale file cannot blank out values
                    // from the input-language file.
                    if (property == null || property.equals("")) {
                        continue;
                    }
                    this.properties.put(s, property);
                }
            }
        }
        catch (Exception ex) {
            // Any failure is logged. properties keeps whatever was loaded before the failure, and
            // no retry happens.
            System.err.println("ExternalPropertyLoader.loadPropertiesIfNeeded()");
            ex.printStackTrace();
        }
    }
    
    public static void setOverrideLocale(final Locale overrideLocale) {
        ExternalPropertyLoader.overrideLocale = overrideLocale;
    }
    
    public static Locale getOverrideLocale() {
        return ExternalPropertyLoader.overrideLocale;
    }
    
    /**
     * False when no override is set; otherwise returns the latinScript field of the registry's
     * best match for the override.
     */
    public static boolean isOverrideLocaleFlagged() {
        final Locale overrideLocale = ExternalPropertyLoader.overrideLocale;
        if (overrideLocale == null) {
            return false;
        }
        return LocaleRegistry.bestMatch(overrideLocale).latinScript;
    }
    
    public Locale getCurrentLocale() {
        return this.currentLocale;
    }
    
    public static Locale[] getAvailableLocales() {
        // Returns an empty array when no "locales" location exists, and null when the location is
        // not inside a .zip or .jar or the archive cannot be opened.
        if (ExternalPropertyLoader.localesZip == null) {
            final String location = Platform.getResourceLocation("locales");
            if (location == null) {
                return new Locale[0];
            }
            // The archive path is the text up to and including the first ".zip" (".jar" is checked
            // only if no ".zip" is found), which is why i + 4 is used below.
            int i = location.toLowerCase().indexOf(".zip");
            if (i == -1) {
                i = location.toLowerCase().indexOf(".jar");
            }
            if (i == -1) {
                System.err.println("Unable to find the directory 'locales/' in the Zip file");
                return null;
            }
            try {
                ExternalPropertyLoader.localesZip = new ZipArchive(location.substring(0, i + 4));
            }
            catch (IOException ex) {
                System.err.println(new StringBuffer().append("Unable to load locales zip: ").append(location.substring(0, i + 4)).toString());
                return null;
            }
        }
        // If listing fails, list stays null and parseLocales returns null.
        String[] list = null;
        try {
            list = ExternalPropertyLoader.localesZip.list("locales");
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return parseLocales(list);
    }
    
    private static Locale[] parseLocales(final String[] array) {
        // Only entries containing "custom_" count, and their first seven characters are dropped.
        // For example "custom_fr_CA" becomes Locale("fr", "CA", ""). Duplicates are kept once, in
        // first-seen order.
        if (array == null) {
            return null;
        }
        final Vector<Locale> vector = new Vector<Locale>();
        for (int i = 0; i < array.length; ++i) {
            if (array[i].indexOf("custom_") != -1) {
                final Locale parseLocale = parseLocale(array[i].substring("custom_".length()));
                if (!vector.contains(parseLocale)) {
                    vector.addElement(parseLocale);
                }
            }
        }
        final Locale[] array2 = new Locale[vector.size()];
        vector.copyInto(array2);
        return array2;
    }
    
    // Expects "ll", "ll_CC" or "ll_CC_VV".
    private static Locale parseLocale(final String s) {
        String substring = "";
        String substring2 = "";
        String substring3 = "";
        // Reads fixed positions and skips the separators at indexes 2 and 5. "pt_BR" gives ("pt",
        // "BR", ""), and input shorter than two characters gives all-empty parts.
        if (s.length() >= 2) {
            substring = s.substring(0, 2);
            if (s.length() >= 5) {
                substring2 = s.substring(3, 5);
                if (s.length() >= 8) {
                    substring3 = s.substring(6, 8);
                }
            }
        }
        return new Locale(substring, substring2, substring3);
    }
    
    public String getPropertiesPath() {
        // Uses the current locale and always points into the locales directory.
        return this.buildResourcePath(true, this.currentLocale.getLanguage(), this.currentLocale.getCountry(), this.currentLocale.getVariant());
    }
    
    public String getResourcePath(final boolean inLocalesDir) {
        return this.buildResourcePath(inLocalesDir, this.currentLocale.getLanguage(), this.currentLocale.getCountry(), this.currentLocale.getVariant());
    }
    
    public String buildResourcePath(final boolean inLocalesDir, final String language, final String country, final String variant) {
        // The archive is cached, but the listing is re-read and re-parsed on every call. For
        // example, with entries en and fr_CA: (fr, CA, "") gives "custom_fr_CA", (fr, FR, "")
        // falls back to "custom_fr", and de falls back to the input language.
        final Locale[] availableLocales = getAvailableLocales();
        final StringBuffer sb = new StringBuffer(inLocalesDir ? "locales" : "i18nresources");
        sb.append("/");
        sb.append("custom_");
        if (this.hasLocale(availableLocales, language, country, variant)) {
            sb.append(new Locale(language, country, variant));
        }
        else if (this.hasLocale(availableLocales, language, country, null)) {
            sb.append(new Locale(language, country));
        }
        else if (this.hasLocale(availableLocales, language, null, null)) {
            sb.append(new Locale(language, ""));
        }
        else {
            sb.append(this.installer.getInputLanguage().toString());
        }
        return sb.toString();
    }
    
    // A null country or variant matches any value.
    private boolean hasLocale(final Locale[] array, final String language, final String country, final String variant) {
        // A null array matches nothing, so every lookup then falls through to the input language.
        if (array == null) {
            return false;
        }
        for (int i = 0; i < array.length; ++i) {
            if (language.equals(array[i].getLanguage()) && ((country != null && country.equals(array[i].getCountry())) || country == null) && ((variant != null && variant.equals(array[i].getVariant())) || variant == null)) {
                return true;
            }
        }
        return false;
    }
    
    public static Class classForName(final String s) {
        try {
            // Turns the checked exception into an error, so callers need no catch block.
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    static {
        // Registry used by applyProperties to resolve reference IDs to bean objects.
        beanRegistry = NameManager.getInstance();
        ExternalPropertyLoader.localesZip = null;
    }
    
    // Parses keys of the form "className.referenceId.beanProperty[.vectorIndex]".
    private class PropertyNameParser
    {
        public String className;
        public String referenceId;
        public String beanPropertyName;
        public int vectorIndex;
        
        public PropertyNameParser(final String s) {
            this.className = null;
            this.referenceId = null;
            this.beanPropertyName = null;
            this.vectorIndex = -1;
            try {
                final StringTokenizer stringTokenizer = new StringTokenizer(s, ".");
                final int countTokens = stringTokenizer.countTokens();
                // Any other token count leaves every field null or -1. A non-numeric fourth token
                // is caught below and resets every field, so the whole key is skipped.
                if (countTokens == 3 || countTokens == 4) {
                    this.className = stringTokenizer.nextToken();
                    this.referenceId = stringTokenizer.nextToken();
                    this.beanPropertyName = stringTokenizer.nextToken();
                    if (countTokens == 4) {
                        this.vectorIndex = Integer.parseInt(stringTokenizer.nextToken());
                    }
                }
            }
            catch (Exception ex) {
                this.className = null;
                this.referenceId = null;
                this.beanPropertyName = null;
                this.vectorIndex = -1;
            }
        }
        
        public String getClassName() {
            return this.className;
        }
        
        public String getReferenceID() {
            return this.referenceId;
        }
        
        public String getBeanPropertyName() {
            return this.beanPropertyName;
        }
        
        public int getVectorIndex() {
            return this.vectorIndex;
        }
    }
}
