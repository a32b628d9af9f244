// Stand-in for the designer's build settings (the installer builder's own class, not part of the
// runtime): the build choices of a project as properties ("true"/"false"), read back by the build
// steps of the actions.
package com.zerog.ia.designer.build;

import java.util.Properties;

public class BuildSettings extends Properties
{
    private static final String PLATFORM = "com.zerog.ia.build.platform.";

    public boolean getWantWindowsVMOrNoVM() {
        return want(PLATFORM + "windows.vm") || want(PLATFORM + "windows.novm");
    }

    public boolean getWantMacOSXNoVM() {
        return want(PLATFORM + "macosx.novm");
    }

    public boolean getWantUnixVMOrNoVM() {
        return want(PLATFORM + "linux.vm") || want(PLATFORM + "solaris.vm")
            || want(PLATFORM + "unix.novm") || want(PLATFORM + "solaris.novm");
    }

    public boolean getWantPureJava() {
        return want(PLATFORM + "java.novm");
    }

    public boolean getWantMerge() {
        return want("com.zerog.ia.build.merge");
    }

    public boolean getWantOptimizationByPlatformMerge() {
        return want("com.zerog.ia.build.merge.optimizebyplatform");
    }

    public boolean getWantAuthenticationMacOSX() {
        return want("com.zerog.ia.build.macosx.authentication");
    }

    private boolean want(String key) {
        return "true".equalsIgnoreCase(getProperty(key));
    }
}
