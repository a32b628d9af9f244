package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

/**
 * The script properties of ShortcutsMF: the ones its getSerializableProperties() names (the script
 * writer and reader use these instead of every get/set pair).
 */
public class ShortcutsMFBeanInfo extends SimpleScriptBeanInfo {
    public String[] getScriptProperties() {
        // A property added to ShortcutsMF is scripted only once it is in that list.
        return ShortcutsMF.getSerializableProperties();
    }
}
