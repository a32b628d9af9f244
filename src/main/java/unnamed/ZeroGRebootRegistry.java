package unnamed;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.util.nativelib.win32.WindowsFileServicesWrapper;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Registers file deletes and moves that have to wait for the next reboot and keeps
 * the $RESTART_NEEDED$ variable up to date.
 */
public class ZeroGRebootRegistry

{

    // 95 = no restart, 98 = restart recommended, 100 = restart required
    public int restartLevel = 95;
    // paths registered for delete on reboot
    private Vector pendingDeletes = new Vector();
    // source to destination pairs registered for move on reboot
    private Hashtable pendingMoves = new Hashtable();
    /**
     * Lazily created without synchronization, so two threads calling getInstance() at the same
     * time may each create an instance.
     */
    private static ZeroGRebootRegistry instance = null;
    // ensures the temp directory is cleaned up only once
    private boolean cleanupDone = false;


    static {
        // Runs when the class is first loaded, so the variable reads "NO" before any registration
        // is made.
        VariableManager.getInstance().setVariable( "$RESTART_NEEDED$", "NO" );
    }


    public static ZeroGRebootRegistry getInstance() {
        if ( instance == null ) {
            instance = new ZeroGRebootRegistry();
        }
        return instance;
    }


    public void scheduleDeleteRecommended( String path ) {
        // Each path is registered once; a path already registered by another schedule method keeps
        // its earlier restart level.
        if ( !isScheduledForDelete( path ) ) {
            DebugLog.logDebugAlias( "REGISTERING DELAYED CLEANUP TO REBOOT" + path );
            deleteNatively( path );
            pendingDeletes.addElement( path );
            raiseRestartLevel( 98 );
        }
    }


    public void scheduleMove( String src, String dest ) throws GenericFileRecoveryException {
        // a move that is already registered is not registered twice
        if ( !isMoveScheduled( src, dest ) ) {
            DebugLog.logDebugAlias( "REGISTERING DELAYED MOVE TO REBOOT: From: " + src + " To: " + dest );
            // Native registration comes first, so a failure throws before anything is recorded or
            // the level is raised.
            moveNatively( src, dest );
            // Only one destination is kept per source, so a second move of the same source to
            // another place replaces the recorded entry.
            pendingMoves.put( src, dest );
            raiseRestartLevel( 100 );
        }
    }


    public void scheduleDeleteRequired( String path ) {
        if ( !isScheduledForDelete( path ) ) {
            DebugLog.logDebugAlias( "REGISTERING DELAYED DELETE TO REBOOT" + path );
            deleteNatively( path );
            pendingDeletes.addElement( path );
            raiseRestartLevel( 100 );
        }
    }


    /**
     * Registers a delete on reboot without raising the restart level.
     */
    public void scheduleDeleteQuiet( String path ) {
        if ( !isScheduledForDelete( path ) ) {
            DebugLog.logDebugAlias( "REGISTERING DELAYED DELETE TO REBOOT" + path );
            deleteNatively( path );
            pendingDeletes.addElement( path );
        }
    }


    private void deleteNatively( String fileToDelete ) {
        WindowsFileServicesWrapper.deleteOnReboot( fileToDelete );
    }


    private void moveNatively( String src, String dest ) throws GenericFileRecoveryException {
        try {
            WindowsFileServicesWrapper.moveOnReboot( src, dest );
        } catch ( RuntimeException e ) {
            throw new GenericFileRecoveryException( "Move operation not yet supported for Win9x long file names", "registering move", e, "from: " + src + " to: " + dest );
        }
    }


    public boolean isScheduledForDelete( String path ) {
        return pendingDeletes.contains( path );
    }


    private boolean isMoveScheduled( String src, String dest ) {
        // get() is only reached once containsKey() is true, so it never returns null here.
        return pendingMoves.containsKey( src ) && pendingMoves.get( src ).equals( dest );
    }


    /**
     * Raises the restart level (never lowers it) and updates $RESTART_NEEDED$.
     */
    private void raiseRestartLevel( int newLevel ) {
        // A lower or equal level never resets the state, e.g. 98 after 100 keeps "YES_REQUIRED".
        if ( newLevel > restartLevel ) {
            restartLevel = newLevel;
            String newStatus = restartLevelName( restartLevel );
            VariableManager.getInstance().setVariable( "$RESTART_NEEDED$", newStatus );
        }
    }


    private String restartLevelName( int level ) {
        switch ( level ) {
            case 95:
                return "NO";
            case 98:
                return "YES_RECOMMENDED";
            case 100:
                return "YES_REQUIRED";

            default:
                // Only 95, 98 and 100 are valid; raiseRestartLevel() is passed only these values.
                throw new RuntimeException();
        }
    }


    /**
     * On Windows, when a restart is required, registers the given directory under the
     * system temp directory for deletion on reboot. Runs only once.
     */
    public void cleanupTempDir( String pathToTempDir ) {
        // cleanupDone is set before the work, so even a failed attempt is not retried.
        if ( restartLevel != 100 || cleanupDone || !Platform.isWindows ) {
            return;
        }
        cleanupDone = true;
        try {
            PlatformFile tempDir = new PlatformFile( ZeroGTempDir.getSystemTempDir(), pathToTempDir );
            if ( tempDir.exists() ) {
                WindowsFileServicesWrapper.deleteOnReboot( tempDir.getAbsolutePath() );
            }
        } catch ( Exception e ) {
            System.err.println( "Exception getting temp directory" );
        }
    }
}
