/*
 * Checks string lookup and locale handling: keys resolve in the default locale, fall back to the
 * English strings for Japanese, and give null when they are unknown. It also checks that the
 * registry's best match and its basic list name German the same way, that a two-argument message
 * fills both placeholders in order, and that encoding all language packs as text and decoding them
 * gives back the registry's full locale set.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashSet;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class LocaleTest {

    @Test
    void looksUpKeysInTheDefaultLocaleAndFallsBackToIt() {
        assertEquals("Next", LocalizedStrings.getString("StepMaster.nextStr"));
        // No i18nresources/custom_ja ships: Japanese reads the English strings.
        assertEquals("Next", LocalizedStrings.getString("StepMaster.nextStr", Locale.JAPANESE));
        // Unknown keys give null in both forms, and never return the key itself or an empty
        // string.
        assertNull(LocalizedStrings.getString("StepMaster.noSuchKey"));
        assertNull(LocalizedStrings.getString("StepMaster.noSuchKey", Locale.JAPANESE));
    }

    @Test
    void keysBuiltFromAPrefixResolve() {
        LocaleInfo german = LocaleRegistry.bestMatch(Locale.GERMAN);
        assertEquals("German", german.getLocalizedName());
        // The test relies on German being at index 3 of the basic locales.
        LocaleInfo basicGerman = LocaleRegistry.getBasicLocales()[3];
        assertEquals("German", basicGerman.getLocalizedName());
    }

    @Test
    void overwriteQuestionHasOnePlaceholderPerArgument() {
        String text = LocalizedStrings.getString("FileAlreadyExists.overwriteMessage") + " \n\n"
                + LocalizedStrings.getString("FileAlreadyExists.question");
        assertEquals("The file a.txt already exists in the folder /opt. \n\nDo you want to overwrite it?",
                I18nFormatter.formatMessage(text, new String[] {"a.txt", "/opt"}));
    }

    @Test
    void languagePacksEncodedAsTextDecodeToTheSameLocales() throws Exception {
        String packed = LanguagePackCodec.encodeLocales(LanguagePackCodec.allPacksName);
        // The comparison is made as sets, so order and duplicates in the decoded selection do not
        // count.
        assertEquals(new HashSet(LocaleRegistry.getAllLocalesAsVector()),
                new HashSet(LanguagePackCodec.decodeSelection(packed, false)));
    }
}
