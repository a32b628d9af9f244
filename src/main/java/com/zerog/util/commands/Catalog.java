package com.zerog.util.commands;

import unnamed.Platform;

/**
 * Which command classes can run on this machine. The wrappers in this package (tar, rpm, id,
 * swinstall, swremove) drive Unix tools; any other command class runs everywhere.
 */
public class Catalog {

    private static Catalog instance = null;

    private Catalog() {
    }

    public static synchronized Catalog getInstance() {
        if (instance == null) {
            instance = new Catalog();
        }
        return instance;
    }

    public boolean isCommandAvailable(Class commandClass) {
        // This is a name prefix test, so classes in subpackages of this package are also limited
        // to Unix.
        if (commandClass.getName().startsWith(Catalog.class.getPackage().getName() + ".")) {
            return Platform.isUnix;
        }
        // Classes outside this package are never limited by platform.
        return true;
    }
}
