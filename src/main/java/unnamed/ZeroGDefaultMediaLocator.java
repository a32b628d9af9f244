package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * Finds the media files of an installation in a list of search directories and asks
 * the media handler for another disk when the right one is not found.
 */
public class ZeroGDefaultMediaLocator
         implements ZeroGMediaLocator

{

    // root of the media the files come from
    private String mediaRoot = null;
    private InstalledMedias mediaTable = null;
    private Vector searchDirs = new Vector();
    private DiskNeededPrompt mediaHandler;

    public ZeroGDefaultMediaLocator( String zipPath ) {
        loadMediaTable( zipPath );
        // loadMediaTable() has to run first because the media root comes from the table's build
        // info.
        mediaRoot = mediaTable.buildInfo.resolveResourcePath( zipPath );
        addSearchDir( mediaRoot );
    }


    /**
     * Adds a directory to search; on Unix its parent directory is added as well.
     */
    public void addSearchDir( String parentDir ) {
        if ( !searchDirs.contains( parentDir ) ) {

            // On Unix the parent is added before the directory itself, so the directory is
            // searched first, since search runs from the last entry back.
            if ( Platform.isUnix ) {
                String firstSearch = new File( parentDir ).getAbsolutePath();
                String secondSearch = new File( firstSearch ).getParent();
                if ( secondSearch != null && !( searchDirs.contains( secondSearch ) ) ) {
                    searchDirs.addElement( secondSearch );
                }
            }
            searchDirs.addElement( parentDir );
        }
    }

    /**
     * Returns the media file for the given key, asking the media handler for another
     * disk until a matching media is found.
     *
     * @return   the media file, or null if the key is unknown or there is no media handler
     */
    public File locateMedia( MediaId resource ) {
        InstalledMedia match = mediaTable.findItem( resource );
        if ( match == null ) {
            return null;
        }

        File diskFile = null;
        String presentedDiskName = null;
        // Relative layout searched under each directory, e.g. volume 2 and zip "a.zip" give
        // "Disk2/InstData/a.zip".
        String localPath = "Disk" + match.volume + File.separator + "InstData" + File.separator + match.zipName;
        boolean haveSourceMediaId = existsInSearchDirs( localPath );
        boolean isSourceCorrect = false;
        if ( haveSourceMediaId ) {
            diskFile = findInSearchDirs( localPath );
            isSourceCorrect = isMatchingMedia( diskFile, resource );
        }
        else if ( Platform.isUnix ) {
            // on Unix the media may also lie in a subdirectory named after it
            String mediaPath = match.mediaName + File.separator + localPath;
            if ( existsInSearchDirs( mediaPath ) ) {
                diskFile = findInSearchDirs( mediaPath );
                isSourceCorrect = isMatchingMedia( diskFile, resource );
            }
        }

        // Loops until the disk matches; each prompt passes the previous answer, and the loop ends
        // only on a match or when there is no handler.
        while ( !isSourceCorrect ) {
            if ( mediaHandler == null ) {
                System.err.println( "**** MEdiaHandler is NULL - NOT GOOD" );
                return null;
            }
            presentedDiskName = mediaHandler.promptForDisk( match.mediaName, presentedDiskName );
            if ( presentedDiskName != null ) {
                // A name returned by the prompt becomes the highest-priority search directory.
                addSearchDir( presentedDiskName );
            }
            if ( existsInSearchDirs( localPath ) ) {
                diskFile = findInSearchDirs( localPath );
                isSourceCorrect = isMatchingMedia( diskFile, resource );
            }
            if ( !( isSourceCorrect ) ) {
                if ( Platform.isUnix ) {
                    String mediaPath = match.mediaName + File.separator + localPath;
                    if ( existsInSearchDirs( mediaPath ) ) {
                        diskFile = findInSearchDirs( mediaPath );
                        isSourceCorrect = isMatchingMedia( diskFile, resource );
                    }
                }
            }
        }
        return diskFile;
    }


    public void setMediaHandler( DiskNeededPrompt mediaHandler ) {
        this.mediaHandler = mediaHandler;
    }


    public MediaId resolveMedia( MediaId requested ) {
        return mediaTable.nextMediaKey( requested );
    }


    /**
     * Searches the search directories, last added first.
     */
    private boolean existsInSearchDirs( String relPath ) {
        for ( int i = searchDirs.size() - 1; i >= 0; i-- ) {
            File searchCandidate = new File( searchDirs.elementAt( i ) + File.separator + relPath );
            DebugLog.logDebug( "In searchIfFileExists: Searching for: " + searchCandidate.getAbsolutePath() );
            if ( searchCandidate.exists() ) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the file from the search directory added last that contains it, or null.
     */
    private File findInSearchDirs( String relPath ) {
        for ( int i = searchDirs.size() - 1; i >= 0; i-- ) {
            File searchCandidate = new File( searchDirs.elementAt( i ) + File.separator + relPath );
            DebugLog.logDebug( "In searchForFile - Searching for: " + searchCandidate.getAbsolutePath() );
            if ( searchCandidate.exists() ) {
                return searchCandidate;
            }
        }
        return null;
    }

    /**
     * Loads the media table from InstalledMedias.properties in the given directory.
     */
    private void loadMediaTable( String zipPath ) {

        File propFile = new File( zipPath, "InstalledMedias.properties" );
        Properties tableProps = MediaSpanUtil.loadProperties( propFile );
        mediaTable = new InstalledMedias( tableProps );
    }


    /**
     * Checks the MediaId.properties next to the media file against the given key.
     */
    private boolean isMatchingMedia( File mediaFile, MediaId resource ) {
        if ( mediaFile == null ) {
            return false;
        }
        if ( !mediaFile.exists() ) {
            return false;
        }
        // The id file must sit in the same directory as the media file.
        File mediaFileLocation = new File( mediaFile.getParent(), "MediaId.properties" );
        if ( !mediaFileLocation.exists() ) {
            return false;
        }
        return readMediaIdFile( mediaFileLocation, resource );
    }


    /**
     * Returns true if the media id stored in the given file equals the given key.
     */
    private boolean readMediaIdFile( File mediaFileLocation, MediaId resource ) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream( mediaFileLocation );
            Properties mediaIdMap = new Properties();

            mediaIdMap.load( inputStream );
            MediaId fileSourceMedia = new MediaId( mediaIdMap );
            // Any IOException reading the id file makes the media count as a mismatch.
            return resource.equals( fileSourceMedia );
        } catch ( IOException e ) {
            MediaSpanUtil.logException( System.err, "InstallTimeLocationHandler::verifyMediaID", ( "Issues opening mediaFile: " + mediaFileLocation.getAbsolutePath() ), e );
            return false;
        } finally {
            try {
                if ( inputStream != null ) {
                    inputStream.close();
                }
            } catch ( IOException e ) {
                if ( DebugLog.isDebugEnabled() ) {
                    e.printStackTrace();
                }
            }
        }
    }
}
