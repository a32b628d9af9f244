package unnamed;

import com.zerog.resources.Media;
import com.zerog.resources.Medias;

import java.io.File;
import java.io.IOException;

/**
 * <CODE>MediaResolver</CODE> keeps track of the disk volumes used while
 * building a spanned archive.
 */
public class MediaResolver
    implements ZeroGMediaLocator
{
    private String basePath;
    private Medias ms;
    private InstalledMedias mediaInfo;

    /**
     * Create a media resolver
     * @param basePath the path of the disk directories
     * @param ms Medias
     */
    public MediaResolver(String basePath, Medias ms)
    {
        this.basePath = basePath;
        this.ms = ms;
        mediaInfo = new InstalledMedias();
        initVolumes();
    }

    public MediaId getFirstDisk()
    {
        return mediaInfo.firstItem().mediaId;
    }

    public InstalledMedia getVolumeInfo(MediaId key)
    {
        return mediaInfo.findItem( key );
    }

    public File locateMedia(MediaId key)
    {
        InstalledMedia v = getVolumeInfo( key );
        if (v != null) {
            return MediaSpanUtil.getResourceFile( basePath, v.volume );
        } else {
            return null;
        }
    }

    /**
     * Returns the disk after key, adding one more volume when the list runs out, so spanning never
     * stops for lack of a disk.
     */
    public MediaId resolveMedia(MediaId key)
    {
        MediaId next = mediaInfo.nextMediaKey( key );

        // move onto the next one
        if (next == null) {
            initVolumes();
            next = mediaInfo.nextMediaKey( key );
        }
        return next;
    }

    public void addFile(File f, BuildInfo destSrcPair)
        throws IOException
    {
        mediaInfo.save( f, destSrcPair );
    }

    /**
     * Adds the next volume, taken from the medias while any are left
     */
    private void initVolumes()
    {
        int size = mediaInfo.size();
        int volume = size + 1;
        int mediaSize = (ms == null ? 0 : ms.getCount());

        if (size < mediaSize) {
            // Media are indexed from 0, so the nth existing volume maps to medias entry n while
            // its file number is n plus 1.
            Media media = ms.getMedia( size );
            File volFile =
                MediaSpanUtil.getResourceFile( basePath, size + 1 );
            InstalledMedia vi =
                new InstalledMedia(media, volFile.getName(),
                                             volFile.getParent(), volume);
            mediaInfo.addItem(vi);
        } else {
            mediaInfo.addItem(MediaSpanUtil.createDiskSpan( basePath,
                                                                   size + 1 ));
        }
    }

    /**
     * Not used at build time; only prints a notice.
     * @param mh is the handler
     */
    public void setMediaHandler(DiskNeededPrompt mh)
    {
        System.err.println( "At build time we currenlty dont " +
                            "need this method" );
    }
}
