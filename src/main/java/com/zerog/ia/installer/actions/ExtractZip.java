package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

import java.io.InputStream;

/**
 * An action that expands an archive into its destination folder; the subclass says which archive
 * and how its entries are laid out.
 */
public abstract class ExtractZip extends FileAction {

    /**
     * The archive to expand; when none is given the subclass finds it among the installer's
     * resources.
     */
    public transient InputStream archiveInput = null;
}
