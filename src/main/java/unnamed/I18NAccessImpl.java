package unnamed;

import com.zerog.ia.api.pub.I18NAccess;

import java.util.Locale;

public class I18NAccessImpl implements I18NAccess
{
    public String getValue (String key)
    {
        // A null locale is passed on to LocalizedStrings unchanged.
        return getValue(key, null);
    }

    public String getValue (String key, Locale locale)
    {
        // Fall back to the "_ia." prefixed key when the plain key is not found
        String value = LocalizedStrings.getString(key, locale);
        if(value == null)
        {
            value = LocalizedStrings.getString("_ia." + key, locale);
        }
        // Null when neither the plain key nor the prefixed key resolves.
        return value;
    }
}
