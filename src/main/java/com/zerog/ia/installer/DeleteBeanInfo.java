package com.zerog.ia.installer;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

/**
 * The script properties of Delete: the ones its getSerializableProperties() names (the script
 * writer and reader use these instead of every get/set pair).
 */
public class DeleteBeanInfo extends SimpleScriptBeanInfo {
    public String[] getScriptProperties() {
        // Follows Delete's list, so adding a property there needs no change here.
        return Delete.getSerializableProperties();
    }
}
