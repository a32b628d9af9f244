package com.zerog.util.nativelib.macos;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Makes a Finder alias: a link at the alias path to the target, which the Finder follows as it
 * does an alias.
 */
public class MacAliasMaker {

    private MacAliasMaker() {
    }

    /**
     * The alias must not exist yet; the target need not.
     */
    public static void create(File target, File alias) throws IOException {
        // The target is made absolute so the link does not resolve relative to the alias's folder.
        // Files throws FileAlreadyExistsException when the alias exists.
        Files.createSymbolicLink(alias.toPath(), target.getAbsoluteFile().toPath());
    }
}
