package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

/**
 * The script properties of MagicFolder: the ones its getSerializableProperties() names (the script
 * writer and reader use these instead of every get/set pair).
 */
public class MagicFolderBeanInfo extends SimpleScriptBeanInfo {
    public String[] getScriptProperties() {
        // A property added to MagicFolder is scripted only once it is in that list.
        return MagicFolder.getSerializableProperties();
    }
}
