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
    public File locateMedia( ZeroGMediaKey resourceKey );


    public void setMediaHandler( ZeroGMediaHandler mediaHandler );


    public ZeroGMediaKey resolveMedia( ZeroGMediaKey zipAndVolume );

}
