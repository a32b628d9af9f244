package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

/**
 * The script properties of InstallUninstaller: the ones its getSerializableProperties() names (the script
 * writer and reader use these instead of every get/set pair).
 */
public class InstallUninstallerBeanInfo extends SimpleScriptBeanInfo {
    public String[] getScriptProperties() {
        return InstallUninstaller.getSerializableProperties();
    }
}
