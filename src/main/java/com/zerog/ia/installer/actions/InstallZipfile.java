package com.zerog.ia.installer.actions;

import unnamed.ActionRegistry;

/**
 * An archive (.zip, .jar, .war, .ear) added to a project as a file: installed as it is.
 */
public class InstallZipfile extends InstallFile {

    static {
        ActionRegistry.register(InstallZipfile.class, "Install Zipfile", null);
    }
}
