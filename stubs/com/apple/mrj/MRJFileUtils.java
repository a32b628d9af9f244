// Stand-in for Apple's MRJ toolkit (Mac OS only, served by no registry): finds the Mac OS
// special folders by their type codes, at the places Mac OS X keeps them.
package com.apple.mrj;

import java.io.File;
import java.io.FileNotFoundException;

public class MRJFileUtils
{
    public static final MRJOSType kSystemFolderType = new MRJOSType("macs");
    public static final MRJOSType kDesktopFolderType = new MRJOSType("desk");
    public static final MRJOSType kFontsFolderType = new MRJOSType("font");
    public static final MRJOSType kPreferencesFolderType = new MRJOSType("pref");
    public static final MRJOSType kChewableItemsFolderType = new MRJOSType("flnt");
    public static final MRJOSType kTemporaryFolderType = new MRJOSType("temp");
    public static final MRJOSType kExtensionFolderType = new MRJOSType("extn");
    public static final MRJOSType kControlPanelFolderType = new MRJOSType("ctrl");
    public static final MRJOSType kAppleMenuFolderType = new MRJOSType("amnu");

    public static File findFolder(MRJOSType type) throws FileNotFoundException {
        return findFolder((short) 0, type);
    }

    /** The domain picks the user's folder (0x8005, user domain) or the machine's (any other). */
    public static File findFolder(short domain, MRJOSType type) throws FileNotFoundException {
        String home = System.getProperty("user.home");
        String base = domain == (short) 0x8005 ? home : "";
        String t = type.toString();
        String path = null;
        if (t.equals("macs")) path = "/System";
        else if (t.equals("desk")) path = home + "/Desktop";
        else if (t.equals("font")) path = base + "/Library/Fonts";
        else if (t.equals("pref")) path = home + "/Library/Preferences";
        else if (t.equals("flnt") || t.equals("temp")) path = System.getProperty("java.io.tmpdir");
        else if (t.equals("apps")) path = "/Applications";
        else if (t.equals("strt")) path = base + "/Library/StartupItems";
        if (path == null) {
            throw new FileNotFoundException("no folder of type " + t);
        }
        return new File(path);
    }
}
