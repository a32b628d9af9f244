package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

/**
 * The script properties of AbstractFileChooser: the ones its getSerializableProperties() names (the script
 * writer and reader use these instead of every get/set pair).
 */
public class AbstractFileChooserBeanInfo extends SimpleScriptBeanInfo {
    /**
     * Returns the class's own list, so a property added to AbstractFileChooser is scripted with no
     * change here.
     */
    public String[] getScriptProperties() {
        return AbstractFileChooser.getSerializableProperties();
    }
}
