package com.zerog.ia.installer;

import java.util.Hashtable;

import unnamed.ActionRegistry;

/**
 * A rule that never holds: the installer puts it on the install sets that were not chosen, and
 * on the pieces the user left out, so they are not installed.
 */
public class DoNotInstallRule extends Rule {

    static {
        ActionRegistry.register(DoNotInstallRule.class, "Do Not Install", null);
    }

    public DoNotInstallRule() {
    }

    public boolean checkSelf(Hashtable variables) {
        // Ignores the variables: false whatever they hold, so the piece it guards is skipped.
        return false;
    }
}
