package com.zerog.ia.api.pub;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Custom code's access to the installer's resources and a temp directory.
 */
public interface ResourceAccess
{
    public URL getResource(String name);

    /**
     * Declared to throw IOException, so a caller must handle not getting the folder.
     */
    public File getTempDirectory() throws IOException;

    public File saveURLContentToFile(URL url) throws IOException;
}
