/*
 * Collects error details into one pending IAStatus and hands it to the shared IAStatusLog when log
 * is called. setLogDescription, setRemedialText and appendError all write into the same status,
 * which is created on first use, so a caller sets details first and calls log last. After log the
 * pending status is cleared, and the next detail starts a fresh one.
 */
package unnamed;

import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.IAStatusLog;

public class CustomErrorHandler implements CustomError {
    private IAStatus pendingStatus = null;
    private static CustomErrorHandler instance = new CustomErrorHandler();

    private CustomErrorHandler() {
    }

    public static CustomErrorHandler getInstance() {
        return instance;
    }

    public void setLogDescription(String desc) {
        ensureStatus().setLogDescription(desc);
    }

    public void setRemedialText(String remedialText) {
        ensureStatus().setRemedialText(remedialText);
    }


    public void appendError(String text, int errorLevel) {
        ensureStatus().addMessage(text, errorLevel);
    }

    public void log() {
        // With nothing recorded since the last log, nothing is added to the status log.
        if ( this.pendingStatus == null ) {
            return;
        }

        IAStatusLog.getInstance().addStatus( pendingStatus );
        // Clearing the pending status keeps later details out of the status just logged.
        pendingStatus = null;
    }

    private IAStatus ensureStatus() {
        if ( pendingStatus == null ) {
            // The source is this handler, the text starts empty and the level is 95; later calls
            // add messages to this object.
            pendingStatus = new IAStatus( this, "", 95 );
        }
        return pendingStatus;
    }

}
