/*
 * Finds the system temp directory once per process, choosing a place by platform and falling back
 * to the user's home directory, and caches it in a static field. Temp directories are created
 * inside it under four random digits plus ".tmp". Those created with inList true are kept in a
 * static list, which deleteCreatedDirs removes and then clears. The session directory is one such
 * directory, made on first request and reused. The temp file helpers only build names inside this
 * directory and do not create the files.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Temporary directory with helpers to find the system temp directory and to create
 * temp directories and temp file names.
 */
public class ZeroGTempDir extends File

{

    /**
     * Returns the system temp directory, determined once per platform; falls back to
     * the user's home directory.
     */
    public static ZeroGTempDir getSystemTempDir() {
        // The lookup runs only while the cache is empty, so later changes to the environment or
        // properties have no effect.
        if ( systemTempDir == null ) {
            // defaults to the home directory
            String tempDirPath = null;
            String userHomeDir = System.getProperty( "user.home", "" );
            String localTempDir = null;
            if ( Platform.isWindows ) {
                String tmp = Platform.getLaxProperty( "lax.nl.env.tmp" );
                String temp = Platform.getLaxProperty( "lax.nl.env.temp" );
                // A value of at least two characters that names an existing directory is accepted
                // and made canonical. TMP is tried before TEMP.
                if ( tmp != null && tmp.length() >= 2 ) {
                    File tmpFile = new File( tmp );
                    if ( tmpFile.exists() && tmpFile.isDirectory() ) {
                        localTempDir = PlatformFile.canonicalPath( tmpFile );
                    }
                }
                if ( localTempDir == null ) {
                    if ( temp != null && temp.length() >= 2 ) {
                        File tempFile = new File( temp );
                        if ( tempFile.exists() && tempFile.isDirectory() ) {
                            localTempDir = PlatformFile.canonicalPath( tempFile );
                        }
                    }
                }
                if ( localTempDir == null ) {
                    if ( Platform.useUserHomeForTemp() ) {
                        localTempDir = userHomeDir;
                    }
                }
                if ( localTempDir == null ) {
                    String bootDriveRoot;
                    String sysDirPath;
                    try {
                        // The boot drive is the text before the first separator. For example
                        // "D:\WINDOWS\system32" gives rootEnd 2 and the drive "D:". A path of one
                        // character, or one with no separator after index 0, gives "C:".
                        sysDirPath = Win32FolderFinder.getFolderPath( 255 );
                        int rootEnd = 0;
                        if ( sysDirPath.length() > 1 ) {
                            rootEnd = sysDirPath.indexOf( File.separator );
                        }
                        if ( rootEnd > 0 ) {
                            bootDriveRoot = sysDirPath.substring( 0, rootEnd );
                        }
                        else {
                            bootDriveRoot = "C:";
                        }
                    } catch ( Exception e ) {
                        // If the folder lookup throws, the drive is "C:". The system folder is
                        // "\Windows" when os.name contains a "9" and "\WINNT" otherwise.
                        if ( System.getProperty( "os.name", "" ).indexOf( "9" ) > -1 ) {
                            bootDriveRoot = "C:";
                            sysDirPath = bootDriveRoot + "\\Windows";
                        }
                        else {
                            bootDriveRoot = "C:";
                            sysDirPath = bootDriveRoot + "\\WINNT";
                        }
                    }
                    System.err.println( "sysDriveRoot is: " + bootDriveRoot );

                    // On NT the Temp folder is taken from the drive root; on other Windows
                    // versions it is taken from the system folder. If that folder does not exist,
                    // both fall back to the home directory.
                    if ( Platform.isWindowsNT ) {
                        String aTemp = bootDriveRoot + File.separator + "Temp";
                        File aTmpDir = new File( aTemp );
                        if ( aTmpDir.exists() && aTmpDir.isDirectory() ) {
                            localTempDir = aTemp;
                        }
                        else {
                            localTempDir = userHomeDir;
                        }
                    }
                    else {
                        String pTemp = sysDirPath + File.separator + "Temp";
                        File pTmpDir = new File( pTemp );
                        if ( pTmpDir.exists() && pTmpDir.isDirectory() ) {
                            localTempDir = pTemp;
                        }
                        else {
                            localTempDir = userHomeDir;
                        }
                    }
                }
            }
            else if ( Platform.isUnix ) {
                String realLoc = null;
                // On Mac OS X the folder lookup is tried first; if it finds nothing, "/tmp" is
                // used. A candidate that is not an existing directory is replaced by the home
                // directory.
                if ( Platform.isMacOSX ) {
                    realLoc = findMacFolder( "kChewableItemsFolderType" );
                }
                if ( realLoc == null ) {
                    realLoc = "/tmp";
                }
                File candidate = new File( realLoc );
                if ( candidate.exists() && candidate.isDirectory() ) {
                    localTempDir = realLoc;
                }
                else {
                    localTempDir = userHomeDir;
                }
            }
            else if ( Platform.isMacClassic ) {
                // Three folder types are tried in order: "kChewableItemsFolderType", then "temp",
                // then "trsh". The home directory is used only if all three fail.
                String realloc = findMacFolder( "kChewableItemsFolderType" );
                if ( realloc == null ) {
                    realloc = findMacFolder( "temp" );
                    if ( realloc == null ) {
                        realloc = findMacFolder( "trsh" );
                        if ( realloc == null ) {
                            realloc = userHomeDir;
                        }
                    }
                }
                localTempDir = realloc;
            }
            else {// fall back to the home directory
                localTempDir = userHomeDir;
            }
            tempDirPath = localTempDir;
            System.err.println( "System's temporary directory = " + tempDirPath );
            systemTempDir = new ZeroGTempDir( tempDirPath );
        }
        return systemTempDir;
    }


