/*
 * A platform rule built from an allow list and a deny list of platform names. The add methods move
 * a name from one list to the other. At install time checkSelf asks Platform.isPlatform about each
 * name, and a deny-list match fails the rule before the allow list is consulted. A platform
 * matched by neither list falls back to whether "Unlisted Platforms" is allowed. In the designer
 * the allow list is matched against a table of platform names instead.
 */
package com.zerog.ia.installer.rules;

import unnamed.EditionFlags;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;

import java.beans.Beans;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.ActionRegistry;
import unnamed.LocalizedStrings;
import unnamed.Platform;

public class PlatformChk extends Rule {
    /**
     * Names of platforms to install on; starts empty.
     */
    public Vector installOnPlatformList;
    /**
     * Names of platforms to refuse; the constructor fills it with the full default list.
     */
    public Vector doNotInstallOnPlatformList;
    public static Class selfClass;

    static {
        ActionRegistry.register(PlatformChk.selfClass = ((PlatformChk.selfClass == null) ? (PlatformChk.selfClass = loadClass("com.zerog.ia.installer.rules.PlatformChk")) : selfClass), LocalizedStrings.getString("Designer.Rule.PlatformChk.visualName"), null);
    }

    public static String[] getSerializableProperties() {
        final String[] array = { "installOnPlatformList", "doNotInstallOnPlatformList" };
        return array;
    }

    /**
     * A new rule denies all 23 default names, "Unlisted Platforms" included, and allows none.
     * Until names are moved to the allow list, it fails at install time on any platform.
     */
    public PlatformChk() {
        // Initial capacity 8, growing by one slot at a time.
        this.installOnPlatformList = new Vector(8, 1);
        this.doNotInstallOnPlatformList = new Vector(8, 1);
        this.doNotInstallOnPlatformList.addElement("Windows 95");
        this.doNotInstallOnPlatformList.addElement("Windows 98");
        this.doNotInstallOnPlatformList.addElement("Windows NT");
        this.doNotInstallOnPlatformList.addElement("Windows Me");
        this.doNotInstallOnPlatformList.addElement("Windows 2000");
        this.doNotInstallOnPlatformList.addElement("Windows XP");
        this.doNotInstallOnPlatformList.addElement("Windows 2003");
        this.doNotInstallOnPlatformList.addElement("Mac OS X");
        this.doNotInstallOnPlatformList.addElement("OS/2");
        this.doNotInstallOnPlatformList.addElement("Solaris");
        this.doNotInstallOnPlatformList.addElement("SunOS");
        this.doNotInstallOnPlatformList.addElement("HP-UX");
        this.doNotInstallOnPlatformList.addElement("Linux");
        this.doNotInstallOnPlatformList.addElement("AIX");
        this.doNotInstallOnPlatformList.addElement("Irix");
        this.doNotInstallOnPlatformList.addElement("DG-UX");
        this.doNotInstallOnPlatformList.addElement("Compaq's Digital UNIX");
        this.doNotInstallOnPlatformList.addElement("FreeBSD");
        this.doNotInstallOnPlatformList.addElement("Rhapsody");
        this.doNotInstallOnPlatformList.addElement("NetWare");
        this.doNotInstallOnPlatformList.addElement("z/OS");
        this.doNotInstallOnPlatformList.addElement("OS/390");
        this.doNotInstallOnPlatformList.addElement("Unlisted Platforms");
    }

    public static boolean isCompatibleWith(final InstallPiece installPiece) {
        return true;
    }

    /**
     * Adds the name only if absent and takes it off the deny list, so a name moved this way sits
     * in exactly one list, once.
     */
    public void addInstallOnPlatform(final String s) {
        if (!this.installOnPlatformList.contains(s)) {
            this.installOnPlatformList.addElement(s);
        }
        if (this.doNotInstallOnPlatformList.contains(s)) {
            this.doNotInstallOnPlatformList.removeElement(s);
        }
    }

    /**
     * Leaves the deny list alone, so the removed name ends up in neither list.
     */
    public void removeInstallOnPlatform(final String s) {
        this.installOnPlatformList.removeElement(s);
    }

    public void addDoNotInstallOnPlatform(final String s) {
        if (!this.doNotInstallOnPlatformList.contains(s)) {
            this.doNotInstallOnPlatformList.addElement(s);
        }
        if (this.installOnPlatformList.contains(s)) {
            this.installOnPlatformList.removeElement(s);
        }
    }

    public void removeDoNotInstallOnPlatform(final String s) {
        this.doNotInstallOnPlatformList.removeElement(s);
    }

    /**
     * Installs the vector as given, without the cross-list cleanup done by the add methods. A name
     * can therefore sit in both lists, in which case checkSelf's deny check wins.
     */
    public void setInstallOnPlatformList(final Vector installOnPlatformList) {
        this.installOnPlatformList = installOnPlatformList;
    }

    public void setDoNotInstallOnPlatformList(final Vector doNotInstallOnPlatformList) {
        this.doNotInstallOnPlatformList = doNotInstallOnPlatformList;
    }

    public Vector getInstallOnPlatformList() {
        return this.installOnPlatformList;
    }

    public Vector getDoNotInstallOnPlatformList() {
        return this.doNotInstallOnPlatformList;
    }

    public boolean checkSelf(final Hashtable hashtable) {
        if (!Beans.isDesignTime()) {
            // The deny list is checked first, so a platform named in both lists is refused. Every
            // entry must be a String, because each is cast before the check.
            final Enumeration<Object> elements = this.doNotInstallOnPlatformList.elements();
            while (elements.hasMoreElements()) {
                if (Platform.isPlatform((String) elements.nextElement())) {
                    return false;
                }
            }
            final Enumeration<Object> elements2 = this.installOnPlatformList.elements();
            while (elements2.hasMoreElements()) {
                if (Platform.isPlatform((String) elements2.nextElement())) {
                    return true;
                }
            }
            // Reached when no listed name matched the current platform; the rule then passes only
            // if "Unlisted Platforms" is itself in the allow list.
            return this.installOnPlatformList.contains("Unlisted Platforms");
        }
        // At design time, match the allowed platforms against the given table.
        if (hashtable != null) {
            final Enumeration<Object> elements3 = this.installOnPlatformList.elements();
            while (elements3.hasMoreElements()) {
                if (hashtable.get((String) elements3.nextElement()) != null) {
                    return true;
                }
            }
            return this.installOnPlatformList.contains("Unlisted Platforms");
        }
        // With no table at design time the rule passes.
        return true;
    }

    /**
     * Shown only when edition flag 17 is not supported; hasInstallPermissions applies the same
     * test.
     */
    public static boolean canBeDisplayed() {
        return !EditionFlags.isFlagSupported(17);
    }

    @Override
    public boolean hasInstallPermissions() {
        return !EditionFlags.isFlagSupported(17);
    }

    public static Class loadClass(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
