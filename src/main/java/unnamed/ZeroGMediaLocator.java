package unnamed;

import java.io.File;

/**
 * Locates the media files of an installation.
 */
public interface ZeroGMediaLocator

{

    /**
     * Returns the file holding the given resource, or null.
     */
    public File locateMedia( MediaId resourceKey );


    public void setMediaHandler( DiskNeededPrompt mediaHandler );


    public MediaId resolveMedia( MediaId zipAndVolume );

}
