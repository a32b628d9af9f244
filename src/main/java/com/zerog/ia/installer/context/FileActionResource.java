package com.zerog.ia.installer.context;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source file of a file action: one entry of an installer archive, a file spread over several
 * media, or an open stream.
 */
public interface FileActionResource {
    /**
     * The name the resource is kept under.
     */
    public String getName();

    /**
     * The modification time to give the installed file.
     */
    public long getLastModified();

    public long getSize();

    /**
     * The content of the source file.
     */
    public InputStream openStream() throws IOException;
}