    /**
     * Looks up a Mac folder through MRJFileUtils.findFolder.
     *
     * @param  folder  name of the MRJFileUtils folder type field
     * @return         the folder path, or null if it cannot be found
     */
    private static String findMacFolder( String folder ) {
        String realLoc = null;
        try {
            // Because the MRJ classes are reached by reflection, this class still loads where they
            // are absent. The lookup then fails and is caught below.
            Class mrjFileUtils = Class.forName( "com.apple.mrj.MRJFileUtils" );
            Method findFolder = mrjFileUtils.getMethod( "findFolder", new Class[]{Class.forName( "com.apple.mrj.MRJOSType" )} );
            Field kTempFolderType = mrjFileUtils.getField( folder );

            // The folder type is a static field, so it is read with a null target and passed to
            // the static findFolder.
            Object[] args = new Object[]{kTempFolderType.get( null )};
            File f = ( File )findFolder.invoke( null, args );
            realLoc = PlatformFile.canonicalPath( f );
            // Only an existing non-file result is kept, normalized with a trailing "/"; anything
            // else gives null.
            if ( f.exists() && !f.isFile() ) {
                realLoc = Platform.normalizePath( realLoc + "/" );
            }
            else {
                realLoc = null;
            }
        } catch ( Throwable e ) {
            realLoc = null;
            e.printStackTrace();
        }
        return realLoc;
    }


    public static ZeroGTempDir getSessionTempDir() throws IOException {
        // Made once on first call and then reused. It is created with inList true, so
        // deleteCreatedDirs removes it.
        if ( sessionTempDir == null ) {
            sessionTempDir = createDefaultTempDir();
        }
        return sessionTempDir;
    }


    public static ZeroGTempDir createDefaultTempDir() throws IOException {
        return createTempDir( true );
    }


    /**
     * Creates a randomly named directory in the system temp directory.
     *
     * @param  inList  whether the directory is removed by deleteCreatedDirs()
     */
    public static ZeroGTempDir createTempDir( boolean inList ) throws IOException {
        String path = new File( getSystemTempDir().toString() ).getAbsolutePath();
        String sessionDirPath = path + File.separator + randomDigits( 4 ) + ".tmp";
        ZeroGTempDir dir = new ZeroGTempDir( sessionDirPath );
        // mkdirs returns false if the name already exists, so a clash between random names shows
        // up as an IOException and an existing directory is not reused.
        if ( dir.mkdirs() == false ) {
            throw new IOException( "couldn't create temp dir " + sessionDirPath );
        }
        if ( inList ) {
            createdDirs.addElement( dir );
        }
        return dir;
    }


    private static String randomDigits( int numDigits ) {
        String digitString = "";
        for ( int i = 0; i < numDigits; i++ ) {
            // Math.random() times 10 lies in [0, 10), and the first character of its text is the
            // whole-number digit. For example 7.34... gives '7', and four draws might give "0413".
            digitString += ( new Double( Math.random() * 10.0 ) ).toString().charAt( 0 );
        }
        return digitString;
    }


    /**
     * Deletes the directories registered by createTempDir().
     */
    public static void deleteCreatedDirs() {
        for ( Enumeration e = createdDirs.elements(); e.hasMoreElements(); ) {
            try {
                // A tree that cannot be deleted is skipped and the loop goes on with the next
                // directory.
                new DefaultFileStreamDeleter( ( ( File )e.nextElement() ).getPath() ).deleteTree();
            } catch ( GenericFileRecoveryException gfre ) {
                // a directory that cannot be removed is left behind
            }
        }
        // The list is cleared even when some deletes failed, so a later call does not try those
        // directories again.
        createdDirs = new Vector();
    }

    public ZeroGTempDir( String sessionDirPath ) {
        super( sessionDirPath );
    }


    /**
     * Creates a new randomly named file with the default .tmp extension in this directory.
     * Note that this does not create the file.
     */
    public File createTempFile( String prefix ) {
        return ( createTempFileWithExt( prefix, "tmp" ) );
    }


    /**
     * Creates a new randomly named file with the given extension in this directory.
     * Note that this does not create the file.
     */
    public File createTempFileWithExt( String prefix, String defaultExtension ) {
        // Builds the name as prefix, four random digits, a dot and the extension. For example
        // prefix "inst" with "tmp" might give "inst5820.tmp".
        return new File( this
                , ( prefix + randomDigits( 4 ) + "." + defaultExtension ) );
    }


    /**
     * Like createTempFile(), but sleeps until a name is found that does not exist yet.
     */
    public File createFreeTempFile( String prefix ) {
        return ( createFreeTempFileWithExt( prefix, "tmp" ) );
    }


    /**
     * Like createTempFileWithExt(), but sleeps until a name is found that does not
     * exist yet.
     */
    public File createFreeTempFileWithExt( String prefix, String defaultExtension ) {
        File tempFile = createTempFileWithExt( prefix, defaultExtension );

        // A new name is drawn every 50 ms until one does not exist; an interrupt only cuts the
        // current pause short.
        while ( tempFile.exists() ) {
            try {
                Thread.sleep( 50 );
            } catch ( InterruptedException ie ) {
            }
            tempFile = createTempFileWithExt( prefix, defaultExtension );
        }
        return tempFile;
    }
    /**
     * Cached result of getSystemTempDir. It is filled on first use and never reset.
     */
    private static ZeroGTempDir systemTempDir;
    private static ZeroGTempDir sessionTempDir;
    /**
     * Directories made by createTempDir with inList true, in the order they were created.
     * deleteCreatedDirs replaces it with an empty list.
     */
    private static Vector createdDirs = new Vector();
}
