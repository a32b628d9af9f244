/*
 * A rule that passes only when the installer's current locale, in string form, appears in a
 * configured list. It registers itself with ActionRegistry when the class loads. Whether it can be
 * shown, used or attached depends only on edition flags.
 */
package com.zerog.ia.installer.rules;

import unnamed.EditionFlags;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;

import java.beans.Beans;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import unnamed.ActionRegistry;
import unnamed.LocalizedStrings;

public class LocaleChk extends Rule {
    /**
     * Holds locale names as strings in Locale.toString() form such as "en_US"; entries of any
     * other form or type never match in checkSelf.
     */
    public Vector locales;
    public static Class selfClass;

    static {
        ActionRegistry.register(LocaleChk.selfClass = ((LocaleChk.selfClass == null) ? (LocaleChk.selfClass = loadClass("com.zerog.ia.installer.rules.LocaleChk")) : selfClass), LocalizedStrings.getString("Designer.Rule.LocaleChk.visualName"), null);
    }

    public static String[] getSerializableProperties() {
        final String[] array = { "locales" };
        return array;
    }

    public void setLocales(final Vector locales) {
        this.locales = locales;
    }

    public Vector getLocales() {
        // Creates an empty list on first access, so callers of this getter always get a vector
        // they can add to.
        if (this.locales == null) {
            this.locales = new Vector();
        }
        return this.locales;
    }

    public static boolean canBeDisplayed() {
        return EditionFlags.isFlagSupported(EditionFlags.LOCALE_CHECK);
    }

    @Override
    public boolean hasInstallPermissions() {
        return EditionFlags.isFlagSupported(EditionFlags.LOCALE_CHECK);
    }

    public boolean checkSelf(final Hashtable hashtable) {
        if (!Beans.isDesignTime()) {
            final Locale currentLocale = this.getInstaller().getExternalPropertyLoader().getCurrentLocale();
            // Vector.contains uses equals, so the match is exact: "en_US" in the list does not
            // match a current locale of "en".
            return this.locales.contains(currentLocale.toString());
        }
        return true;
    }

    public static Class loadClass(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The piece itself is not examined; compatibility rests only on an edition flag.
     */
    public static boolean isCompatibleWith(final InstallPiece installPiece) {
        return EditionFlags.isFlagSupported(EditionFlags.LOCALE_CHECK_COMPATIBILITY);
    }
}
